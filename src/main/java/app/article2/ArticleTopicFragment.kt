/*
 * Shows an article-topic screen as one scrolling grid built from four stacked adapters: a single
 * header row for the new section, the paged latest articles, an optional "all topics" title row
 * and the paged topic list. onCreateView inflates the layout, starts a fetch with a loading
 * indicator and wires the adapters. initViews subscribes each ViewModel LiveData to a handler that
 * submits data to its adapter, and the header and count handlers also re-evaluate the empty
 * layout. Pausing marks the data stale, so the next resume fetches again.
 */
package app.article2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ArticleTitleAdapter
import app.article2.HeaderAdapter as LatestHeaderAdapter
import app.article.ui.NewArticleAdapter
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.getAdapterForPosition
import app.topic.ArticleTopicRepository
import app.topic.ArticleTopicViewModel
import com.melvitix.ccc.R
import com.melvitix.ccc.ViewIds
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse
import com.melvitix.ccc.utilties.custom.GridSpacingItemDecoration
import com.melvitix.ccc.view.MainActivity
import com.melvitix.ccc.view.article.topic.content.ArticleTopicContentActivity

class ArticleTopicFragment: BaseFragment() {
    /**
     * Assigned in onCreateView; every scroll helper and updateEmptyView read it, so none of them
     * may run before the layout is inflated.
     */
    lateinit var rootView: View

    /**
     * Holds the section adapters in the order header, latest, title, topics; RecyclerView
     * positions run through them in that order, which the span lookups rely on.
     */
    private var concatAdapter: ConcatAdapter? = null
    private var headerAdapter: LatestHeaderAdapter? = null
    private var latestAdapter: NewArticleAdapter? = null
    private var progressAdapter: ArticleTitleAdapter? = null
    private var allTopicsAdapter: TopicAdapter? = null
    /**
     * Set on every pause and cleared after the refetch in onResume; it starts false, so the first
     * resume after onCreateView, which has already fetched, does not fetch a second time.
     */
    private var pendingRefresh = false
    /**
     * A ViewModelProvider scoped to this fragment calls the factory only when its store has no
     * instance yet, so the repository is built once per fragment and not on each view recreation.
     */
    private val viewModel: ArticleTopicViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { ArticleTopicViewModel(ArticleTopicRepository()) })
            .get(ArticleTopicViewModel::class.java)
    }
    private fun scrollToTopOnLatest() {
        rootView.findViewById<RecyclerView>(ViewIds.recyclerArticleTopic).scrollToPosition(0)
    }
    private fun onLatestStateChanged(articles: PagedList<com.melvitix.ccc.network.datamodel.NewArticle>) {
        // The first paged list to arrive ends the loading indicator that refreshData showed.
        dismissLoading()
        // The callback runs only after the new list is committed to the adapter, so the scroll
        // lands on the refreshed first row.
        latestAdapter?.submitList(articles){
            scrollToTopOnRefresh()
        }
    }
    private fun scrollToTopOnRefresh() {
        rootView.findViewById<RecyclerView>(ViewIds.recyclerArticleTopic).scrollToPosition(0)
    }
    private fun onEmptyStateChanged(integer: Int?) {
        // Every count change rechecks the empty view.
        updateEmptyView()
    }
    private fun onAllTopicsStateChanged(topics: PagedList<ArticleTopicResponse.TopicItem>) {
        allTopicsAdapter?.submitList(topics)
    }
    /**
     * With zero topics the "all topics" title row is removed. Any other count shows exactly one
     * title row above the topic list. Every count rechecks the empty view.
     */
    private fun onTopicTabSelected(integer: Int?) {
        if (integer == 0) {
            progressAdapter?.submitList(emptyList()) {
                scrollToTopOnSubmitAll()
            }
        } else {
            progressAdapter?.submitList(listOf(getString(R.string.article_topic_all))) {
                scrollToTopOnSubmitTopic()
            }
        }
        updateEmptyView()
    }

    private fun scrollToTopOnSubmitAll() {
        rootView.findViewById<RecyclerView>(ViewIds.recyclerArticleTopic).scrollToPosition(0)
    }

    private fun scrollToTopOnSubmitTopic() {
        rootView.findViewById<RecyclerView>(ViewIds.recyclerArticleTopic).scrollToPosition(0)
    }

    /**
     * Forwards each value emitted by collectionToggled to the host activity's snackbar.
     */
    private fun onMainVisibilityChanged(collected: Boolean) {
        (activity as MainActivity).showCollectionSnackbar(collected)
    }

    private fun onNewHeaderChanged(data: ArticleTopicResponse.New?) {
        // A null section or a null newHeader submits an empty list and removes the header row;
        // otherwise exactly one header row is shown.
        headerAdapter?.submitList(data?.newHeader?.let { listOf(it) } ?: emptyList()) {
            scrollToTopOnLatest()
        }
        updateEmptyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, Bundle: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_article_topic, container, false)
        // Only shows loading and starts the fetch; results reach the adapters through the
        // observers registered in initViews.
        refreshData()
        setupRecyclerView()
        return rootView
    }

    private fun setupRecyclerView() {
        rootView.apply {
            concatAdapter = ConcatAdapter()
            headerAdapter = LatestHeaderAdapter()
            // Header clicks and topic clicks both pass the clicked row's adapter position to
            // openTopic.
            headerAdapter!!.setListener(object : LatestHeaderAdapter.OnHeaderClickListener {
                override fun onHeaderClick(position: Int) = openTopic(position)
            })
            concatAdapter?.addAdapter(headerAdapter!!)
            latestAdapter = NewArticleAdapter()
            latestAdapter!!.setListener(
                object : NewArticleAdapter.OnArticleListener {
                    override fun onArticleClicked(adapterPosition: Int) {
                        ArticleNavigation.openArticleFromFragment(this@ArticleTopicFragment, adapterPosition)
                    }

                    override fun onStarToggled(position: Int, isCurrentlyCollected: Boolean): Boolean {
                        // The returned Boolean comes from the login check; a star that is
                        // currently collected sends 0 and an uncollected one sends 1, so tapping a
                        // filled star at position 3 calls toggleCollection(3, 0).
                        return requireActivity().checkLoginAndRun {
                            viewModel.toggleCollection(position, if (isCurrentlyCollected) 0 else 1)
                        }
                    }
                }
            )
            concatAdapter?.addAdapter(latestAdapter!!)
            progressAdapter = ArticleTitleAdapter()
            concatAdapter?.addAdapter(progressAdapter!!)
            allTopicsAdapter = TopicAdapter()
            allTopicsAdapter!!.setListener(object : TopicAdapter.OnTopicClickListener {
                override fun onTopicClick(position: Int) = openTopic(position)
            })
            concatAdapter?.addAdapter(allTopicsAdapter!!)
            val recyclerView = this.rootView.findViewById<RecyclerView>(ViewIds.recyclerArticleTopic)
            recyclerView.adapter = concatAdapter
            // The flag chooses between the four-column layout below and the two-column layout in
            // the else branch.
            val isTablet = FlagStore.isEnabled()
            if (isTablet) {
                val gridLayoutManager = GridLayoutManager(recyclerView.context, 4)
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With 4 spans the header and title rows take the full width, articles take
                    // one span each (four per row) and topics take two (two per row); unknown
                    // adapters fall back to full width.
                    override fun getSpanSize(position: Int): Int {
                        val adapterForPositioning = concatAdapter?.getAdapterForPosition(position)
                        return when (adapterForPositioning) {
                            is LatestHeaderAdapter -> 4
                            is NewArticleAdapter -> 1
                            is ArticleTitleAdapter -> 4
                            is TopicAdapter -> 2
                            else -> 4
                        }
                    }
                }
                recyclerView.layoutManager = gridLayoutManager
                val horizontal = recyclerView.resources.getDimension(R.dimen.article_topic_latest_horizontal_spacing_tablet).toInt()
                val top = recyclerView.context.resources.getDimension(R.dimen.article_topic_latest_vertical_spacing_tablet).toInt()
                val bottom = recyclerView.context.resources.getDimension(R.dimen.article_topic_latest_bottom_tablet).toInt()
                val topAll = recyclerView.context.resources.getDimension(R.dimen.article_topic_all_vertical_spacing_tablet).toInt()
                // Receives the tablet dimensions, with the column count matching the 4 spans of
                // the layout manager.
                recyclerView.addItemDecoration(GridSpacingItemDecoration(4, 2, horizontal, top, bottom, topAll))
            } else {
                val gridLayoutManager = GridLayoutManager(recyclerView.context, 2)
                recyclerView.layoutManager = gridLayoutManager
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With 2 spans, articles sit two per row while the header, title and every
                    // topic take the full width.
                    override fun getSpanSize(position: Int): Int {
                        val adapterForPositioning = concatAdapter?.getAdapterForPosition(position)
                        return when (adapterForPositioning) {
                            is LatestHeaderAdapter -> 2
                            is NewArticleAdapter -> 1
                            is ArticleTitleAdapter -> 2
                            is TopicAdapter -> 2
                            else -> 2
                        }
                    }
                }
                val horizontal = recyclerView.context.resources.getDimension(R.dimen.article_topic_latest_horizontal_spacing).toInt()
                val top = recyclerView.context.resources.getDimension(R.dimen.article_topic_latest_vertical_spacing).toInt()
                // The phone layout reuses the latest-section vertical spacing for the all-topics
                // value and passes 0 where the tablet branch passes its bottom dimension.
                val topAll = top
                // header span and bottom spacing keep the decoration's defaults
                recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        2, 1,
                        horizontal,
                        top, 0,
                        topAll
                    )
                )
            }
        }
    }

    private fun openTopic(position: Int) {
        val intent = Intent(context, ArticleTopicContentActivity::class.java)
        // The row position, not a value read from the row's data, is sent under the "topic_id"
        // extra.
        intent.putExtra("topic_id", position)
        startActivity(intent)
    }

    private fun updateEmptyView() {
        // LiveData values are null before their first emission, and null is not equal to 0, so the
        // empty layout stays hidden until both counts have actually arrived as 0 and the new
        // section is null; for example, counts 0 and 0 with no section show it, while a single
        // topic hides it.
        if (viewModel.allTopicsCount.value == 0 && viewModel.latestCount.value == 0 && viewModel.newSection.value == null) {
            rootView.findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }

    private fun refreshData() {
        showLoading()
        viewModel.fetchData()
    }

    override fun onResume() {
        super.onResume()
        // Only a resume that follows a pause refetches; the flag is cleared afterwards so another
        // resume without a pause does nothing.
        if (pendingRefresh) {
            refreshData()
            pendingRefresh = false
        }
    }

    override fun onPause() {
        super.onPause()
        pendingRefresh = true
    }

    override fun initViews() {
        // Observers use the view lifecycle, so they stop when the view is destroyed and are
        // registered again with the next view.
        viewModel.newSection.observe(viewLifecycleOwner, this::onNewHeaderChanged)
        viewModel.latestArticles.observe(viewLifecycleOwner, this::onLatestStateChanged)
        viewModel.latestCount.observe(viewLifecycleOwner, this::onEmptyStateChanged)
        viewModel.allTopics.observe(viewLifecycleOwner, this::onAllTopicsStateChanged)
        viewModel.allTopicsCount.observe(viewLifecycleOwner, this::onTopicTabSelected)
        viewModel.collectionToggled.observe(viewLifecycleOwner, this::onMainVisibilityChanged)
    }


}

/*
 * Shows one RecyclerView fed by a ConcatAdapter that stacks four adapters in a fixed order: a
 * header, the latest articles, a single title row, and the columns. The lists come from
 * ColumnViewModel LiveData observed in initViews. Each submission scrolls back to the top, and the
 * count observers decide whether the empty layout shows. loadData shows a loading indicator and
 * starts fetchData when the view is created, and again on the first resume after any pause. The
 * layout is a two-span grid whose span sizes and spacing depend on FlagStore.isEnabled.
 */
package app.article.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ArticleTitleAdapter
import app.article.ui.NewArticleAdapter
import app.article2.HeaderAdapter as LatestHeaderAdapter
import app.article2.TopicAdapter
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.getAdapterForPosition
import column.ColumnRepository
import column.ColumnViewModel
import com.melvitix.ccc.R
import com.melvitix.ccc.utilties.custom.GridSpacingDecoration
import com.melvitix.ccc.view.MainActivity
import com.melvitix.ccc.view.article.column.cotent.ArticleColumnContentActivity
import ids.ViewIds

class ArticleColumnFragment : BaseFragment() {
    lateinit var rootView: View
    /**
     * These adapters stay null until setupRecyclerView runs, and the observers reach them with ?.
     * so a submission is skipped while one is null.
     */
    private var concatAdapter: ConcatAdapter? = null
    private var topicAdapter: HeaderAdapter? = null
    private var latestAdapter: NewArticleAdapter? = null
    private var footerAdapter: ArticleTitleAdapter? = null
    private var columnAdapter: ArticleColumnAdapter? = null
    /**
     * Set on every pause so the next resume reloads. It starts false, so the first resume does not
     * fetch again after onCreateView already did.
     */
    private var needsRefresh = false
    /**
     * Lazy, so the ViewModel is looked up on first use; the factory builds a new ColumnViewModel
     * only when this fragment's store has none yet.
     */
    private val columnViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory {
            ColumnViewModel(
                ColumnRepository()
            )
        }).get(ColumnViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_article_column,
            container,
            false
        )
        // The fetch starts before the adapters exist; its results reach the screen only through
        // the observers registered in initViews.
        loadData()
        setupRecyclerView()
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // For example, pause then resume: onPause sets the flag to true, so this reloads once and
        // clears it.
        if (needsRefresh) {
            loadData()
            needsRefresh = false
        }
    }

    override fun onPause() {
        super.onPause()

        needsRefresh = true
    }

    override fun initViews() {

        columnViewModel.newData().observe(viewLifecycleOwner) { newItem ->
            topicAdapter?.submitList(newItem?.newHeader?.let { listOf(it) } ?: emptyList()) {
                rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).scrollToPosition(0)
            }
            updateEmptyView()
        }

        columnViewModel.articles().observe(viewLifecycleOwner) { newItem ->
            latestAdapter?.submitList(newItem) {
                rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).scrollToPosition(0)
            }
            // Hide the loading indicator whenever a new article list arrives
            dismissLoading()
        }

        // Only a count of 0 triggers the empty check here; a nonzero count does not hide the empty
        // layout from this observer.
        columnViewModel.articleCount().observe(this) { state ->
            if (state == 0) updateEmptyView()
        }

        columnViewModel.columns().observe(viewLifecycleOwner) { newItem ->
            columnAdapter?.submitList(newItem) {
                rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).scrollToPosition(0)
            }
        }

        columnViewModel.columnCount().observe(this) { state ->
            if (state != 0) {
                // A nonzero column count shows the single "all columns" title row above the
                // columns.
                footerAdapter?.submitList(listOf(getString(R.string.article_column_all))) {
                    rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).scrollToPosition(0)
                }
            } else {
                // With no columns, the title row is removed and the empty check runs again.
                footerAdapter?.submitList(emptyList()) {
                    rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).scrollToPosition(0)
                }

                updateEmptyView()
            }
        }

        columnViewModel.collectionResult().observe(viewLifecycleOwner) { success ->
            (activity as MainActivity).showCollectionSnackbar(success)
        }

    }

    private fun setupRecyclerView() {
        rootView.apply {
            // The order of addAdapter calls below sets the order in which the sections appear in
            // the list.
            concatAdapter = ConcatAdapter()

            topicAdapter = HeaderAdapter().apply {
                setListener(object : HeaderAdapter.OnHeaderClickListener {
                    override fun onItemClick(columnId: Int) {
                        openColumnContent(columnId)
                    }
                })
            }.also {
                concatAdapter?.addAdapter(it)
            }

            latestAdapter = NewArticleAdapter().apply {
                setListener(object : NewArticleAdapter.OnArticleListener {
                    override fun onArticleClicked(id: Int) {
                        ArticleNavigation.openArticleFromFragment(this@ArticleColumnFragment, id)
                    }

                    // Returns the result of checkLoginAndRun to the adapter. The value sent is 0
                    // when the article is already a favorite and 1 when it is not, so the call
                    // toggles the state.
                    override fun onStarToggled(id: Int, isFavorite: Boolean): Boolean {
                        return checkLoginAndRun(requireActivity()) {
                            columnViewModel.updateCollection(id, if (isFavorite) 0 else 1)
                        }
                    }
                })
            }.also {
                concatAdapter?.addAdapter(it)
            }

            footerAdapter = ArticleTitleAdapter()

            // The title adapter sits between the latest articles and the columns, so the "all
            // columns" row appears right before the column items.
            concatAdapter?.addAdapter(footerAdapter!!)

            columnAdapter = ArticleColumnAdapter().apply {
                setListener(object : ArticleColumnAdapter.OnItemClickListener {
                    override fun onItemClick(columnId: Int) {
                        openColumnContent(columnId)
                    }
                })
            }.also {
                concatAdapter?.addAdapter(it)
            }

            this.rootView.findViewById<RecyclerView>(ViewIds.columnRecyclerView).apply {
                adapter = concatAdapter
                // With the flag on, latest-article and column items each take one of two spans, so
                // they show two per row, while header and title rows take the full width.
                if (FlagStore.isEnabled()) {
                    layoutManager = GridLayoutManager(context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val adapter = concatAdapter?.getAdapterForPosition(position)
                                return when (adapter) {
                                    is HeaderAdapter -> 2
                                    is NewArticleAdapter -> 1
                                    is ArticleTitleAdapter -> 2
                                    is ArticleColumnAdapter -> 1
                                    else -> 2
                                }
                            }
                        }
                    }

                    val hSpacing = resources.getDimension(R.dimen.article_topic_all_horizontal_spacing).toInt()
                    val vSpacing = context.resources.getDimension(R.dimen.article_topic_all_horizontal_spacing).toInt()
                    val bottomSpacing = context.resources.getDimension(R.dimen.article_topic_latest_bottom_tablet).toInt()
                    val secondaryBottomSpacing = context.resources.getDimension(R.dimen.article_topic_all_vertical_spacing_tablet).toInt()
                    val topSpacing = context.resources.getDimension(R.dimen.article_column_all_horizontal_spacing_tablet).toInt()

                    // Spacing values are passed by position to a decoration for a two-span grid.
                    addItemDecoration(
                        GridSpacingDecoration(
                            2,
                            2,
                            hSpacing,
                            vSpacing,
                            bottomSpacing,
                            topSpacing,
                            secondaryBottomSpacing
                        )
                    )
                } else {
                    // With the flag off, only latest-article items are half width.
                    // ArticleColumnAdapter and the HeaderAdapter used here are not listed, so they
                    // fall to else and take both spans.
                    layoutManager = GridLayoutManager(context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val adapter = concatAdapter?.getAdapterForPosition(position)
                                return when (adapter) {
                                    is LatestHeaderAdapter -> 2
                                    is NewArticleAdapter -> 1
                                    is ArticleTitleAdapter -> 2
                                    is TopicAdapter -> 2
                                    else -> 2
                                }
                            }
                        }
                    }
                    val hSpacing = context.resources.getDimension(R.dimen.article_topic_latest_horizontal_spacing).toInt()
                    val vSpacing = context.resources.getDimension(R.dimen.article_topic_latest_vertical_spacing).toInt()
                    val secondaryTopSpacing = context.resources.getDimension(R.dimen.article_column_all_horizontal_spacing_tablet).toInt()
                    // Reuses vSpacing for the fifth argument and passes 0 for the sixth.
                    addItemDecoration(
                        GridSpacingDecoration(
                            2, 1,
                            hSpacing,
                            vSpacing,
                            vSpacing, 0,
                            secondaryTopSpacing
                        )
                    )
                }
            }
        }
    }

    private fun openColumnContent(columnId: Int) {
        // The chosen column id is passed under the "column_id" extra.
        Intent(context, ArticleColumnContentActivity::class.java).apply {
            putExtra(
                "column_id",
                columnId
            )
        }.also { startActivity(it) }
    }

    private fun updateEmptyView() {
        val columnState = columnViewModel.columnCount().value
        val latestState = columnViewModel.articleCount().value

        // The empty layout shows only when both counts are exactly 0 and there is no new data. A
        // count that has not yet emitted is null, which keeps it hidden; for example, columns 0
        // and articles null gives GONE.
        if (columnState == 0
            && latestState == 0
            && columnViewModel.newData().value == null) {
            rootView.findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.GONE
        }
    }

    private fun loadData() {
        // The loading indicator is dismissed by the articles observer once a list arrives.
        showLoading()
        columnViewModel.fetchData()
    }
}

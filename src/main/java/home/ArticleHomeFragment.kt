/*
 * Builds the article home page as one RecyclerView whose ConcatAdapter is rebuilt each time
 * articleHomeData delivers. refresh shows the loading indicator, requests the home data and
 * invalidates the paged article list. The home-data observer then calls showHome, which assembles
 * the banners, a heading and adapter for each template, the latest articles and the full article
 * list. Taps are routed by item type to a URL, BookActivity, an announcement fragment or
 * ArticleNavigation. Collect toggles pass the login check and reach the article or book view
 * model. onPause marks the page stale so that the next onResume refreshes it.
 */
package home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.announcement.ui.AnnouncementContentFragment
import app.article.ArticleRepositoryImpl
import app.article.ArticleViewModel
import app.article.ui.ArticleTitleAdapter
import app.articles.AllArticlesAdapter
import app.articles.ArticleAdapter
import app.articles.ArticleHomeLatestAdapter
import app.articles.ArticleTemplateThreeAdapter
import app.articles.BannerAdapter
import app.articles.BannerRegionAdapter
import app.articles.TemplateAdapter2
import app.articles.TemplateOneAdapter
import app.articles.TemplateThreeAdapter
import app.base.BaseFragment
import app.network.callback.CreatorViewModelFactory
import app.network.callback.ViewModelFactory
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.getAdapterForPosition
import app.settings.openUrl
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ArticleHomeData
import com.melvitix.ccc.utilties.custom.MultiTypeSpacingDecoration
import com.melvitix.ccc.view.MainActivity
import com.melvitix.ccc.view.book.BookActivity
import listener.ItemActionListener

/**
 * The article tab's home page, from /public/article_home_v2: the banners, each editor template
 * with its title, the latest articles, then every article page by page.
 */
class ArticleHomeFragment : BaseFragment() {
    private lateinit var rootView: View
    private var bannerAdapter: BannerAdapter? = null
    private var allArticlesAdapter: AllArticlesAdapter? = null
    private var latestAdapter: ArticleHomeLatestAdapter? = null
    /**
     * Set by onPause and cleared by onResume. It is false on the first resume because onCreateView
     * has already refreshed.
     */
    private var needsRefresh = false
    private val viewModel: ArticleViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(ArticleRepositoryImpl())).get(ArticleViewModel::class.java)
    }
    private val bookViewModel: BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) }).get(BookViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_article_home, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvArticleHome)
        // The column count is 4 with the flag on and 2 otherwise. It drives both the span lookup
        // and the spacing decoration.
        val columns = if (FlagStore.isEnabled()) 4 else 2
        recyclerView.layoutManager = GridLayoutManager(context, columns).apply {
            // Each position is matched to the child adapter that owns it. Before a ConcatAdapter
            // is set, the safe cast gives null and every row spans the full width. With 2 columns,
            // grid items take 1 span each, so two fit in a row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Latest articles, template-one items and all articles share a row; the rest span it.
                override fun getSpanSize(position: Int): Int =
                    when ((recyclerView.adapter as? ConcatAdapter)?.getAdapterForPosition(position)) {
                        is ArticleHomeLatestAdapter, is TemplateOneAdapter, is ArticleAdapter, is AllArticlesAdapter -> 1
                        else -> columns
                    }
            }
        }
        val res = resources
        val edge = res.getDimension(R.dimen.article_home_template_one_start).toInt()
        val gap = res.getDimension(R.dimen.article_home_template_one_horizontal_spacing).toInt()
        val bottom = res.getDimension(R.dimen.article_home_template_one_vertical_spacing).toInt()
        val lastBottom = res.getDimension(R.dimen.article_home_template_one_bottom).toInt()
        // Dimension values are truncated to Int. The same edge, gap and bottom values are passed
        // in repeated groups with the column count, in the order MultiTypeSpacingDecoration's
        // constructor takes them.
        recyclerView.addItemDecoration(MultiTypeSpacingDecoration(edge, edge, columns, gap, bottom, lastBottom,
            columns, gap, bottom, lastBottom, lastBottom, columns, gap, bottom))
        // Starts the first load while the view is created; the results reach showHome through the
        // observers in initViews.
        refresh()
        return rootView
    }

    override fun initViews() {
        // Null home data is ignored, so the loading indicator stays until a non-null value
        // arrives.
        viewModel.articleHomeData.observe(viewLifecycleOwner) { it?.let { showHome(it) } }
        // Before the first showHome the adapter is null and the page is dropped; showHome later
        // seeds the new adapter from articles.value.
        viewModel.articles.observe(viewLifecycleOwner) { allArticlesAdapter?.submitList(it) }
        // The host must be MainActivity, or this cast throws.
        viewModel.collectState.observe(viewLifecycleOwner) { (activity as MainActivity).showCollectionSnackbar(it) }
        bookViewModel.collectResult.observe(viewLifecycleOwner) { it?.let { (activity as MainActivity).showCollectionSnackbar(it.isCollect) } }
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) refresh()
        needsRefresh = false
        // The banner auto-scrolls only while the fragment is resumed, because onPause stops it.
        bannerAdapter?.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        needsRefresh = true
        bannerAdapter?.stopAutoScroll()
    }

    private fun refresh() {
        showLoading()
        viewModel.fetchArticleHomeData()
        viewModel.invalidateArticles()
    }

    private fun showHome(data: ArticleHomeData) {
        dismissLoading()
        val context = requireContext()
        val concat = ConcatAdapter()
        // The previous banner adapter stops scrolling before it is replaced, so it does not keep
        // running unseen.
        bannerAdapter?.stopAutoScroll()
        bannerAdapter = BannerAdapter(context).apply {
            setListener(object : BannerAdapter.OnBannerClickListener {
                override fun onBannerClick(banner: ArticleHomeData.Banner) = openItem(banner.type, banner.value)
            })
            submitList(data.banner)
        }
        // The banner region is added only when banners exist, but the banner adapter is always
        // created and later started.
        if (!data.banner.isNullOrEmpty()) concat.addAdapter(BannerRegionAdapter(bannerAdapter!!))
        data.templates.orEmpty().forEach { template ->
            if (template.title.isNotBlank()) concat.addAdapter(ArticleTitleAdapter().apply { submitList(listOf(template.title)) })
            val listener = templateListener(template)
            // Types 1, 2 and 3 each pick their own adapter, and any other value uses
            // TemplateAdapter2.
            concat.addAdapter(when (template.type) {
                1 -> TemplateOneAdapter(context).apply { setListener(listener); submitList(template.list) }
                2 -> ArticleAdapter(context).apply { this.listener = listener; submitList(template.list) }
                3 -> ArticleTemplateThreeAdapter(TemplateThreeAdapter(context).apply { setListener(listener); submitList(template.list) })
                else -> TemplateAdapter2(context).apply { setListener(listener); submitList(template.list) }
            })
        }
        // The latest section and its heading appear only when topics exist; otherwise
        // latestAdapter keeps any earlier instance.
        if (!data.topics.isNullOrEmpty()) {
            concat.addAdapter(ArticleTitleAdapter().apply { submitList(listOf(getString(R.string.common_latest))) })
            latestAdapter = ArticleHomeLatestAdapter().apply {
                setListener(articleListener)
                submitList(data.topics)
            }
            concat.addAdapter(latestAdapter!!)
        }
        // The all-articles heading and list are always added, and they come last.
        concat.addAdapter(ArticleTitleAdapter().apply { submitList(listOf(getString(R.string.article))) })
        allArticlesAdapter = AllArticlesAdapter(context).apply {
            setListener(object : AllArticlesAdapter.OnArticleActionListener {
                override fun onArticleClick(relatedId: Int) = ArticleNavigation.openArticleFromFragment(this@ArticleHomeFragment, relatedId)
                override fun onCollectClick(relatedId: Int, isCollected: Boolean): Boolean = collect(relatedId, isCollected)
            })
            // Seeds the new adapter with the current pages, so a rebuild does not show an empty
            // list until the next delivery.
            submitList(viewModel.articles.value)
        }
        concat.addAdapter(allArticlesAdapter!!)
        // Setting a new adapter rebuilds the list. The span lookup reads recyclerView.adapter on
        // every call, so it follows the new ConcatAdapter.
        rootView.findViewById<RecyclerView>(R.id.rvArticleHome).adapter = concat
        bannerAdapter?.startAutoScroll()
    }

    private val articleListener = object : ItemActionListener {
        // The value received as position is passed on as the article id.
        override fun onItemClick(position: Int) = ArticleNavigation.openArticleFromFragment(this@ArticleHomeFragment, position)
        override fun onItemCheckChanged(position: Int, checked: Boolean): Boolean = collect(position, checked)
    }

    /** A template's items may be articles or books; the item's type decides what opens or is collected. */
    private fun templateListener(template: ArticleHomeData.Template) = object : ItemActionListener {
        // Matches the id against each item's string value, and with no match the item is treated
        // as a special topic. For example, id 12 finds the item whose value is "12" and returns
        // its type.
        private fun typeOf(id: Int) = template.list.firstOrNull { it.value == id.toString() }?.type ?: "special_topics"

        override fun onItemClick(position: Int) = openItem(typeOf(position), position.toString())

        override fun onItemCheckChanged(position: Int, checked: Boolean): Boolean =
            if (typeOf(position) == "book") requireActivity().checkLoginAndRun { bookViewModel.addCollection(position, if (checked) 0 else 1) }
            else collect(position, checked)
    }

    /** Sends 0 for a collected article and 1 otherwise, after the login check. */
    private fun collect(articleId: Int, isCollected: Boolean): Boolean =
        requireActivity().checkLoginAndRun { viewModel.collectArticle(articleId, if (isCollected) 0 else 1) }

    private fun openItem(type: String, value: String) {
        // url values are opened as given. Non-numeric values for every other type are ignored, and
        // any unlisted type is treated as an article id.
        when (type) {
            "url" -> requireContext().openUrl(value)
            "book" -> value.toIntOrNull()?.let { startActivity(Intent(context, BookActivity::class.java).putExtra("book_id", it)) }
            "announcement" -> value.toIntOrNull()?.let { openAnnouncement(it) }
            else -> value.toIntOrNull()?.let { ArticleNavigation.openArticleFromFragment(this, it) }
        }
    }

    /** Shown over MainActivity's pages, as Home shows an announcement. */
    private fun openAnnouncement(id: Int) {
        val fragment = AnnouncementContentFragment().apply { arguments = Bundle().apply { putInt("announcement", id) } }
        // Added to the activity's fragment manager over vgMainPage with a back-stack entry, so
        // back removes it.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.vgMainPage, fragment, "announcement")
            .addToBackStack("announcementFragment")
            .commit()
    }
}

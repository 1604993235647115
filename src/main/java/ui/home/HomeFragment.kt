/*
 * Builds the home screen: a banner carousel, four tabbed ranking lists, announcements, template
 * cards and a publisher grid, all inside one scroll view whose offset drives the title bar and
 * status bar colours. onCreateView inflates the layout, wires adapters and listeners and resolves
 * the host, initViews registers the observers, and every onResume asks homeViewModel to reload.
 * Each homeData emission rebuilds the banner, replaces the four ranking lists and fills the other
 * adapters, then reveals the scroll view and dismisses loading. Collect toggles go to
 * bookshelfViewModel or collectionViewModel and are also copied at once into the local lists and
 * the template adapter.
 */
package ui.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.Banner
import com.melvitix.ccc.network.datamodel.RankingDataSet
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.utilties.custom.HomeNestedScrollView
import com.melvitix.ccc.utilties.custom.HomeRecyclerview
import com.melvitix.ccc.view.MainActivity
import com.melvitix.ccc.view.announcement.AnnouncementActivity
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.home.adapter.TemplateAdapter
import com.melvitix.ccc.view.ranking.RankingActivity
import com.melvitix.ccc.view.search.SearchActivity
import com.melvitix.ccc.view.works.PublisherActivity
import com.zhpan.bannerview.BannerViewPager
import app.base.BaseFragment
import app.home.HomeRepositoryImpl
import app.home.HomeViewModel
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.network.callback.CreatorViewModelFactory
import app.settings.ArticleNavigation
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.AppUtilsKt.isWebUrl
import app.settings.AppUtilsKt.loadImage
import app.settings.AppUtilsKt.openUrl
import app.settings.setGuardedClickListener
import app.announcement.ui.AnnouncementContentFragment
import announcement.AnnouncementListAdapter
import banner.BannerViewHolder
import banner.TemplateListAdapter
import ranking.adapter.RankingAdapter
import brand.BrandAdapter
import decoration.SpacingDecoration
import views.ViewIds
import session.AppState.INSTANCE as AppState
import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel

/**
 * Depends on setupViews running before setupClickListeners, because the listeners are attached to
 * adapters created there.
 */
class HomeFragment : BaseFragment() {
    /**
     * Receives the click on the brand title area. It is resolved from the parent fragment first,
     * then from the context.
     */
    interface HomeHost {
        fun onHomeRequested()
    }

    /**
     * Stays null when neither the parent fragment nor the context implements HomeHost; the brand
     * title click then does nothing.
     */
    private var host: HomeHost? = null

    /**
     * Top system-bar inset in pixels, saved by the insets listener. It stays 0 until a non-zero
     * top inset arrives and is subtracted from the scroll threshold in updateStatusBar.
     */
    private var statusBarInset = 0
    /**
     * Lazily obtained and scoped to this fragment. ViewModelProvider returns the instance it
     * already holds for this owner, so the factory lambda only runs when none exists yet.
     */
    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { HomeViewModel(HomeRepositoryImpl()) })
            .get(HomeViewModel::class.java)
    }

    /**
     * Fragment-scoped the same way; book collect and uncollect calls go through it via
     * markReadRanking and markCollectRanking.
     */
    val bookshelfViewModel: BookViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) })
            .get(BookViewModel::class.java)
    }

    /**
     * Fragment-scoped the same way; special-topic collect calls go through it via
     * markDonateRanking and markDonateRanking2.
     */
    val collectionViewModel: TopicViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { TopicViewModel(TopicRepositoryImpl()) })
            .get(TopicViewModel::class.java)
    }
    /**
     * Assigned in onCreateView. Every view lookup in this class goes through it, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Assigned only in setupBanner, so it is not initialized until the first home data emission.
     */
    lateinit var mBannerViewPager: BannerViewPager<Banner, BannerViewHolder>
    lateinit var mTemplateAdapter: TemplateAdapter
    lateinit var mRankingAdapter: RankingAdapter
    lateinit var mAnnouncementAdapter: AnnouncementListAdapter
    /**
     * Created at most once thanks to the null check in setupViews, so the same adapter is
     * reattached when the view is recreated.
     */
    private var brandAdapter: BrandAdapter? = null


    /**
     * The four ranking lists back the four tabs in order: read, collect, buy, donate. Each home
     * emission replaces them with mutable copies, and the collect handlers change their items'
     * is_collected in place.
     */
    var readList: List<RankingDataSet> = ArrayList()
        private set
    var collectList: List<RankingDataSet> = ArrayList()
        private set
    var buyList: List<RankingDataSet> = ArrayList()
        private set
    var donateList: List<RankingDataSet> = ArrayList()
        private set

    /**
     * Inflates the layout and runs the setup steps in a fixed order before returning the root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView =
            inflater.inflate(
                R.layout.fragment_new_home,
                container,
                false
            )
        setupViews()
        setupClickListeners()
        // Resolved after setup; nothing reads host until the brand title is clicked.
        host = getParentFragment() as? HomeHost ?: context as? HomeHost
        return rootView
    }

    /**
     * Reapplies the window flags and recomputes the bar colours from the current scroll offset, so
     * the look matches the scroll position when the screen returns. Then reloads the home data.
     */
    override fun onResume() {
        super.onResume()
        setTransparentStatusBar()
        updateStatusBar(rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).scrollY)
        // The reload arrives through the homeData observer set in initViews, which refills every
        // section.
        refreshHome()
    }
    private fun refreshHome() {
        // Triggers a fetch; its result is only consumed through the homeData LiveData.
        homeViewModel.refreshHomeData()
    }

    /**
     * Lets content draw under the status bar by using the fullscreen and stable layout flags.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the statusBarColor writes in updateStatusBar
     * to take effect.
     */
    private fun setTransparentStatusBar() {
        val window = requireActivity().window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // 6.0以前的版本，透明化狀態列
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    /**
     * Configures window insets, scroll reset, tabs and every RecyclerView. Adapters are created
     * here, so this must run before setupClickListeners.
     */
    private fun setupViews() {
        // Puts the bottom system-bar inset into the root's bottom margin and moves the status-bar
        // guideline to the top inset. Returning CONSUMED stops child views from handling the same
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = insets.bottom
            v.layoutParams = params
            // A zero top inset is ignored, so an earlier non-zero value and guideline position are
            // kept.
            if (insets.top != 0) {
                statusBarInset = insets.top
                rootView.findViewById<Guideline>(ViewIds.statusBarGuideline).setGuidelineBegin(insets.top)
            }
            WindowInsetsCompat.CONSUMED
        }
        // Posted so it runs after layout. fling(0) stops any running fling, and smooth scrolling
        // to the top then resets the page.
        rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).post {
            // 重設捲動位置
            rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).fling(0)
            rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).smoothScrollTo(0, 0)
        }
        // The status-bar listener sets the initial semi-transparent colour and starts tracking the
        // scroll offset.
        setTransparentStatusBar()
        setStatusBarListener()
        // Tabs are added before setupClickListeners registers the tab listener.
        setupTabs()


        // 公告列表 setting
        mAnnouncementAdapter = AnnouncementListAdapter(requireContext())
        // Announcements use a vertical linear list; items arrive through replaceItems in the
        // homeData observer.
        rootView.findViewById<RecyclerView>(ViewIds.announcementRecyclerView).adapter = mAnnouncementAdapter
        rootView.findViewById<RecyclerView>(ViewIds.announcementRecyclerView).layoutManager =
            LinearLayoutManager(requireContext())

        // 排行表 setting
        mRankingAdapter = RankingAdapter(requireContext())
        // The ranking layout and spacing depend on the flag checked next; items arrive through
        // updateItems.
        rootView.findViewById<RecyclerView>(ViewIds.rankingRecyclerView).adapter = mRankingAdapter

        //Flag判別平板 and 手機
        val isFlagOpen = FlagStore.isEnabled()
        //平板
        if (isFlagOpen) {
            // 設置RecyclerView的網格佈局管理器和間距
            rootView.findViewById<RecyclerView>(ViewIds.rankingRecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
            // getDimension returns a float in pixels; toInt truncates it, so 12.7px becomes 12.
            val verticalSpacing = resources.getDimension(R.dimen.bookshelf_tablet_verti_spacing).toInt()
            val horizontalSpacing =
                resources.getDimension(R.dimen.bookshelf_tablet_horiz_spacing).toInt()
            // Zero is passed for the first four offsets, and the two spacings and 2 follow the
            // two-column grid above.
            rootView.findViewById<RecyclerView>(ViewIds.rankingRecyclerView).addItemDecoration(
                GridOffsetItemDecoration(
                    0,
                    0,
                    0,
                    0,
                    verticalSpacing,
                    horizontalSpacing,
                    2
                )
            )

        } else if (!isFlagOpen) {
            // 手機
            // 设置RecyclerView的线性布局管理器和分隔线
            rootView.findViewById<RecyclerView>(ViewIds.rankingRecyclerView).layoutManager = LinearLayoutManager(
                requireContext()
            )
            val horizontalSpacing =
                resources.getDimension(R.dimen.bookshelf_mobile_horiz_spacing).toInt()
            // Phone mode passes the horizontal spacing and 0 to HeaderFooterItemDecoration.
            rootView.findViewById<RecyclerView>(ViewIds.rankingRecyclerView).addItemDecoration(
                HeaderFooterItemDecoration(
                    horizontalSpacing,
                    0
                )
            )
        }

        // 編輯專區 setting
        mTemplateAdapter = TemplateAdapter(requireContext())
        // Routes template card actions. Special topics open through ArticleNavigation, books
        // through openBook, announcements through openAnnouncement and plain items through
        // openUrlOrStore.
        mTemplateAdapter.setOnCardClickListener(object : TemplateListAdapter.TemplateClickListener {
            override fun onSpecialTopicClick(id: Int) {
                ArticleNavigation.openArticleFromFragment(
                    this@HomeFragment,
                    id
                )
            }

            override fun onBookClick(id: Int) {
                openBook(id)
            }

            // collect_status is the card's current state: 0 means collect, anything else means
            // uncollect. The block runs through checkLoginAndRun, and its result is returned to
            // the adapter. The same book may appear in several rankings, so each of the four lists
            // is updated. firstOrNull changes only the first matching item in each list.
            override fun onBookCollect(id: Int, collect_status: Int): Boolean {
                return activity!!.checkLoginAndRun {
                    if (collect_status == 0 ) {
                        (activity as MainActivity).showCollectionSnackbar(true)
                        markReadRanking(id)
                        readList.firstOrNull { it.id == id }?.is_collected = 1
                        collectList.firstOrNull { it.id == id }?.is_collected = 1
                        buyList.firstOrNull { it.id == id }?.is_collected = 1
                        donateList.firstOrNull { it.id == id }?.is_collected = 1
                        // The lists were changed in place, so the whole ranking adapter is
                        // redrawn.
                        mRankingAdapter.notifyDataSetChanged()
                        // Keeps the template card for the same book id in step, using the "book"
                        // key.
                        mTemplateAdapter.markCollected("book",id, 1)
                    } else {
                        (activity as MainActivity).showCollectionSnackbar(false)
                        markCollectRanking(id)
                        readList.firstOrNull { it.id == id }?.is_collected = 0
                        collectList.firstOrNull { it.id == id }?.is_collected = 0
                        buyList.firstOrNull { it.id == id }?.is_collected = 0
                        donateList.firstOrNull { it.id == id }?.is_collected = 0
                        mRankingAdapter.notifyDataSetChanged()
                        mTemplateAdapter.markCollected("book",id, 0)
                    }
                }
            }

            override fun onAnnouncementClick(id: Int) {
                openAnnouncement(id)
            }

            override fun onItemClick(url: String?) {
                openUrlOrStore(url)
            }

            // Special topics are not in the ranking lists, so only the template adapter is
            // updated, under the "special_topics" key.
            override fun onSpecialTopicCollect(id: Int, collect_status: Int): Boolean {
                return activity!!.checkLoginAndRun {
                    if (collect_status == 0 ) {
                        (activity as MainActivity).showCollectionSnackbar(true)
                        markDonateRanking(id)
                        mTemplateAdapter.markCollected("special_topics",id, 1)
                    } else {
                        (activity as MainActivity).showCollectionSnackbar(false)
                        markDonateRanking2(id)
                        mTemplateAdapter.markCollected("special_topics",id, 0)
                    }
                }
            }
        })
        // Templates use a vertical LinearLayoutManager inside the custom HomeRecyclerview.
        rootView.findViewById<HomeRecyclerview>(ViewIds.templateRecyclerView).adapter = mTemplateAdapter
        rootView.findViewById<HomeRecyclerview>(ViewIds.templateRecyclerView).layoutManager = LinearLayoutManager(requireContext())

        // 品牌列表
        val brandRecyclerView = rootView.findViewById<RecyclerView>(ViewIds.brandRecyclerView)
        // Keeps one adapter across view recreation, so listeners and submitted data stay with that
        // instance.
        if (brandAdapter == null) {
            brandAdapter = BrandAdapter(true)
        }
        brandRecyclerView.adapter = brandAdapter
        // Tablet mode uses six columns with equal spacing on both axes.
        if (FlagStore.isEnabled()) {
            // 平板
            brandRecyclerView.layoutManager = GridLayoutManager(requireContext(), 6)
            val spacing = brandRecyclerView.resources
                .getDimension(R.dimen.brand_home_tablet_spacing)
                .toInt()
            brandRecyclerView.addItemDecoration(SpacingDecoration(spacing, spacing))
        } else {
            // 手機
            brandRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            // Phone mode uses two columns. Start and end spacing are both read from
            // brand_mobile_start_end_spacing.
            val bottomSpacing = brandRecyclerView.resources
                .getDimension(R.dimen.brand_mobile_bottom_padding)
                .toInt()

            val StartSpacing = brandRecyclerView.resources
                .getDimension(R.dimen.brand_mobile_start_end_spacing)
                .toInt()
            val EndSpacing = brandRecyclerView.resources
                .getDimension(R.dimen.brand_mobile_start_end_spacing)
                .toInt()

            val horizontalSpacing =
                brandRecyclerView.resources.getDimension(R.dimen.brand_home_mobile_horiz_spacing)
                    .toInt()
            val verticalSpacing =
                brandRecyclerView.resources.getDimension(R.dimen.brand_home_mobile_verti_spacing)
                    .toInt()
            // The argument order is 0, bottom, start, end, horizontal, vertical, then 2 and 0; the
            // 2 matches the grid's span count.
            brandRecyclerView.addItemDecoration(
                EvenGridItemDecoration(
                    0, bottomSpacing,
                    StartSpacing,
                    EndSpacing,
                    horizontalSpacing,
                    verticalSpacing,
                    2, 0
                )
            )
        }
    }

    /**
     * Root view 點擊事件
     */
    private fun setupClickListeners() {
        // setGuardedClickListener wraps each of these clicks.
        rootView.findViewById<ImageView>(ViewIds.searchImageView).setGuardedClickListener {
            openSearch()
        }
        rootView.findViewById<ConstraintLayout>(ViewIds.cl_title_brand).setGuardedClickListener {
            host?.onHomeRequested()
        }

        // A brand click opens PublisherActivity with the publisher id in the "publisher" extra.
        brandAdapter?.setListener(object : BrandAdapter.OnBrandClickListener {
            override fun onBrandClick(idPublisher: Int) {
                val intent = Intent(context, PublisherActivity::class.java)
                    .apply { putExtra("publisher", idPublisher) }
                startActivity(intent)
            }
        })

        // Reads the tag of the selected tab: "read", "collect", "buy" or "donate", as set in
        // setupTabs. It falls back to "read" when no tab is selected or the tag is null. For
        // example, with the second tab selected, RankingActivity gets "collect".
        rootView.findViewById<ConstraintLayout>(ViewIds.btnMoreRanking).setGuardedClickListener {
            val selectedRankType = rootView.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(
                rootView.findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition
            )?.getTag() as String? ?: "read"

            val intent = Intent(context, RankingActivity::class.java)
            intent.putExtra("rankType", selectedRankType)
            startActivity(intent)
        }
        // The ranking title area opens the same screen with the same tab-derived rankType as the
        // more button.
        rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleRanking).setGuardedClickListener {
            val selectedRankType = rootView.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(
                rootView.findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition
            )?.getTag() as String? ?: "read"

            val intent = Intent(context, RankingActivity::class.java)
            intent.putExtra("rankType", selectedRankType)
            startActivity(intent)
        }
        // Both the more button and the title area open the full announcement list.
        rootView.findViewById<ConstraintLayout>(ViewIds.btnMoreAnnouncement).setGuardedClickListener {
            val intent = Intent(context, AnnouncementActivity::class.java)
            startActivity(intent)
        }
        rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleAnnouncement).setGuardedClickListener {
            val intent = Intent(context, AnnouncementActivity::class.java)
            startActivity(intent)
        }
        // Announcement rows open the detail fragment over the main page.
        mAnnouncementAdapter.setListener(object : AnnouncementListAdapter.OnItemClickListener {
            override fun onItemClick(id: Int) {
                openAnnouncement(id)
            }
        })
        // Ranking rows open the book screen.
        mRankingAdapter.setListener(object : RankingAdapter.OnRankingItemListener {
            override fun onItemClick(id: Int) {
                openBook(id)
            }

            // Follows the same collect flow as onBookCollect: 0 collects and anything else
            // uncollects. The first matching item in each of the four lists is changed, and the
            // template card is mirrored.
            override fun onCollectChanged(id: Int, collect_status: Int) {
               activity!!.checkLoginAndRun {
                   if (collect_status == 0 ) {
                       (activity as MainActivity).showCollectionSnackbar(true)
                       markReadRanking(id)
                       readList.firstOrNull { it.id == id }?.is_collected = 1
                       collectList.firstOrNull { it.id == id }?.is_collected = 1
                       buyList.firstOrNull { it.id == id }?.is_collected = 1
                       donateList.firstOrNull { it.id == id }?.is_collected = 1
                       mTemplateAdapter.markCollected("book",id, 1)
                   } else {
                       (activity as MainActivity).showCollectionSnackbar(false)
                       markCollectRanking(id)
                       readList.firstOrNull { it.id == id }?.is_collected = 0
                       collectList.firstOrNull { it.id == id }?.is_collected = 0
                       buyList.firstOrNull { it.id == id }?.is_collected = 0
                       donateList.firstOrNull { it.id == id }?.is_collected = 0
                       mTemplateAdapter.markCollected("book",id, 0)
                   }
                }
            }
        })


        // Tab positions 0 to 3 map to readList, collectList, buyList and donateList. This mapping
        // must stay in step with the tab order in setupTabs and the when block in initViews. tab!!
        // throws if a null tab is passed.
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 根據選定的 Tab 更新排行列表
                when (tab!!.getPosition()) {
                    0 -> {
                        mRankingAdapter.updateItems(readList)
                    }
                    1 -> {
                        mRankingAdapter.updateItems(collectList)
                    }
                    2 -> {
                        mRankingAdapter.updateItems(buyList)
                    }
                    3 -> {
                        mRankingAdapter.updateItems(donateList)
                    }
                }
            }

            // Reselecting or unselecting a tab changes nothing; only a newly selected tab swaps
            // the list.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })

        // Facebook 連結
        rootView.findViewById<ImageView>(ViewIds.imgFollowFacebookHome).setGuardedClickListener {
            // Each social icon hands a fixed profile address to openUri.
            openUri(Uri.parse("https://www.facebook.com/ExampleStudio/"))
        }
        // Twitter 連結
        rootView.findViewById<ImageView>(ViewIds.imgFollowTwitterHome).setGuardedClickListener {
            openUri(Uri.parse("https://twitter.com/ExampleStudio"))
        }

        // Plurk 連結
        rootView.findViewById<ImageView>(ViewIds.imgFollowPlurkHome).setGuardedClickListener {
            openUri(Uri.parse("https://www.plurk.com/ExampleStudio"))
        }

        // Instagram 連結
        rootView.findViewById<ImageView>(ViewIds.imgFollowInstagramHome).setGuardedClickListener {
            openUri(Uri.parse("https://www.instagram.com/examplestudio/"))
        }

        // YouTube 連結
        rootView.findViewById<ImageView>(ViewIds.imgFollowYoutubeHome).setGuardedClickListener {
            openUri(Uri.parse("https://www.youtube.com/user/ExampleStudio"))
        }
    }

    /**
     * Runs on every home emission. It looks up the pager again, reapplies its settings and
     * rebuilds the pages from list. Auto-play loops every 8000 ms, with a 1000 ms page transition.
     */
    private fun setupBanner(list: List<Banner>) {
        mBannerViewPager = rootView.findViewById(R.id.myViewPager)

        mBannerViewPager.apply {
            setUserInputEnabled(true)
            setInterval(8000)
            setCanLoop(true)
            setAutoPlay(true)
            setIndicatorVisibility(4)
            setScrollDuration(1000)
            setHolderCreator { BannerViewHolder() }
            // Clicks are dispatched by banner type. For id-based types, value must parse as an
            // Int; otherwise toIntOrNull yields null and nothing opens. For example, type "book"
            // with value "42" calls openBook(42), but value "abc" does nothing. Unknown types are
            // ignored.
            setOnPageClickListener { position ->
                val item = mBannerViewPager.list[position]
                when (item.type) {
                    "url" -> { openUrlOrStore(item.value) }
                    "book" -> { item.value.toIntOrNull()?.let { openBook(it) } }
                    "announcement" -> { item.value.toIntOrNull()?.let { openAnnouncement(it) } }
                    "special_topics" -> {
                        item.value.toIntOrNull()?.let {
                            ArticleNavigation.openArticleFromFragment(
                                this@HomeFragment,
                                it
                            )
                        }
                    }

                }
            }
        }


        // create(list) builds the pages; it is called after all settings and the click listener
        // are in place.
        mBannerViewPager
            .create(list)

    }

    /**
     * These four helpers pass the id and a fixed flag to a view model. The first two use 1 and 0
     * on the bookshelf model; the last two use true and false on the collection model.
     */
    private fun markReadRanking(id: Int) { bookshelfViewModel.addCollection(id,1) }
    private fun markCollectRanking(id: Int) { bookshelfViewModel.addCollection(id,0) }
    private fun markDonateRanking(id: Int) { collectionViewModel.collectArticle(id,true) }
    private fun markDonateRanking2(id: Int) { collectionViewModel.collectArticle(id,false) }

    /**
     * Registers the observers with the fragment as lifecycle owner, so they deliver only while it
     * is at least started.
     */
    override fun initViews() {
        super.initViews()
        val keyword = AppState.keyword
        // Each keyword value from AppState is loaded into the logo image by loadImage.
        keyword.observe(this) { keyword ->
            val imageView = rootView.findViewById<ImageView>(ViewIds.logoImageView)
            loadImage(imageView,keyword)
        }


        // The banner is rebuilt, and the four ranking lists are replaced with fresh mutable
        // copies. Collect handlers edit these copies until the next emission replaces them.
        homeViewModel.homeData.observe(this) { homeDataSet ->
            setupBanner(homeDataSet.banner.toMutableList())
            readList = homeDataSet.rank.read.toMutableList()
            collectList = homeDataSet.rank.collect.toMutableList()
            buyList = homeDataSet.rank.buy.toMutableList()
            donateList = homeDataSet.rank.donate.toMutableList()
            // Pushes only the list for the selected tab. If selectedTabPosition is -1 because no
            // tab is selected, the ranking adapter keeps its old items.
            when (rootView.findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition) {
                0 -> {
                    mRankingAdapter.updateItems(readList)
                }
                1 -> {
                    mRankingAdapter.updateItems(collectList)
                }
                2 -> {
                    mRankingAdapter.updateItems(buyList)
                }
                3 -> {
                    mRankingAdapter.updateItems(donateList)
                }
            }

            val announcement = homeDataSet.announcement
            mAnnouncementAdapter.replaceItems(announcement)
            val template = homeDataSet.templates
            mTemplateAdapter.updateTemplates(template)
            // The scroll view becomes visible only once the first data has been applied.
            rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).visibility = View.VISIBLE

            // brandAdapter is non-null here because setupViews created it.
            brandAdapter?.submitList(homeDataSet.publisher)
            dismissLoading()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Public entry point for reapplying the bar colours from the current scroll offset, using the
     * same logic as onResume.
     */
    fun refreshStatusBar() {
        updateStatusBar(rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).scrollY)
    }

    /**
     * 設置StatusBar Listener，偵測sv滾動的距離變化statusbar的背景色
     */
    private fun setStatusBarListener() {
        // Sets the semi-transparent starting colour, then recalculates the bar on every scroll
        // change of the home scroll view.
        val window = activity?.window
        window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.color50000000) // 初始時設置為半透明

        rootView.findViewById<HomeNestedScrollView>(ViewIds.homeScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                updateStatusBar(scrollY)
            }
        )
    }


    /**
     * Adds the detail fragment over vgMainPage instead of replacing it, so the home view stays
     * underneath. Back then pops the "announcementFragment" entry. The cast throws if the activity
     * is not MainActivity.
     */
    private fun openAnnouncement(id: Int) {
        val bundle = Bundle()
        bundle.putInt("announcement", id)
        val announcementFragment = AnnouncementContentFragment()
        announcementFragment.setArguments(bundle)
        // The transaction uses the activity's fragment manager, so the detail screen sits at
        // activity level.
        val act = activity as MainActivity

        act.getSupportFragmentManager().beginTransaction().add(
            R.id.vgMainPage, announcementFragment, "announcement"
        ).addToBackStack("announcementFragment").commit()
    }

    /**
     * Passes the id in the "book_id" extra.
     */
    private fun openBook(id: Int) {
        val intent = Intent(requireContext(), BookActivity::class.java)
        intent.putExtra("book_id", id)
        startActivity(intent)
    }

    /**
     * Splits scrolling into three bands using a threshold of bannerHeight − titleBarHeight −
     * statusBarInset. With a banner of 600, a title bar of 150 and an inset of 60, the threshold
     * is 390. At 0, the title bar uses the gradient and the logo is hidden. Up to 390, the title
     * bar fades in white. Above 390, it is opaque white and the logo shows.
     */
    private fun updateStatusBar(scrollY: Int) {
        val window = activity?.window
        if (scrollY == 0) {
            window?.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.color50000000) // 設置為半透明
            rootView.findViewById<ConstraintLayout>(ViewIds.titleBarBackground).setBackgroundResource(R.drawable.shape_banner_gradient)
            rootView.findViewById<ImageView>(ViewIds.logoImageView).visibility = View.INVISIBLE
        } else if (scrollY <= (rootView.findViewById<ConstraintLayout>(ViewIds.bannerContainer).height - rootView.findViewById<ConstraintLayout>(ViewIds.titleBarBackground).height - statusBarInset)) {
            // Alpha is computed against the full banner height, not the threshold. At scrollY 195
            // it is 255 × 195 / 600 = 82.875, truncated to 82. At 390 it reaches 165 before the
            // next band switches to opaque.
            val alpha = (255 * (scrollY * 1.0F / rootView.findViewById<ConstraintLayout>(ViewIds.bannerContainer).height)).toInt()
            rootView.findViewById<ConstraintLayout>(ViewIds.titleBarBackground).setBackgroundColor(
                Color.argb(
                    alpha,
                    255,
                    255,
                    255
                )
            )
            rootView.findViewById<ImageView>(ViewIds.logoImageView).visibility = View.INVISIBLE
            // The status bar uses the same alpha over a light grey, so both bars fade in together.
            window?.statusBarColor = Color.argb(
                alpha,
                223,
                223,
                223
            )
        } else if (scrollY > (rootView.findViewById<ConstraintLayout>(ViewIds.bannerContainer).height - rootView.findViewById<ConstraintLayout>(ViewIds.titleBarBackground).height - statusBarInset)) {
            rootView.findViewById<ConstraintLayout>(ViewIds.titleBarBackground).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorFFFFFF
                )
            )
            rootView.findViewById<ImageView>(ViewIds.logoImageView).visibility = View.VISIBLE
            window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorDFDFDF)
        }
    }

    /**
     * Adds four tabs whose tags are read by the ranking buttons. Selecting tab 0 here happens
     * before the tab listener is registered, so no list is pushed yet; the homeData observer fills
     * the adapter by selectedTabPosition.
     */
    private fun setupTabs() {
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).addTab(
            rootView.findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.read_ranking)).setTag("read")
        )
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).addTab(
            rootView.findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.collect_ranking)).setTag("collect")
        )
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).addTab(
            rootView.findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.buy_ranking)).setTag("buy")
        )
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).addTab(
            rootView.findViewById<TabLayout>(ViewIds.tabLayout).newTab().setText(getString(R.string.donate_ranking)).setTag("donate")
        )

        // getTabAt(0)!! relies on the four addTab calls above.
        rootView.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(0)!!.select()

    }

    private fun openSearch() {
        val intent = Intent(context, SearchActivity::class.java)
        startActivity(intent)
    }

    /**
     * Null or blank URLs are ignored. If isWebUrl returns true, the URL opens in an ACTION_VIEW
     * activity; otherwise it goes to openUrl.
     */
    private fun openUrlOrStore(url: String?) {
        if (url != null && url.isNotBlank()) {
            if (isWebUrl(url,requireContext())) {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else { openUrl(requireContext(),url) }
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the URI. startActivity throws ActivityNotFoundException if
     * no installed app can handle it.
     */
    private fun openUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}

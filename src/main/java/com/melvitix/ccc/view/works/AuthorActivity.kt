/*
 * Shows an author's profile page. The header holds a blurred banner, a round avatar, the name and
 * description, and social link buttons. Below it is a tab pager of books and articles. The title
 * bar fades from a gradient to white as the page scrolls. Three lazily created ViewModels supply
 * author data, article counts and collect results; refreshData pushes the intent's author id into
 * two of them, and the LiveData observers registered in initViews send each update to its handler.
 * A count of zero rebuilds the pager with a single tab, and views are fetched through binding,
 * which caches findViewById results by id.
 */
package com.melvitix.ccc.view.works

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.article.ui.TabFragmentAdapter
import article.repository.ArticleViewModel
import app.author.AuthorTab
import app.base.BaseActivity
import app.bookrepo.BookViewModel
import app.reader.repository.BookViewModel as ReaderViewModel
import app.settings.ClickGuard
import app.settings.DialogHelper
import app.network.callback.CreatorViewModelFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.AuthorBooksData
import com.melvitix.ccc.view.data_class.CollectResult

import ids.ViewIds

import jp.wasabeef.glide.transformations.BlurTransformation

import androidx.paging.PagedList

class AuthorActivity : BaseActivity() {

    /**
     * Read on first use; if the intent has no "author" extra, this is 0, and that 0 is sent to
     * both view models unchanged.
     */
    private val authorId: Long by lazy { intent.getLongExtra("author", 0) }
    /**
     * Created on first access by a ViewModelProvider scoped to this activity, with
     * CreatorViewModelFactory wrapping AuthorViewModelFactory; the provider returns the instance
     * already stored for this class if there is one, and the next two properties work the same
     * way.
     */
    val authorViewModel: BookViewModel by lazy {
        val creator: (() -> BookViewModel)? = AuthorViewModelFactory
        if (creator == null) ViewModelProvider(this).get(BookViewModel::class.java)
        else ViewModelProvider(this, CreatorViewModelFactory(creator)).get(BookViewModel::class.java)
    }
    private val collectViewModel: ReaderViewModel by lazy {
        val creator: (() -> ReaderViewModel)? = CollectViewModelFactory
        if (creator == null) ViewModelProvider(this).get(ReaderViewModel::class.java)
        else ViewModelProvider(this, CreatorViewModelFactory(creator)).get(ReaderViewModel::class.java)
    }
    private val articleViewModel: ArticleViewModel by lazy {
        val creator: (() -> ArticleViewModel)? = ArticleViewModelFactory
        if (creator == null) ViewModelProvider(this).get(ArticleViewModel::class.java)
        else ViewModelProvider(this, CreatorViewModelFactory(creator)).get(ArticleViewModel::class.java)
    }

    /**
     * Top system-bar inset in pixels, recorded by applyWindowInsets when it is nonzero; while it
     * is still 0, onScrollChanged's fade range is larger by the missing inset.
     */
    private var statusBarHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because every binding lookup calls
        // findViewById on it.
        setContentView(R.layout.activity_author)

        // Initialize views and constraints
        setupViews()
        setupBackButton()
    }

    override fun onResume() {
        super.onResume()
        // Each resume calls showLoading and sends the author id again; the loading state is
        // cleared by dismissLoading in bindAuthor or onBookCountChanged.
        refreshData()
    }

    override fun initViews() {
        super.initViews()

        // Observe ViewModel data and perform binding
        refreshData()
        // Observers use this activity as lifecycle owner, so they receive values only while it is
        // at least started and are removed when it is destroyed.
        authorViewModel.authorBooks.observe(this) { bindAuthor(it) }
        authorViewModel.authorBookTotal.observe(this) { onBookCountChanged(it) }
        articleViewModel.totalCount.observe(this) { onArticleCountChanged(it) }
        authorViewModel.getAuthorBooksPaged().observe(this) { onLoadStateChanged(it) }
        collectViewModel.collectResult.observe(this) { onCollectResult(it) }
        articleViewModel.collectedState.observe(this) { onCollectStateChanged(it) }
    }

    /**
     * The same image source feeds both the blurred banner and the circle-cropped avatar, falling
     * back to a default drawable when avatar is null. The four social buttons are then set up
     * independently, so any subset of them may show.
     */
    private fun bindAuthor(data: AuthorBooksData) {
        // Avatar
        if (data.author.avatar != null) {
            Glide.with(binding<ImageView>(ViewIds.imgAuthorBanner).context).load(data.author.avatar)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(20, 1))).into(binding<ImageView>(ViewIds.imgAuthorBanner))

            Glide.with(binding<ImageView>(ViewIds.imgAuthorAvatar).context).load(data.author.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(binding<ImageView>(ViewIds.imgAuthorAvatar))
        } else {
            Glide.with(binding<ImageView>(ViewIds.imgAuthorBanner).context).load(R.drawable.default_avatar_banner)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(20, 1))).into(binding<ImageView>(ViewIds.imgAuthorBanner))

            Glide.with(binding<ImageView>(ViewIds.imgAuthorAvatar).context).load(R.drawable.default_avatar_banner)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(binding<ImageView>(ViewIds.imgAuthorAvatar))
        }

        // Name / Description
        binding<TextView>(ViewIds.tvAuthorName).text = data.author.name
        binding<TextView>(ViewIds.tvAuthorDescription).text = data.author.description

        // Socials
        val plurkBtn = binding<AppCompatImageButton>(ViewIds.ibPlurk)
        setupSocialButton(plurkBtn, data.author.plurk_link)

        val fbBtn = binding<AppCompatImageButton>(ViewIds.ibFb)
        setupSocialButton(fbBtn, data.author.fb_link)

        val twBtn = binding<AppCompatImageButton>(ViewIds.ibTwitter)
        setupSocialButton(twBtn, data.author.twitter_link)

        val igBtn = binding<AppCompatImageButton>(ViewIds.ibIg)
        setupSocialButton(igBtn, data.author.ig_link)

        dismissLoading()
    }

    /**
     * Only a total of exactly 0 replaces the pager, leaving just the articles tab; null or a
     * positive count keeps the current tabs. If onArticleCountChanged also sees 0, whichever
     * callback runs last decides the single remaining tab.
     */
    private fun onBookCountChanged(bookTotal: Int?) {
        dismissLoading()
        // No books: show only the articles tab
        if (bookTotal == 0)
            setupPager(listOf(AuthorTab.ARTICLES))
    }

    private fun onArticleCountChanged(articleTotal: Int?) {
        // No articles: show only the books tab
        if (articleTotal == 0)
            setupPager(listOf(AuthorTab.BOOKS))
    }

    private fun onLoadStateChanged(loadState: PagedList<*>) {
        // Nothing to do
    }

    /**
     * Acts only on a non-null result whose isSuccess is true; a failed or null result leaves the
     * screen as it is.
     */
    private fun onCollectResult(result: CollectResult?) {
        if (result?.isSuccess == true) {
            updateCollectButton(result.isCollect)
        }
    }

    private fun onCollectStateChanged(isCollected: Boolean) {
        updateCollectButton(isCollected)
    }

    /**
     * The author id is also passed as the article model's category id.
     */
    private fun refreshData() {
        showLoading()
        authorViewModel.setAuthorId(authorId)
        articleViewModel.setCategoryId(authorId)
    }

    private fun setupViews() {
        setupWindowInsets()
        setTransparentStatusBar()
        setupPager(tabs)
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS lets the statusBarColor values set elsewhere take effect.
     * LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar, which is why
     * applyWindowInsets moves the title bar down by the top inset.
     */
    private fun setTransparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    /**
     * Reaches the RecyclerView that ViewPager2 holds as a direct child; if none is found, the call
     * changes nothing.
     */
    private fun setPagerNestedScrolling(viewPager: ViewPager2, enabled: Boolean) {
        // Toggle nested scrolling on the ViewPager2's inner RecyclerView
        viewPager.children
            .filterIsInstance<RecyclerView>()
            .firstOrNull()
            ?.isNestedScrollingEnabled = enabled
    }

    /**
     * May run several times. Each call installs a fresh TabFragmentAdapter and a fresh mediator
     * for the given list, so pages and titles both follow that list by index. offscreenPageLimit 1
     * keeps one neighbouring page on each side alive.
     */
    private fun setupPager(tabs: List<AuthorTab>) {
        val pager = binding<ViewPager2>(ViewIds.vpAuthor)
        pager.offscreenPageLimit = 1
        pager.adapter = TabFragmentAdapter(this, tabs)

        // Disable nested scrolling on the inner RecyclerView
        setPagerNestedScrolling(pager, false)

        // Each call detaches the previous mediator and attaches a new one for the new adapter;
        // tab titles come from the same list by position.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding<TabLayout>(ViewIds.tabAuthor), binding<ViewPager2>(ViewIds.vpAuthor)) { tab, position ->
            configureTab(tabs, tab, position)
        }.apply { attach() }
    }

    /**
     * Looks up the title by index, so tabs must hold an entry for every position the mediator asks
     * for.
     */
    private fun configureTab(tabs: List<AuthorTab>, tab: TabLayout.Tab, position: Int) {
        tab.text = getString(tabs[position].titleRes)
    }

    /**
     * Holds every AuthorTab in declaration order from construction onward, so it is ready before
     * onCreate; it is used only for the first pager setup.
     */
    private var tabs = AuthorTab.values().toList()

    /**
     * Null until the first setupPager call; it is kept so that the next call can detach the old
     * mediator before attaching a new one.
     */
    private var tabMediator: TabLayoutMediator? = null


    /**
     * Sets the starting title bar and status bar look, which onScrollChanged restores whenever
     * scrollY returns to 0.
     */
    private fun setupWindowInsets() {
        // Handle window insets on the nested scroll view
        ViewCompat.setOnApplyWindowInsetsListener(binding<NestedScrollView>(ViewIds.nsvAuthor)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // Initialize status bar and toolbar appearance
        window?.statusBarColor = Color.parseColor("#50000000")
        binding<ConstraintLayout>(ViewIds.vgTitleAuthor).setBackgroundResource(R.drawable.shape_banner_gradient)

        // Apply dynamic status bar change based on scroll
        binding<NestedScrollView>(ViewIds.nsvAuthor).setOnScrollChangeListener { nestedScrollView: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            onScrollChanged(nestedScrollView, scrollY)
        }
    }

    /**
     * Fades the title bar over the range maxToolbarH, which is the header height minus the title
     * bar height minus statusBarHeight. For example, a header of 600, a title bar of 150 and a
     * status bar of 60 give 390. At scrollY 195, percent is 0.5 and alpha is 127, so the bar is
     * white at alpha 127 and the back icon is gray 128. Past 390, the colours are fully opaque and
     * the icon is black.
     */
    private fun onScrollChanged(nestedScrollView: NestedScrollView, scrollY: Int) {
        System.out.println("********** $scrollY")
        val scrollViewHeight = binding<ConstraintLayout>(ViewIds.vgHeaderAuthor).height
        // If this value is zero or negative, every positive scrollY skips the middle branch, so
        // the division below never runs on a zero divisor for a positive scroll.
        val maxToolbarH = scrollViewHeight - binding<ConstraintLayout>(ViewIds.vgTitleAuthor).height - statusBarHeight

        when {
            scrollY == 0 -> {
                // Scroll is at the top, set default colors
                binding<ConstraintLayout>(ViewIds.vgTitleAuthor).setBackgroundResource(R.drawable.shape_banner_gradient)
                window?.statusBarColor = Color.parseColor("#50000000")
                binding<ImageView>(ViewIds.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(255, 255, 255))
            }
            scrollY <= maxToolbarH -> {
                // Calculate dynamic colors based on scroll position
                val percent = scrollY * 1.0f / maxToolbarH
                val alpha = (255 * percent).toInt()
                binding<ConstraintLayout>(ViewIds.vgTitleAuthor).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                window?.statusBarColor = Color.argb(alpha, 223, 223, 223)

                // gray falls from 255 to 0 as alpha rises, so the back icon shifts from white to
                // black as the bar becomes opaque.
                val gray = 255 - alpha
                binding<ImageView>(ViewIds.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(gray, gray, gray))
            }
            scrollY > maxToolbarH -> {
                binding<ConstraintLayout>(ViewIds.vgTitleAuthor).setBackgroundColor(Color.WHITE)
                window?.statusBarColor = ContextCompat.getColor(this, R.color.colorDFDFDF)

                binding<ImageView>(ViewIds.imgBackAuthor).imageTintList = ColorStateList.valueOf(Color.rgb(0, 0, 0))
            }
        }
    }

    /**
     * Gives the scroll view a bottom margin equal to the bottom system-bar inset. It also moves
     * the title bar down by the top inset and records that inset for onScrollChanged; a top inset
     * of 0 leaves both as they were. The cast requires margin layout params, and returning
     * CONSUMED stops the insets from reaching the scroll view's children.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Adjust bottom margin for the main scroll view
        val lp = v.layoutParams
        (lp as ViewGroup.MarginLayoutParams).bottomMargin = bars.bottom
        v.layoutParams = lp

        // Set top margin for the toolbar and update status bar height
        if (bars.top != 0) {
            statusBarHeight = bars.top
            binding<ConstraintLayout>(ViewIds.vgTitleAuthor).updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = bars.top }
        }

        return WindowInsetsCompat.CONSUMED
    }

    private fun setupBackButton() {
        ClickGuard.setGuardedClickListener(binding<ImageView>(ViewIds.imgBackAuthor)){ finish() }
    }

    /**
     * Sets the message for the new state, also showing the collect dialog when the state is true,
     * then replays the snackbar animation. The panel is visible from the animation's start and
     * GONE at its end, so it shows only while the animation runs.
     */
    private fun updateCollectButton(isCollected: Boolean) {
        if (isCollected) {
            DialogHelper.createCollectDialog(this).show()
            binding<TextView>(ViewIds.tvCollectMessage).text = resources.getText(R.string.add_to_collection)
        } else if (!isCollected) {
            binding<TextView>(ViewIds.tvCollectMessage).text = resources.getText(R.string.remove_collection)
        }

        val set = AnimationSet(true)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding<ConstraintLayout>(ViewIds.vgCollectSnackbar).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                binding<ConstraintLayout>(ViewIds.vgCollectSnackbar).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.snackbar_anime))
        binding<ConstraintLayout>(ViewIds.vgCollectSnackbar).startAnimation(set)
    }

    /**
     * A null or blank url hides the button and attaches no listener. Otherwise a tap sends
     * ACTION_VIEW for the parsed url; if no installed app can handle it, ActivityNotFoundException
     * is caught and the tap has no effect.
     */
    private fun setupSocialButton(btn: AppCompatImageButton, url: String?) {
        if (url.isNullOrBlank()) {
            btn.visibility = View.GONE
        } else {
            btn.visibility = View.VISIBLE
            ClickGuard.setGuardedClickListener(btn){
                Intent().run {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                    try {
                        btn.context.startActivity(this)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Finds a view by id and caches it after the first successful lookup
    @Suppress("UNCHECKED_CAST")
    fun <T : View> binding(id: Int): T {
        // Views that are not found are not stored, so a later call searches again. The cast to T
        // is unchecked, so asking for the wrong view type fails at the caller's use rather than
        // here.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}

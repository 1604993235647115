/*
 * Shows one book's detail page and routes the user from it to readers, purchase, sharing, donation
 * and tag lists. onCreate reads the book id and launch flags from the intent and asks the view
 * model for book info, stats, recommendations and replies. The observers in initViews bind the
 * returned LiveData to the views. Chapter taps go through openChapter, which either starts a
 * reader activity or adds a purchase fragment to fcvBook after a login check. Collect taps go
 * through the view model, and its collectResult drives isCollected and the icons. Every view
 * lookup goes through findCachedView.
 */
package com.melvitix.ccc.view.book

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import app.bookdetail.BookDetailFragment
import app.bookdetail.BookYtFragment
import app.bookdetail.ChapterListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterDataSet
import com.melvitix.ccc.network.datamodel.Tag
import com.melvitix.ccc.network.datamodel.Type
import com.melvitix.ccc.view.works.donate.DonateRecordActivity
import com.melvitix.ccc.view.bookList.BookListActivity
import com.melvitix.ccc.view.data_class.CollectResult
import com.melvitix.ccc.view.reader.ComicReaderActivity
import com.melvitix.ccc.view.reader.NovelReaderActivity
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import donate2.DonateRepositoryImpl
import purchase2.PurchaseFragment
import sharecount.ShareCountRepositoryImpl
import sharecount.ShareCountViewModel
import sharecount.addShareCount
import app.settings.ClickThrottle.INSTANCE as ClickThrottle
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.AppUtilsKt.formatCount
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener
import app.settings.addToCollection
import app.settings.showToast
import app.settings.removeFromCollection
import java.net.URLEncoder

class BookActivity : BaseActivity(), BookDetailFragment.BookDetailListener {

    /**
     * Maps each view id to the view that findViewById returned for it. Entries are kept for the
     * activity's lifetime and are never cleared.
     */
    val cachedViews = mutableMapOf<Int, View>()

    /**
     * Memoizes findViewById per id. When the lookup yields null, the non-local return inside
     * getOrPut exits before anything is stored, so a later call for the same id searches again.
     */
    fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) { findViewById<View?>(id) ?: return null }
    }

    /**
     * Casts the base activity's viewModel on first access. When it is not a BookViewModel the
     * value is null, and every `bookViewModel?.` call in this class silently does nothing.
     */
    val bookViewModel by lazy {
        viewModel as? BookViewModel
    }

    /**
     * Created lazily through ViewModelProvider, so it is only built on the first share tap. The
     * factory lambda supplies a fresh ShareCountRepositoryImpl.
     */
    private val statsViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { ShareCountViewModel(ShareCountRepositoryImpl()) }).get(ShareCountViewModel::class.java)
    }

    /**
     * Comes from the "book_id" extra and defaults to 0 when the extra is absent. It is used for
     * every fetch, collect call, share count and result intent.
     */
    var bookId = 0
        private set
    var chapters: List<ChapterDataSet> = ArrayList()
        private set
    /**
     * Only ever set to false in the code here, so the order toggle always takes its non-expanded
     * branch.
     */
    var chapterListExpanded = false
        private set
    /**
     * Mirrors the loaded book's is_collected == 1 and is flipped by successful collect results.
     * The collect buttons read it to choose between collect and uncollect.
     */
    var isCollected = false
        private set
    var shareLink = ""
        private set
    var chapterAdapter: ChapterListAdapter? = null
        private set
    var reversedChapters: List<ChapterDataSet> = ArrayList()
        private set
    /**
     * Holds the compat insets controller for flRoot, fetched once by setupWindowFlags and reused
     * on later calls.
     */
    private var donateUiHelper: WindowInsetsControllerCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // bookId is read before the goReader check, so a reader launched straight from the intent
        // still carries the right book id.
        bookId = intent.getIntExtra("book_id", 0)
        if (intent.getBooleanExtra("goReader", false)) {
            // This runs before super.onCreate and the layout. The chapter and class come from the
            // intent, and the class defaults to 3, which openReader maps to the comic reader.
            openReader(intent.getIntExtra("chapter_id", 0), intent.getIntExtra("class", 3))
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)

        // The data requests come before the view setup. Their results are only bound by the
        // observers registered in initViews.
        loadBookData(bookId)
        setupRecyclerAndListeners()
        setupClickListeners()
        setupCollectAnimation()

        // Open the purchase page right away when requested
        if (intent.getBooleanExtra("goPurchase", false)) {
            val chapterId = intent.getIntExtra("chapter_id", 0)
            val rentHours = intent.getIntExtra("rent_hours", 0)
            val cls = intent.getIntExtra("class", 3)
            // Forwards the intent's chapter id, rent hours and class (default 3).
            // showPurchaseFragment may still drop the request if the click throttle reports a
            // rapid repeat.
            showPurchaseFragment(chapterId, rentHours, cls)
        }
    }

    override fun onResume() {
        super.onResume()
        // Info and stats are fetched again on every resume, so the collect state and counts
        // refresh after returning from a reader or purchase. On first launch this repeats the
        // requests made in loadBookData.
        bookViewModel?.fetchBookInfo(bookId)
        bookViewModel?.fetchBookStats(bookId)
    }

    private fun loadBookData(id: Int) {
        // The loading indicator is dismissed by whichever of the book-info or chapter observers
        // delivers first.
        showLoading()
        bookViewModel?.fetchBookInfo(id)
        bookViewModel?.fetchBookStats(id)
        bookViewModel?.fetchBookRecommend(id)
        bookViewModel?.requestReplies(id)
    }

    private fun setupRecyclerAndListeners() {
        setupWindowFlags()

        // Applies system-bar insets by hand. The root gets a bottom margin equal to the bottom bar
        // height, and the top guideline moves down by the status-bar height. Returning CONSUMED
        // stops the insets reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(findCachedView(R.id.flRoot) as FrameLayout) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.layoutParams = (v.layoutParams as android.view.ViewGroup.MarginLayoutParams).apply {
                bottomMargin = bars.bottom
            }
            // A zero top inset leaves the guideline at its layout-defined position rather than
            // forcing it to 0.
            if (bars.top != 0) {
                (findCachedView(R.id.gl_app_bar_top) as Guideline).setGuidelineBegin(bars.top)
            }
            WindowInsetsCompat.CONSUMED
        }

        // RecyclerView & Adapter
        (findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).isActivated = true
        // The adapter's check callback hands the tapped chapter to openChapter, so the free,
        // purchase and login rules apply to list taps.
        chapterAdapter = ChapterListAdapter().apply {
            listener = object : ChapterListAdapter.OnItemCheckListener {
                override fun onItemChecked(index: Int, mData: ChapterDataSet) {
                    openChapter(mData)
                }
            }
        }
        (findCachedView(R.id.rvChapter) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rvChapter) as RecyclerView).adapter = chapterAdapter

        (findCachedView(R.id.fl_donate_area) as FrameLayout).post {
            (findCachedView(R.id.rvChapter) as RecyclerView).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Posted because the donate area's height is still 0 before its first layout. The
                // chapter list's bottom margin then equals the measured height, so its end is
                // offset by that amount.
                bottomMargin = (findCachedView(R.id.fl_donate_area) as FrameLayout).height
            }
        }
        (findCachedView(R.id.ivBookStatus) as AppCompatImageView).post {
            (findCachedView(R.id.ctl_toolbar) as CollapsingToolbarLayout).minimumHeight =
                (findCachedView(R.id.cl_toolbar) as ConstraintLayout).height +
                        (findCachedView(R.id.ivBookStatus) as AppCompatImageView).run {
                            // Sums the toolbar height, the status image's vertical margins and its
                            // height. The collapsing toolbar cannot shrink below that total, which
                            // keeps the status image visible. Margins count as 0 when the params
                            // are not MarginLayoutParams.
                            if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).topMargin else 0
                        } +
                        (findCachedView(R.id.ivBookStatus) as AppCompatImageView).run {
                            if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin else 0
                        } +
                        (findCachedView(R.id.ivBookStatus) as AppCompatImageView).height
        }
        (findCachedView(R.id.app_bar) as AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = (findCachedView(R.id.iv_book_img) as AppCompatImageView).bottom
            val toolbarHeight = (findCachedView(R.id.cl_toolbar) as ConstraintLayout).height
            // Maps the collapse offset to a 0..1 fade. For example, with cover bottom 600, toolbar
            // 150 and offset -225, alpha is 225 / 450 = 0.5, so the background alpha is 127.
            // Values past 1 are capped at 255 by coerceAtMost.
            val alpha = (-verticalOffset).toFloat() / (scrollRange - toolbarHeight)
            (findCachedView(R.id.cl_toolbar) as ConstraintLayout).setBackgroundColor(
                android.graphics.Color.argb((255 * alpha).toInt().coerceAtMost(255), 255, 255, 255)
            )
            // The current ibBack visibility acts as a latch, so the two sets of buttons swap only
            // once each time alpha crosses 1 in either direction, not on every offset callback.
            if (alpha >= 1f && (findCachedView(R.id.ibBack) as AppCompatImageButton).visibility == View.VISIBLE) {
                (findCachedView(R.id.ibBack) as AppCompatImageButton).visibility = View.GONE
                (findCachedView(R.id.tv_book_name_scroll) as MaterialTextView).visibility = View.VISIBLE
                (findCachedView(R.id.ibAppbarBack) as AppCompatImageButton).visibility = View.VISIBLE
                (findCachedView(R.id.ibAppbarInfo) as AppCompatImageButton).visibility = View.VISIBLE
                (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility = View.VISIBLE
                (findCachedView(R.id.ibAppbarShare) as AppCompatImageButton).visibility = View.VISIBLE
            } else if (alpha < 1f && (findCachedView(R.id.ibBack) as AppCompatImageButton).visibility == View.GONE) {
                (findCachedView(R.id.ibBack) as AppCompatImageButton).visibility = View.VISIBLE
                (findCachedView(R.id.tv_book_name_scroll) as MaterialTextView).visibility = View.INVISIBLE
                (findCachedView(R.id.ibAppbarBack) as AppCompatImageButton).visibility = View.INVISIBLE
                (findCachedView(R.id.ibAppbarInfo) as AppCompatImageButton).visibility = View.INVISIBLE
                (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility = View.INVISIBLE
                (findCachedView(R.id.ibAppbarShare) as AppCompatImageButton).visibility = View.INVISIBLE
            }
        })

        // Re-apply the window flags once the back stack is empty again
        supportFragmentManager.addOnBackStackChangedListener {
            // Fires after the detail, video or purchase fragment is popped. Posting waits until
            // the pop has been laid out before restoring the status-bar setup.
            if (supportFragmentManager.backStackEntryCount == 0) {
                (findCachedView(R.id.flRoot) as FrameLayout).post {
                    setupWindowFlags()
                }
            }
        }
    }

    private fun setupCollectAnimation() {
        (findCachedView(R.id.lav_collect) as LottieAnimationView).addAnimatorListener(object : android.animation.Animator.AnimatorListener {
            // While the star animation plays, the collapsed-bar collect button is hidden so the
            // animation shows in its place. The end and cancel callbacks bring the button back and
            // hide the animation view.
            override fun onAnimationStart(animator: android.animation.Animator) {
                (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility = View.INVISIBLE
            }
            override fun onAnimationEnd(animator: android.animation.Animator) {
                (findCachedView(R.id.lav_collect) as LottieAnimationView).cancelAnimation()
                (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility = View.VISIBLE
                (findCachedView(R.id.lav_collect) as LottieAnimationView).visibility = View.INVISIBLE
            }
            override fun onAnimationCancel(animator: android.animation.Animator) {
                (findCachedView(R.id.lav_collect) as LottieAnimationView).visibility = View.INVISIBLE
                (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animator: android.animation.Animator) {}
        })
    }

    /**
     * Builds a bottom sheet-like dialog with four share targets and a cancel button. Each target
     * records a share count tagged with its own source string, whether or not an app was actually
     * opened.
     */
    private fun showShareDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.DialogTheme)
        val layout = LayoutInflater.from(this).inflate(R.layout.alertdialog_share, null)
        alertDialog.setView(layout)
        val alertShare: AlertDialog = alertDialog.create()

        val shareLink = layout.findViewById<CardView>(R.id.shareLinkCardView)
        shareLink.setGuardedClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the activity's shareLink field. The local CardView named shareLink shadows it
            // here, hence the qualified this@BookActivity.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text label", this@BookActivity.shareLink))
            Toast.makeText(this, resources.getText(R.string.copyed_to_clipboardmanager), Toast.LENGTH_SHORT).show()
            statsViewModel.addShareCount(bookId, source = "default")
        }
        val shareFacebook = layout.findViewById<CardView>(R.id.shareFacebookCardView)
        shareFacebook.setGuardedClickListener {
            var shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, this@BookActivity.shareLink)
            }
            var isInstalled = false
            // Looks for an installed app that handles plain-text ACTION_SEND and whose package
            // name contains the given fragment. The first match pins the intent to that package.
            val list: List<ResolveInfo> = packageManager.queryIntentActivities(shareIntent, 0)
            for (info in list) {
                if (info.activityInfo.packageName.lowercase().contains("com.facebook.katana")) {
                    shareIntent.setPackage(info.activityInfo.packageName)
                    isInstalled = true
                    break
                }
            }
            if (!isInstalled) {
                // When no such app is installed, a web share URL is opened instead with the link
                // appended as is.
                shareIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=${this@BookActivity.shareLink}"))
            }
            // The resolve check guards startActivity, because with no matching activity it would
            // throw ActivityNotFoundException. In that case a toast is shown instead.
            if (shareIntent.resolveActivity(packageManager) != null) {
                startActivity(shareIntent)
            } else {
                this.showToast(getString(R.string.common_no_available_app))
            }
            statsViewModel.addShareCount(bookId, source = "facebook")
        }
        val shareLine = layout.findViewById<CardView>(R.id.shareLineCardView)
        shareLine.setGuardedClickListener {
            var shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, this@BookActivity.shareLink)
            }
            var isInstalled = false
            val list: List<ResolveInfo> = packageManager.queryIntentActivities(shareIntent, 0)
            for (info in list) {
                if (info.activityInfo.packageName.lowercase().contains("jp.naver.line")) {
                    shareIntent.setPackage(info.activityInfo.packageName)
                    isInstalled = true
                    break
                }
            }
            if (!isInstalled) {
                // The same fallback as the first target, except that here the link is URL-encoded
                // as UTF-8 before being placed in the query.
                shareIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://line.me/R/share?text=${URLEncoder.encode(this@BookActivity.shareLink, "utf-8")}"))
            }
            if (shareIntent.resolveActivity(packageManager) != null) {
                startActivity(shareIntent)
            } else {
                this.showToast(getString(R.string.common_no_available_app))
            }
            statsViewModel.addShareCount(bookId, source = "line")
        }
        val shareMore = layout.findViewById<CardView>(R.id.shareMoreCardView)
        shareMore.setGuardedClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, this@BookActivity.shareLink)
            }
            // Unlike the other targets, this one starts the generic send intent without checking
            // resolveActivity first.
            startActivity(shareIntent)
            statsViewModel.addShareCount(bookId, source = "other")
        }
        val workShareCancelButton = layout.findViewById<Button>(R.id.workShareCancelButton)
        workShareCancelButton.setGuardedClickListener {
            alertShare.dismiss()
        }
        alertShare.show()
        // Runs after show() because the layout inflated with a null parent only gets layout params
        // once the dialog attaches it. The layout is then stretched to the full screen width and
        // the window pinned to the bottom.
        val localDisplayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(localDisplayMetrics)
        val localLayoutParams = layout.layoutParams as FrameLayout.LayoutParams
        localLayoutParams.width = localDisplayMetrics.widthPixels
        layout.layoutParams = localLayoutParams
        alertShare.getWindow()!!.setGravity(Gravity.BOTTOM)
        alertShare.getWindow()!!.setWindowAnimations(R.style.Dialog_anim)
    }

    override fun initViews() {
        super.initViews()
        // Binds every field of the loaded book. It runs again for each new value, including the
        // refetches from onResume, so it also resets the shortcut and the collect state.
        bookViewModel?.bookInfoData?.observe(this) { reader ->
            // bind reader info to views
            (findCachedView(R.id.btnDonate) as MaterialButton).visibility = if (reader.open_donate == 1) View.VISIBLE else View.GONE
            (findCachedView(R.id.btnYt) as MaterialButton).visibility = if (!reader.yt_link.isNullOrBlank()) View.VISIBLE else View.GONE
            (findCachedView(R.id.tv_book_name) as MaterialTextView).text = reader.name
            (findCachedView(R.id.tv_book_name_scroll) as MaterialTextView).text = reader.name
            // join the author names
            var autht = ""
            // Prefixes every non-blank name with ", " and then drops the first two characters. For
            // example, names A, blank, B give ", A, B", which becomes "A, B". An empty list gives
            // "".
            for (it in reader.author) {
                if (!it.name.isNullOrBlank()) {
                    autht += ", ${it.name}"
                }
            }
            autht = autht.drop(2)
            (findCachedView(R.id.tv_author_name) as MaterialTextView).text = autht
            (findCachedView(R.id.tv_book_main_type) as MaterialTextView).run {
                this.text = reader.type.name
                // The type colour must be a hex string without '#'. Color.parseColor throws
                // IllegalArgumentException for anything it cannot parse.
                this.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#${reader.type.color}"))
                this.setGuardedClickListener {
                    // Passes the type with a null tag, so onTagSelected opens the list filtered by
                    // this type.
                    onTagSelected(reader.type, null)
                }
            }
            (findCachedView(R.id.tv_book_description_all) as MaterialTextView).text = reader.description
            showTags(reader.tags)
            // Only serial values 0, 1 and 2 are handled. Any other value leaves the status text
            // and icon as they were.
            when (reader.serial) {
                0 -> { // Serial
                    (findCachedView(R.id.tv_book_status) as MaterialTextView).run {
                        this.text = getString(R.string.book_status_serial)
                        this.setTextColor(Color.parseColor("#221815"))
                    }
                    (findCachedView(R.id.ivBookStatus) as AppCompatImageView).setImageResource(R.drawable.ic_book_status_unfinish)
                }
                1 -> { // Paused
                    (findCachedView(R.id.tv_book_status) as MaterialTextView).run {
                        this.text = getString(R.string.book_status_pause)
                        this.setTextColor(Color.parseColor("#444444"))
                    }
                    (findCachedView(R.id.ivBookStatus) as AppCompatImageView).setImageResource(R.drawable.ic_book_status_unfinish)
                }
                2 -> { // End
                    (findCachedView(R.id.tv_book_status) as MaterialTextView).run {
                        this.text = getString(R.string.book_status_end)
                        this.setTextColor(ContextCompat.getColor(this@BookActivity, R.color.colorE69312))
                    }
                    (findCachedView(R.id.ivBookStatus) as AppCompatImageView).setImageResource(R.drawable.ic_book_status_finish)
                }
            }
            (findCachedView(R.id.tv_update_cycle) as MaterialTextView).text = reader.update_cycle ?: ""
            // Reset from the server value on every info delivery, which overrides any local toggle
            // not yet reflected in the data.
            isCollected = reader.is_collected == 1
            (findCachedView(R.id.ibCollect) as AppCompatImageButton).setBackgroundResource(
                if (isCollected) R.drawable.ic_book_collected else R.drawable.ic_book_uncollected
            )
            (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).isSelected = isCollected
            // FlagStore picks which cover field is loaded.
            val imgUrl = if (
                FlagStore.isEnabled()
            ) reader.image2 else reader.image4
            Glide.with(this).load(imgUrl).into(findCachedView(R.id.iv_book_img) as AppCompatImageView)
            // Used by every share target. It holds the value from the latest info delivery, and a
            // share before the first load sends the initial empty string.
            shareLink = reader.share_link
            chapterListExpanded = false
            val lastReadChapter = reader.lastReadChapter
            // When there is a last-read chapter the shortcut becomes "continue" for it. Otherwise
            // the chapter observer sets a "begin" shortcut. If chapters arrive before the info,
            // the begin text is overwritten when the info lands.
            if (lastReadChapter != null) {
                (findCachedView(R.id.tv_shortcut_1) as MaterialTextView).let { tv ->
                    tv.text = getString(R.string.book_shortcut_continue, lastReadChapter.chapter.vol_name)
                    val set = lastReadChapter.chapter
                    tv.setGuardedClickListener {
                        openChapter(set)
                    }
                }
            }
            dismissLoading()
        }
        // Each count goes through formatCount with this activity as context before display.
        bookViewModel?.bookStatsData?.observe(this) {
            (findCachedView(R.id.tv_read_num) as MaterialTextView).text = formatCount(it.read_count, this)
            (findCachedView(R.id.tv_like_num) as MaterialTextView).text = formatCount(it.like_count, this)
            (findCachedView(R.id.tv_collect_num) as MaterialTextView).text = formatCount(it.collect_count, this)
            (findCachedView(R.id.comment_num) as MaterialTextView).text = formatCount(it.comment_count, this)
        }

        // Acts only on a successful result for this book. It writes is_collected straight into the
        // cached book info, so onBackPressed reports the new state without a refetch.
        bookViewModel?.collectResult?.observe(this) { result ->
            if (result?.id == bookId && result?.isSuccess == true) {
                val wasCollected = result.isCollect
                val bookData = bookViewModel?.bookInfoData?.value
                if (wasCollected) {
                    bookData?.is_collected = 1
                    isCollected = true
                } else {
                    bookData?.is_collected = 0
                    isCollected = false
                }
                updateCollectState()
                // setValue re-runs this observer at once with the replacement CollectResult. The
                // same replacement is what a later re-observation would receive, instead of the
                // handled result.
                bookViewModel?.collectResult?.setValue(CollectResult(false, 0, false))
            }
        }

        // ibOrderToggle activated means newest first. It starts activated, so the first list is
        // sorted by descending idx.
        bookViewModel?.bookChapter?.observe(this) { dataset ->
            chapterAdapter?.submitList(
                if (((findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).isActivated)) {
                    dataset.chapters.sortedByDescending { it.idx }
                } else {
                    dataset.chapters.sortedBy { it.idx }
                }
            )
            if (bookViewModel?.bookInfoData?.value?.lastReadChapter == null) {
                (findCachedView(R.id.tv_shortcut_1) as MaterialTextView).let { tv ->
                    dataset.chapters.sortedBy { it.idx }.firstOrNull()?.let {
                        tv.text = getString(R.string.book_shortcut_begin, it.vol_name)
                        tv.setGuardedClickListener {
                            openChapter(it)
                        }
                    }
                }
            }
            dismissLoading()
        }
    }

    private fun collectBook(id: Int) {
        // The second argument selects the action: 1 collects and 0 uncollects. The outcome arrives
        // through collectResult.
        bookViewModel?.addCollection(id, 1)
    }

    private fun uncollectBook(id: Int) {
        bookViewModel?.addCollection(id, 0)
    }

    override fun createViewModel(): ViewModel {
        // ViewModelProvider returns the existing instance for this activity across configuration
        // changes, so the factory lambda only runs when none exists.
        return ViewModelProvider(this, CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl(), DonateRepositoryImpl()) }).get(BookViewModel::class.java)
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.ibBack) as AppCompatImageButton).setGuardedClickListener {
            onBackPressed()
        }
        (findCachedView(R.id.ibAppbarBack) as AppCompatImageButton).setGuardedClickListener {
            onBackPressed()
        }
        (findCachedView(R.id.ibInfo) as AppCompatImageButton).setGuardedClickListener {
            showCommentFragment()
        }
        (findCachedView(R.id.ibAppbarInfo) as AppCompatImageButton).setGuardedClickListener {
            showCommentFragment()
        }
        (findCachedView(R.id.ibShare) as AppCompatImageButton).setGuardedClickListener {
            showShareDialog()
        }
        (findCachedView(R.id.ibAppbarShare) as AppCompatImageButton).setGuardedClickListener {
            showShareDialog()
        }
        (findCachedView(R.id.ibCollect) as AppCompatImageButton).setGuardedClickListener {
            // Both collect buttons behave the same. The login check runs first, and isCollected
            // picks the action.
            checkLoginAndRun(this) {
                if (isCollected) {
                    uncollectBook(bookId)
                } else {
                    collectBook(bookId)
                }
            }
        }
        (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).setGuardedClickListener {
            checkLoginAndRun(this) {
                if (isCollected) {
                    uncollectBook(bookId)
                } else {
                    collectBook(bookId)
                }
            }
        }
        (findCachedView(R.id.btnDonate) as MaterialButton).setGuardedClickListener {
            val intent = Intent(this, DonateRecordActivity::class.java)
            intent.putExtra("book_id", bookId)
            startActivity(intent)
        }
        (findCachedView(R.id.btnYt) as MaterialButton).setGuardedClickListener {
            // The video fragment is added over fcvBook and placed on the back stack, so back
            // removes it and triggers the window-flag restore.
            supportFragmentManager.beginTransaction()
                .add(R.id.fcvBook, BookYtFragment())
                .addToBackStack(BookYtFragment::class.java.name)
                .commit()
        }
        (findCachedView(R.id.ibContentToggle) as AppCompatImageButton).setGuardedClickListener {
            (findCachedView(R.id.clContent) as ConstraintLayout).let { v ->
                if (v.height == 0) {
                    // A height of 0 means the description is collapsed. Expanding sets it to
                    // WRAP_CONTENT and removes the 10dp spacer under the name. Collapsing does the
                    // reverse, for example 10dp becomes 20px at density 2.0.
                    v.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    (findCachedView(R.id.vBookNameBottom) as View).updateLayoutParams { height = 0 }
                    (findCachedView(R.id.ibContentToggle) as AppCompatImageButton).setImageResource(R.drawable.ic_arrow_up)
                } else {
                    v.updateLayoutParams { height = 0 }
                    (findCachedView(R.id.vBookNameBottom) as View).updateLayoutParams { height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt() }
                    (findCachedView(R.id.ibContentToggle) as AppCompatImageButton).setImageResource(R.drawable.ic_arrow_down)
                }
            }
        }
        (findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).setGuardedClickListener {
            if (chapterListExpanded) {
                if (!(findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).isActivated) {
                    chapterAdapter?.submitList(reversedChapters) {
                        (findCachedView(R.id.rvChapter) as RecyclerView).scrollToPosition(0)
                    }
                } else {
                    chapterAdapter?.submitList(chapters) {
                        (findCachedView(R.id.rvChapter) as RecyclerView).scrollToPosition(0)
                    }
                }
            } else {
                // Re-sorts the latest chapters in the opposite order to the current state.
                // Activated (newest first) submits ascending, then the flag is flipped below. The
                // scroll to the top runs after the adapter has applied the new list.
                val list = bookViewModel?.bookChapter?.value?.chapters ?: emptyList()
                if ((findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).isActivated) {
                    chapterAdapter?.submitList(list.sortedBy { it.idx }) {
                        (findCachedView(R.id.rvChapter) as RecyclerView).scrollToPosition(0)
                    }
                } else {
                    chapterAdapter?.submitList(list.sortedByDescending { it.idx }) {
                        (findCachedView(R.id.rvChapter) as RecyclerView).scrollToPosition(0)
                    }
                }
            }
            (findCachedView(R.id.ibOrderToggle) as AppCompatImageButton).run { isActivated = !isActivated }
        }
    }

    private fun openChapter(set: ChapterDataSet) {
        // The class falls back to 0 while the reader data has not loaded.
        val cls = bookViewModel?.bookInfoData?.value?.`class` ?: 0
        // Free chapters, meaning sales_plan 0 or is_free 1, open without a login check. Paid ones
        // need a login and then either a purchase or a rental before the reader opens.
        if (set.sales_plan == 0 || set.is_free == 1) {
            openReader(set.id, cls)
        } else {
            checkLoginAndRun(this) {
                if (set.is_buy != 1 && set.is_rent != 1) {
                    showPurchaseFragment(set.id, set.rent_hours, cls)
                } else {
                    openReader(set.id, cls)
                }
            }
        }
    }

    private fun showPurchaseFragment(chapterId: Int, rentHours: Int, cls: Int) {
        // A rapid repeated tap is ignored before the login check runs.
        if (ClickThrottle.isRapidRepeat()) return
        checkLoginAndRun(this) {
            val ft = supportFragmentManager.beginTransaction()
            // A new fragment instance is built on every call, with a callback that opens this
            // chapter's reader for the given class.
            val f = PurchaseFragment.newInstance { openReader(chapterId, cls) }
            if (!supportFragmentManager.fragments.contains(f)) {
                val args = Bundle()
                // These keys match the intent extras that onCreate reads for goPurchase, so both
                // entry paths pass the same arguments.
                args.putInt("chapter_id", chapterId)
                args.putInt("rent_hours", rentHours)
                args.putInt("class", cls)
                f.setArguments(args)
                ft.add(R.id.fcvBook, f)
                ft.addToBackStack(null)
                ft.commit()
            }
        }
    }

    private fun openReader(chapterId: Int, cls: Int) {
        // The global secondary provider is replaced with a fresh ReaderRepositoryImpl before each
        // reader launch.
        AppProviders.secondaryProvider = ReaderRepositoryImpl()
        // Class 1 opens the novel reader. Every other value, including 0 and the intent default 3,
        // opens the comic reader.
        val intent = Intent(this, if (cls == 1) NovelReaderActivity::class.java else ComicReaderActivity::class.java)
        intent.putExtra("book_id", bookId)
        intent.putExtra("chapter_id", chapterId)
        intent.putExtra("class", cls)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Returns the book id, collect state and like count to the caller through setResult before
        // finishing. The two view-model values are null when nothing has loaded yet.
        val intent = Intent()
        intent.putExtra("bookId", bookId)
        intent.putExtra("isCollect", bookViewModel?.bookInfoData?.value?.is_collected)
        intent.putExtra("likeCount", bookViewModel?.bookStatsData?.value?.like_count)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    private fun updateCollectState() {
        // Swaps the animation asset and header icon, shows the collected dialog, and calls the
        // root view's collection extension for the new state.
        if (isCollected) {
            (findCachedView(R.id.lav_collect) as LottieAnimationView).setAnimation("ccc24-stargold-bounce.json")
            (findCachedView(R.id.ibCollect) as AppCompatImageButton).setBackgroundResource(R.drawable.ic_book_collected)
            DialogHelper.createCollectedDialog(this).show()
            val parentView = (findCachedView(R.id.flRoot) as FrameLayout)
            parentView.addToCollection()
        } else {
            (findCachedView(R.id.lav_collect) as LottieAnimationView).setAnimation("ccc24-navstar-bounce.json")
            (findCachedView(R.id.ibCollect) as AppCompatImageButton).setBackgroundResource(R.drawable.ic_book_uncollected)
            val parentView = findCachedView(R.id.flRoot) as FrameLayout
            parentView.removeFromCollection()
        }
        // The star animation only plays when the collapsed-bar collect button is visible, that is,
        // when the app bar is fully collapsed.
        if ((findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).visibility == View.VISIBLE) {
            (findCachedView(R.id.lav_collect) as LottieAnimationView).visibility = View.VISIBLE
            (findCachedView(R.id.lav_collect) as LottieAnimationView).playAnimation()
        }
        (findCachedView(R.id.ibAppbarCollect) as AppCompatImageButton).run { isSelected = isCollected }
    }

    private fun showCommentFragment() {
        BookDetailFragment().let { f ->
            supportFragmentManager.beginTransaction()
                .add(R.id.fcvBook, f)
                .addToBackStack(BookDetailFragment::class.java.name)
                .commit()
        }
    }

    /**
     * Makes the status bar transparent and lets the layout draw behind it. The compat controller
     * is asked for a dark-content-off appearance, and the version-specific branch below then sets
     * flags through the platform APIs.
     */
    private fun setupWindowFlags() {
        window.statusBarColor = Color.TRANSPARENT
        if (donateUiHelper == null) {
            donateUiHelper = ViewCompat.getWindowInsetsController(findCachedView(R.id.flRoot) as FrameLayout)
        }
        donateUiHelper?.setAppearanceLightStatusBars(false)
        // On API 30 and above the platform insets controller requests a light status-bar
        // appearance, shows the status bars and stops the decor from fitting system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            window.insetsController?.show(WindowInsets.Type.statusBars())
            window.setDecorFitsSystemWindows(false)
        } else {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23. Below that, only the stable
            // fullscreen layout flags are set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * Always sends isTypeOrTag = true. A non-null type takes priority over a tag, and with both
     * null only that flag is sent.
     */
    override fun onTagSelected(type: Type?, tag: Tag?) {
        val intent = Intent(this, BookListActivity::class.java)
        intent.putExtra("isTypeOrTag", true)
        if (type != null) {
            intent.putExtra("typeName", type.name)
            intent.putExtra("typeId", type.id)
        } else if (tag != null) {
            intent.putExtra("tagName", tag.name)
            intent.putExtra("tagId", tag.id)
        }
        startActivity(intent)
    }

    /**
     * Joins the tags as "#name " segments, so tags A and B give "#A #B " with a trailing space. An
     * empty list clears the text.
     */
    private fun showTags(list: List<Tag>) {
        val sb = SpannableStringBuilder()
        for (tag in list) {
            val tagString = SpannableString("#${tag.name}").apply {
                // Each span captures its own tag, so a tap opens the list filtered by that tag.
                // The draw state recolours the text and removes the default link underline.
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onTagSelected(null, tag)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(this@BookActivity, R.color.color94663a)
                        ds.isUnderlineText = false
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            sb.append(tagString)
            sb.append(" ")
        }
        (findCachedView(R.id.chip_group_tags) as MaterialTextView).let { tv ->
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.text = sb
        }
    }

}

/*
 * Shows one chapter of a novel as styled HTML in a web view inside a custom scroll view, with a
 * footer for the chapter's authors, a like heart, and collect and donate buttons. Chapter data and
 * chapter text arrive from the shared BookViewModel through LiveData observers registered in
 * initViews. The text is wrapped in a div whose inline style carries colour, font size, line
 * height and background, and the update methods rewrite that style by locating fixed markers in
 * htmlContent. Scrolling reports read progress back to the view model, and the heart and collect
 * buttons send requests whose results come back through other observers that then update the
 * footer.
 */
package app.dalvitix

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.utilties.custom.CustomRecyclerView
import com.melvitix.ccc.utilties.custom.CustomScrollView
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.utilties.custom.UnscrollableWebView
import com.melvitix.ccc.view.data_class.SwitchPageConfig
import com.melvitix.ccc.view.reader.ReaderActivity
import com.melvitix.ccc.view.works.AuthorActivity
import com.melvitix.ccc.view.works.donate.DonateBookActivity

import app.base.BaseActivity
import app.base.BaseFragment
import app.reader.AuthorAdapter
import app.reader.repository.BookViewModel
import app.settings.FlagStore
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener

/**
 * The fields liked, collected, bookId and chapterId are filled by chapterDataObserver and read by
 * the click listeners, so the buttons only send meaningful ids after a chapter has arrived.
 */
class ReaderNovelFragment : BaseFragment() {

    /**
     * The as? cast yields null when the activity's view model is not a BookViewModel, and every
     * use goes through ?., so the fragment then neither observes nor sends anything.
     */
    val readerViewModel by lazy { (requireActivity() as BaseActivity).viewModel as? BookViewModel }

    lateinit var authorAdapter: AuthorAdapter
    lateinit var rootView: View

    var liked = false
    var collected = false
    var bookId = 0
    private var chapterId = 0
    private var isLastChapter = false
    private var readProgress = 0
    private var scrolledDown = false
    var textSize = 0
        private set
    var lineSpacing = 0.0
        private set
    /**
     * Last seen scroll offset of the scroll view, compared with the new offset in onScrolled to
     * tell downward from upward movement.
     */
    private var scrollY = 0
    var textColor = "defaultTextColor"
        private set
    var bgColor = "defaultBgColor"
        private set
    var htmlContent = ""

    /**
     * Read once on first access and never refreshed, so every later progress and snap calculation
     * uses the decor view height from that moment.
     */
    val windowHeight by lazy { requireActivity().window.decorView.height }

    lateinit var mReaderPositionObserver: Observer<SwitchPageConfig>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_reader_novel, container, false)

        setupViews()
        onViewsInitialized()
        setupHeartAnimationListener()
        setupClickListeners()


        // Missing keys fall back to 0, 0.0 and empty strings here, while restoreArguments requires
        // both colour keys to be present.
        textSize = arguments?.getInt("TextSize") ?: 0
        lineSpacing = arguments?.getDouble("LineSpacing") ?: 0.0
        textColor = arguments?.getString("TextColor") ?: ""
        bgColor = arguments?.getString("BgColor") ?: ""

        return rootView
    }

    /**
     * These three observers are bound to the activity's lifecycle, so they must be removed here. The
     * fragment-owned observers are removed automatically.
     */
    override fun onDestroy() {
        super.onDestroy()
        readerViewModel?.chapter?.removeObserver(chapterDataObserver)
        readerViewModel?.chapterTitle?.removeObserver(htmlContentObserver)
        readerViewModel?.switchPageConfig?.removeObserver(mReaderPositionObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()

        // These three are tied to the activity lifecycle, so onDestroy removes them by the same
        // lazy instances passed here.
        readerViewModel?.chapter?.observe(requireActivity(), chapterDataObserver)
        readerViewModel?.chapterTitle?.observe(requireActivity(), htmlContentObserver)

        // This fragment also publishes configs through setSwitchPageConfig while scrolling, and
        // only configs with isFromSkb or isChangeChapter set cause a scroll; the second argument
        // is the inverse of isChangeChapter.
        mReaderPositionObserver = Observer { config ->
            if (config.isFromSkb || config.isChangeChapter) {
                scrollToPage(config.position, !config.isChangeChapter)
            }
        }
        readerViewModel?.switchPageConfig?.observe(requireActivity(), mReaderPositionObserver)
        // Result of a like or unlike request: on success the Lottie view is shown, its listener is
        // re-registered, the matching animation plays, and the static heart and liked follow the
        // server's isRecommend.
        readerViewModel?.recommendResult?.observe(this) { bookResult ->
            bookResult?.let {
                if (it.isSuccess) {
                    rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).visibility = View.VISIBLE
                    setupHeartAnimationListener()
                    if (it.isRecommend) {
                        turnOnHeart()
                        (activity as ReaderActivity).showHeartAnimation()
                    } else if (!it.isRecommend) {
                        turnOffHeart()
                    }
                    rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).isActivated = it.isRecommend
                    liked = it.isRecommend
                }
            }
        }

        // On success the footer label, the button's activated state and collected all follow
        // isCollect, so the next tap sends the opposite request.
        readerViewModel?.collectResult?.observe(this) { collectResult ->
            collectResult?.let {
                if (it.isSuccess) {
                    if (it.isCollect) {
                        rootView.findViewById<TextView>(R.id.ccc_tv_reader_footer_collect_book_button).setText(R.string.reader_footer_collect_button)
                    } else {
                        rootView.findViewById<TextView>(R.id.ccc_tv_reader_footer_collect_book_button).setText(R.string.reader_footer_uncollect_button)
                    }
                    rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = it.isCollect
                    collected = it.isCollect

                }
            }
        }
    }

    private fun onViewsInitialized() {

    }


    private fun setupViews() {
        setupWebView()
        // Pins the footer: once the end of the chapter text reaches the bottom of the screen while
        // scrolling down, the view jumps straight to the footer, and scrolling back up jumps back
        // to the end of the text.
        rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).setScrollChangeListener(object : CustomScrollView.ScrollListener {
            override fun onScrolled(scrollView: CustomScrollView) {
                // Example: web view height 5000 and window height 2000 give a threshold of 3000;
                // moving down to 3001 snaps scrollY to 5000, the top of the footer.
                if (scrollView.scrollY > scrollY && !scrolledDown &&
                    scrollView.scrollY > rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height - windowHeight) {
                    // A synthetic ACTION_CANCEL ends the finger's current gesture so it does not
                    // keep dragging from the old position after scrollY is set directly.
                    rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0))
                    rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).scrollY = rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height
                    scrolledDown = true
                    (activity as ReaderActivity).hideControlsAnimated()
                    (activity as ReaderActivity).setFullscreenFlags()
                } else if (scrollView.scrollY < scrollY && scrolledDown) {
                    // With the same numbers, moving up from 5000 to anything under 5000 snaps back
                    // to 3000, so the footer is either fully shown or hidden, and any running
                    // heart animation is cancelled.
                    if (scrollView.scrollY < rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height) {
                        rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0))
                        rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).scrollY = rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height - windowHeight
                        if (rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).isAnimating()) {
                            rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).cancelAnimation()
                        }
                        scrolledDown = false
                        (activity as ReaderActivity).hideControls()
                    }
                }
                // Percentage of the text scrolled, measured against height minus window height; an
                // offset of 1500 with a range of 3000 gives 50, while a snapped offset of 5000
                // gives 166.
                readProgress = (scrollView.scrollY.toFloat() / (rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height - windowHeight) * 100).toInt()
                readerViewModel?.setSwitchPageConfig(SwitchPageConfig(readProgress))
                scrollY = scrollView.scrollY
            }
        })

        // Tapping an author opens AuthorActivity with the author id as a Long extra under
        // "author".
        authorAdapter = AuthorAdapter(requireContext()).apply {
            setListener(object : AuthorAdapter.OnAuthorClickListener {
                override fun onAuthorClick(authorId: Long) {
                    startActivity(Intent(context, AuthorActivity::class.java).apply {
                        putExtra("author", authorId)
                    })
                }
            })
        }
        rootView.findViewById<CustomRecyclerView>(R.id.ccc_rv_reader_author).adapter = authorAdapter
        // The flag chooses a two-column grid with equal item spacing on both axes, or a single
        // vertical list spaced by the header and footer decoration.
        if (FlagStore.isEnabled()) {
            rootView.findViewById<CustomRecyclerView>(R.id.ccc_rv_reader_author).layoutManager = GridLayoutManager(activity, 2)
            val itemOffset = resources.getDimension(R.dimen.reader_author_item_spacing).toInt()
            rootView.findViewById<CustomRecyclerView>(R.id.ccc_rv_reader_author).addItemDecoration(
                GridOffsetItemDecoration(0, 0, 0, 0,
                    itemOffset,
                    itemOffset,
                    2)
            )
        } else {
            rootView.findViewById<CustomRecyclerView>(R.id.ccc_rv_reader_author).layoutManager = LinearLayoutManager(activity)
            val decor = HeaderFooterItemDecoration(
                resources.getDimension(R.dimen.reader_author_item_spacing).toInt(),
                0
            )
            rootView.findViewById<CustomRecyclerView>(R.id.ccc_rv_reader_author).addItemDecoration(decor)
        }

        // The platform's status bar height resource pads the header top so its content sits below
        // the status bar.
        val resourceId = requireContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusHeight = requireContext().resources.getDimensionPixelSize(resourceId)
        rootView.findViewById<ConstraintLayout>(R.id.ccc_cl_reader_header).setPadding(0, statusHeight, 0, 0)
    }

    private fun setupClickListeners() {
        // Returning false leaves the event to the web view; only the finger lift toggles the
        // reader controls.
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                (activity as ReaderActivity).toggleControls()
            }
            return@setOnTouchListener false
        }

        // Sends the opposite of the current state, 0 to uncollect and 1 to collect; collected
        // changes only when collectResult reports success.
        rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).setGuardedClickListener {
            if (collected) {
                readerViewModel?.addCollection(bookId, 0)
            } else if (!collected) {
                readerViewModel?.addCollection(bookId, 1)
            }
        }
        // DonateBookActivity is started only through checkLoginAndRun, with the current bookId as
        // "book_id".
        rootView.findViewById<ConstraintLayout>(R.id.buttonDonate).setGuardedClickListener {
            activity?.checkLoginAndRun {
                startActivity(Intent(requireContext(), DonateBookActivity::class.java).apply {
                    putExtra("book_id", bookId)
                })
            }
        }
        // Like the collect button, sends 0 to unlike and 1 to like for the current chapter, and
        // liked changes only when recommendResult reports success.
        rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).setOnClickListener {
            if (liked) {
                readerViewModel?.sendChapterRecommend(chapterId, 0)
            } else if (!liked) {
                readerViewModel?.sendChapterRecommend(chapterId, 1)
            }
        }
    }

    /**
     * Clears earlier listeners before adding one, so calling this again from the recommend
     * observer does not stack duplicate callbacks.
     */
    private fun setupHeartAnimationListener() {
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).removeAllAnimatorListeners()
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).addAnimatorListener(object : Animator.AnimatorListener {
            // The Lottie heart and the static heart share a spot, so the static one is hidden
            // while the animation plays and restored when it ends or is cancelled, after which the
            // Lottie view is removed from layout.
            override fun onAnimationStart(animation: Animator) {
                rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).visibility = View.VISIBLE
                rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).visibility = View.VISIBLE
                rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    private fun setupWebView() {
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // The loading indicator is dismissed when the page finishes and again in
        // htmlContentObserver after the load is started.
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
            }
        }
        // The header stays hidden until the web view reports a non-zero height, meaning chapter
        // content has been laid out.
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).setOnWbvResizeListener(object : UnscrollableWebView.OnWbvResizeListener {
            override fun onResize(w: Int, h: Int, wOld: Int, hOld: Int) {
                if (h != 0)
                    rootView.findViewById<ConstraintLayout>(R.id.ccc_cl_reader_header).visibility = View.VISIBLE
            }
        })
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).webChromeClient = WebChromeClient()
    }

    /**
     * Only the chapter note and the author list come from here; ids and flags are set by
     * chapterDataObserver.
     */
    private fun applyChapterData(data: ChapterData) {
        val chapter = data.chapter
        val book = data.book

        rootView.findViewById<TextView>(R.id.ccc_tv_reader_chapter_info).text = chapter.note

        authorAdapter.setAuthors(book.author)
    }

    /**
     * Cancels any running heart animation first so the new one starts from its beginning; the
     * static heart is hidden until the listener restores it.
     */
    private fun turnOffHeart() {
        if (rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).isAnimating()) {
            rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).cancelAnimation()
        }
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).setAnimation("ccc_reader_heart_turnoff.json")
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).visibility = View.INVISIBLE
    }

    private fun turnOnHeart() {
        if (rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).isAnimating()) {
            rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).cancelAnimation()
        }
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).setAnimation("ccc_reader_heart_turnon.json")
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.ccc_lottie_reader_heart).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).visibility = View.INVISIBLE
    }

    /**
     * getString(...)!! throws when either colour key is missing. The three update calls each
     * rewrite htmlContent in turn, so htmlContent must already hold the div produced by
     * htmlContentObserver.
     */
    fun restoreArguments(arguments: Bundle) {
        textSize = arguments.getInt("TextSize")
        lineSpacing = arguments.getDouble("LineSpacing")
        textColor = arguments.getString("TextColor")!!
        bgColor = arguments.getString("BgColor")!!

        htmlContent = updateTextSize(textSize)
        htmlContent = updateLineSpacing(lineSpacing)
        htmlContent = updateColors(textColor, bgColor)

        // The page is reloaded from the rewritten string and the view background is set to the
        // same colour to match the div.
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).loadDataWithBaseURL("https://storage.googleapis.com", htmlContent, "text/html", "UTF-8", "")
        rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).setBackgroundColor(Color.parseColor(bgColor))
    }

    /**
     * Replaces the text from "line-height:" up to, but not including, ";background" with the new
     * value, so "line-height:1.5;background" becomes "line-height:2.0;background" for size 2.0.
     */
    fun updateLineSpacing(size: Double): String {
        var content = htmlContent
        lineSpacing = size

        val startStyleIndex = content.indexOf("line-height:")
        val endStyleIndex = content.indexOf(";background")

        content = content.replaceRange(startStyleIndex, endStyleIndex, "line-height:$lineSpacing")
        htmlContent = content
        return htmlContent
    }

    /**
     * The two replacements run one after the other, and the second searches the already rewritten
     * content because the first can change its length.
     */
    fun updateColors(textColor: String, bgColor: String): String {
        var content = htmlContent
        this.textColor = textColor
        this.bgColor = bgColor

        // "style=\"color:#000;font-size" becomes "style=\"color:#333;font-size" for textColor
        // #333; the end marker stays in place.
        val startTextColorIndex = content.indexOf("style=\"color:")
        val endTextColorIndex = content.indexOf(";font-size")
        content = content.replaceRange(startTextColorIndex, endTextColorIndex, "style=\"color:${this.textColor}")
        htmlContent = content

        // Everything from "background-color:" up to the closing ";\">" of the div's opening tag is
        // replaced, leaving that closing sequence in place.
        val startBgColorIndex = content.indexOf("background-color:")
        val endBgColorIndex = content.indexOf(";\">")
        content = content.replaceRange(startBgColorIndex, endBgColorIndex, "background-color:${this.bgColor}")
        htmlContent = content

        return htmlContent
    }

    /**
     * The replaced range ends just before "px;", so the unit stays: "font-size:16px;" becomes
     * "font-size:20px;" for size 20.
     */
    fun updateTextSize(size: Int): String {
        var content = htmlContent
        textSize = size

        val startTextSizeIndex = content.indexOf("font-size:")
        val endTextSizeIndex = content.indexOf("px;")
        content = content.replaceRange(startTextSizeIndex, endTextSizeIndex, "font-size:$textSize")
        htmlContent = content

        return htmlContent
    }

    /**
     * Inverse of the progress formula in onScrolled: position 50 with a range of 3000 scrolls to
     * 1500. The touch is cancelled first, as in the scroll listener.
     */
    fun scrollToPage(position: Int, showTopBottomMenu: Boolean) {
        rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0))
        rootView.findViewById<CustomScrollView>(R.id.ccc_sv_reader_scroll).scrollY = (position.toFloat() * (rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).height - windowHeight) / 100).toInt()
    }

    /**
     * Lazy so the same Observer instance is given to observe in initViews and to removeObserver in
     * onDestroy.
     */
    val chapterDataObserver by lazy {
        Observer<ChapterData> { chapter ->
            chapterId = chapter.chapter.id
            // isLastChapter is set only from whether the data has a next chapter.
            isLastChapter = chapter.nextChapter == null

            applyChapterData(chapter)
            onDataLoaded()

            bookId = chapter.book.id
            // The server sends 1 for collected and liked; any other value counts as false.
            collected = chapter.book.is_collected == 1
            liked = chapter.chapter.is_like == 1

            rootView.findViewById<ImageView>(R.id.ccc_iv_reader_heart).apply {
                isActivated = liked
            }
            rootView.findViewById<TextView>(R.id.ccc_tv_reader_recom_count).text = chapter.chapter.like_count.toString()

            // Sets the collect button's initial state for this chapter, the same way collectResult
            // does after a request.
            if (collected) {
                rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = true
                rootView.findViewById<TextView>(R.id.ccc_tv_reader_footer_collect_book_button).setText(R.string.reader_footer_collect_button)
            } else {
                rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = false
                rootView.findViewById<TextView>(R.id.ccc_tv_reader_footer_collect_book_button).setText(R.string.reader_footer_uncollect_button)
            }

        }
    }

    private fun onDataLoaded() {
    }

    /**
     * Wraps the chapter text in the styled div whose exact markers the update methods search for,
     * so this template and those methods must change together. Lazy for the same reason as
     * chapterDataObserver.
     */
    val htmlContentObserver by lazy {
        Observer<String> {
            it.apply {
                print(this)
                // Example: textColor #000, textSize 16, lineSpacing 1.5 and bgColor #fff give <div
                // style="color:#000;font-size:16px;line-height:1.5;background-color:#fff;">text</div>.
                htmlContent = "<div style=\"color:$textColor;font-size:${textSize}px;line-height:$lineSpacing;background-color:$bgColor;\">$this</div>"
                rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).loadDataWithBaseURL("https://storage.googleapis.com", htmlContent, "text/html", "UTF-8", "")
                rootView.findViewById<UnscrollableWebView>(R.id.unscrollableWebViewNovel).setBackgroundColor(Color.parseColor(bgColor))
            }
            // Called after the load is started, so the loading indicator can be gone before
            // onPageFinished fires.
            dismissLoading()
        }
    }

}

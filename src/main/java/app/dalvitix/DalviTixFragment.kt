/*
 * Shows one chapter's images in a horizontal pager. Below the pager is a footer with the chapter
 * title, authors, comments, recommendations, the next-chapter card and the collect, donate and
 * like buttons. The outer CustomScrollView stays locked until the reader taps, or flings leftward,
 * past the last page; enterFlipMode then scrolls to the footer, and resetReaderPosition returns to
 * the pager. Data arrives from the activity's BookViewModel through LiveData observers:
 * chapterObserver rebuilds the pager adapter and binds the footer, imagesObserver fills the pages
 * and restores the saved position, and switchPageConfig keeps the pager in step with the
 * activity's seek bar. Page changes go back to the view model. When the pager settles, a bookmark
 * is posted to a background HandlerThread that exists only between onResume and onPause.
 */
package app.dalvitix

import android.animation.Animator
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.NextLastChapterData
import com.melvitix.ccc.network.datamodel.ReaderRecommendData
import com.melvitix.ccc.network.datamodel.RecommendResult
import com.melvitix.ccc.utilties.custom.CustomCardView
import com.melvitix.ccc.utilties.custom.CustomRecyclerView
import com.melvitix.ccc.utilties.custom.CustomScrollView
import com.melvitix.ccc.utilties.custom.CustomViewpager
import com.melvitix.ccc.utilties.custom.CustomZoomLayout
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.comment.ReportActivity
import com.melvitix.ccc.view.data_class.CollectResult
import com.melvitix.ccc.view.data_class.ReaderImage
import com.melvitix.ccc.view.data_class.SwitchPageConfig
import com.melvitix.ccc.view.reader.ComicReaderActivity
import com.melvitix.ccc.view.reader.ReaderActivity
import com.melvitix.ccc.view.works.AuthorActivity
import com.melvitix.ccc.view.works.donate.DonateBookActivity
import app.base.BaseActivity
import app.base.BaseFragment
import app.discussion.CommentAdapter
import app.reader.AuthorAdapter
import app.reader.RecommendAdapter
import app.reader.ReaderPagerAdapter
import app.reader.RecommendPanel.RecommendSource
import app.reader.repository.BookViewModel
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.KeyHolder
import app.settings.checkLoginAndRun
import app.settings.setGuardedClickListener
import session.AppState.INSTANCE as AppState
import decoration.SpacingDecoration
import kotlin.math.floor

class DalviTixFragment : BaseFragment() {
    /**
     * Created in startFlipThread from onResume and quit in onPause. While they are null, the safe
     * calls in the page listener skip posting and cancelling the bookmark runnable, so no bookmark
     * is saved when the pager settles while the fragment is paused.
     */
    private var flipThread: HandlerThread? = null
    private var flipHandler: Handler? = null

    /**
     * Kept in a field so onDestroy can remove this same instance. It is registered with the
     * activity as owner, so it is not removed when the fragment goes away.
     */
    lateinit var mReaderPositionObserver: Observer<SwitchPageConfig>
    /**
     * Replaced on every chapter by chapterObserver, because the right-to-left flag comes from the
     * chapter data. The instance created in onCreateView always starts left to right.
     */
    lateinit var dalviTixAdapter: ReaderPagerAdapter
    lateinit var authorAdapter: AuthorAdapter
    /**
     * Mirrors the server's collect state. The collect button reads it to choose between sending 0
     * and 1; only chapterObserver and a successful collectResult change it.
     */
    var isCollected: Boolean = false
    /**
     * Chooses whether toggleLike sends 0 or 1. It is refreshed from the chapter data, from
     * recommendResult and from likeObserver.
     */
    var isLiked: Boolean = false
    var chapterData: ChapterData? = null
    var bookId: Int = 0
    private var chapterId: Int? = null
    /**
     * True when the chapter data has no nextChapter. bindChapter then shows the finish card
     * instead of the next-chapter cards.
     */
    private var isLastChapter: Boolean = false
    /**
     * Holds the raw pager item index. In double-page mode it differs from currentPosition, which
     * counts pages.
     */
    private var currentPage: Int = 0
    /**
     * Set to the size of chapter.proportion. enterFlipMode stores it as currentPosition, so the
     * bookmark saved on reaching the footer points at this count, one past the last zero-based
     * page index.
     */
    var pageCount: Int = 0
    /**
     * True while the footer is on screen. It disables the tap zones and the fling into the footer,
     * and it stops a drag from hiding the controls.
     */
    private var isScrollLocked: Boolean = false

    /**
     * The position reported to the view model and bookmarked. In single-page mode it is the pager
     * item index. Otherwise it is item * 2 + 1; for example, item 3 gives 7.
     */
    private var currentPosition: Int = 0
    /**
     * True whenever the pager is not idle, so a finger lifted during a drag or settle is not taken
     * as a tap on a zone.
     */
    private var isDragging = false

    /**
     * The scroll offset of the footer. 0 means it has not been measured for this chapter;
     * bindChapter resets it to 0 and enterFlipMode computes it. Scrolling back above it returns to
     * the pager.
     */
    private var scrollThreshold = 0
    lateinit var rootView: View
    private var isRtl: Boolean = false

    /**
     * Ids of the book's authors, refilled on every chapter. They are serialized to JSON for
     * CommentActivity.
     */
    val authorIds = mutableListOf<Long>()
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    val commentAdapter by lazy {
        CommentAdapter(requireContext())
    }

    val authorListAdapter = RecommendAdapter()
    /**
     * The two recommendation sources. recommendSort decides which one authorListAdapter shows.
     * Both are replaced on every chapter and are null-safe empty lists until then.
     */
    var recommendedList: List<ReaderRecommendData> = emptyList()
    var userRecommendedList: List<ReaderRecommendData> = emptyList()

    /**
     * Built by observeLikeState. For each value it receives, it sets the like button's activated
     * state and isLiked.
     */
    lateinit var likeObserver: Observer<Boolean>

    /**
     * Changed only by picking an entry in the sort popup. It survives chapter changes, so a new
     * chapter keeps the source the reader chose.
     */
    var recommendSort: RecommendSource = RecommendSource.SYSTEM
        private set
    /**
     * The arguments key under which readerMode expects a ComicReaderActivity.State.
     */
    private val pageKey = KeyHolder("page")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every later findViewById goes through this root, so setupViews and the observers need
        // this inflation to have happened first.
        rootView = inflater.inflate(R.layout.fragment_flip_reader, container, false)
        dalviTixAdapter = ReaderPagerAdapter(readerMode, isRtl)
        // The footer stays invisible until the pager has had its first layout. setupViews posts
        // showFooterLayout for that, so the footer does not flash before the pager sizes itself to
        // the screen.
        rootView.findViewById<ConstraintLayout>(R.id.footerLayout).visibility = View.INVISIBLE
        setupViews()
        observeLikeState()
        bindHeartAnimation()
        bindButtons()
        return rootView
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Posted so the scroll view has been measured before its height is pinned to the root's
        // height.
        rootView.findViewById<CustomScrollView>(R.id.scrollView).post {
            scheduleScrollHeightFix()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These three observers were registered with the activity as owner, so they would outlive
        // this fragment's views unless removed here. The other observers use the fragment as owner
        // and go away on their own.
        readerViewModel?.chapter?.removeObserver(chapterObserver)
        readerViewModel?.readerImages?.removeObserver(imagesObserver)
        readerViewModel?.switchPageConfig?.removeObserver(mReaderPositionObserver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the comment list, sorted by "like_count" with 3 as the second argument, each
        // time the reader comes back; for example, after writing a comment in CommentActivity.
        chapterId?.let { readerViewModel?.loadCommentsSorted(it, "like_count", 3) }
        // Paired with onPause. Each resume creates a new thread and a Handler on its looper.
        startFlipThread()
    }

    override fun onPause() {
        super.onPause()
        // HandlerThread.quit drops the messages still queued, so a bookmark posted less than 500
        // ms before pausing is never saved.
        flipThread?.quit()
        flipThread = null
        flipHandler = null
    }

    override fun initViews() {
        super.initViews()
        readerViewModel?.chapter?.observe(requireActivity(), chapterObserver)
        readerViewModel?.readerImages?.observe(requireActivity(), imagesObserver)
        readerViewModel?.comments?.observe(this) { commentAdapter.submitList(it) }
        readerViewModel?.pageCount?.observe(this) { updateNextChapterVisibility(it) }
        // Created here rather than inline so that onDestroy can remove this exact instance.
        mReaderPositionObserver = Observer<SwitchPageConfig> { onSwitchPageConfig(it) }
        readerViewModel?.switchPageConfig?.observe(requireActivity(), mReaderPositionObserver)
        // LiveData hands its current value to a new observer at once. Clearing it first means a
        // result left from an earlier screen arrives as null, which onRecommendResult ignores, so
        // it does not replay the heart animation.
        readerViewModel?.recommendResult?.value = null
        readerViewModel?.recommendResult?.observe(this) { onRecommendResult(it) }
        // Cleared for the same reason as recommendResult: a stale collect result must not restyle
        // the collect button.
        readerViewModel?.collectResult?.value = null
        readerViewModel?.collectResult?.observe(this) { onCollectResult(it) }
        readerViewModel?.autoRenew?.observe(this) { onLikeResult(it) }
    }

    private fun setupViews() {
        // These lists sit inside the outer scroll view, so their own scrolling is turned off and
        // the outer view moves everything.
        rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).setScrollable(false)
        rootView.findViewById<CustomRecyclerView>(R.id.commentRecyclerView).setScrollable(false)
        // Posted because the root has no height until its first layout pass; adjustViewpagerHeight
        // copies that height onto the pager.
        rootView.findViewById<CustomScrollView>(R.id.scrollView).post {
            adjustViewpagerHeight()
        }
        // Locked at start, so the reader pages horizontally until enterFlipMode unlocks the
        // vertical scroll.
        rootView.findViewById<CustomScrollView>(R.id.scrollView).setScrollable(false)


        authorAdapter = AuthorAdapter(requireContext()).apply {
            setListener(object: AuthorAdapter.OnAuthorClickListener {
                override fun onAuthorClick(authorId: Long) {
                    val intent: Intent = Intent(context, AuthorActivity::class.java)
                    intent.putExtra("author", authorId)
                    startActivity(intent)
                }
            })
        }
        rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).adapter = authorAdapter
        // FlagStore switches the author list between a two-column grid and a single column; each
        // layout gets its own spacing decoration.
        if (FlagStore.isEnabled()) {
            rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).layoutManager = GridLayoutManager(activity, 2)
            val spacing = resources.getDimension(R.dimen.reader_author_item_spacing).toInt()
            rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).addItemDecoration(
                GridOffsetItemDecoration(0, 0, 0, 0, spacing, spacing, 2))
        } else {
            rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).layoutManager = LinearLayoutManager(activity)
            val spacing = resources.getDimension(R.dimen.reader_author_item_spacing).toInt()
            rootView.findViewById<CustomRecyclerView>(R.id.authorRecyclerView).addItemDecoration(
                HeaderFooterItemDecoration(spacing, 0))
        }

        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).adapter = dalviTixAdapter
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).offscreenPageLimit = 2
        // Splits a tap by raw X into three zones. With screenWidth 1080: 0..270 is the left zone,
        // 270..810 toggles the controls and 810..1080 is the right zone. Left to right, the left
        // zone goes back and the right zone goes forward. Because the pager is mirrored for
        // right-to-left chapters, the zones swap there. A forward tap on the last item calls
        // enterFlipMode. A tap is ignored while the page is zoom-dragged or the footer is shown.
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setVpgTouchListener(object : CustomViewpager.TouchListener {
            override fun onTouched(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_UP && !isDragging) {
                    val currentView = dalviTixAdapter.currentView
                    if (currentView is CustomZoomLayout) {
                        if (!currentView.isDragged && !isScrollLocked) {
                            // Left quarter, middle half and right quarter of the screen act as tap zones
                            if (event.rawX in 0.0..screenWidth * 0.25) {
                                val currentItem = rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem
                                if (!isRtl && currentItem > 0) {
                                    rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem = currentItem - 1
                                } else if (isRtl && currentItem < dalviTixAdapter.count - 1) {
                                    rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem = currentItem + 1
                                } else if (isRtl && currentItem == dalviTixAdapter.count - 1) {
                                    enterFlipMode()
                                }
                            } else if (event.rawX in screenWidth * 0.25 .. screenWidth * 0.75) {
                                (activity as ReaderActivity).toggleControls()
                            } else if (event.rawX in screenWidth * 0.75 .. screenWidth.toDouble()) {
                                val currentItem = rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem
                                if (isRtl && currentItem > 0) {
                                    rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem = currentItem - 1
                                } else if (!isRtl && currentItem < dalviTixAdapter.count - 1) {
                                    rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem = currentItem + 1
                                } else if (!isRtl && currentItem == dalviTixAdapter.count - 1) {
                                    this@DalviTixFragment.enterFlipMode()
                                }
                            }
                        }
                        // Cleared after every lifted finger so the next tap on this page is judged
                        // fresh.
                        currentView.isDragged = false
                    }
                } else {
                    // Moves and downs, and a finger lifted during a drag, go to the gesture
                    // detector, which handles only a fling past the last page. A null event
                    // returns early.
                    gestureDetector.onTouchEvent(event ?: return)
                }
            }
        })
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Any state other than idle counts as dragging, which includes settling after a
                // release.
                isDragging = state != ViewPager.SCROLL_STATE_IDLE
                if (state == ViewPager.SCROLL_STATE_DRAGGING && !isScrollLocked) {
                    (activity as ReaderActivity).hideControlsAnimated()
                }

                // State 0 is SCROLL_STATE_IDLE. The bookmark is posted with a 500 ms delay and
                // cancelled if a new drag starts first, so only pages the reader stays on are
                // saved. The page is reported to the view model at once.
                if (state == 0) {
                    flipHandler?.postDelayed(scrollRunnable, 500)
                    readerViewModel?.setCurrentPage(currentPosition)
                } else {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        flipHandler?.removeCallbacks(scrollRunnable)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Zoom is reset on the view the adapter currently reports before the position is
            // updated. The new position is published as a SwitchPageConfig. onSwitchPageConfig
            // acts only when isFromSkb or isChangeChapter is set.
            override fun onPageSelected(position: Int) {
                val currentView = dalviTixAdapter.currentView
                if (currentView is CustomZoomLayout) {
                    currentView.resetZoom()
                }
                currentPage = position
                currentPosition = position
                // Outside single-page mode each pager item holds two pages
                if (readerMode != ComicReaderActivity.State.singlepage) {
                    currentPosition = position * 2 + 1
                }
                readerViewModel?.setSwitchPageConfig(SwitchPageConfig(currentPosition))
            }
        })

        // Click listener on the pager itself. Tap zones are handled separately by the touch
        // listener above.
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setGuardedClickListener {
            (activity as ReaderActivity).toggleControls()
        }
        rootView.findViewById<CustomScrollView>(R.id.scrollView).setScrollChangeListener(object :
            CustomScrollView.ScrollListener {
            // Runs on every scroll. Once enterFlipMode has set the threshold, scrolling above it
            // snaps back to the pager and locks the scroll view again.
            override fun onScrolled(scrollView: CustomScrollView) {
                if (scrollThreshold != 0 && rootView.findViewById<CustomScrollView>(R.id.scrollView).scrollY < scrollThreshold) {
                    resetReaderPosition()
                }
            }
        })
        rootView.findViewById<CustomRecyclerView>(R.id.commentRecyclerView).adapter = commentAdapter.apply {
            setListener(object : CommentAdapter.CommentListener {
                override fun onReport(id: Int) {
                    // Reporting needs a signed-in user. The report screen starts with request code
                    // 1 and the CHAPTER kind.
                    activity?.checkLoginAndRun {
                        startActivityForResult(Intent(activity, ReportActivity::class.java).apply {
                            putExtra("comment_id", id)
                            putExtra("kind", ReportActivity.Kind.CHAPTER)
                        }, 1)
                    }
                }

                override fun onDelete(id: Int) {
                    DialogHelper.showDeleteCommentDialog(requireActivity()) {
                        readerViewModel?.deleteComment(id)
                    }
                }

                // The like toggle on a single comment goes through setChapterAutoBuy with the
                // comment id and the new flag, after a login check.
                override fun onLikeChanged(id: Int, isLiked: Boolean) {
                    activity?.checkLoginAndRun {
                        readerViewModel?.setChapterAutoBuy(id, isLiked)
                    }
                }

                override fun onReplyClicked(comment: CommentDataSet) {
                    (activity as ReaderActivity).openReplyFragment(comment)
                }
            })
        }

        rootView.findViewById<CustomRecyclerView>(R.id.commentRecyclerView).layoutManager = LinearLayoutManager(context)
        // Shows the label of the current recommendation source; showSortPopup changes it.
        rootView.findViewById<MaterialTextView>(R.id.shopText).setText(recommendSort.label)
        rootView.findViewById<RecyclerView>(R.id.authorListView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.authorListView).adapter = authorListAdapter.apply {
            setListener(object: RecommendAdapter.OnRecommendClickListener {
                override fun onItemClick(bookId: Int) {
                    val intent: Intent = Intent(context, BookActivity::class.java)
                    intent.putExtra("book_id", bookId)
                    startActivity(intent)
                }
            })
        }

        // Converts 12 dp to pixels for spacing between recommendation items. At a display density
        // of 3.0 this gives 36 px.
        val itemSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f,
            requireContext().resources.displayMetrics
        ).toInt()
        val horizontalSpacing = resources.getDimension(R.dimen.reader_author_item_spacing).toInt()
        rootView.findViewById<RecyclerView>(R.id.authorListView).addItemDecoration(
            SpacingDecoration(
                itemSpacing,
                horizontalSpacing
            )
        )
        // The lists are usually still empty here; chapterObserver submits the real list once a
        // chapter arrives.
        authorListAdapter.submitList(if (recommendSort == RecommendSource.SYSTEM) recommendedList else userRecommendedList)

        val resources: Resources = requireContext().resources
        // Reads the platform's status bar height so the footer's content starts below the status
        // bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        rootView.findViewById<ConstraintLayout>(R.id.footerLayout).setPadding(
            0,
            statusBarHeight,
            0,
            0
        )
        // Posted so the footer becomes visible only after the pager has been laid out.
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).post {
            showFooterLayout()
        }
    }

    /**
     * Read once, from the decor view's width, on the first tap or gesture, and kept for the
     * fragment's life. The tap zones scale from this value.
     */
    private val screenWidth: Float by lazy {
        requireActivity().window.decorView.width.toFloat()
    }

    private val gestureListener: GestureDetector.OnGestureListener
            by lazy { object : GestureDetector.OnGestureListener {
        override fun onShowPress(p0: MotionEvent) {}

        override fun onSingleTapUp(p0: MotionEvent): Boolean { return false }

        override fun onDown(p0: MotionEvent): Boolean { return false }

        /**
         * f1 is the horizontal fling velocity; a negative value means a swipe toward the left. On
         * the last item, with the footer not yet shown, that fling opens the footer and consumes
         * the event. The other callbacks return false, so no other gesture is consumed.
         */
        override fun onFling(event1: MotionEvent, event2: MotionEvent, f1: Float, f2: Float): Boolean {
            if (!isScrollLocked && rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).currentItem == dalviTixAdapter.count - 1 && f1 < 0) {
                enterFlipMode()
                return true
            }
            return false
        }

        override fun onScroll(event1: MotionEvent, event2: MotionEvent, f1: Float, f2: Float): Boolean { return false }

        override fun onLongPress(p0: MotionEvent) {}
    } }

    /**
     * Created on first touch. It receives only the events the pager's touch listener passes on.
     */
    val gestureDetector by lazy { GestureDetector(activity, gestureListener) }

    private fun showFooterLayout() {
        rootView.findViewById<ConstraintLayout>(R.id.footerLayout).visibility = View.VISIBLE
    }

    private fun scheduleScrollHeightFix() {
        // Returns without doing anything if the fragment has no activity, window or decor view,
        // because sizing then has nothing to measure against.
        if (activity == null || activity?.window == null || activity?.window?.decorView == null) return

        // Posted to contentLayout so the fix runs after that layout's pass.
        rootView.findViewById<LinearLayout>(R.id.contentLayout).post {
            fixScrollHeight()
        }
    }

    private fun fixScrollHeight() {
        rootView.findViewById<CustomScrollView>(R.id.scrollView).apply {
            // Pins the scroll view to exactly one screen, the root's height. It then scrolls to 0
            // so the pager, not the footer, is in view.
            this.layoutParams.height = rootView.height
            invalidate()
            setScrollY(0)
        }
    }

    /**
     * Unlocks the vertical scroll and jumps to the footer. The threshold is the smaller of the
     * footer's height (content height minus pager height) and the pager's height. For example,
     * content 3000 and pager 2000 give 1000; content 5000 and pager 2000 give 2000. So the jump is
     * never more than one pager height.
     */
    private fun enterFlipMode() {
        isScrollLocked = true
        (dalviTixAdapter.currentView as? CustomZoomLayout)?.resetZoom()
        rootView.findViewById<CustomScrollView>(R.id.scrollView).setScrollable(true)
        if (scrollThreshold == 0) {
            val totalWeight = rootView.findViewById<LinearLayout>(R.id.contentLayout).height
            val vpHeight = rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).height
            val infoHeight = totalWeight - vpHeight
            scrollThreshold = if (infoHeight < vpHeight) infoHeight else vpHeight
        }

        rootView.findViewById<CustomScrollView>(R.id.scrollView).scrollTo(0, scrollThreshold)
        // A synthetic ACTION_CANCEL ends any gesture the pager or zoom layout was tracking, so the
        // touch that triggered this does not keep dragging a page.
        rootView.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL,
                0f, 0f, 0
            )
        )
        (activity as ReaderActivity).apply {
            scrollRunnable.run()
            hideControlsAnimated()
            setFullscreenFlags()
        }
        // Records the position as pageCount and runs the bookmark runnable directly on the calling
        // thread instead of posting it.
        currentPosition = pageCount
        scrollRunnable.run()
    }

    private fun startFlipThread() {
        // The bookmark runnable is posted to this thread's Handler, so the view model call runs
        // off the main thread.
        flipThread = HandlerThread("DalviTix").apply {
            start()
            flipHandler = Handler(looper)
        }
    }

    // Stores the current reading position for signed-in users
    private val scrollRunnable by lazy {
        Runnable {
            // Reads currentPosition and chapterId when it runs, not when it is posted, so after
            // the 500 ms delay it saves wherever the pager ended up. It does nothing with a blank
            // or null token, a negative position or no chapter id.
            if (AppState.token?.isNotBlank() == true && currentPosition >= 0) chapterId?.let { readerViewModel?.setChapterBookmarkFor(it, currentPosition) }
        }
    }

    /**
     * Null when the activity's view model is not a BookViewModel; every call through it is a safe
     * call and then does nothing. The first access needs the fragment attached, because
     * requireActivity throws otherwise.
     */
    val readerViewModel: BookViewModel? by lazy {
        (requireActivity() as BaseActivity).viewModel as? BookViewModel
    }

    private fun bindButtons() {
        // Sends 0 to remove the book from the collection and 1 to add it, based on the local flag.
        // The button changes only when collectResult reports success.
        rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).setGuardedClickListener {
            requireActivity().checkLoginAndRun {
                if (isCollected) {
                    readerViewModel?.addCollection(bookId, 0)
                } else {
                    readerViewModel?.addCollection(bookId, 1)
                }
            }
        }
        rootView.findViewById<ConstraintLayout>(R.id.buttonDonate).setGuardedClickListener {
            activity?.checkLoginAndRun {
                startActivity(Intent(requireContext(), DonateBookActivity::class.java).apply {
                    putExtra("book_id", bookId)
                })
            }
        }

        // A plain click listener, unlike the guarded ones around it. The icon itself changes only
        // when recommendResult answers.
        rootView.findViewById<ImageView>(R.id.likeButton).setOnClickListener { toggleLike(it) }
        // Both comment entry points open CommentActivity with the same chapter id and serialized
        // authors; only needShowHot differs.
        rootView.findViewById<TextView>(R.id.tvReaderCheckComment).setGuardedClickListener {
            startActivity(Intent(activity, CommentActivity::class.java).apply {
                putExtra("type", "chapter")
                putExtra("id", chapterId)
                putExtra("authors", Gson().toJson(authorIds))
                putExtra("needShowHot", false)
            })
        }

        rootView.findViewById<TextView>(R.id.tvHotCommentTitle).setGuardedClickListener {
            startActivity(Intent(activity, CommentActivity::class.java).apply {
                putExtra("type", "chapter")
                putExtra("id", chapterId)
                putExtra("authors", Gson().toJson(authorIds))
                putExtra("needShowHot", true)
            })
        }
        // Cancels pending requests, opens the book page unless the reader was started from it, and
        // then finishes the reader.
        rootView.findViewById<TextView>(R.id.tvReaderBackWork).setGuardedClickListener {
            readerViewModel?.cancelRequests()
            if (!ReaderActivity.fromWork) startActivity(Intent(context, BookActivity::class.java).apply {
                putExtra("book_id", bookId)
            })
            requireActivity().finish()
        }
        rootView.findViewById<MaterialTextView>(R.id.shopText).setOnClickListener { showSortPopup() }
    }

    /**
     * Sends the new like flag, then edits the cached chapter object in place and publishes the
     * count to ReaderActivity.likeCount before the server answers. For example, 10 likes while not
     * liked sends 1, sets is_like to 1 and like_count to 11, and publishes 11. A missing chapter
     * counts as 0. onRecommendResult relies on is_like already being updated when it builds the
     * shown count.
     */
    private fun toggleLike(it: View) {
        requireActivity().checkLoginAndRun {

            if (isLiked) {
                chapterId?.let { chapterId ->
                    readerViewModel?.sendChapterRecommend(
                        chapterId,
                        0
                    )
                }
                readerViewModel?.chapter?.value?.chapter?.is_like = 0
                val number = readerViewModel?.chapter?.value?.chapter?.like_count ?: 0
                readerViewModel?.chapter?.value?.chapter?.like_count = number - 1
                ReaderActivity.likeCount.value = number - 1
            } else {
                chapterId?.let { chapterId ->
                    readerViewModel?.sendChapterRecommend(
                        chapterId,
                        1
                    )
                }
                readerViewModel?.chapter?.value?.chapter?.is_like = 1
                val number = readerViewModel?.chapter?.value?.chapter?.like_count ?: 0
                readerViewModel?.chapter?.value?.chapter?.like_count = number + 1
                ReaderActivity.likeCount.value = number + 1
            }
        }
    }

    /**
     * The threshold is reset because the footer's content, and so its height, changes with every
     * chapter.
     */
    private fun bindChapter(chapterData: ChapterData) {
        scrollThreshold = 0
        val chapter = chapterData.chapter
        val book = chapterData.book
        rootView.findViewById<TextView>(R.id.chapterTitleText).text = chapter.note
        authorAdapter.setAuthors(book.author)
        // On the last chapter, both next-chapter views are hidden. The finish card appears
        // instead; it links back to the book and shows its cover, name and whether the book is
        // finished (completed == 1) or still running.
        if (isLastChapter) {
            rootView.findViewById<FrameLayout>(R.id.nextChapterInclude).visibility = View.GONE
            rootView.findViewById<View>(R.id.slideToBottomReadPreviousLayout).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.finishTitleText).visibility = View.VISIBLE

            rootView.findViewById<CustomCardView>(R.id.finishLayout).visibility = View.VISIBLE
            rootView.findViewById<CustomCardView>(R.id.finishLayout).setOnClickListener {
                readerViewModel?.cancelRequests()
                if (!ReaderActivity.fromWork) startActivity(Intent(context, BookActivity::class.java).apply {
                    putExtra("book_id", bookId)
                })
                requireActivity().finish()
            }
            Glide.with(this).load(book.image2).into(rootView.findViewById<ImageView>(R.id.bookCoverImage))
            rootView.findViewById<TextView>(R.id.readerBookName).text = book.name
            if (book.completed == 1) requireView().findViewById<TextView>(R.id.bottomTitleText).setText(R.string.book_status_end)
            else requireView().findViewById<TextView>(R.id.bottomTitleText).setText(R.string.book_status_serial)
        } else {
            requireView().findViewById<TextView>(R.id.bottomTitleText).setText(R.string.reader_next_chapter)
            // The next-chapter card is hidden while the view model's page count is 0 or not yet
            // set; updateNextChapterVisibility revises this later.
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).visibility = if ((readerViewModel?.pageCount?.value ?: 0) == 0) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.finishTitleText).visibility = View.GONE
            requireView().findViewById<CustomCardView>(R.id.finishLayout).visibility = View.GONE
            // Captured once per chapter so both click listeners navigate to the next chapter of
            // the chapter that was bound.
            val currentData = chapterData.nextChapter
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).setOnClickListener {
                onNextChapterClick(currentData, it)
            }
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).setOnClickListener {
                onNextChapterCardClick(currentData, it)
            }
            Glide.with(requireContext()).load(currentData?.image1).into(requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).findViewById<ImageView>(R.id.chapterCoverImage))
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).findViewById<TextView>(R.id.chapterVolumeName).text = currentData?.vol_name ?: ""
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).findViewById<TextView>(R.id.chapterName).text = currentData?.name
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).findViewById<TextView>(R.id.likeCount).text =
                currentData?.like_count.toString()
            // Shows only the part of online_at before the first space; for "A B" it shows "A". A
            // null value shows an empty string.
            requireView().findViewById<FrameLayout>(R.id.nextChapterInclude).findViewById<TextView>(R.id.onlineAt).text = currentData?.online_at?.split(" ")?.getOrNull(0) ?: ""

            // The second view is filled from the same next-chapter data as the card above, so both
            // show the same chapter.
            Glide.with(requireContext()).load(currentData?.image1).into(requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).findViewById<ImageView>(R.id.chapterCoverImage))
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).findViewById<TextView>(R.id.chapterVolumeName).text = currentData?.vol_name ?: ""
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).findViewById<TextView>(R.id.chapterName).text = currentData?.name
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).findViewById<TextView>(R.id.likeCount).text =
                currentData?.like_count.toString()
            requireView().findViewById<View>(R.id.slideToBottomReadPreviousLayout).findViewById<TextView>(R.id.onlineAt).text = currentData?.online_at?.split(" ")?.getOrNull(0) ?: ""
        }
    }

    /**
     * Both next-chapter views navigate through the activity and then return this fragment to its
     * paged, locked state for the new chapter.
     */
    private fun onNextChapterClick(currentData: NextLastChapterData?, it: View) {
        (activity as? ReaderActivity)?.onChapterNavigate(currentData)
        resetReaderPosition()
    }

    private fun onNextChapterCardClick(currentData: NextLastChapterData?, it: View) {
        (activity as? ReaderActivity)?.onChapterNavigate(currentData)
        resetReaderPosition()
    }

    private fun showSortPopup() {
        // Anchored under the sort label. Options are all RecommendSource values, in declaration
        // order.
        val listPopup = ListPopupWindow(requireContext(), null, R.attr.listPopupWindowStyle)
        listPopup.anchorView = requireView().findViewById<MaterialTextView>(R.id.shopText)
        val options = RecommendSource.values()
        listPopup.setAdapter(object: ArrayAdapter<RecommendSource>(requireContext(), R.layout.item_reader_recommend_spinner, options) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                // Marks the row of the current source as activated and shows its label text in
                // place of the enum's toString. An index out of range falls back to SYSTEM.
                view.isActivated = position == options.indexOf(recommendSort)
                (view as? TextView)?.apply {
                    setText((options.getOrNull(position) ?: RecommendSource.SYSTEM).label)
                }
                return view
            }
        })
        listPopup.setOnItemClickListener { _, _, position, _ ->
            recommendSort = options.getOrNull(position) ?: RecommendSource.SYSTEM
            requireView().findViewById<MaterialTextView>(R.id.shopText).setText(recommendSort.label)
            authorListAdapter.submitList(if (recommendSort == RecommendSource.SYSTEM) recommendedList else userRecommendedList)
            listPopup.dismiss()
        }

        // ListPopupWindow creates its list view only when shown, so the padding and the
        // WRAP_CONTENT height of its parent can be changed only after show().
        listPopup.show()
        (listPopup.listView?.parent as? ViewGroup)?.setPadding(0, 0, 0, 0)
        (listPopup.listView?.parent as? ViewGroup)?.apply {
            layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun observeLikeState() {
        // Assigned only here. It keeps the button's activated state and isLiked in step for each
        // value it is fed.
        likeObserver = Observer<Boolean> {
            rootView.findViewById<ImageView>(R.id.likeButton).apply {
                isActivated = it
            }
            isLiked = it
        }
    }

    /**
     * Sets the item directly and again in a post, so the jump still takes effect when the adapter
     * has only just received images and has not laid out. In double-page mode the page index is
     * halved: 6 and 7 both go to item 3. The published position is made odd: 6 becomes 7.
     * Single-page mode publishes nothing.
     */
    fun setCurrentPage(pageIndex: Int, smooth: Boolean = true) {
        if (readerMode == ComicReaderActivity.State.singlepage) {
            rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setCurrentItem(pageIndex, smooth)
            rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).post { rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setCurrentItem(pageIndex, smooth) }
        } else {
            val adjustedIndex = floor(pageIndex / 2.0).toInt()
            rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setCurrentItem(adjustedIndex, smooth)
            rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).post { rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).setCurrentItem(adjustedIndex, smooth) }
            readerViewModel?.setSwitchPageConfig(
                SwitchPageConfig(
                    if (pageIndex % 2 == 0) pageIndex + 1 else pageIndex
                )
            )
        }
    }

    val chapterObserver: Observer<ChapterData> by lazy{
        // Runs for every chapter that is loaded. A new adapter is created because the reading
        // direction may change. Right-to-left chapters mirror the whole pager with rotationY 180
        // and set the adapter's rotated flag. The new adapter starts with no images, so
        // imagesObserver will see oldSize 0 and restore the saved position.
        Observer<ChapterData> {
            chapterData = it
            isRtl =  chapterData!!.chapter.image_rtl == 1
            dalviTixAdapter = ReaderPagerAdapter(readerMode, isRtl)

            rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).adapter = dalviTixAdapter
            if (isRtl) {
                rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).rotationY = 180f
            } else {
                rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).rotationY = 0f
            }

            (activity as? ReaderActivity)?.setSeekBarRtl(isRtl)
            dalviTixAdapter.rotated = isRtl

            // chapterId, isLastChapter, authorIds and pageCount are set before bindChapter because
            // it reads isLastChapter. bookId is set afterward; the click listeners read it only
            // when clicked.
            chapterId = it.chapter.id
            isLastChapter = it.nextChapter == null
            authorIds.clear()
            authorIds.addAll(it.book.author.map { it.id })
            pageCount = it.chapter.proportion.size
            bindChapter(it)

            bookId = it.book.id
            isCollected = it.book.is_collected == 1
            isLiked = it.chapter.is_like == 1

            rootView.findViewById<ImageView>(R.id.likeButton).isActivated = isLiked
            rootView.findViewById<TextView>(R.id.likeCountText).text = it.chapter.like_count.toString()
            // Sets both the activated state and the text of the collect button from the chapter's
            // is_collected flag, which onCollectResult later updates.
            if (isCollected) {
                rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = true
                rootView.findViewById<TextView>(R.id.collectButtonText).setText(R.string.reader_footer_collect_button)
            } else {
                rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = false
                rootView.findViewById<TextView>(R.id.collectButtonText).setText(R.string.reader_footer_uncollect_button)
            }
            rootView.findViewById<ConstraintLayout>(R.id.buttonDonate).visibility = if (it.book.open_donate == 1) View.VISIBLE else View.GONE
            // A missing list becomes empty. The list shown follows whichever source the reader
            // last picked.
            recommendedList = it.book.book_recommended ?: emptyList()
            userRecommendedList = it.book.user_recommended ?: emptyList()
            authorListAdapter.submitList(if (recommendSort == RecommendSource.SYSTEM) recommendedList else userRecommendedList)
        }
    }

    val imagesObserver: Observer<List<ReaderImage>> by lazy{
        Observer<List<ReaderImage>> {
            // Jumps to a position only when the adapter goes from no images to some. Later image
            // updates within the same chapter leave the page alone. The position comes from the
            // last SwitchPageConfig, or 0 if there is none. The loading indicator is dismissed on
            // every update.
            val oldSize = dalviTixAdapter.images.size
            dalviTixAdapter.updateImages(it)
            if (oldSize == 0 && it.size != 0) {
                val switchPageConfig = readerViewModel?.switchPageConfig?.value
                currentPosition = switchPageConfig?.position ?: 0
                setCurrentPage(currentPosition)
            }
            dismissLoading()
        }
    }

    private val readerMode: ComicReaderActivity.State
        get() {
            // Read from the arguments on each access. It throws if the arguments are missing, and
            // the cast fails if the key holds another type.
            return checkNotNull(arguments)[pageKey.key] as ComicReaderActivity.State
        }

    private fun showHeartOff() {
        // A running animation is cancelled first, so switching quickly from on to off restarts
        // cleanly. The listener from bindHeartAnimation then shows the button again.
        if (rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).isAnimating) {
            rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).cancelAnimation()
        }
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).setAnimation("ccc_reader_heart_turnoff.json")
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.likeButton).visibility = View.INVISIBLE
    }

    private fun showHeartOn() {
        // The same as showHeartOff with the turn-on asset. The static button stays hidden until
        // the animation ends or is cancelled.
        if (rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).isAnimating) {
            rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).cancelAnimation()
        }
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).setAnimation("ccc_reader_heart_turnon.json")
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).playAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.likeButton).visibility = View.INVISIBLE
    }

    private fun bindHeartAnimation() {
        // Existing listeners are removed first because onRecommendResult calls this again on every
        // result. Without that, each call would stack one more listener.
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).removeAllAnimatorListeners()
        rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    rootView.findViewById<ImageView>(R.id.likeButton).visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(p0: Animator) {
                    rootView.findViewById<ImageView>(R.id.likeButton).visibility = View.VISIBLE
                    rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).visibility = View.GONE
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                    rootView.findViewById<ImageView>(R.id.likeButton).visibility = View.VISIBLE
                    rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).visibility = View.GONE
                }
            }
        )
    }

    /**
     * The counterpart of enterFlipMode: it scrolls to the top, cancels any gesture in progress,
     * clears the lock so taps page again, and relocks the vertical scroll.
     */
    private fun resetReaderPosition() {
        rootView.findViewById<CustomScrollView>(R.id.scrollView).scrollTo(0, 0)
        rootView.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0f, 0f, 0
            )
        )
        isScrollLocked = false
        rootView.findViewById<CustomScrollView>(R.id.scrollView).setScrollable(false)
        (activity as ReaderActivity).apply {
            hideControls()
        }
    }

    private fun onCollectResult(it: CollectResult?) {
        // Acts only on success, so the null set in initViews and failed requests leave the button
        // as it was.
        if (it?.isSuccess == true) {
            if (it.isCollect) rootView.findViewById<TextView>(R.id.collectButtonText).setText(R.string.reader_footer_collect_button)
            else rootView.findViewById<TextView>(R.id.collectButtonText).setText(R.string.reader_footer_uncollect_button)
            rootView.findViewById<ConstraintLayout>(R.id.buttonCollect).isActivated = it.isCollect
            isCollected = it.isCollect
        }
    }

    private fun onLikeResult(it: Boolean?) {
        // On true, it reloads the comment list and clears the value so the reload does not repeat
        // when an observer is added again.
        if (it == true) {
            chapterId?.let { readerViewModel?.loadCommentsSorted(it, "like_count", 3) }
            readerViewModel?.autoRenew?.value = null
        }
    }

    /**
     * Runs only on a successful result. Because toggleLike has already updated the cached chapter,
     * is_like usually matches the result and like_count is shown as is. Otherwise one is added or
     * taken away. A missing chapter on the like path gives -2 + 1 = -1, and any -1 shows an empty
     * string. For example, 0 likes with is_like 1 on unlike gives -1 and shows an empty string.
     */
    private fun onRecommendResult(it: RecommendResult?) {
        if (it?.isSuccess == true ) {
            rootView.findViewById<LottieAnimationView>(R.id.likeAnimationView).visibility = View.VISIBLE
            bindHeartAnimation()
            if (it.isRecommend) {
                showHeartOn()
                (activity as ReaderActivity).showHeartAnimation()
                if (chapterData?.chapter?.is_like == 1) rootView.findViewById<TextView>(R.id.likeCountText).text = chapterData?.chapter?.like_count?.toString() ?: ""
                else rootView.findViewById<TextView>(R.id.likeCountText).text =
                    ((chapterData?.chapter?.like_count ?: -2) + 1).takeIf { it != -1 }?.toString() ?: ""
            } else {
                showHeartOff()
                if (chapterData?.chapter?.is_like == 0) rootView.findViewById<TextView>(R.id.likeCountText).text = chapterData?.chapter?.like_count?.toString()
                else rootView.findViewById<TextView>(R.id.likeCountText).text = ((chapterData?.chapter?.like_count ?: 0) - 1).takeIf { it != -1 }?.toString() ?: ""
            }
            rootView.findViewById<ImageView>(R.id.likeButton).isActivated = it.isRecommend
            isLiked = it.isRecommend
        }
    }

    private fun onSwitchPageConfig(it: SwitchPageConfig) {
        // Acts only on changes from the seek bar or a chapter change, not on the configs
        // onPageSelected publishes. A chapter change jumps without animation; a seek bar change
        // scrolls smoothly.
        if (it.isFromSkb || it.isChangeChapter) {
            currentPosition = it.position
            setCurrentPage(it.position, !it.isChangeChapter)
        }
    }

    private fun updateNextChapterVisibility(it: Int?) {
        // A null or non-zero page count shows the next-chapter group. The card appears only if the
        // loaded chapter has a next chapter. A count of 0 hides both.
        if (it == null || it != 0) {
            rootView.findViewById<Group>(R.id.nextChapterGroup).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.nextChapterInclude).visibility = if (readerViewModel?.chapter?.value?.nextChapter != null) View.VISIBLE else View.GONE
        } else {
            rootView.findViewById<Group>(R.id.nextChapterGroup).visibility = View.GONE
            rootView.findViewById<FrameLayout>(R.id.nextChapterInclude).visibility = View.GONE
        }
    }

    private fun adjustViewpagerHeight() {
        // Sets the pager to the root's full height, so it fills one screen and the footer starts
        // off screen. The cast assumes the pager sits in a LinearLayout.
        val params = rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).layoutParams as LinearLayout.LayoutParams
        params.height = rootView.height
        rootView.findViewById<CustomViewpager>(R.id.viewpagerDalviTix).requestLayout()
    }
}

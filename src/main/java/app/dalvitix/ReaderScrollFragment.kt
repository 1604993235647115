/*
 * Shows a chapter as a vertical RecyclerView of pages and footer cards, and keeps the reading
 * position, bookmark and end-of-chapter state in step with a BookViewModel taken from the host
 * activity. Activity-scoped LiveData delivers chapter metadata and page images into the
 * ReaderAdapter. The image observer then restores the saved page. Scroll callbacks work out the
 * current page, publish it through setSwitchPageConfig and save it as a bookmark 500 ms after
 * scrolling settles. Reaching the last item turns on a reading-complete mode that disables
 * zooming, hides the controls and stops taps from toggling them.
 */
package app.dalvitix

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFragment
import app.discussion.CommentAdapter
import app.reader.AuthorAdapter
import app.reader.ReaderAdapter
import app.reader.RecommendAdapter
import app.reader.repository.BookViewModel
import session.AppState.INSTANCE as AppState
import app.settings.DialogHelper
import app.settings.TapTimer
import app.settings.checkLoginAndRun
import com.google.gson.Gson
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.NextLastChapterData
import com.melvitix.ccc.network.datamodel.RecommendResult
import com.melvitix.ccc.utilties.custom.CustomReaderRecyclerView
import com.melvitix.ccc.utilties.custom.CustomZoomLayout
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.comment.ReportActivity
import com.melvitix.ccc.view.data_class.ReaderImage
import com.melvitix.ccc.view.data_class.SwitchPageConfig
import com.melvitix.ccc.view.reader.ReaderActivity
import com.melvitix.ccc.view.works.AuthorActivity
import com.melvitix.ccc.view.works.donate.DonateBookActivity
import androidx.paging.PagedList

/**
 * Must be hosted by a ReaderActivity, because several callbacks cast activity to it with a plain
 * cast that throws otherwise. viewModel is null when the activity's view model is not a
 * BookViewModel, which turns every view model call here into a no-op.
 */
class ReaderScrollFragment : BaseFragment() {

    /**
     * Inflated once and kept across view recreation, so onCreateView returns the same view each
     * time and setupRecycler attaches its listeners only once.
     */
    lateinit var rootView: View

    private val adapter by lazy { ReaderAdapter(requireContext()) }
    private val layoutManager by lazy { LinearLayoutManager(context).apply { recycleChildrenOnDetach = true } }
    val viewModel by lazy { (requireActivity() as BaseActivity).viewModel as? BookViewModel }

    /**
     * Adapter index treated as the current page. It is written by scrolling, by page-config jumps,
     * by the first image load and by the end-of-chapter branch, and scrollTask reads it when
     * saving the bookmark.
     */
    private var pageIndex = 0
    private var recommended = false
    private var pendingScroll = false
    var chapterId: Int? = null
    var bookId: Int = 0
    /**
     * True while the final adapter item is visible. It blocks tap-to-toggle and drag-to-hide of
     * the controls, and it is passed to the adapter's like state.
     */
    var readingComplete = false

    lateinit var mReaderPositionObserver: Observer<SwitchPageConfig>
    lateinit var recommendObserver: Observer<Boolean>

    // 已登入時儲存目前閱讀的頁數
    private val scrollTask by lazy {
        // Does nothing without a login token, with a negative index or before a chapter has
        // arrived. It is posted 500 ms after scrolling goes idle and removed when a drag starts,
        // so only a position held for half a second is saved.
        Runnable {
            val token = AppState.token
            if (!token.isNullOrBlank()) {
                if (pageIndex >= 0) chapterId?.let { viewModel?.setChapterBookmarkFor(it, pageIndex) }
            }
        }
    }

    /**
     * Main-looper handler, so the delayed bookmark save runs on the UI thread, where pageIndex is
     * written.
     */
    private val scrollHandler by lazy { Handler(Looper.getMainLooper()) }

    // 觸控開始時是否因仍在滾動而送出了取消事件
    var touchCancelled = false

    /**
     * Author ids of the current book, serialised to JSON with Gson for the comment screen.
     */
    val authorIds: MutableList<Long> = mutableListOf()


    val chapterObserver by lazy {
        // Replaces rather than appends the author list on each chapter. It also stores the ids
        // that the bookmark, donate and comment actions read later.
        Observer<ChapterData> { data ->
            (activity as? ReaderActivity)?.setSeekBarRtl()
            adapter.updateChapter(data)
            chapterId = data.chapter.id
            bookId = data.book.id
            authorIds.clear()
            authorIds.addAll(data.book.author.map { it.id })
            // The donate footer is shown only when open_donate is exactly 1.
            adapter.showDonate = data.book.open_donate == 1
        }
    }

    val imageObserver by lazy {
        Observer<List<ReaderImage>> { images ->
            adapter.updateImages(images)
            // Only the first image delivery after onCreateView restores the saved position; later
            // deliveries keep the current scroll.
            if (firstLoad) {
                // Posted so that the saved position is read from switchPageConfig after the
                // adapter has taken the new images. It defaults to page 0 when no config is set.
                rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader).post {
                    pageIndex = viewModel?.switchPageConfig?.value?.position ?: 0
                    scrollToPageLater(pageIndex)
                    firstLoad = false
                }
            }
            // A new image list starts the chapter fresh, so end-of-chapter mode is cleared on the
            // view as well.
            readingComplete = false
            rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader).setReadingComplete(false)
            dismissLoading()
        }
    }

    /** 綁定閱讀位置與推薦狀態的觀察者 */
    private fun bindObservers() {
        // 閱讀位置
        mReaderPositionObserver = Observer { position ->
            onPageConfigChanged(position)
        }

        recommendObserver = Observer { recommend ->
            onRecommendedChanged(recommend)
        }

        // Observed with the activity as owner, so it outlives this fragment's view. It is removed
        // in onDestroyView.
        viewModel?.switchPageConfig?.observe(requireActivity(), mReaderPositionObserver)
    }

    private fun onPageConfigChanged(position: SwitchPageConfig) {
        // Only configs flagged as coming from the seek bar or a chapter change move the list.
        // Position updates without either flag are ignored here.
        if (position.isFromSkb || position.isChangeChapter) {
            pageIndex = position.position
            viewModel?.loadChapterList(pageIndex)
            scrollToPageLater(position.position)
        }
    }

    private fun onRecommendedChanged(recommend: Boolean?) {
        recommended = (recommend == true)
    }

    private fun onDataChanged(comments: PagedList<CommentDataSet>) {
        adapter.updateComments(comments)
    }

    private fun onCounterChanged(integer: Int) {
        adapter.setRecommendCount(integer)
    }

    /**
     * Acts only on a successful result. A new recommendation marks the footer liked and plays the
     * activity's heart animation, and a removal marks it unliked. In both cases recommended takes
     * the server's answer.
     */
    private fun onRecommendResult(result: RecommendResult?) {
        if (result?.isSuccess == true) {
            if (result.isRecommend) {
                adapter.updateLikeState(readingComplete, true)
                val act = activity as ReaderActivity
                act.showHeartAnimation()
            } else if (result.isRecommend == false) {
                adapter.updateLikeState(readingComplete, false)
            }
            recommended = (result.isRecommend)
        }
    }

    private fun onCommentCountChanged(integer: Int) {
        adapter.setLikeCount(integer)
    }

    /**
     * A true autoRenew value reloads the top comments for the current chapter, sorted by
     * like_count. The value is then reset to null, so the same event is not delivered again to a
     * later observer.
     */
    private fun onLikeStatusChanged(b: Boolean?) {
        if (b == true) {
            chapterId?.let { id ->
                viewModel?.loadCommentsSorted(id, "like_count", 3)
            }
            viewModel?.autoRenew?.value = null
        }
    }

    var firstLoad = true


    private fun setupRecycler() {
        val rv = rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
        // The touch listener returns false in every case, so it only watches events and the
        // RecyclerView still scrolls normally.
        rv.layoutManager = layoutManager
        rv.setOnTouchListener { v, e -> onRecyclerTouch(v, e) }

        adapter.heartClickListener = object : ReaderAdapter.FooterActionListener {
            override fun onDonateClick() {
                activity?.let {
                    checkLoginAndRun(it) {
                        startActivity(Intent(requireContext(), DonateBookActivity::class.java).apply {
                            putExtra("book_id", bookId)
                        })
                    }
                }
            }

            override fun onCollectClick(isCollect: Boolean) {
                checkLoginAndRun(requireActivity()) {
                    pendingScroll = isCollect
                    // isCollect is the current state: type 0 removes the book from the collection and 1 adds it.
                    viewModel?.addCollection(bookId, if (isCollect) 0 else 1)
                }
            }

            // Toggles from the activity's liked flag. When liked, it sends 0 and lowers the count;
            // when not liked, it sends 1 and raises it. For example, like_count 7 while liked
            // becomes 6. The count is written into the cached chapter and published through
            // ReaderActivity.likeCount, whose observer passes it to adapter.setLikeCount.
            override fun onHeartClick() {
                checkLoginAndRun(requireActivity()) {
                    val act = activity as ReaderActivity
                    recommended = act.liked
                    if (recommended) {
                        chapterId?.let { viewModel?.sendChapterRecommend(it, 0) }
                        viewModel?.chapter?.value?.chapter?.is_like = 0
                        val num = viewModel?.chapter?.value?.chapter?.like_count ?: 0
                        viewModel?.chapter?.value?.chapter?.like_count = (num - 1)
                        ReaderActivity.likeCount.value = (num - 1)

                    } else {
                        chapterId?.let { viewModel?.sendChapterRecommend(it, 1) }
                        viewModel?.chapter?.value?.chapter?.is_like = 1
                        val num = viewModel?.chapter?.value?.chapter?.like_count ?: 0
                        viewModel?.chapter?.value?.chapter?.like_count = (num + 1)
                        ReaderActivity.likeCount.value = (num + 1)
                    }
                }
            }
        }

        adapter.cardClickListener = object : ReaderAdapter.ReaderEventListener {
            // Both comment entries send the same extras and differ only in needShowHot.
            override fun onHotCommentClick() {
                val intent = Intent(activity, CommentActivity::class.java).apply {
                    putExtra("type", "chapter")
                    putExtra("id", chapterId)
                    putExtra("authors", Gson().toJson(authorIds))
                    putExtra("needShowHot", true)
                }
                startActivity(intent)
            }

            // Cancels pending view model requests before leaving. When the reader was not opened
            // from the book page, the book page is started first, so finishing the reader lands on
            // it.
            override fun onBackToWorkClick() {
                viewModel?.cancelRequests()
                if (!ReaderActivity.fromWork) {
                    val book = Intent(context, BookActivity::class.java)
                    book.putExtra("book_id", bookId)
                    startActivity(book)
                }
                requireActivity().finish()
            }

            override fun onCheckCommentClick() {
                val intent = Intent(activity, CommentActivity::class.java).apply {
                    putExtra("type", "chapter")
                    putExtra("id", chapterId)
                    putExtra("authors", Gson().toJson(authorIds))
                    putExtra("needShowHot", false)
                }
                startActivity(intent)
            }

            override fun onChapterClick(data: NextLastChapterData) {
                (activity as? ReaderActivity)?.onChapterNavigate(data)
            }
        }

        adapter.authorClickListener = object : AuthorAdapter.OnAuthorClickListener {
            override fun onAuthorClick(id: Long) {
                val intent = Intent(context, AuthorActivity::class.java)
                intent.putExtra("author", id)
                startActivity(intent)
            }
        }

        adapter.setCommentClickListener(object : CommentAdapter.CommentListener {
            override fun onReport(commentId: Int) {
                activity?.let {
                    checkLoginAndRun(it) {
                        val intent = Intent(activity, ReportActivity::class.java)
                        intent.putExtra("comment_id", commentId)
                        intent.putExtra("kind", ReportActivity.Kind.CHAPTER)
                        startActivityForResult(intent, 1)
                    }
                }
            }

            override fun onDelete(commentId: Int) {
                // viewModel.unlikeComment runs only when the delete dialog confirms.
                DialogHelper.showDeleteCommentDialog(requireActivity()) {
                    viewModel?.unlikeComment(commentId)
                }
            }

            override fun onLikeChanged(commentId: Int, like: Boolean) {
                activity?.let {
                    checkLoginAndRun(it) {
                        viewModel?.setChapterAutoBuy(commentId, like)
                    }
                }
            }

            override fun onReplyClicked(comment: CommentDataSet) {
                val act = activity as ReaderActivity
                act.openReplyFragment(comment)
            }

        })

        adapter.setRecommendClickListener(object : RecommendAdapter.OnRecommendClickListener {
            override fun onItemClick(bookId: Int) {
                val book = Intent(context, BookActivity::class.java)
                book.putExtra("book_id", bookId)
                startActivity(book)
            }
        })

        rv.adapter = adapter

        // Height of the list, measured after its first layout. Until then it stays 0, and the
        // half-screen test below simply picks the first visible item.
        var screenHeight = 0
        rv.post { screenHeight = rv.height }

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Zooming comes back once scrolling stops with the last item out of view. For
                // example, with 20 items the last visible position must be 18 or lower.
                if (layoutManager.findLastVisibleItemPosition() <= layoutManager.itemCount - 2 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rootView.findViewById<CustomZoomLayout>(R.id.zoom_layout).setZoomable(true)
                }

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!readingComplete) {
                        val act = activity as ReaderActivity
                        act.hideControlsAnimated()
                    }
                }

                // When scrolling stops, the delayed bookmark save is armed again and the chapter
                // list is refreshed for the current page. Starting a drag cancels a pending save.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滾動結束：重置觸控取消標記
                    touchCancelled = false

                    scrollHandler.postDelayed(scrollTask, 500)
                    viewModel?.loadChapterList(pageIndex)
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollHandler.removeCallbacks(scrollTask)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstIndex = layoutManager.findFirstVisibleItemPosition()
                val lastIndex = layoutManager.findLastVisibleItemPosition()

                // Branches are tested in order and only the first match runs. A downward scroll
                // that reaches the end therefore enters completion without updating the tracked
                // page. A dy of 0 comes from RecyclerView reporting a layout change rather than a
                // user scroll.
                when {
                    // Enters completion when scrolling down brings the final item into view
                    // together with at least one other item. The bookmark is saved twice: first
                    // with the page tracked so far, then with the final item's index.
                    dy > 0 && (!readingComplete && lastIndex == layoutManager.itemCount - 1 && lastIndex != firstIndex) -> {
                        rootView.findViewById<CustomZoomLayout>(R.id.zoom_layout).setZoomable(false)
                        if (!readingComplete) {
                            readingComplete = true
                            rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
                                .setReadingComplete(true)
                            val act = activity as ReaderActivity
                            scrollTask.run()
                            act.hideControlsAnimated()
                            act.setFullscreenFlags()
                            pageIndex = adapter.itemCount - 1
                            scrollTask.run()
                        }
                    }

                    // Leaves completion when scrolling up moves the final item out of view. The
                    // heart animation is cancelled and the controls are hidden without animation.
                    dy < 0 && (readingComplete && lastIndex != layoutManager.itemCount - 1) -> {
                        val child = layoutManager.findViewByPosition(firstIndex)
                        if (child != null) {
                            adapter.cancelHeartAnimation()
                            readingComplete = false
                            rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
                                .setReadingComplete(false)
                            val act = activity as ReaderActivity
                            act.hideControls()
                        }
                    }

                    dy != 0 && (firstIndex != layoutManager.itemCount - 1) -> {
                        val view = layoutManager.findViewByPosition(firstIndex)
                        if (view != null) {
                            // The page is the first visible item, or the next one when its bottom
                            // edge is above mid-list. For example, with a height of 2000, first
                            // item 4 and its bottom at 600, the page is 5. It is capped at
                            // itemCount - 2, so with 10 items it stops at 8, and is then published
                            // to the view model.
                            pageIndex = if (view.bottom < screenHeight / 2) firstIndex + 1 else firstIndex
                            if (pageIndex >= adapter.itemCount - 2) pageIndex = adapter.itemCount - 2
                            viewModel?.setSwitchPageConfig(SwitchPageConfig(pageIndex))
                        }
                    }

                    // After a layout, completion also follows from the final item simply being
                    // visible, as with a short chapter that fits on screen.
                    dy == 0 && (lastIndex == adapter.itemCount - 1) && adapter.itemCount > 0 -> {
                        readingComplete = true
                        rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader).setReadingComplete(true)
                        val act = activity as ReaderActivity
                        act.hideControlsAnimated()
                        act.setFullscreenFlags()
                    }

                    // A layout that no longer shows the final item ends completion.
                    dy == 0 && (readingComplete && lastIndex != adapter.itemCount - 1 && adapter.itemCount > 0) -> {
                        readingComplete = false
                        rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
                            .setReadingComplete(false)
                        val act = activity as ReaderActivity
                        act.hideControls()
                    }
                }
            }
        })
    }

    // 點擊時切換選單；按下時若仍在滾動則先取消滾動
    private fun onRecyclerTouch(v: View, e: MotionEvent): Boolean {
        return when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                val rv = rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
                // 觸控開始時若仍在滾動，送出取消事件停止滾動
                if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    val cancel = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0f, 0f, 0
                    )
                    rv.dispatchTouchEvent(cancel)
                    // Read on ACTION_UP, so the tap that stopped a fling does not also toggle the
                    // controls. It is cleared again on that UP or when scrolling goes idle.
                    touchCancelled = true
                }
                false
            }

            MotionEvent.ACTION_UP -> {
                // A double tap leaves both flags untouched. A single tap toggles the controls only
                // when not zoomed, not at chapter end and not stopping a fling, then clears the
                // zoomed flag.
                if (!TapTimer.instance.isDoubleTap()) {
                    val isZoom = rootView.findViewById<CustomZoomLayout>(R.id.zoom_layout).zoomed
                    if (!isZoom && !readingComplete && !touchCancelled) {
                        val act = activity as ReaderActivity
                        act.toggleControls()
                    }
                    rootView.findViewById<CustomZoomLayout>(R.id.zoom_layout).zoomed = false
                    touchCancelled = false
                }
                false
            }

            else -> false
        }
    }

    /**
     * Stops any scroll in progress with a synthetic cancel before jumping, so a fling cannot carry
     * the list past the target. The target is capped at itemCount - 2: with 12 items, page 15 goes
     * to 10. pageIndex is not changed here, so the bookmark saved 500 ms later uses whatever the
     * caller set.
     */
    private fun scrollToPosition2(page: Int) {
        val ev = MotionEvent.obtain(
            android.os.SystemClock.uptimeMillis(),
            android.os.SystemClock.uptimeMillis(),
            MotionEvent.ACTION_CANCEL, 0f, 0f, 0
        )
        rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader).dispatchTouchEvent(ev)

        val target = if (page >= layoutManager.itemCount - 2) layoutManager.itemCount - 2 else page
        layoutManager.scrollToPosition(target)

        scrollHandler.postDelayed(scrollTask, 500)
    }

    /**
     * Defers the jump by posting it to the list, so it runs after the calling observer returns
     * rather than inside it.
     */
    fun scrollToPageLater(page: Int) {
        val recycler = rootView.findViewById<CustomReaderRecyclerView>(R.id.rv_reader)
        recycler.post { scrollToPosition2(page) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset on every view creation, so the next image delivery restores the saved position.
        firstLoad = true

        // The view and its listeners are built only once; otherwise the scroll listener would be
        // added again each time.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_reader_scroll, container, false)
            setupRecycler()
        }

        // 重新綁定觀察者
        bindObservers()

        val zoomLayout = rootView.findViewById<CustomZoomLayout>(R.id.zoom_layout)

        return rootView
    }

    /**
     * chapter, readerImages and switchPageConfig are observed with the activity as owner, so they
     * must be removed here. Otherwise they would keep feeding this fragment's adapter after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.chapter?.removeObserver(chapterObserver)
        viewModel?.readerImages?.removeObserver(imageObserver)
        viewModel?.switchPageConfig?.removeObserver(mReaderPositionObserver)
    }

    /** 註冊所有 LiveData 觀察者 */
    override fun initViews() {
        super.initViews()

        // These two use the activity as owner. The observers below use the fragment as owner, and
        // LiveData drops them when the fragment is destroyed.
        viewModel?.chapter?.observe(requireActivity(), chapterObserver)
        viewModel?.readerImages?.observe(requireActivity(), imageObserver)
        viewModel?.comments?.observe(this) { onDataChanged(it) }
        viewModel?.pageCount?.observe(this) { onCounterChanged(it) }
        // Cleared before observing, so a result left from earlier is not replayed to the new
        // observer as if it had just arrived.
        viewModel?.getRecommendResult()?.value = null
        viewModel?.getRecommendResult()?.observe(this) { onRecommendResult(it) }

        // The shared like count drives the adapter's like counter, including the immediate change
        // made in onHeartClick.
        ReaderActivity.likeCount.observe(this) { onCommentCountChanged(it) }
        viewModel?.autoRenew?.observe(this) { onLikeStatusChanged(it) }

    }

    /**
     * Leaving the screen refreshes the top comments of the current chapter, sorted by like_count.
     */
    override fun onPause() {
        super.onPause()
        chapterId?.let {
            viewModel?.loadCommentsSorted(it, "like_count", 3)
        }
    }

    /**
     * bindObservers registers a new position observer on every onCreateView with the activity as
     * owner. Removing the old one here keeps jumps from being handled by several observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.switchPageConfig?.removeObserver(mReaderPositionObserver)
    }
}

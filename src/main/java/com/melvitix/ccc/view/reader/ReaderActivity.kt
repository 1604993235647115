/*
 * Base reader screen that subclasses finish with page layout, seek bar range, settings and
 * progress text. onCreate takes orientation and the chapter id from the intent and wires the
 * drawer, buttons, Lottie views and seek bar. initViews connects BookViewModel LiveData to
 * handlers, and initData requests the book, the chapter and its top comments. onChapterLoaded is
 * the hub: it refreshes title, counters, like and collect flags, arrows and the bookmark page, and
 * pushes a SwitchPageConfig that the seek bar follows. Paid chapters pass through login, purchase
 * checks and PurchaseFragment, and refreshAfterLike reloads them.
 */
package com.melvitix.ccc.view.reader

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import app.taskcompleted.TaskCompletedRepositoryImpl
import app.taskcompleted.TaskCompletedViewModel
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterData
import com.melvitix.ccc.network.datamodel.ChapterDataSet
import com.melvitix.ccc.network.datamodel.ChapterPurchaseInfo
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.NextLastChapterData
import com.melvitix.ccc.network.datamodel.RecommendResult
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.data_class.ChapterTopicHistoryData
import com.melvitix.ccc.view.data_class.CollectResult
import com.melvitix.ccc.view.data_class.SwitchPageConfig
import com.melvitix.ccc.view.login.RegisterActivity
import app.base.BaseActivity
import app.reader.repository.BookViewModel
import app.network.callback.CreatorViewModelFactory
import app.settings.ClickGuard
import app.settings.ClickThrottle.INSTANCE as ClickThrottle
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.UserSettings.Companion as UserSettings
import app.settings.checkLoginAndRun
import session.AppState.INSTANCE as AppState
import sharecount.ShareCountViewModel
import sharecount.sendShareCount
import purchase2.PurchaseFragment
import topiccomment.CommentFragment
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale

/**
 * Subclasses supply the hooks: initReaderFromBundle runs in onCreate before the shared setup,
 * setupSeekBar, updateProgressText and applyPagePosition run from onChapterLoaded in that order,
 * and onSettingsClicked runs from the ivSettings button.
 */
abstract class ReaderActivity : BaseActivity() {

    // -------------------------
    // Fields
    // -------------------------
    private var isCollected = false
    /**
     * Mirrors the heart state. It is set from chapter data, recommend results and onLikeChanged,
     * and ToggleLikeAction reads it through liked to pick the next state.
     */
    private var isLiked = false
    /**
     * True when neither AppState nor UserSettings held a token at onCreate. onResume reloads the
     * chapter once a token appears, then clears this flag so the reload runs only once.
     */
    private var wasLoggedOut = false
    /**
     * Monotonic start time taken when the activity object is built, so time spent paused or in
     * other screens still counts toward the minutes computed in onDestroy.
     */
    private val readingSince = SystemClock.elapsedRealtime()
    /**
     * Starts true so the startShowAnimation call at the end of onCreate shows the bars.
     * toggleControls branches on it, and the show and hide methods keep it in step.
     */
    private var controlsHidden = true//初始狀態 已隱藏;
    /**
     * The lazy animators add themselves here when first built. onPause ends any that are still
     * running.
     */
    private val animators = ArrayList<Animator>()
    /**
     * Filled by setupLottieAnimations with the star, big heart and small heart views, so onPause
     * can cancel any clip that is still playing.
     */
    private val lottieViews = mutableListOf<LottieAnimationView>()


    // 共用 chapter / author state
    var currentChapterId: Int = 1
        private set
    /**
     * Set from the loaded chapter's neighbours. A null hides the matching arrow in
     * onChapterLoaded.
     */
    private var prevChapterId: Int? = 1
    private var nextChapterId: Int? = 1
    /**
     * Cleared and refilled on each chapter load. It is sent as JSON to the comment screen and to
     * the reply fragment.
     */
    private val authorIds = mutableListOf<Long>()

    // 進度條
    protected var bookmarkPosition = 0

    // 共用 ViewModel
    // 統一 ViewModel
    val bookViewModel by lazy { viewModel as? BookViewModel }
    // ShareCountViewModel
    private val shareViewModel: ShareCountViewModel by lazy {
        // The provider is scoped to this activity, so repeated lookups return the same
        // ShareCountViewModel built by ShareViewModelFactory.
        ViewModelProvider(
            this,
            CreatorViewModelFactory(ShareViewModelFactory.instance)
        ).get(ShareCountViewModel::class.java)
    }

    // 目前章節資訊（分享用）
    private var chapterPurchaseInfo: ChapterPurchaseInfo? = null

    // 收藏/按讚狀態
    val collected: Boolean get() = isCollected
    /**
     * Both getters expose the private flags to the toggle actions, which send the opposite state.
     */
    val liked: Boolean get() = isLiked

    /**
     * Assigned in initViews. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mReaderPositionObserver: Observer<SwitchPageConfig>
    lateinit var likeObserver: Observer<Boolean>

    /**
     * onActivityResult marks the book collected only for a result with this request code and
     * RESULT_OK.
     */
    private val REQUESTCODE = 2
    /**
     * Read once from the book_id extra, or 0 when absent.
     */
    val bookId by lazy { intent.getIntExtra("book_id", 0) }
    /**
     * The first access also copies the class extra into the shared classId. onCreate triggers it
     * before super.onCreate.
     */
    val classValue by lazy { intent.getIntExtra("class", 0).also { classId = it } }

    /**
     * Companion values are shared by every reader instance. likeCount outlives a single screen,
     * and ToggleLikeAction writes to it directly.
     */
    companion object {
        val defaultValue = 1
        /**
         * Overwritten from the fromWork extra in each onCreate, with true as the default.
         */
        var fromWork = true
            private set
        var classId = 0
        val likeCount = MutableLiveData<Int>()
        private val isLikeLive = MutableLiveData<Boolean>()
    }


    /**
     * The show animators target translationY 0, which brings the bars back from wherever the hide
     * animators left them.
     */
    private val topShowAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.vhReaderTop), "translationY", 0f)
    }
    private val bottomShowAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.vhReaderBottom), "translationY", 0f)
    }
    private val topHideAnimator: ObjectAnimator by lazy {
        // The offsets are the bars' heights at first use: the top bar moves up by its height and
        // the bottom bar moves down by its height. Because the property is lazy, those first
        // heights are kept.
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.vhReaderTop), "translationY", -findViewById<ConstraintLayout>(R.id.vhReaderTop).height.toFloat())
    }
    private val bottomHideAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.vhReaderBottom), "translationY", +findViewById<ConstraintLayout>(R.id.vhReaderBottom).height.toFloat())
    }

    /**
     * Both show animators run together over 500 ms with a decelerating curve.
     */
    val showSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(topShowAnimator, bottomShowAnimator)
            duration = 500
            interpolator = DecelerateInterpolator(1.5f)
        }
        .apply {
            animators.add(this)
        }
    }

    /**
     * A duration of 0 makes the hide jump straight to the end positions, with no visible slide.
     */
    val hideSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(topHideAnimator, bottomHideAnimator)
            duration = 0
            interpolator = AccelerateInterpolator(1.5f)
        }
        .apply {
            animators.add(this)
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name. If the name is not found,
     * getIdentifier returns 0 and the size lookup throws. layoutReaderButtons uses the value to
     * pad the top bar and offset the guideline.
     */
    private val statusBarHeight: Int by lazy {
        resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    /**
     * Fades the big-heart container from opaque to clear over 300 ms. The big-heart Lottie
     * listener starts it 500 ms after its clip ends.
     */
    private val fadeOutAnimator: ObjectAnimator by lazy {
        ObjectAnimator
            .ofFloat(findViewById<FrameLayout>(R.id.vgHeartContainer), "alpha", 1f, 0f)
            .apply {
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    // End and cancel both hide the container and reset alpha to 1, so the next
                    // showHeartAnimation starts fully opaque.
                    override fun onAnimationEnd(animator: Animator) {
                        findViewById<FrameLayout>(R.id.vgHeartContainer).visibility = GONE
                        findViewById<FrameLayout>(R.id.vgHeartContainer).alpha = 1f
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        findViewById<FrameLayout>(R.id.vgHeartContainer).visibility = GONE
                        findViewById<FrameLayout>(R.id.vgHeartContainer).alpha = 1f
                    }

                    override fun onAnimationRepeat(animator: Animator) {}
                })
                animators.add(this)
            }
    }

    // -------------------------
    // Abstract methods — 子類必須實作
    // -------------------------
    abstract fun applyPagePosition()
    abstract fun setupSeekBar(data: ChapterData)
    abstract fun initReaderFromBundle(savedInstanceState: Bundle?)
    abstract fun onSettingsClicked()

    // -------------------------
    // Common UI helpers — snackbar
    // -------------------------
    fun showReaderSnackbar(isCollectNow: Boolean? = null, otherMsg: String = "") {
        // 有其他訊息時直接顯示
        if (otherMsg.isNotBlank()) {
            // otherMsg takes priority over the collect flag. A blank message with a null flag
            // returns before any animation.
            findViewById<TextView>(R.id.tvSb).text = otherMsg
        } else if (isCollectNow == true) {
            // 無論是否第一次，收藏時都顯示 dialog + snackbar
            val dialog = DialogHelper.createCollectDialog(this)
            // Collecting shows the collect dialog as well as the snackbar text, every time.
            dialog.show()
            findViewById<TextView>(R.id.tvSb).text = resources.getText(R.string.add_to_collection)
        } else if (isCollectNow == false) {
            // 取消收藏
            findViewById<TextView>(R.id.tvSb).text = resources.getText(R.string.remove_collection)
        } else {
            // else 不處理
            return
        }

        // 播放 snackbar 動畫
        val fadeInAnim = AnimationSet(true).apply {
            // The listener makes the bar visible only while the loaded animation runs and hides it
            // again when the animation ends.
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(a: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<ConstraintLayout>(R.id.clSnackbar).visibility = GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                    findViewById<ConstraintLayout>(R.id.clSnackbar).visibility = VISIBLE
                }
            })
            addAnimation(AnimationUtils.loadAnimation(this@ReaderActivity, R.anim.reader_snackbar_anime))
        }
        findViewById<ConstraintLayout>(R.id.clSnackbar).startAnimation(fadeInAnim)
    }

    // -------------------------
    // update*State
    // -------------------------
    /** 更新按讚狀態：0=取消，1=按讚，並同步至 ViewModel */
    fun updateLikeState(isLike: Int) {
        val bvm = bookViewModel
        // Edits the cached chapter object in place. No new value is set on the LiveData, so this
        // does not by itself trigger onChapterLoaded.
        val chapter = bvm?.chapter?.value?.chapter
        chapter?.is_like = isLike

        val count = bvm?.chapter?.value?.chapter?.like_count ?: 0
        val info = bvm?.chapter?.value?.chapter
        info?.let {
            // Worked numbers: like_count 5 becomes 6 for isLike 1 and 4 for isLike 0. Any value
            // other than 0 counts as a like.
            it.like_count = if (isLike == 0) count - 1 else count + 1
        }
        // The heart icon and its animations change only in onRecommendResult, not here.
        bvm?.sendChapterRecommend(currentChapterId, isLike)
    }

    /** 更新收藏狀態：0=取消收藏，1=收藏 */
    fun updateCollectState(collect: Int) {
        val bvm = bookViewModel
        // Edits the cached book flag in place, then asks the view model to send the change. The
        // star icon and isCollected change in onCollectResult.
        bvm?.chapter?.value?.book?.is_collected = collect

        bookViewModel?.addCollection(bookId, collect)
    }

    /** 設定目前章節收藏狀態 */
    fun setCollected(value: Boolean) {
        isCollected = value
    }

    /**
     * Plays the slide-in and restores the layout-only fullscreen flags, which brings back the
     * status bar that hideSystemUi removed. It then marks the controls visible.
     */
    fun startShowAnimation(){
        showSet.start()
        setFullscreenFlags()
        controlsHidden = false
    }
    // -------------------------
    // SeekBar 是否反向（RTL）
    // -------------------------
    fun setSeekBarRtl(rtl:Boolean = false){
        // A 180 degree turn about the Y axis mirrors the bar so progress grows from the right. The
        // ?. call skips a layout that has no seekBar_read.
        findViewById<SeekBar>(R.id.seekBar_read)?.rotationY = if(rtl) 180f else 0f
    }
    // -------------------------
    // hideControlsAnimated + hideControls(顯示/隱藏控制列 動畫)
    // -------------------------
    /** 控制列顯示中時隱藏 */
    fun hideControlsAnimated() {
        // Does nothing when the controls are already hidden. A running show is ended first so its
        // final values cannot land after the hide.
        if (!controlsHidden) {
            if (showSet.isRunning) {
                showSet.end()
            }
            hideSet.start()
            controlsHidden = true
        }
    }
    /** 瞬間隱藏控制列（必要時可呼叫） */
    fun hideControls() {
        // Unlike hideControlsAnimated, this runs whatever the current state is and also enters
        // immersive fullscreen.
        hideSet.start()
        hideSystemUi()
        controlsHidden = true
    }

    /** 顯示與隱藏控制列切換 */
    fun toggleControls() {
        if (controlsHidden) {
            startShowAnimation()
        } else {
            hideControls()
        }
    }

    // -------------------------
    // 量測閱讀區尺寸
    // -------------------------
    protected fun measureReader() {
        // The reading-area size is stored in AppState and measured only while readerWidth is still
        // 0. Once a size is stored, later readers skip the listener.
        val container = findViewById<ConstraintLayout>(R.id.vgReaderBottom)
        if (AppState.readerWidth == 0) {
            container.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 確保只執行一次
                    AppState.readerWidth = container.width
                    AppState.readerHeight = container.height
                    // Removing the listener inside its own callback stops later layout passes from
                    // overwriting the stored size.
                    container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    // -------------------------
    // Lifecycle & common UI init
    // -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // fromWork, orientation and currentChapterId are all set before super.onCreate, so code
        // run from there already sees them.
        fromWork = intent.getBooleanExtra("fromWork", true)
        requestedOrientation =
            if (classValue == 2 && UserSettings.comicPage == ComicReaderActivity.State.doublepage.name)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        currentChapterId = intent.getIntExtra("chapter_id", 0)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reader)

        // Counts as logged out only when both token stores are blank. onResume compares against
        // this.
        wasLoggedOut = AppState.token.isNullOrBlank() && UserSettings.token.isNullOrBlank()

        // The drawer starts locked closed. openReaderDrawer unlocks it, and the close listener
        // locks it again.
        lockDrawer()
        setupDrawer()

        // Subclass state is restored before the shared clicks, Lottie listeners, seek bar listener
        // and button layout are set up.
        initReaderFromBundle(savedInstanceState)
        setTransparentStatusBar()
        setupClicks()
        setupLottieAnimations()
        setupSeekBarListener()
        layoutReaderButtons()
        startShowAnimation()
        setFullscreenFlags()
    }

    // -------------------------
    // Common Functions
    // -------------------------
    fun setFullscreenFlags() {
        // The assignment replaces every earlier flag, which also clears the immersive and
        // fullscreen flags set by hideSystemUi.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun lockDrawer() {
        findViewById<DrawerLayout>(R.id.readerDrawerLayout).setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            Gravity.LEFT
        )
    }

    private fun setupDrawer() {
        findViewById<DrawerLayout>(R.id.readerDrawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {
                // Relocking on every close means a swipe cannot reopen the drawer. Only the
                // ivDrawer button opens it.
                findViewById<DrawerLayout>(R.id.readerDrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT)
            }
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    private fun openReaderDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.readerDrawerLayout)
        drawerLayout.openDrawer(Gravity.LEFT)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT)
        hideControls()
    }

    /**
     * The chapter drawer asks for the book's chapter list once its view exists.
     */
    fun onLeftMenuCreated() {
        bookViewModel?.requestReplies(bookId)
    }

    //吃狀態列高度
    private fun layoutReaderButtons() {
        // When FlagStore.isEnabled() is true or the screen is landscape, the button group is
        // capped at reader_btns_group_max_width. Otherwise it spans the parent.
        val params = findViewById<ConstraintLayout>(R.id.readerBtnsGroup).layoutParams as ConstraintLayout.LayoutParams
        if(FlagStore.isEnabled() || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            params.width = resources.getDimension(R.dimen.reader_btns_group_max_width).toInt()
        }else{
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The top bar grows by the status bar height and the guideline starts at that height, so
        // the bar's content sits below the transparent status bar.
        findViewById<ConstraintLayout>(R.id.vhReaderTop).layoutParams.height += statusBarHeight
        findViewById<Guideline>(R.id.hGuideline).setGuidelineBegin(statusBarHeight)
    }

    private fun setupClicks() {
        // These buttons go through ClickGuard. The star and heart also run their toggle only after
        // checkLoginAndRun.
        ClickGuard.setGuardedClickListener(findViewById<ImageView>(R.id.imgReaderBack)) {
            onBackPressed()
        }
        ClickGuard.setGuardedClickListener(findViewById<ImageView>(R.id.imgReaderTips)) {
            findViewById<ImageView>(R.id.imgReaderTips).visibility = GONE
        }
        ClickGuard.setGuardedClickListener(findViewById<ImageView>(R.id.imgReaderStar)) {
            checkLoginAndRun(ToggleCollectAction(this))
        }
        ClickGuard.setGuardedClickListener(findViewById<ImageView>(R.id.imgReaderHeart)) {
            checkLoginAndRun(ToggleLikeAction(this))
        }
        // share
        ClickGuard.setGuardedClickListener(findViewById<ImageView>(R.id.imgReaderShare)) {
            showShareDialog()
        }
        // drawer / settings / comment / chapter navigation
        findViewById<ImageView>(R.id.ivDrawer).setOnClickListener { openReaderDrawer() }
        findViewById<ImageView>(R.id.ivSettings).setOnClickListener {
            onSettingsClicked()
        }
        findViewById<ImageView>(R.id.ivComment).setOnClickListener {
            // Controls are hidden before the comment screen opens. The screen receives the type
            // chapter, the current chapter id and the author ids as JSON.
            hideControls()
            val intent = Intent(this, CommentActivity::class.java)
            intent.putExtra("type", "chapter")
            intent.putExtra("id", currentChapterId)
            intent.putExtra("authors", Gson().toJson(authorIds))
            startActivity(intent)
        }
        // The neighbours come from the latest chapter value. A tap before the first load passes
        // null, and onChapterNavigate ignores it.
        findViewById<ImageView>(R.id.ivPre).setOnClickListener {
            onChapterNavigate(bookViewModel?.chapter?.value?.prevChapter)
        }
        findViewById<ImageView>(R.id.ivNext).setOnClickListener {
            onChapterNavigate(bookViewModel?.chapter?.value?.nextChapter)
        }
    }

    private fun setTransparentStatusBar() {
        // Clears translucency and lets the window draw the status bar in color201916.
        // onBackPressed reapplies this when the last back-stack fragment is popped.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color201916)
    }

    private fun setupLottieAnimations() {
        // Each Lottie view swaps places with its static icon: the show methods hide the icon while
        // the clip plays, and these listeners restore it on end or cancel.
        val starLottie = findViewById<LottieAnimationView>(R.id.ltAnimReaderStar)
        lottieViews.add(starLottie)
        starLottie.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                findViewById<ImageView>(R.id.imgReaderStar).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).visibility = GONE
            }
            override fun onAnimationCancel(animator: Animator) {
                findViewById<ImageView>(R.id.imgReaderStar).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).visibility = GONE
            }
        })

        val heartLottie = findViewById<LottieAnimationView>(R.id.ltAnimBigHeart)
        lottieViews.add(heartLottie)
        findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // On end the like wrapper stays visible and the container starts fading 500 ms later,
            // so the finished heart lingers briefly.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.ivLikeWrapper).visibility = VISIBLE
                Handler().postDelayed({
                    fadeOutAnimator.start()
                }, 500)
            }
            // A cancel skips the fade and hides the clip and container at once, with alpha reset
            // for the next run.
            override fun onAnimationCancel(animation: Animator) {
                findViewById<ImageView>(R.id.ivLikeWrapper).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).visibility = GONE
                findViewById<FrameLayout>(R.id.vgHeartContainer).visibility = GONE
                findViewById<FrameLayout>(R.id.vgHeartContainer).alpha = 1f
            }

            override fun onAnimationStart(animation: Animator) {}
        })

        val starLikeLottie = findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart)
        lottieViews.add(starLikeLottie)
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.imgReaderHeart).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).visibility = GONE
            }
            override fun onAnimationCancel(animation: Animator) {
                findViewById<ImageView>(R.id.imgReaderHeart).visibility = VISIBLE
                findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).visibility = GONE
            }
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun recordChapterHistory(chapterId: Int) {
        // Guests and members keep separate histories. Each stores a chapter only when there is
        // room and the chapter is not already stored.
        if (AppState.token.isNullOrBlank()) {
            // 未登入 (訪客)
            val history = UserSettings.visitorChapterTopicHistory
            val newData = ChapterTopicHistoryData(true, chapterId)
            // Guest trace: entries are added while the list holds 0 to 3, so at most four are
            // stored. Adding the fourth, when size was 3 beforehand, shows the register hint.
            if(history.size <= 3 && !history.contains(newData)){
                val updated = history.toMutableList().apply { add(newData) }
                UserSettings.setVisitorChapterTopicHistory(updated)
                if(history.size == 3){
                    DialogHelper.showRegisterHintBlackDialog(this){
                            startActivity(Intent(this, RegisterActivity::class.java))
                    }
                }
            }
        } else {
            // 已註冊會員
            val history = UserSettings.getMemberChapterHistory(bookId)
            // Member trace: each book stores up to three distinct chapter ids. Adding the third,
            // when size was 2 beforehand, offers to collect the book unless it is already
            // collected.
            if (history.size <= 2 && !history.contains(chapterId)) {
                val bookId = bookId
                val updated = history.toMutableList().apply { add(chapterId) }
                UserSettings.setMemberChapterHistory(bookId, updated)
                if(history.size == 2 && !isCollected){
                    DialogHelper.showMemberCollectHintDialog(this){
                        // Accepting collects the book and sets the star and flag at once, without
                        // waiting for onCollectResult.
                        updateCollectState(1)
                        findViewById<ImageView>(R.id.imgReaderStar).isSelected = true
                        setCollected(true)
                    }
                }
            }
        }
    }

    private fun showShareDialog() {
        // Nothing opens until a chapter has loaded. Each option shares share_link and then reports
        // a share count with its own method name.
        val share_link = (chapterPurchaseInfo ?: return).share_link
        val shareAlertDialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
        val view = LayoutInflater.from(this).inflate(R.layout.alertdialog_share, null)
        shareAlertDialogBuilder.setView(view)
        val shareAlertDialog = shareAlertDialogBuilder.create()

        // Copies the link to the clipboard as plain text and confirms with a toast.
        view.findViewById<CardView>(R.id.shareLinkCardView).setOnClickListener {
            //連結
            val clipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData =
                ClipData.newPlainText("text label", share_link)
            clipboardManager.setPrimaryClip(clipData)

            Toast.makeText(
                this,
                resources.getText(R.string.copyed_to_clipboardmanager),
                Toast.LENGTH_SHORT
            ).show()

            //sharecount
            shareViewModel.sendShareCount(
                chapterId = currentChapterId,
                shareMethod = "default"
            )
        }

        view.findViewById<CardView>(R.id.shareFacebookCardView).setOnClickListener {
            val facebook = "com.facebook.katana"
            val sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=$share_link"
            var intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, share_link)
            var found = false
            // Searches the ACTION_SEND handlers for a package name containing the Facebook app id.
            // If none matches, a VIEW intent opens the web sharer URL instead.
            for (info in packageManager.queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.lowercase(Locale.getDefault()).contains(facebook)) {
                    intent.setPackage(info.activityInfo.packageName)
                    found = true
                    break
                }
            }
            if (!found) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl))
            }
            startActivity(intent)

            //sharecount
            shareViewModel.sendShareCount(
                chapterId = currentChapterId,
                shareMethod = "facebook"
            )
        }

        view.findViewById<CardView>(R.id.shareLineCardView).setOnClickListener {
            val lineLab = "jp.naver.line"
            //換行及特殊符號處理
            val lineUrl = "https://line.me/R/share?text=" + URLEncoder.encode(share_link, "utf-8")
            var intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, share_link)
            var found = false
            // Same search as the Facebook option, falling back to the LINE web share URL when no
            // LINE package handles the send.
            for (info in packageManager.queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.lowercase(Locale.getDefault()).contains(lineLab)) {
                    intent.setPackage(info.activityInfo.packageName)
                    found = true
                    break
                }
            }
            if (!found) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(lineUrl))
            }
            startActivity(intent)
            //sharecount
            shareViewModel.sendShareCount(
                chapterId = currentChapterId,
                shareMethod = "line"
            )
        }

        view.findViewById<CardView>(R.id.shareMoreCardView).setOnClickListener {
            // No package is set, so the system resolves the send among any text-sharing apps.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, share_link)
            startActivity(intent)
            //sharecount
            shareViewModel.sendShareCount(
                chapterId = currentChapterId,
                shareMethod = "other"
            )
        }

        view.findViewById<Button>(R.id.workShareCancelButton).setOnClickListener {
            shareAlertDialog.dismiss()
        }
        // Before show the inflated view has no parent or layout params, so the FrameLayout cast
        // and the full display width are applied only after the dialog is shown.
        shareAlertDialog.show()

        val outMetrics = DisplayMetrics()
        (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(outMetrics)

        val linearLayout = view
        val params = linearLayout.layoutParams as FrameLayout.LayoutParams
        params.width = outMetrics.widthPixels
        linearLayout.layoutParams = params

        // Docks the dialog at the bottom of the screen with the Dialog_anim window animation.
        shareAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        shareAlertDialog.window!!.setWindowAnimations(R.style.Dialog_anim)
    }

    // -------------------------
    // ViewModel setup
    // -------------------------
    override fun createViewModel(): ViewModel =
        ViewModelProvider(this,
            CreatorViewModelFactory(ReaderViewModelFactory.instance)
        ).get(BookViewModel::class.java)

    override fun initViews() {
        super.initViews()

        // 上層 chapter LiveData
        bookViewModel?.chapter?.observe(this, Observer { data -> onChapterLoaded(data) })
        // LiveData replays its last value to a new observer, so clearing the stored results first
        // keeps an old collect or recommend result from firing here.
        bookViewModel?.collectResult?.value = null
        bookViewModel?.collectResult?.observe(this) { result->onCollectResult(result)}
        bookViewModel?.recommendResult?.value = null
        bookViewModel?.recommendResult?.observe(this) { result ->onRecommendResult(result)}
        mReaderPositionObserver = Observer{conf -> onSwitchPageConfig(conf)}
        likeObserver = Observer { isLike -> onLikeChanged(isLike) }
        bookViewModel?.switchPageConfig?.observe(this, mReaderPositionObserver)
        // likeCount lives in the companion, so values set by ToggleLikeAction or by another reader
        // instance also reach this label.
        likeCount.observe(this){ onLikeCountChanged(it)}
    }

    override fun initData() {
        super.initData()
        // Requests the book info, the chapter, and the top three comments sorted by like_count for
        // the current chapter.
        bookViewModel?.fetchBookInfo(bookId)
        bookViewModel?.refreshChapter(currentChapterId)
        bookViewModel?.loadCommentsSorted(currentChapterId, "like_count", 3)
    }

    // -------------------------
    // chapter loaded
    // -------------------------
    private fun onChapterLoaded(response: ChapterData){
        val chapter = response.chapter
        // Share info is updated even when the chapter is null, so the share dialog stays closed
        // until a chapter arrives.
        chapterPurchaseInfo = chapter
        chapter ?: return
        authorIds.clear()
        authorIds.addAll(response.book.author.map { author -> author.id })
        likeCount.value = chapter.like_count
        isLikeLive.value = chapter.is_like == 1
        currentChapterId = chapter.id
        // History is recorded on every load, including reloads of the same chapter.
        // recordChapterHistory ignores duplicates.
        recordChapterHistory(currentChapterId)
        setupSeekBar(response)
        // Only a new chapter id resets the page: the saved bookmark becomes the position and a
        // chapter-change config is pushed. A reload of the same chapter keeps the current page.
        if (bookViewModel?.getLoadedChapterId() != chapter.id) {
            bookViewModel?.setLoadedChapterId(chapter.id)
            bookmarkPosition = response.chapter.bookmark
            //先記住這章之前看到第幾頁 ↑

            //變更viewmodel內的Reader進度
            val switchPageConfig = SwitchPageConfig(bookmarkPosition,isFromSkb = false, isChangeChapter = true)
            bookViewModel?.setSwitchPageConfig(switchPageConfig)
        }
        // The seek bar receives bookmarkPosition in both cases, after setupSeekBar has run for
        // this response.
        findViewById<SeekBar>(R.id.seekBar_read)?.progress = bookmarkPosition
        updateProgressText()
        applyPagePosition()

        findViewById<TextView>(R.id.tvTitleReader).text =
            "${chapter.vol_name} ${chapter.name}"

        // INVISIBLE keeps the space of a zero count, so the bar layout does not shift.
        if (chapter.comment_count != 0) {
            findViewById<TextView>(R.id.tvComment).text = chapter.comment_count.toString()
            findViewById<TextView>(R.id.tvComment).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.tvComment).visibility = INVISIBLE
        }

        if (chapter.like_count != 0) {
            findViewById<TextView>(R.id.tvLike).visibility = VISIBLE
            findViewById<TextView>(R.id.tvLike).text = chapter.like_count.toString()
        } else {
            findViewById<TextView>(R.id.tvLike).visibility = INVISIBLE
        }

        prevChapterId = response.prevChapter?.id
        nextChapterId = response.nextChapter?.id
        findViewById<ImageView>(R.id.ivPre).visibility = if (prevChapterId == null) INVISIBLE else VISIBLE
        findViewById<ImageView>(R.id.ivNext).visibility = if (nextChapterId == null) INVISIBLE else VISIBLE
        // The flags and icons are overwritten from the server data, replacing any local toggle
        // state.
        isCollected = response.book.is_collected == 1
        findViewById<ImageView>(R.id.imgReaderStar).isSelected = isCollected
        isLiked = response.chapter.is_like == 1
        findViewById<ImageView>(R.id.imgReaderHeart).isActivated = isLiked
    }

    // -------------------------
    // collectObserve / recommendObserve
    // -------------------------
    private fun onCollectResult(result: CollectResult?){
        // Only successful results change anything. The star animation and snackbar follow the new
        // state.
        if (result?.isSuccess == true) {
            if(result.isCollect){
                showGoldStar()
            } else {
                showLikeStar()
            }
            findViewById<ImageView>(R.id.imgReaderStar).isSelected = result.isCollect
            isCollected = result.isCollect
        }
    }

    private fun onRecommendResult(result: RecommendResult?){
        if (result?.isSuccess == true) {
            // A like plays the small heart and the big heart overlay. An unlike plays only the
            // turn-off clip.
            if(result.isRecommend) {
                setHeartOn()
                showHeartAnimation()
            } else {
                setHeartOff()
            }
            findViewById<ImageView>(R.id.imgReaderHeart).isActivated = result.isRecommend
            isLiked = result.isRecommend
        }
    }

    private fun onSwitchPageConfig(config: SwitchPageConfig){
        // Positions pushed by the seek bar itself are ignored unless they change chapter, so a
        // drag is not fed back into the bar. Every other config moves the bar and
        // bookmarkPosition.
        if ((!config.isFromSkb) || config.isChangeChapter) {
            findViewById<SeekBar>(R.id.seekBar_read).progress = config.position
            bookmarkPosition = config.position
            updateProgressText()
        }
    }

    private fun onLikeChanged(isLike: Boolean){
        isLiked = isLike
        findViewById<ImageView>(R.id.imgReaderHeart).isActivated = isLike
    }

    private fun onLikeCountChanged(count: Int?){
        findViewById<TextView>(R.id.tvLike).text = count.toString()
    }

    // -------------------------
    // common observer
    // -------------------------
    private fun setupSeekBarListener() {
        findViewById<SeekBar>(R.id.seekBar_read).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The progress text updates on every change. Only user drags set bookmarkPosition and
            // push a seek-bar config.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { updateProgressText()
                if(fromUser){
                    bookmarkPosition = seekBar!!.progress
                    bookViewModel?.setSwitchPageConfig( SwitchPageConfig(bookmarkPosition,isFromSkb = true))
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    // -------------------------
    // 更新進度UI
    // -------------------------
    abstract fun updateProgressText()

    // -------------------------
    // 星星等Lottie動畫
    // -------------------------
    fun setHeartOff(){
        // Cancels any running heart clip, swaps to the turn-off clip, and hides the static icon
        // until the listener restores it.
        if (findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).isAnimating) {
            findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).cancelAnimation()
        }
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).setAnimation("ccc32-heartred-turnoff.json")
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).visibility = VISIBLE
        findViewById<ImageView>(R.id.imgReaderHeart).visibility = INVISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).playAnimation()
    }

    /**
     * Same flow as setHeartOff, with the turn-on clip.
     */
    fun setHeartOn(){
        if (findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).isAnimating) {
            findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).cancelAnimation()
        }
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).setAnimation("ccc32-heartred-turnon.json")
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).visibility = VISIBLE
        findViewById<ImageView>(R.id.imgReaderHeart).visibility = INVISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimReaderHeart).playAnimation()
    }

    fun showHeartAnimation() {
        // Shows the container and restarts the bounce clip. The Lottie listener and
        // fadeOutAnimator hide it again afterwards.
        if (findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).isAnimating) {
            findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).cancelAnimation()
        }
        findViewById<FrameLayout>(R.id.vgHeartContainer).visibility = VISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).setAnimation("ccc160-readerheart-bounce.json")
        findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).visibility = VISIBLE
        findViewById<ImageView>(R.id.ivLikeWrapper).visibility = VISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimBigHeart).playAnimation()
    }

    /**
     * Plays the white star clip for un-collecting and shows the remove-collection snackbar.
     */
    private fun showLikeStar() {
        if (findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).isAnimating) {
            findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).cancelAnimation()
        }
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).setAnimation("ccc24-starwhite-bounce.json")
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).visibility = VISIBLE
        findViewById<ImageView>(R.id.imgReaderStar).visibility = INVISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).playAnimation()
        showReaderSnackbar(false)
    }

    /**
     * Plays the gold star clip for collecting, followed by the collect dialog and snackbar.
     */
    private fun showGoldStar() {
        if (findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).isAnimating) {
            findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).cancelAnimation()
        }
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).setAnimation("ccc24-stargold-bounce.json")
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).visibility = VISIBLE
        findViewById<ImageView>(R.id.imgReaderStar).visibility = INVISIBLE
        findViewById<LottieAnimationView>(R.id.ltAnimReaderStar).playAnimation()
        showReaderSnackbar(true)
    }

    // -------------------------
    // 留言
    // -------------------------
    fun openReplyFragment(data: CommentDataSet) {
        // The reply fragment gets the comment, its status and the author ids. It is stacked over
        // the reader with a back entry, so back removes it.
        val bundle = Bundle().apply {
            putString("type", "chapter")
            putParcelable("comment", data)
            putString("authors", Gson().toJson(authorIds))
            putInt("status", data.status)
        }
        val replyFragment = CommentFragment()
        replyFragment.arguments = bundle

        supportFragmentManager.beginTransaction()
            .add(R.id.vgReaderContainer, replyFragment, "comment")
            .addToBackStack("replyFragment")
            .commit()
    }

    // -------------------------
    // 購買邏輯
    // -------------------------
    // 需購買時先確認購買狀態再閱讀
    fun checkPurchaseAndRead(chapterDataSet: ChapterDataSet?, startReadChapter: () -> Unit) {
        // A null data set does nothing. Free chapters, meaning no sales plan or is_free 1, start
        // at once. Other chapters need login and then PurchaseCheckAction.
        chapterDataSet?.let {
            // The class falls back to 0 when book info has not loaded yet.
            val class_ = (bookViewModel?.bookInfoData?.value?.`class` ?: 0)
            if ((it.sales_plan == 0) || (it.is_free == 1)) {
                startReadChapter()
            } else {
                checkLoginAndRun(PurchaseCheckAction(it,startReadChapter,this,class_))
            }
        }
    }

    // 切換章節前判斷是否需購買
    fun onChapterNavigate(chapterItem: NextLastChapterData?) {
        chapterItem ?: return
        val class_ = (bookViewModel?.bookInfoData?.value?.`class` ?: 0)
        // Free targets load directly. Paid targets go through login and PurchaseOrSwitchAction.
        if ((chapterItem.sales_plan == 0) || (chapterItem.is_free == 1)) {
            refreshAfterLike(chapterItem.id)
        } else {
            checkLoginAndRun(PurchaseOrSwitchAction(chapterItem,this,class_))
        }
    }

    // 共用購買點擊後行為
    fun openRentDialog(chapterId: Int, rentHour: Int, classId: Int) {
        // Rapid repeat taps are dropped before login is even checked.
        if(!ClickThrottle.isRapidRepeat()){
            checkLoginAndRun {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                // The fragment receives LikeAfterRentAction, which reloads chapterId through
                // refreshAfterLike when invoked.
                val fragment = PurchaseFragment.newInstance(LikeAfterRentAction(this,chapterId))
                if(!supportFragmentManager.fragments.contains(fragment)){
                    // The arguments carry chapter_id, rent_hours and class. The fragment is
                    // stacked in vgReaderContainer with a back entry.
                    val bundle = Bundle()
                    bundle.putInt("chapter_id", chapterId)
                    bundle.putInt("rent_hours", rentHour)
                    bundle.putInt("class", classId)
                    fragment.arguments = bundle
                    fragmentTransaction.add(R.id.vgReaderContainer, fragment)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                }
            }
        }
    }

    // 重新載入指定章節
    fun refreshAfterLike(chapterId: Int?) {
        // A null id does nothing. Pending view-model requests are cancelled before the chapter and
        // its top three comments by like_count are requested.
        chapterId?.let { id ->
            val bvm = bookViewModel
            bvm?.cancelRequests()
            bvm?.refreshChapter(id)
            bvm?.loadCommentsSorted(id, "like_count", 3)
        }
    }


    // -------------------------
    // System UI
    // -------------------------
    fun hideSystemUi() {
        // Immersive fullscreen hides the status bar. startShowAnimation and setFullscreenFlags
        // undo it.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Every returning activity result puts the screen back in immersive mode before it is
        // handled.
        hideSystemUi()
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
            updateCollectState(1)
            findViewById<ImageView>(R.id.imgReaderStar).isSelected = true
            isCollected = true
        }
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.readerDrawerLayout)
        // Back closes one layer at a time: the drawer, then the tips image, then fragments. With
        // an empty back stack it cancels requests and leaves.
        when {
            drawer.isDrawerOpen(GravityCompat.START) ->
                drawer.closeDrawer(GravityCompat.START)

            findViewById<ImageView>(R.id.imgReaderTips).visibility == VISIBLE ->
                findViewById<ImageView>(R.id.imgReaderTips).visibility = GONE

            supportFragmentManager.backStackEntryCount == 0 -> {
                bookViewModel?.cancelRequests()
                super.onBackPressed()
            }

            // Popping the last fragment reloads the top comments and restores the status bar
            // styling.
            supportFragmentManager.backStackEntryCount == 1 -> {
                bookViewModel?.loadCommentsSorted(currentChapterId, "like_count", 3)
                setTransparentStatusBar()
                super.onBackPressed()
            }

            else -> super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reading time ends here: a member's whole minutes go to the reading-time tasks.
        val minutes = ((SystemClock.elapsedRealtime() - readingSince) / 60000).toInt()
        // Integer division drops the seconds: 150000 ms gives 2 minutes, and under 60000 ms gives
        // 0, so nothing is sent.
        if (minutes > 0 && !UserSettings.token.isNullOrBlank()) TaskCompletedViewModel(TaskCompletedRepositoryImpl()).loadTaskCompleted(minutes)
    }

    override fun onPause() {
        super.onPause()
        // end() jumps running animators to their final values, and cancelAnimation() stops the
        // Lottie clips. Their end and cancel listeners then restore the icons and containers.
        animators.forEach { animator ->
            if (animator.isRunning) {
                animator.end()
            }
        }
        lottieViews.forEach { view ->
            if (view.isAnimating) {
                view.cancelAnimation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Counts as logged in if either token store has a value.
        val isCurrentlyLoggedIn = !AppState.token.isNullOrBlank() || !UserSettings.token.isNullOrBlank()
        // 只在登入狀態改變且目前是已登入時觸發
        if (wasLoggedOut && isCurrentlyLoggedIn) {
            // After a login the book, chapter and comments are refetched and the page is reset to
            // 0 with a chapter-change config. Clearing wasLoggedOut makes this happen once.
            initData()
            bookmarkPosition = 0
            bookViewModel?.setSwitchPageConfig(SwitchPageConfig(bookmarkPosition, isChangeChapter = true))
            wasLoggedOut = false
        }
    }
}

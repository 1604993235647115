/*
 * Shows one topic article. onCreate finds the topic id from saved state, a special_topics deep
 * link or an intent extra. It then builds tabs, recyclers and listeners before fetchTopic and
 * loadComments ask TopicViewModel for data. Results come back through LiveData observers, which
 * fill the header, the WebView body, related books, previous and next links and the comment list,
 * and which set the isLiked and isCollected flags that the like and collect buttons invert on each
 * tap. The shared topicId field drives every request and prev/next navigation, which reloads in
 * place, and the WebView is paused, resumed, saved and destroyed along with the activity.
 */
package com.melvitix.ccc.view.topic

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl
import ui.books.BookAdapter
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.Book
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.network.datamodel.TopicDataSet
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.UnscrollableWebView
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.comment.ReportActivity
import com.melvitix.ccc.view.data_class.ChapterTopicHistoryData
import com.melvitix.ccc.view.login.RegisterActivity
import decoration.SpacingItemDecoration
import app.discussion.CommentAdapter
import ids.ViewIds
import session.AppState.INSTANCE as AppState
import topiccomment.CommentFragment
import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel
import app.settings.DialogHelper
import app.settings.FlagStore
import app.settings.LinkWebViewClient
import app.settings.UserSettings.Companion as UserSettings
import app.settings.checkLoginAndRun
import app.settings.addToCollection
import app.settings.removeFromCollection
import app.settings.setGuardedClickListener
import app.settings.showToast
import app.network.callback.CreatorViewModelFactory
import java.net.URLEncoder
import java.util.Locale

class TopicActivity : BaseActivity(), CommentFragment.RefreshCallback {
    /**
     * Set from the loaded topic in bindTopic and null until the first topic arrives, so sharing
     * before then passes null to the clipboard and share intents.
     */
    private var shareLink: String? = null
    /**
     * Category label passed by the caller; when present it wins over the topic's own first type in
     * bindTopic, and it is saved and restored with the instance state.
     */
    private var topicTypeName: String? = null
    /**
     * Mirrors the server state: set from is_collected and is_like in bindTopic and from each
     * successful result. The buttons send its inverse, so a true here makes the next tap an
     * uncollect or unlike.
     */
    var isCollected: Boolean = false
    var isLiked: Boolean = false
    /**
     * Cleared when a page starts or the WebView resizes to height 0; while false, the next scroll
     * event snaps the scroll view back to the top and sets it true.
     */
    var webViewLoaded = false
    /**
     * Views by resource id, filled lazily by findViewCached; the entries stay valid because the
     * layout is set only once, in onCreate.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Both adapters are created in setupRecyclers, which must run before setupClickListeners,
     * setupInputView and any bindTopic call touch them.
     */
    lateinit var mCommentAdapter: CommentAdapter
    lateinit var mRelatedBooksAdapter: BookAdapter

    /**
     * Sort keys for the two comment tabs. sortKey starts on created_at to match tab 0, which is
     * selected by default, and loadComments only compares it with likeCountKey.
     */
    val likeCountKey = "like_count" //熱門
    val createdAtKey = "created_at" //最新
    var sortKey = "created_at"

    /**
     * True until the first onResume, which follows the load onCreate already started and so must
     * not fetch again; every later resume reloads the topic and comments.
     */
    private var skipNextResume = true

    /**
     * Reloads the comment list with the current sort, through the CommentFragment.RefreshCallback
     * hook.
     */
    override fun onRefresh() {
        loadComments()
    }

    /**
     * Holds -1 only until onCreate assigns it; a missing extra or an unparsable deep link yields 0
     * instead.
     */
    var topicId: Int = -1

    /**
     * The intent uses -1 for a missing value, which is mapped here to null before being passed to
     * fetchTopic.
     */
    val topicTypeId: Int? by lazy {
        intent.getIntExtra("topic_type_id", -1).takeIf { it != -1 }
    }

    override fun onBackPressed() {
        // The caller gets the final collect state and the topic id. The id can differ from the one
        // it opened if the user moved to a previous or next topic.
        val isCollect = isCollected

        val data = Intent().apply {
            putExtra("isCollect", isCollect)
            putExtra("topic_id", topicId)
        }

        setResult(Activity.RESULT_OK, data)

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic)

        // After recreation the saved id wins over the intent; getInt falls back to 0 if the key is
        // missing.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getInt("topicId")
            topicTypeName = savedInstanceState.getString("topicTypeName")

            topicViewModel.setTopicId(topicId)
        } else {
            // A deep link with the path special_topics/42 gives 42, and a non-numeric second
            // segment gives 0. Any other URI, or a plain launch, reads the topic_id extra.
            topicId = if (intent?.data?.pathSegments?.getOrNull(0) == "special_topics") {
                intent?.data?.pathSegments?.getOrNull(1)?.toIntOrNull() ?: 0
            } else {
                intent.getIntExtra("topic_id", 0)
            }

            topicTypeName = intent.getStringExtra("topic_type_name")
            topicViewModel.setTopicId(topicId)
        }

        // Order matters: setupTabsAndScroll creates the adapters and selects tab 0 before
        // setupClickListeners attaches the tab listener, so the default selection does not start a
        // second comment load on top of the one in loadTopicData.
        setupTabsAndScroll()
        setupClickListeners()
        loadTopicData()
        setupInputView()
    }

    override fun initViews() {
        super.initViews()

        // LiveData delivers values only while the activity is at least started, so bindTopic runs
        // after onCreate has built the adapters it uses.
        topicViewModel.topicDetail.observe(this) { topic ->
            bindTopic(topic)
        }

        // Only successful results change the UI. The animation follows the server's new state, and
        // isCollected is set last, so the next tap sends the inverse.
        topicViewModel.collectResult.observe(this) { res ->
            if (res.isSuccess) {
                if (res.isCollect) {
                    showCollectAnimation()
                } else {
                    showUncollectAnimation()
                }
                updateCollectButton(isCollected) //更新收藏
                findViewCached<ImageView>(ViewIds.imgCollectStarTopic).isSelected = res.isCollect

                isCollected = res.isCollect // Update the state
            }
        }

        // On success the heart selection and isLiked follow res.isLike, and both a dialog and a
        // toast confirm the recommendation.
        topicViewModel.likeResult.observe(this) { res ->
            if (res.isSuccess) {
                findViewCached<ImageView>(ViewIds.imgRecommendHeartTopic).isSelected = res.isLike

                isLiked = res.isLike // Update the state
                println("******* isLikeTopicSuccess")
                DialogHelper.showLikeSuccessDialog(this)
                this.showToast(getString(R.string.author_article_recommend_success))
            }
        }

        // Resetting to null after handling stops a re-delivered true, for example on
        // re-observation, from reloading again; the null that this assignment delivers fails the
        // check above.
        topicViewModel.commentListReset.observe(this) { shouldClear ->
            if (shouldClear == true) {
                loadComments()

                topicViewModel.commentListReset.value = null
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Both view models are scoped to this activity through ViewModelProvider, so they survive
     * configuration changes; the factory lambda runs only when no instance exists yet.
     */
    val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { TopicViewModel(TopicRepositoryImpl()) }
        ).get(TopicViewModel::class.java)
    }

    val bookViewModel: BookViewModel by lazy {
        ViewModelProvider(
            this,
            CreatorViewModelFactory { BookViewModel(ReaderRepositoryImpl()) }
        ).get(BookViewModel::class.java)
    }

    private fun setupInputView() {
        // Each new list goes to the adapter whole, so the comment area shows whatever the last
        // sorted or latest request produced.
        topicViewModel.commentList.observe(this) { list ->
            mCommentAdapter.submitList(list)
        }
        topicViewModel.commentListReset.observe(this) { }
    }

    private fun loadComments() {
        // The hot tab goes through sortComments with like_count and the latest tab through
        // loadComments; both pass 5 as their numeric argument.
        if (sortKey == likeCountKey) {
            topicViewModel.sortComments(topicId, sortKey, 5)
        } else {
            topicViewModel.loadComments(topicId, null, 5, false)
        }
    }

    private fun loadTopicData() {
        // Loading is dismissed by the WebView's onPageFinished, or directly in bindTopic when the
        // WebView already has height.
        showLoading()

        topicViewModel.fetchTopic(topicId, topicTypeId)

        loadComments()

        // visitors are asked to register once they have read a few topics
        if (AppState.token.isNullOrBlank()) {
            val history = UserSettings.visitorChapterTopicHistory
            val item = ChapterTopicHistoryData(false, topicId)

            // Entries are added only while the list holds at most 3 items, so it never grows past
            // 4. A topic already stored adds nothing, which relies on the equality of
            // ChapterTopicHistoryData.
            if (history.size <= 3 && !history.contains(item)) {
                val newHistory = history.toMutableList()
                newHistory.add(item)
                UserSettings.visitorChapterTopicHistory = newHistory
                // The size checked here is from before the add. With 3 earlier topics stored, a
                // fourth new one is saved and the register dialog shows; after that the size is 4,
                // nothing more is added and the dialog no longer appears.
                if (history.size == 3) {
                    DialogHelper.showRegisterHintWhiteDialog(this) {
                        val intent = Intent(this, RegisterActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun bindTopic(data: TopicDataSet) {
        findViewCached<TextView>(ViewIds.tvToolbarTitleTopic).text = data.title
        // Uses the caller's name first, then the first server type, then an empty label when both
        // are missing.
        findViewCached<TextView>(ViewIds.tvTopicType).text = topicTypeName ?: data.type?.getOrNull(0) ?: ""
        findViewCached<TextView>(ViewIds.tvTopicTitle).text = data.title
        findViewCached<TextView>(ViewIds.tvTopicAuthor).text = data.author
        findViewCached<TextView>(ViewIds.tvTopicAlt).text = data.alt
        // Keeps only the part before the first space, so a value shaped "day time" shows "day"; a
        // value with no space is shown whole.
        findViewCached<TextView>(ViewIds.tvTopicOnlineDate).text = data.online_at.split(" ").getOrNull(0)

        // The same flag that picks image2 here also switches the related books to a two-column
        // grid in setupRecyclers.
        Glide.with(this).load(if (FlagStore.isEnabled()) data.image2 else data.image1)
            .into(findViewCached<ImageView>(ViewIds.imgTopicCover))

        shareLink = data.share_link

        // Load topic content into WebView
        val html = "<!DOCTYPE html>\n<html lang=\"en\">\n  <head>\n    <meta charset=\"UTF-8\" />\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n" +
                "    <link\n      rel=\"stylesheet\"\n      href=\"" + resources.getString(R.string.css_url) +
                "\"\n    />\n  </head>\n  <body>" + data.content + "</body>\n</html>"

        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

        // When the WebView already has height, as after an earlier topic on this screen, loading
        // is dismissed at once; a height of 0 leaves it to onPageFinished.
        if (findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).height != 0) {
            dismissLoading()
        }

        // Selection state picks the star and heart drawables; only 1 counts as true, and any other
        // value clears them.
        if (data.is_collected == 1) {
            findViewCached<ImageView>(ViewIds.imgCollectStarTopic).isSelected = true
        } else {
            findViewCached<ImageView>(ViewIds.imgCollectStarTopic).isSelected = false
        }

        if (data.is_like == 1) {
            findViewCached<ImageView>(ViewIds.imgRecommendHeartTopic).isSelected = true
        } else {
            findViewCached<ImageView>(ViewIds.imgRecommendHeartTopic).isSelected = false
        }

        isCollected = data.is_collected == 1
        isLiked = data.is_like == 1
        // The adapter gets the list whenever it is not null, even when it is empty; an empty or
        // null list hides the section below.
        if (data.book != null) {
            mRelatedBooksAdapter.updateBooks(data.book)
        }

        if (data.book.isNullOrEmpty()) {
            findViewCached<TextView>(ViewIds.tvRelatedBooksTopic).visibility = View.GONE
            findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).visibility = View.GONE

        } else {
            findViewCached<TextView>(ViewIds.tvRelatedBooksTopic).visibility = View.VISIBLE
            findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).visibility = View.VISIBLE
        }

        // 前一篇和後一篇 div
        if (data.prev == null && data.next == null) {
            findViewCached<ConstraintLayout>(ViewIds.clPrevNextTopic).visibility = View.GONE
        } else {
            findViewCached<ConstraintLayout>(ViewIds.clPrevNextTopic).visibility = View.VISIBLE

            // 前一篇
            if (data.prev == null) {
                findViewCached<Group>(ViewIds.groupTopicLast).visibility = View.GONE
            } else {
                findViewCached<Group>(ViewIds.groupTopicLast).visibility = View.VISIBLE
                findViewCached<TextView>(ViewIds.tvTopicLastTitle).text = data.prev.title

                // A tap moves this screen to the previous topic in place. topicId changes, and
                // loadTopicData fetches the topic and its comments again and records the visit, so
                // like, collect, comments and the back result then use the new id.
                findViewCached<View>(ViewIds.spTopicLast).apply {
                    setGuardedClickListener {
                        topicId = data.prev.id
                        loadTopicData()
                    }
                }
            }

            if (data.next == null) {
                findViewCached<Group>(ViewIds.groupTopicNext).visibility = View.GONE

            } else {
                findViewCached<Group>(ViewIds.groupTopicNext).visibility = View.VISIBLE
                findViewCached<TextView>(ViewIds.tvTopicNextTitle).text = data.next.title

                // The same in-place navigation, for the next topic.
                findViewCached<View>(ViewIds.vTopicNext).apply {
                    setGuardedClickListener {
                        topicId = data.next.id
                        loadTopicData()
                    }
                }
            }

        }
    }

    private fun showShareDialog() {
        // Builds the share sheet from alertdialog_share; each card runs one share path with the
        // current shareLink.
        val shareAlertDialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)

        val inflater = LayoutInflater.from(this)
        val mView = inflater.inflate(R.layout.alertdialog_share, null)

        val shareAlertDialog = shareAlertDialogBuilder.setView(mView).create()

        val shareLinkCardView: CardView = mView.findViewById(R.id.shareLinkCardView)
        val shareFacebookCardView: CardView = mView.findViewById(R.id.shareFacebookCardView)
        val shareLineCardView: CardView = mView.findViewById(R.id.shareLineCardView)
        val shareMoreCardView: CardView = mView.findViewById(R.id.shareMoreCardView)
        val cancelButton: Button = mView.findViewById(R.id.workShareCancelButton)

        // 設定按鈕點擊事件
        shareLinkCardView.setOnClickListener {
            // 在這裡處理複製連結的邏輯
            copyShareLink()
        }

        shareFacebookCardView.setOnClickListener {
            // 在這裡處理分享至Facebook的邏輯
            shareToFacebook()
        }

        shareLineCardView.setOnClickListener {
            // 在這裡處理分享至LINE的邏輯
            shareToLine()
        }

        shareMoreCardView.setOnClickListener {
            // 在這裡處理其他分享方式的邏輯
            shareMore()
        }

        cancelButton.setOnClickListener {
            // 在這裡處理取消按鈕的邏輯
            dismissDialog(shareAlertDialog)
        }

        // 显示彈跳視窗
        shareAlertDialog.show()

        // Widening to the full screen has to follow show(), because the inflated view only gets
        // layout params once the shown dialog has added it to its parent; the cast expects that
        // parent to be a FrameLayout.
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val macMarginLayoutParams = mView.layoutParams as FrameLayout.LayoutParams
        macMarginLayoutParams.width = displayMetrics.widthPixels
        mView.layoutParams = macMarginLayoutParams

        // The dialog is pinned to the bottom of the screen and given the Dialog_anim window
        // animations.
        shareAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        shareAlertDialog.window!!.setWindowAnimations(R.style.Dialog_anim)
    }

    private fun copyShareLink() {
        // Puts shareLink on the clipboard as plain text and confirms with a toast.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text label", shareLink)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this, resources.getText(R.string.copyed_to_clipboardmanager), Toast.LENGTH_SHORT).show()
    }

    private fun shareToFacebook() {
        var intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareLink)

        val packageManager = this.packageManager
        // Lists every activity that accepts a plain-text send and targets the first whose
        // lowercased package name contains the app's package id; with no match, the web page below
        // opens instead.
        val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
        var isFacebookFound = false

        for (info in resolveInfoList) {
            val packageName = info.activityInfo.packageName

            if (packageName.lowercase(Locale.getDefault()).contains("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName)
                isFacebookFound = true
                break
            }
        }

        // fall back to the web sharer when the app is not installed
        if (!isFacebookFound) {
            val shareUrl = "https://www.facebook.com/sharer/sharer.php?u=$shareLink"
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl))
        }
        startActivity(intent)
    }


    private fun shareToLine() {
        var intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareLink)

        val packageManager = this.packageManager
        // The same lookup as shareToFacebook, matching the LINE package name.
        val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
        var isLineFound = false

        for (info in resolveInfoList) {
            val packageName = info.activityInfo.packageName
            if (packageName.lowercase(Locale.getDefault()).contains("jp.naver.line")) {
                intent.setPackage(info.activityInfo.packageName)
                isLineFound = true
                break
            }
        }

        // fall back to the web share page when the app is not installed
        if (!isLineFound) {
            // The web fallback URL-encodes the link as UTF-8 before adding it as the text
            // parameter.
            val shareUrl = "https://line.me/R/share?text=" + URLEncoder.encode(shareLink, "utf-8")
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl))
        }
        startActivity(intent)
    }

    private fun shareMore() {
        // Sends the link to whatever app the system resolves for plain text; no chooser is built
        // here.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)

        this.startActivity(shareIntent)
    }

    private fun dismissDialog(dialog: AlertDialog) {
        // 在這裡處理關閉彈跳視窗的邏輯
        dialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreate is skipped because onCreate already loaded. Coming back
        // later, for example from CommentActivity, finds the flag false and reloads the topic and
        // comments.
        if (!skipNextResume) {
            loadTopicData()
        }
        if (skipNextResume) {
            skipNextResume = false
        }

        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).onResume()
        // WebView timers are process-wide, so resumeTimers and pauseTimers here affect every
        // WebView in the app, not only this one.
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).resumeTimers()
    }

    override fun onPause() {
        // The WebView is paused before super.onPause, the reverse of the order in onResume.
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).onPause()
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).pauseTimers()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // These are the same keys that onCreate reads back when savedInstanceState is not null.
        outState.putInt("topicId", topicId)
        outState.putString("topicTypeName", topicTypeName)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("topicId", topicId)
        outState.putString("topicTypeName", topicTypeName)
        super.onSaveInstanceState(outState)
        // The WebView writes its history into the same bundle, and onRestoreInstanceState reads it
        // back with restoreState.
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        // The WebView is torn down before super.onDestroy; clearCache(true) also removes its disk
        // cache files.
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).pauseTimers()
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).clearCache(true)
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).destroy()
        super.onDestroy()
    }

    private fun setupTabsAndScroll() {
        setupWebView()
        setupAnimations()

        // Tab 0 is latest and tab 1 is hot, matching the positions in the tab listener. Selecting
        // 0 here happens before that listener exists, so it loads nothing.
        findViewCached<TabLayout>(ViewIds.tabLayoutComment).addTab(findViewCached<TabLayout>(ViewIds.tabLayoutComment).newTab().setText(R.string.common_latest))
        findViewCached<TabLayout>(ViewIds.tabLayoutComment).addTab(findViewCached<TabLayout>(ViewIds.tabLayoutComment).newTab().setText(R.string.common_hot))
        findViewCached<TabLayout>(ViewIds.tabLayoutComment).getTabAt(0)!!.select()

        // Creates both adapters; everything that sets their listeners or lists must run after
        // this.
        setupRecyclers()

        // Resets the scroll to the top once for each new page: the first scroll event while
        // webViewLoaded is false snaps back to 0 and marks the page loaded. onPageStarted and a
        // resize to height 0 arm it again.
        findViewCached<NestedScrollView>(ViewIds.nsvTopic).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (!webViewLoaded) {
                findViewCached<NestedScrollView>(ViewIds.nsvTopic).scrollY = 0 //if scrollview layout not loaded, we reset the y position.
                webViewLoaded = true
            }
        })
    }

    private fun setupClickListeners() {
        findViewCached<ImageView>(ViewIds.imgBackTopic).setGuardedClickListener { onBackPressed() }
        // Like and collect require login. Each sends the inverse of the current flag, which only
        // changes when the observer reports success, so after a failed request the next tap sends
        // the same value again.
        findViewCached<ImageView>(ViewIds.imgRecommendHeartTopic).setGuardedClickListener {
            this@TopicActivity.checkLoginAndRun {
                topicViewModel.likeTopic(topicId, !isLiked)
            }
        }
        findViewCached<ImageView>(ViewIds.imgCollectStarTopic).setGuardedClickListener {
            this@TopicActivity.checkLoginAndRun {
                topicViewModel.collectArticle(topicId, !isCollected)
            }
        }

        findViewCached<ImageView>(ViewIds.imgShareTopic).setGuardedClickListener {
            showShareDialog()
        }

        // The full comment screen gets the kind "topic" and the current topicId.
        findViewCached<ConstraintLayout>(ViewIds.btnMoreCommentTopic).setGuardedClickListener {
            val intent = Intent(this, CommentActivity::class.java)
            intent.putExtra("type", "topic")
            intent.putExtra("id", topicId)

            startActivity(intent)
        }

        // Adapter callbacks: report and like require login, delete asks for confirmation first,
        // and reply opens CommentFragment over this screen.
        mCommentAdapter.listener = object : CommentAdapter.CommentListener {
            override fun onReport(id: Int) {
                this@TopicActivity.checkLoginAndRun {
                    startActivity(Intent(this@TopicActivity, ReportActivity::class.java).apply {
                        putExtra("comment_id", id)
                        putExtra("kind", ReportActivity.Kind.TOPIC)
                    })
                }
            }

            override fun onDelete(id: Int) {
                DialogHelper.showDeleteCommentDialog(this@TopicActivity) {
                    topicViewModel.deleteComment(id)
                }
            }

            override fun onLikeChanged(id: Int, isLike: Boolean) {
                this@TopicActivity.checkLoginAndRun {
                    topicViewModel.likeComment(id, isLike)
                }
            }

            override fun onReplyClicked(comment: CommentDataSet) {
                showCommentFragment(comment)
            }

        }

        findViewCached<TabLayout>(ViewIds.tabLayoutComment).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 sorts by created_at and position 1 by like_count, each reloading the
                // comments; reselecting a tab does nothing.
                val i = tab!!.position

                when (i) {
                    0 -> {
                        sortKey = createdAtKey
                        loadComments()
                    }

                    1 -> {
                        sortKey = likeCountKey
                        loadComments()
                    }
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })

        // A tap on a related book opens BookActivity. The collect toggle reads the book's own
        // is_collected, where 0 adds the book and any other value removes it.
        mRelatedBooksAdapter.listener = object : BookAdapter.OnBookActionListener {
            override fun onBookClicked(bookId: Int) {
                openBook(bookId)
            }

            override fun onBookCollected(book: Book) {
                this@TopicActivity.checkLoginAndRun {
                    if (book.is_collected == 0){
                        addCollection(book.id)
                        DialogHelper.createCollectDialog(this@TopicActivity).show()
                        this@TopicActivity.addToCollection()
                    }else{
                        removeCollection(book.id)
                        this@TopicActivity.removeFromCollection()
                    }
                }
            }

        }
    }


    private fun setupRecyclers() {
        // Comment recycler
        mCommentAdapter = CommentAdapter(this)
        findViewCached<RecyclerView>(ViewIds.rvCommentTopic).layoutManager = LinearLayoutManager(this)
        findViewCached<RecyclerView>(ViewIds.rvCommentTopic).adapter = mCommentAdapter

        // Related books recycler
        mRelatedBooksAdapter = BookAdapter(this)
        findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).adapter = mRelatedBooksAdapter
        // FlagStore picks a two-column grid with GridOffsetItemDecoration or a vertical list with
        // SpacingItemDecoration using the horizontal spacing; the decoration is added once, since
        // this runs once per onCreate.
        findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).layoutManager = if (FlagStore.isEnabled()) GridLayoutManager(this, 2) else LinearLayoutManager(this)

        if (FlagStore.isEnabled()) {
            // 網格布局（包含 responsive 間距）
            val topOffset = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing).toInt()
            val outerHorizontal = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing).toInt()
            findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).addItemDecoration(
                GridOffsetItemDecoration(0, topOffset, 0, 0, outerHorizontal, topOffset, 2)
            )
        } else {
            // 列表布局
            val vSpacingDp = resources.getDimension(R.dimen.related_book_mobile_v_spacing)
            val hSpacingDp = resources.getDimension(R.dimen.related_book_mobile_h_spacing).toInt()
            findViewCached<RecyclerView>(ViewIds.rvRelatedBooksTopic).addItemDecoration(SpacingItemDecoration(hSpacingDp, 0, hSpacingDp))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {

        // JavaScript is on for the topic HTML, and wide viewport with overview mode fits the page
        // to the WebView's width.
        val webSettings = findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }

        // Each override calls super first, so LinkWebViewClient's own handling still runs, with
        // these page events added on top.
        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).webViewClient = object : LinkWebViewClient(this) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // The section below the article shows only once a page has finished, and then
                // loading is dismissed.
                findViewCached<LinearLayout>(ViewIds.vgTopicBottom).visibility = View.VISIBLE
                dismissLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Every new page starts at the top and arms the one-time scroll reset again.
                findViewCached<NestedScrollView>(ViewIds.nsvTopic).scrollY = 0
                webViewLoaded = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }
        }

        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).setOnWbvResizeListener(object : UnscrollableWebView.OnWbvResizeListener {
            override fun onResize(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
                // A resize to height 0 arms the scroll reset used by the scroll listener again.
                if (height == 0) {
                    webViewLoaded = false
                }
            }
        })

        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress == 100) {
                    dismissLoading()
                }
            }
        }

        findViewCached<UnscrollableWebView>(ViewIds.wbvTopicContent).webChromeClient = object : WebChromeClient() {
        }
    }

    private fun openBook(bookId: Int) {
        // BookActivity receives the id as the book_id extra.
        val intent = Intent(this, BookActivity::class.java)
        intent.putExtra("book_id", bookId)

        startActivity(intent)
    }

    private fun showCollectAnimation() {
        // A running animation is cancelled before the new asset is set, so a second toggle
        // replaces the first animation rather than overlapping it.
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).visibility = View.VISIBLE
        // 如果正在播放另一個動畫，先停止它
        if (findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).isAnimating) {
            findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).cancelAnimation()
        }

        // 設定新的動畫並播放
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).setAnimation("ccc24-stargold-bounce.json")
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).playAnimation()
    }

    /**
     * The same steps as showCollectAnimation, with the uncollect asset.
     */
    private fun showUncollectAnimation() {
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).visibility = View.VISIBLE
        if (findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).isAnimating) {
            findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).cancelAnimation()
        }

        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).setAnimation("ccc24-navstar-bounce.json")
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).playAnimation()
    }

    /**
     * Sets the snackbar text for the given state and plays snackbarAnimation, whose listener shows
     * the bar at the start and hides it at the end.
     */
    private fun updateCollectButton(_isCollect: Boolean) {
        if (!_isCollect) {
            findViewCached<TextView>(ViewIds.tvCollection).text = resources.getText(R.string.add_to_collection)
        } else {
            findViewCached<TextView>(ViewIds.tvCollection).text = resources.getText(R.string.remove_collection)
        }

        findViewCached<ConstraintLayout>(ViewIds.vgCollectSnackbar).startAnimation(snackbarAnimation)
    }

    private fun setupAnimations() {
        // While the Lottie star plays, the static star is hidden. At the end the Lottie view is
        // removed and the static star, whose selection the observer already set, shows again.
        findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewCached<ImageView>(ViewIds.imgCollectStarTopic).visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewCached<LottieAnimationView>(ViewIds.lottieCollectStar).visibility = View.GONE // Hide the animation view
                findViewCached<ImageView>(ViewIds.imgCollectStarTopic).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // The set needs this listener and its child animation before the first collect result
        // plays it, which is why setupAnimations runs from onCreate.
        snackbarAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewCached<ConstraintLayout>(ViewIds.vgCollectSnackbar).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                findViewCached<ConstraintLayout>(ViewIds.vgCollectSnackbar).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        snackbarAnimation.addAnimation(AnimationUtils.loadAnimation(this, R.anim.snackbar_anime))
    }

    /**
     * This is initialized at construction, before onCreate calls setupAnimations, even though it
     * is declared below the methods that use it.
     */
    private var snackbarAnimation = AnimationSet(true)

    /**
     * Adding and removing both call addCollection; the second argument is 1 to add and 0 to
     * remove.
     */
    private fun addCollection(bookId: Int) {
        bookViewModel.addCollection(bookId, 1)
    }

    private fun removeCollection(bookId: Int) {
        bookViewModel.addCollection(bookId, 0)
    }

    private fun showCommentFragment(comment: CommentDataSet) {
        // The fragment gets the kind "topic", the comment itself as a Parcelable, and the
        // comment's status.
        val fragmentArguments = Bundle().apply {
            val actionType = "topic"
            putString("type", actionType)
            putParcelable("comment", comment)
            putInt("status", comment.status)
        }

        val fragment = CommentFragment().apply { arguments = fragmentArguments }

        // Added over R.id.vgTopic rather than replacing it, and pushed on the back stack so Back
        // closes the reply fragment before leaving the topic.
        supportFragmentManager.beginTransaction().add(R.id.vgTopic, fragment, "comment")
            .addToBackStack("replyFragment").commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    companion object
}

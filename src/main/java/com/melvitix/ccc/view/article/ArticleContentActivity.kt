/*
 * Displays one article and what surrounds it: the HTML body in a web view, related books, related
 * articles, tags, authors, previous and next links, and a comment list with two sort tabs.
 * refreshPage loads everything for the current topicId, and the view models answer through
 * LiveData observers that bind views and adapters. Taps on like, collect, share and comment
 * controls send requests keyed by the same topicId. Opening a related article or a previous or
 * next link replaces topicId and reloads this screen in place. onCreate builds the adapters before
 * listeners and observers use them, and opened topics are recorded for visitors without a token.
 */
package com.melvitix.ccc.view.article

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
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
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.AuthorAdapter
import app.article.ui.AuthorArticleAdapter
import app.article.ui.TagAdapter
import app.base.BaseActivity
import ui.books.BookAdapter
import chapter.ChapterViewModel
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ArticleContentResponse
import com.melvitix.ccc.network.datamodel.Book
import com.melvitix.ccc.network.datamodel.CommentDataSet
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration
import com.melvitix.ccc.utilties.custom.UnscrollableWebView
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.comment.CommentActivity
import com.melvitix.ccc.view.comment.ReportActivity
import com.melvitix.ccc.view.data_class.ChapterTopicHistoryData
import com.melvitix.ccc.view.data_class.CollectResult
import com.melvitix.ccc.view.data_class.LikeResult
import com.melvitix.ccc.view.login.RegisterActivity
import com.melvitix.ccc.view.search.SearchActivity
import com.melvitix.ccc.view.works.AuthorActivity
import decoration.SpacingItemDecoration
import app.discussion.CommentAdapter
import app.network.callback.CreatorViewModelFactory
import app.reader.repository.BookViewModel
import session.AppState.INSTANCE as AppState
import app.settings.ClickGuard
import app.settings.FlagStore
import app.settings.DialogHelper
import app.settings.LinkWebViewClient
import app.settings.UserSettings.Companion as UserSettings
import app.settings.setGuardedClickListener
import app.settings.addToCollection
import app.settings.removeFromCollection
import app.settings.showToast
import sharecount.ShareCountViewModel
import topic.comment.TopicViewModel
import topiccomment.CommentFragment
import java.net.URLEncoder

/**
 * Also acts as CommentFragment.RefreshCallback, so a reply fragment added over this screen can ask
 * it to reload comments.
 */
class ArticleContentActivity : BaseActivity(), CommentFragment.RefreshCallback {
    //Adapter
    lateinit var relatedBooksAdapter: BookAdapter
    /**
     * Adapter for the related-article list. It is nullable because it is created only in
     * setupRecyclerView, and the safe calls skip any use before then.
     */
    private var bookListAdapter: AuthorArticleAdapter? = null
    private var tagAdapter: TagAdapter? = null
    private var authorAdapter: AuthorAdapter? = null
    /**
     * Current comment order. It starts as created_at to match tab 0, which setupViews selects
     * before the tab listener exists. Only likeCountKey switches refreshComments to the sorting
     * call.
     */
    var sortKey: String = "created_at"

    lateinit var commentAdapter: CommentAdapter
    /**
     * Mirror the selected state of the star and heart icons. They decide which status the next tap
     * sends, and only setCollectedIcon and setLikedIcon keep them in step.
     */
    private var isCollected = false
    private var isLiked = false
    /**
     * When false, the next scroll event snaps the page back to the top. It is rearmed when a page
     * starts loading or when the web view's height drops to zero.
     */
    var scrollHandled = false
    val likeCountKey = "like_count"
    val createdAtKey = "created_at"
    /**
     * Routes article data, collect and like results, and comment deletion from the view models
     * into the binding handlers below.
     */
    override fun initViews() {

        articleViewModel.articleData.observe(this) { content ->
            bindArticle(content)
        }
        articleViewModel.collectResult.observe(this) { result ->
            onCollectResult(result)
        }
        articleViewModel.likeResult.observe(this) { result ->
            onLikeResult(result)
        }
        contentViewModel.commentDeleted.observe(this) { result ->
            onRefreshRequested(result)
        }
    }
    /**
     * Called through CommentFragment.RefreshCallback and reloads comments with the current sort.
     */
    override fun onRefresh() {
        refreshComments()
    }
    /**
     * Built with CreatorViewModelFactory around the creator's instance when it exists, and with
     * the default provider otherwise. ViewModelProvider keeps one instance per activity, so later
     * accesses and configuration changes reuse it. The three view models below follow the same
     * pattern.
     */
    private val contentViewModel: TopicViewModel by lazy {
        val creator = TopicViewModelCreator.instance
        if (creator == null) {
            ViewModelProvider(this)[TopicViewModel::class.java]
        } else {
            ViewModelProvider(this, CreatorViewModelFactory(creator))[TopicViewModel::class.java]
        }
    }
    //ViewModel
    private val likeViewModel: BookViewModel by lazy {
        val creator = BookViewModelCreator.instance
        if (creator == null) {
            ViewModelProvider(this)[BookViewModel::class.java]
        } else {
            ViewModelProvider(this,
                CreatorViewModelFactory(creator))[BookViewModel::class.java]
        }
    }
    private val articleViewModel: ChapterViewModel by lazy {
        val creator = ChapterViewModelCreator.instance
        if (creator == null) {
            ViewModelProvider(this)[ChapterViewModel::class.java]
        } else {
            ViewModelProvider(this, CreatorViewModelFactory(creator))[ChapterViewModel::class.java]
        }
    }
    private val shareViewModel: ShareCountViewModel by lazy {
        val creator = ShareCountViewModelCreator.instance
        if (creator == null) {
            ViewModelProvider(this)[ShareCountViewModel::class.java]
        } else {
            ViewModelProvider(this,
                CreatorViewModelFactory(creator))[ShareCountViewModel::class.java]
        }
    }
    /**
     * The web view's own state, such as its history, is restored from and saved into the same
     * bundle as the activity state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findViewById<UnscrollableWebView>(R.id.wbvTopicContent).restoreState(savedInstanceState)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<UnscrollableWebView>(R.id.wbvTopicContent).saveState(outState)
    }
    private var shareLink: String? = null
    /**
     * Holds -1 until onCreate reads the article_id extra, which defaults to 0 if absent. Every
     * load, share count, collect and comment call uses this value.
     */
    private var topicId = -1
    /**
     * Reloads the whole page on every resume, so returning from the comment, book or login screens
     * shows fresh counts and icon states. The timers resumed here are paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
        val unscrollableWebView = findViewById<UnscrollableWebView>(R.id.wbvTopicContent)
        unscrollableWebView.onResume()
        unscrollableWebView.resumeTimers()
    }
    /**
     * Both branches ask for 5 comments. Only the like-count order goes through sortComments; any
     * other key loads the default order with no cursor.
     */
    private fun refreshComments() {
        if (sortKey == likeCountKey) {
            contentViewModel.sortComments(topicId, sortKey, 5)
        } else {
            contentViewModel.loadComments(topicId, null, 5, false)
        }
    }

    /**
     * Shows the loading indicator, then requests the article and comments. bindArticle,
     * onPageFinished or progress 100 hides the indicator.
     */
    private fun refreshPage() {
        showLoading()
        articleViewModel.loadArticle(topicId)
        refreshComments()

        val authToken = AppState.token
        if (authToken.isNullOrBlank()) {
            //沒有token 訪客
            val historyList: List<ChapterTopicHistoryData> =
                UserSettings.visitorChapterTopicHistory
            val newChapterInfo = ChapterTopicHistoryData(false, topicId)
            // Records each distinct topic until the history holds four. Example: with 2 entries a
            // new topic is added (3); with 3 it is added (4) and the register dialog shows; with 4
            // stored, nothing is added and no dialog shows. Revisiting a stored topic changes
            // nothing because of the contains check.
            if (historyList.size <= 3 && !historyList.contains(newChapterInfo)) {
                val newHistoryList = historyList.toMutableList()
                newHistoryList.add(newChapterInfo)
                UserSettings.visitorChapterTopicHistory = newHistoryList
                // the visitor has now opened a fourth topic
                if (historyList.size == 3) {
                    DialogHelper.showRegisterHintWhiteDialog(this) {
                        startActivity(Intent(this, RegisterActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * Fills every view from one article response and runs again for each new topicId. It relies on
     * relatedBooksAdapter and the list adapters created in setupViews.
     */
    private fun bindArticle(d: ArticleContentResponse.Data) {
        //更新標題
        findViewById<TextView>(R.id.ContIT).text = d.title
        //更新文章類別tag
        findViewById<TextView>(R.id.TITParse).text = d.type
        //更新標題
        findViewById<TextView>(R.id.ArthIT).text = d.title
        findViewById<TextView>(R.id.ArthName).text = d.alt ?: ""
        //更新發布時間
        findViewById<TextView>(R.id.ArthD).text =
            d.onlineAt.split(" ").getOrNull(0)
        // image2 is used when the flag is on and image1 otherwise. The same flag also chooses grid
        // or list layouts in the list setup below.
        Glide.with(this).load(if (FlagStore.isEnabled()) d.image2 else d.image1)
            .into(findViewById<ImageView>(R.id.CTImg))
        //設置分享連結
        shareLink = d.shareLink

        // Wraps the article's HTML fragment in a full document, so the viewport meta scales it to
        // the device width and the stylesheet URL from resources styles it.
        val content =
            "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "  <head>\n" +
                    "    <meta charset=\"UTF-8\" />\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n" +
                    "    <link\n" +
                    "      rel=\"stylesheet\"\n" +
                    "      href=\"${resources.getString(R.string.css_url)}\"\n" +
                    "    />\n" +
                    "  </head>\n" +
                    "  <body>" + d.content +
                    "</body>\n" +
                    "</html>"

        findViewById<UnscrollableWebView>(R.id.wbvTopicContent).loadDataWithBaseURL("",
            content,
            "text/html",
            "UTF-8",
            "")
        // A zero height means the view has not been laid out yet. Otherwise the indicator is
        // hidden at once instead of waiting for the web client callbacks.
        if (findViewById<UnscrollableWebView>(R.id.wbvTopicContent).height != 0) {
            dismissLoading()
        }
        //收藏狀態
        setCollectedIcon(d.isCollected == 1)
        //推薦狀態
        setLikedIcon(d.isLike == 1)
        showRelatedBooks(d.book)
        bindPrevNext(d)
        bookListAdapter?.submitList(d.article)
        tagAdapter?.setTags(d.tag)
        authorAdapter?.submitList(d.author)
    }

    /**
     * The toast shows for every result. The star changes only on success for this topic, because
     * collecting from the related-article list reports through the same LiveData with that
     * article's id.
     */
    private fun onCollectResult(result: CollectResult) {
        showCollectToast(result.isCollect)
        if (result.isSuccess && result.id == topicId) {
            playStarAnimation(result.isCollect)
            setCollectedIcon(result.isCollect)
        }
    }

    private fun onLikeResult(result: LikeResult) {
        if (result.isSuccess)
            setLikedIcon(result.isLike)
        // Reads isLiked after setLikedIcon has updated it. When the call failed, nothing is shown.
        if (result.isSuccess && isLiked) {
            DialogHelper.createHeartDialog(this).show()
            val text = getString(R.string.author_article_recommend_success)
            showToast(text)
        }
    }

    /**
     * Resetting to null stops a later redelivery of the stored true from reloading again. The null
     * itself reaches this observer and fails the check.
     */
    private fun onRefreshRequested(deleted: Boolean?) {
        if (deleted == true) {
            refreshComments()
            contentViewModel.commentDeleted.value = null
        }
    }

    /**
     * Order matters: setupRelatedBooks creates commentAdapter and relatedBooksAdapter, which
     * setupListeners and the observers then use as lateinit fields.
     */
    private fun setupViews() {
        setupWebView()
        playTabAnimations()
        findViewById<TabLayout>(R.id.tab_layout).apply {
            addTab(this.newTab().setText(R.string.common_latest))
            addTab(this.newTab().setText(R.string.common_hot))
            // Selected before setupListeners adds the tab listener, so this does not trigger a
            // comment load.
            getTabAt(0)!!.select()
        }
        // Every scroll goes through onScrollChanged, which resets to the top only once per armed
        // state.
        findViewById<NestedScrollView>(R.id.ArthcleScroll).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                onScrollChanged(scrollY)
            })
        setupRelatedBooks()
        setupRecyclerView()
        setupTagList()
        setupAuthorList()
    }

    private fun setupWebView() {
        val webView = findViewById<UnscrollableWebView>(R.id.wbvTopicContent)
        // A wide viewport with overview mode fits the page to the screen width. JavaScript is
        // enabled for the article content.
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
        // Link handling comes from LinkWebViewClient; these overrides only add page-level effects.
        webView.webViewClient = object : LinkWebViewClient(this) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The panel below the content is revealed once the page has finished loading.
                findViewById<LinearLayout>(R.id.PittionPan).visibility = View.VISIBLE
                dismissLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A new page starts at the top of the scroll view, and the next scroll event may
                // snap it there again.
                findViewById<NestedScrollView>(R.id.ArthcleScroll).scrollY = 0
                scrollHandled = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }
        }
        // A height of zero means the content was cleared, so the snap to the top is rearmed for
        // the next layout.
        webView.setOnWbvResizeListener(
            object : UnscrollableWebView.OnWbvResizeListener {
                override fun onResize(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
                    if (newHeight == 0) {
                        scrollHandled = false
                    }
                }
            }
        )
        // A second path that hides the indicator, alongside onPageFinished.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    dismissLoading()
                }
            }
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgBackTopic)
            .setGuardedClickListener {
                onBackPressed()
            }

        findViewById<ImageView>(R.id.imgRecommendHeartTopic)
            .setGuardedClickListener {
                app.settings.AppUtilsKt.checkLoginAndRun(this) {
                    // Sends the opposite of the current heart state. The icon changes only when
                    // onLikeResult reports success.
                    articleViewModel.likeArticle(topicId, !isLiked)
                }
            }

        findViewById<ImageView>(R.id.imgCollectStarTopic)
            .setGuardedClickListener {
                app.settings.AppUtilsKt.checkLoginAndRun(this) {
                    // 1 asks to collect and 0 to remove. The related-article list is marked right
                    // away, before the result arrives.
                    val status = if (!isCollected) 1 else 0
                    articleViewModel.collectArticle(topicId, status)
                    bookListAdapter?.updateCollected(topicId, status)
                }
            }

        findViewById<ImageView>(R.id.imgShareTopic)
            .setGuardedClickListener {
                showShareDialog()
            }

        findViewById<ConstraintLayout>(R.id.btnMoreCommentTopic)
            .setGuardedClickListener {
                // Opens the full comment list for this topic with the type and id extras.
                Intent(this, CommentActivity::class.java).apply {
                    putExtra("type", "topic")
                    putExtra("id", topicId)
                }.also {
                    startActivity(it)
                }
            }

        commentAdapter.setListener(object : CommentAdapter.CommentListener {
            override fun onReplyClicked(comment: CommentDataSet) {
                showReplyFragment(comment)
            }

            override fun onLikeChanged(commentId: Int, like: Boolean) {
                app.settings.AppUtilsKt.checkLoginAndRun(this@ArticleContentActivity) {
                    contentViewModel.likeComment(commentId, like)
                }
            }

            override fun onDelete(commentId: Int) {
                DialogHelper.showDeleteCommentDialog(this@ArticleContentActivity) {
                    contentViewModel.deleteComment(commentId)
                }
            }

            // The report screen receives the comment id and the TOPIC kind.
            override fun onReport(commentId: Int) {
                app.settings.AppUtilsKt.checkLoginAndRun(this@ArticleContentActivity) {
                    Intent(this@ArticleContentActivity, ReportActivity::class.java).apply {
                        putExtra("comment_id", commentId)
                        putExtra("kind", ReportActivity.Kind.TOPIC)
                    }.also {
                        startActivity(it)
                    }
                }
            }
        })

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Position 0 sorts by creation time and 1 by like count; other positions do nothing.
            // Reselecting the current tab does not reload.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab!!.position) {
                    0 -> {
                        sortKey = createdAtKey
                        refreshComments()
                    }

                    1 -> {
                        sortKey = likeCountKey
                        refreshComments()
                    }

                    else -> {}
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        relatedBooksAdapter.setListener(object :
            BookAdapter.OnBookActionListener {
            override fun onBookClicked(bookId: Int) {
                navigateToBook(bookId)
            }

            // The book's current is_collected value is passed as the type for handleLikeClick.
            override fun onBookCollected(book: Book) {
                app.settings.AppUtilsKt.checkLoginAndRun(this@ArticleContentActivity) {
                    handleLikeClick(book.id, book.is_collected)
                }
            }
        })
        bookListAdapter?.setListener(object :
            AuthorArticleAdapter.AuthorArticleListener {
            // Loads the chosen article into this same screen by replacing topicId.
            override fun onItemClick(articleId: Int) {
                topicId = articleId
                refreshPage()
            }

            override fun onCollectToggle(
                topicId: Int,
                isCollect: Boolean,
            ): Boolean {
                // The Boolean returned by checkLoginAndRun goes back to the adapter. Inside, the
                // toggle works like the star button but uses the list item's id and state.
                return app.settings.AppUtilsKt.checkLoginAndRun(this@ArticleContentActivity) {
                    val status = if (!isCollect) 1 else 0
                    articleViewModel.collectArticle(topicId, status)
                    bookListAdapter?.updateCollected(topicId, status)
                }
            }
        })
        tagAdapter?.setListener(object : TagAdapter.OnTagListener {
            override fun onTagClicked(tagName: String) {
                Intent(this@ArticleContentActivity, SearchActivity::class.java).apply {
                    putExtra("tag_name", tagName)
                }.also {
                    startActivity(it)
                }
            }
        })
        authorAdapter?.setListener(object : AuthorAdapter.OnAuthorClickListener {
            override fun onAuthorClicked(artistId: Long) {
                openAuthorActivity(artistId)
            }
        })
    }

    private fun navigateToBook(bookId: Int) {
        Intent(this, BookActivity::class.java).apply {
            putExtra("book_id", bookId)
        }.also {
            startActivity(it)
        }
    }

    /**
     * Adds the reply fragment over vgTopic and puts it on the back stack, so Back removes it
     * before leaving this activity.
     */
    private fun showReplyFragment(comment: CommentDataSet) {
        val bundle = Bundle().apply {
            putString("type", "topic")
            putParcelable("comment", comment)
            putInt("status", comment.status)
        }
        val commentFragment = CommentFragment().apply {
            arguments = bundle
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.vgTopic, commentFragment, "comment")
            .addToBackStack("replyFragment")
            .commit()
    }

    private fun openAuthorActivity(authorId: Long) {
        Intent(this, AuthorActivity::class.java).apply {
            putExtra("author", authorId)
        }.also {
            startActivity(it)
        }
    }

    /**
     * The request is sent first in both cases. Type 1 then shows the collect dialog and runs
     * addToCollection; any other value runs removeFromCollection.
     */
    private fun handleLikeClick(id: Int, type: Int) {
        likeViewModel.addCollection(id, type)
        if (type == 1) {
            DialogHelper.createCollectDialog(this).show()
            addToCollection()
        } else {
            removeFromCollection()
        }
    }

    /**
     * Share dialog anchored at the bottom of the screen. Each card sends the link through one
     * channel and records that channel with shareViewModel.
     */
    private fun showShareDialog() {
        val builder =
            androidx.appcompat.app.AlertDialog.Builder(this, R.style.DialogTheme)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(
            R.layout.alertdialog_share,
            null)

        val alertDialog = builder.setView(view).create()

        val copyLink = view.findViewById<CardView>(R.id.shareLinkCardView)
        val fbShare = view.findViewById<CardView>(R.id.shareFacebookCardView)
        val lineShare = view.findViewById<CardView>(R.id.shareLineCardView)
        val otherShare = view.findViewById<CardView>(R.id.shareMoreCardView)
        val cancelBtn = view.findViewById<Button>(R.id.workShareCancelButton)

        copyLink.setOnClickListener { onCopyLinkClick(it) }
        fbShare.setOnClickListener { onFacebookShareClick(it) }
        lineShare.setOnClickListener { onLineShareClick(it) }
        otherShare.setOnClickListener { onOtherShareClick(it) }
        cancelBtn.setOnClickListener { onDismissShareClick(alertDialog, it) }

        alertDialog.show()

        // Screen width in pixels, read from the default display.
        val dm = DisplayMetrics()
        val windowsManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowsManager.defaultDisplay.getMetrics(dm)

        // Layout params exist only after show() attaches the view, so the full screen width is
        // applied after showing.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = dm.widthPixels
        view.layoutParams = params
        alertDialog.window!!.setGravity(Gravity.BOTTOM)
        alertDialog.window!!.setWindowAnimations(R.style.Dialog_anim)
    }

    /**
     * shareLink stays null until bindArticle has run.
     */
    private fun onCopyLinkClick(view: View) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text label", shareLink))
        Toast.makeText(
            this,
            resources.getText(R.string.copyed_to_clipboardmanager),
            Toast.LENGTH_SHORT
        ).show()
        // Each share path reports its channel name with the topic id; the two leading nulls are
        // passed as they are.
        shareViewModel.countShared(null, null, topicId, "default")
    }

    private fun onFacebookShareClick(view: View) {
        var chooseIntent = Intent(Intent.ACTION_SEND)
        chooseIntent.type = "text/plain"
        chooseIntent.putExtra(Intent.EXTRA_TEXT, shareLink)

        //preferred on facebook app
        val pm: PackageManager = packageManager
        // Looks for an installed app that accepts plain-text sends and whose package name contains
        // the checked string. The first match sends the intent straight to that app.
        val resInfo = pm.queryIntentActivities(chooseIntent, 0)
        var appFound = false
        for (info in resInfo) {
            val packageName = info.activityInfo.packageName.lowercase()
            if (packageName.contains("com.facebook.katana")) {
                chooseIntent.setPackage(info.activityInfo.packageName)
                appFound = true
                break
            }
        }

        // With no such app, the browser opens the web sharer URL with the link appended as it is.
        if (!appFound) { //not found, open as page
            val sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" +
                    shareLink
            chooseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl))
        }
        startActivity(chooseIntent)
        shareViewModel.countShared(null, null, topicId, "facebook")
    }

    private fun onLineShareClick(view: View) {
        var chooseIntent = Intent(Intent.ACTION_SEND)
        chooseIntent.type = "text/plain"
        chooseIntent.putExtra(Intent.EXTRA_TEXT, shareLink)

        val pm: PackageManager = packageManager
        val resInfo = pm.queryIntentActivities(chooseIntent, 0)
        var appFound = false
        for (info in resInfo) {
            val packageName = info.activityInfo.packageName.lowercase()
            if (packageName.contains("jp.naver.line")) {
                chooseIntent.setPackage(info.activityInfo.packageName)
                appFound = true
                break
            }
        }
        // Same lookup as the previous handler, but this web fallback URL-encodes the link.
        if (!appFound) { //not found, open as web
            val url = "http://line.naver.jp/R/msg/text/?" +
                    URLEncoder.encode(shareLink, "utf-8")
            chooseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        startActivity(chooseIntent)
        shareViewModel.countShared(null, null, topicId, "line")
    }

    private fun onOtherShareClick(view: View) {
        val chooseIntent = Intent(Intent.ACTION_SEND)
        chooseIntent.type = "text/plain"
        chooseIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
        // Leaves the choice of target to the system.
        startActivity(chooseIntent)
        shareViewModel.countShared(null, null, topicId, "other")
    }

    private fun onDismissShareClick(alertDialog: androidx.appcompat.app.AlertDialog,
                                    view: View) {
        alertDialog.dismiss()
    }

    /**
     * Both groups are hidden first, so a link from the previous article does not remain when the
     * new one lacks it. The whole bar is gone only when both are null.
     */
    private fun bindPrevNext(d: ArticleContentResponse.Data) {
        findViewById<ConstraintLayout>(R.id.PittionQnextt)
            .visibility = if (d.prev == null && d.next == null) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.QnextTn).visibility = View.GONE
        findViewById<Group>(R.id.QnextTo).visibility = View.GONE

        //前篇(上一頁)
        if (d.prev != null) {
            findViewById<Group>(R.id.QnextTn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.PQT).text = d.prev.title
            Glide.with(this)
                .load(d.prev.image2)
                .into(findViewById<ShapeableImageView>(R.id.PQImgT))
            findViewById<View>(R.id.spTopicLast)
                .setGuardedClickListener {
                    // The click listener captures this response's neighbour, so it loads the id
                    // that was shown when bound.
                    topicId = d.prev.id
                    refreshPage()
                }
        }
        //後篇(下一頁)
        if (d.next != null) {
            findViewById<Group>(R.id.QnextTo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.NQT).text = d.next.title
            Glide.with(this)
                .load(d.next.image2)
                .into(findViewById<ShapeableImageView>(R.id.NQImgT))
            findViewById<View>(R.id.vTopicNext)
                .setGuardedClickListener {
                    topicId = d.next.id
                    refreshPage()
                }
        }
    }

    /**
     * Uses a two-column grid with GridOffsetItemDecoration when FlagStore is enabled, and a
     * vertical list with HeaderFooterItemDecoration otherwise. The adapter is stored for later
     * submitList and updateCollected calls.
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.PittionLASL).apply {
            bookListAdapter = AuthorArticleAdapter(context)
            adapter = bookListAdapter
            if (FlagStore.isEnabled()) {
                layoutManager = GridLayoutManager(context, 2)
                val spacing = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing)
                    .toInt()
                val hSpacing = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing)
                    .toInt()
                GridOffsetItemDecoration(0, spacing, 0, 0, hSpacing, spacing, 2).also {
                    addItemDecoration(it)
                }
            } else {
                layoutManager = LinearLayoutManager(context)
                val spacing = resources.getDimension(R.dimen.booklist_item_spacing)
                    .toInt()
                HeaderFooterItemDecoration(spacing, 0).also {
                    addItemDecoration(
                        it)
                }
            }
        }
    }

    private fun setupTagList() {
        findViewById<RecyclerView>(R.id.RespomsiM).apply {
            tagAdapter = TagAdapter()
            adapter = tagAdapter
            // Flexbox lets tags wrap onto several lines.
            layoutManager = FlexboxLayoutManager(context)
        }
    }
    /**
     * Authors scroll sideways in a single row.
     */
    private fun setupAuthorList() {
        findViewById<RecyclerView>(R.id.LAlist).apply {
            authorAdapter = AuthorAdapter()
            adapter = authorAdapter
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false)
        }
    }
    /**
     * Null leaves the adapter's previous books untouched, and null or empty hides both the heading
     * and the list. Example: an empty list is passed to the adapter and then hidden.
     */
    private fun showRelatedBooks(books: List<Book>?) {
        books?.let { list ->
            relatedBooksAdapter.updateBooks(list)
        }
        if (books.isNullOrEmpty()) {
            findViewById<TextView>(R.id.RespomsiGS).visibility = View.GONE
            findViewById<RecyclerView>(R.id.FapracticaS).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.RespomsiGS).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.FapracticaS).visibility =
                View.VISIBLE
        }
    }

    /**
     * Besides the related books, this sets up the comment list and creates commentAdapter, which
     * setupListeners and observeViewModels need.
     */
    private fun setupRelatedBooks() {
        commentAdapter = CommentAdapter(this)
        val rvCommentList = findViewById<RecyclerView>(R.id.rvTopicComment)
        rvCommentList.layoutManager = LinearLayoutManager(this)
        rvCommentList.adapter = commentAdapter
        //Related book list
        relatedBooksAdapter = BookAdapter(this)
        val rvRelatedRecycler = findViewById<RecyclerView>(R.id.FapracticaS)
        rvRelatedRecycler.adapter = relatedBooksAdapter
        // Two columns with grid offsets when the flag is on, one column with horizontal spacing
        // otherwise. The layout and decoration choices must agree.
        if (FlagStore.isEnabled()) {
            rvRelatedRecycler.layoutManager = GridLayoutManager(this, 2)  //列的个数
        } else {
            rvRelatedRecycler.layoutManager = LinearLayoutManager(this)
        }
        if (FlagStore.isEnabled()) {
            val spacing = resources.getDimension(R.dimen.booklist_item_pad_vertical_spacing)
                .toInt()
            val hSpacing = resources.getDimension(R.dimen.booklist_item_pad_horizontal_spacing)
                .toInt()
            GridOffsetItemDecoration(0, spacing, 0, 0, hSpacing, spacing, 2)
                .also { rvRelatedRecycler.addItemDecoration(it) }
        } else {
            val mobilespacingV = resources.getDimension(R.dimen.related_book_mobile_v_spacing)
            val mobilespacingH = resources.getDimension(R.dimen.related_book_mobile_h_spacing)
                .toInt()
            SpacingItemDecoration(mobilespacingH, 0, mobilespacingH).also {
                rvRelatedRecycler.addItemDecoration(it)
            }
        }
    }

    /**
     * Only attaches listeners and loads the snackbar animation; nothing plays until
     * playStarAnimation and showCollectToast run.
     */
    private fun playTabAnimations() {
        findViewById<LottieAnimationView>(R.id.CoonsT).addAnimatorListener(object :
            Animator.AnimatorListener {
            // The star icon is hidden while the Lottie view plays over it and shown again when the
            // animation ends. A cancel leaves it as it is.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(R.id.CoonsT).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCollectStarTopic).visibility = View.VISIBLE
            }

            override fun onAnimationStart(p0: Animator) {
                findViewById<ImageView>(R.id.imgCollectStarTopic).visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        snackbarAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ConstraintLayout>(R.id.clCollectToast).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                findViewById<ConstraintLayout>(R.id.clCollectToast).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // Added once at setup; every showCollectToast restarts this same set.
        snackbarAnimation.addAnimation(AnimationUtils.loadAnimation(this, R.anim.snackbar_anime))
    }

    private fun showCollectToast(isCollect: Boolean) {
        findViewById<TextView>(R.id.tvCollectToast).text =
            if (isCollect) resources.getText(R.string.add_to_collection)
            else resources.getText(R.string.remove_collection)
        if (isCollect) {
            DialogHelper.createCollectDialog(this).show()
        }
        // The animation listener drives the toast box's visibility; this call does not set it.
        findViewById<ConstraintLayout>(R.id.clCollectToast).startAnimation(snackbarAnimation)
    }

    /**
     * Keeps the icon and the field in step; setLikedIcon does the same for the heart.
     */
    private fun setCollectedIcon(isCollect: Boolean) {
        findViewById<ImageView>(R.id.imgCollectStarTopic).isSelected = isCollect
        isCollected = isCollect
    }

    private fun setLikedIcon(isLike: Boolean) {
        findViewById<ImageView>(R.id.imgRecommendHeartTopic).isSelected = isLike
        isLiked = isLike
    }

    /**
     * Undoes the first scroll after a page starts or the web view empties, keeping the reader at
     * the top of a newly loaded article.
     */
    private fun onScrollChanged(newScrollY: Int) {
        if (!scrollHandled) {
            findViewById<NestedScrollView>(R.id.ArthcleScroll).scrollY = 0
            scrollHandled = true
        }
    }

    /**
     * Shared by all collect toasts. It is created with the instance, so it exists before onCreate
     * sets up its listener.
     */
    private var snackbarAnimation = AnimationSet(true)

    /**
     * Cancels a running animation first, so repeated taps restart it. The asset depends on the new
     * collect state.
     */
    private fun playStarAnimation(isCollection: Boolean) {
        findViewById<LottieAnimationView>(R.id.CoonsT).apply {
            visibility = View.VISIBLE
            if (isAnimating) {
                cancelAnimation()
            }
            setAnimation(if (isCollection) "ccc24-stargold-bounce.json" else "ccc24-navstar-bounce.json")
            playAnimation()
        }
    }
    /**
     * Timers are paused before destroy. WebView.pauseTimers acts on every web view in the process
     * and pairs with resumeTimers in onResume.
     */
    override fun onDestroy() {
        findViewById<UnscrollableWebView>(R.id.wbvTopicContent).apply {
            pauseTimers()
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    /**
     * Pauses the web view and its timers before the activity's own pause.
     */
    override fun onPause() {
        findViewById<UnscrollableWebView>(R.id.wbvTopicContent).apply {
            onPause()
            pauseTimers()
        }
        super.onPause()
    }
    /**
     * topicId must be set before setTopicId and before any setup runs. The setup order follows the
     * lateinit use noted in setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_content)
        topicId = intent.getIntExtra("article_id", 0)
        contentViewModel.setTopicId(topicId)
        setupViews()
        setupListeners()
        observeViewModels()
    }
    private fun observeViewModels() {
        // Each comment list emitted, including sorted ones, replaces the adapter's content.
        contentViewModel.commentList.observe(this) { commentData ->
            commentAdapter.submitList(commentData)
        }
        contentViewModel.commentLikeResult.observe(this) { cmtResult ->

        }
    }
    /**
     * Returns the final collect state and topic id to the caller. topicId may differ from the one
     * that launched the screen if the reader moved to another article.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isCollect", isCollected)
        intent.putExtra("topic_id", topicId)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }
}

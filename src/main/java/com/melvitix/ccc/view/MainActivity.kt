package com.melvitix.ccc.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.announcement.ui.AnnouncementContentFragment
import app.base.BaseActivity
import app.home.HomeRepositoryImpl
import app.home.HomeViewModel
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.settings.AppUtilsKt.isWebUrl
import app.settings.ArticleNavigation
import app.settings.DialogHelper
import app.settings.openUrl
import app.settings.UserSettings.Companion as UserSettings
import app.account.UserFragment
import app.settings.AppUtilsKt
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.ChapterDataForDeeplink
import com.melvitix.ccc.view.announcement.AnnouncementActivity
import com.melvitix.ccc.view.article.column.cotent.ArticleColumnContentActivity
import com.melvitix.ccc.view.article.topic.content.ArticleTopicContentActivity
import com.melvitix.ccc.view.book.BookActivity
import com.melvitix.ccc.view.bookList.BookListActivity
import com.melvitix.ccc.view.login.LoginActivity
import com.melvitix.ccc.view.login.PrivacyRulesActivity
import com.melvitix.ccc.view.login.RegisterActivity
import com.melvitix.ccc.view.login.ServiceRulesActivity
import com.melvitix.ccc.view.ranking.RankingActivity
import com.melvitix.ccc.view.search.SearchActivity
import com.melvitix.ccc.view.user.CouponActivity
import com.melvitix.ccc.view.user.MissionActivity
import com.melvitix.ccc.view.user.PurchaseRecordActivity
import com.melvitix.ccc.view.user.RechargeActivity
import com.melvitix.ccc.view.user.aboutCCC.AboutUsActivity
import com.melvitix.ccc.view.user.achievement.AchievementActivity
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity
import com.melvitix.ccc.view.user.gift.GiftBoxActivity
import com.melvitix.ccc.view.user.mail.MailboxActivity
import com.melvitix.ccc.view.user.notification.NotificationActivity
import com.melvitix.ccc.view.user.social.MyCommentActivity
import com.melvitix.ccc.view.user.social.MyDonateActivity
import com.melvitix.ccc.view.user.social.MyRecommendActivity
import com.melvitix.ccc.view.works.PublisherActivity
import com.melvitix.ccc.view.works.donate.DonateBookActivity
import com.melvitix.ccc.view.works.donate.DonateRecordActivity
import com.melvitix.ccc.view.Application.Companion as Application
import session.AppState.INSTANCE as AppState
import ui.home.HomeFragment
import update.UpdateRepositoryImpl
import update.UpdateViewModel
import com.melvitix.ccc.view.article.ArticleTabFragment
import com.melvitix.ccc.view.bookshelf.BookshelfFragment

/**
 * The launcher: the bottom tab bar tabLayoutMain over the page container vgMainPage, where each
 * tab's page is added once and then shown or hidden; the collection snackbar the pages call; and
 * the `purpose` extra a push notification sends. At start it takes a guest uuid when nothing is
 * stored, loads the settings, checks the app version, and routes a push's `purpose` or a web link
 * of the app's own site (the paths Application lists) to the screen that shows it.
 */
class MainActivity : BaseActivity() {

    private val pageTags = arrayOf("NewHomeFragment", "ArticleTabFragment", "BookshelfFragment", "UserFragment")
    private val memberTabs = 2..3
    private val tabTitles = intArrayOf(R.string.main_tab_home, R.string.main_tab_article, R.string.main_tab_bookshelf, R.string.main_tab_member)
    /** The member links and the screens that the member tab's entries open. */
    private val memberScreens = mapOf(
        "member/mail" to MailboxActivity::class.java, "member/notification" to NotificationActivity::class.java,
        "member/task" to MissionActivity::class.java, "member/coupon" to CouponActivity::class.java,
        "member/my_profile" to EditPortfolioActivity::class.java, "member/my_comment" to MyCommentActivity::class.java,
        "member/my_donate" to MyDonateActivity::class.java, "member/my_recommend" to MyRecommendActivity::class.java,
        "member/my_achievement" to AchievementActivity::class.java, "member/spend" to PurchaseRecordActivity::class.java,
        "member/giftbox" to GiftBoxActivity::class.java, "member/recharge" to RechargeActivity::class.java
    )
    /** A member link waiting for the sign-in or the member's info. */
    private var memberLink: String? = null
    /** Whether a guest's member link was pending when the login screen covered this one. */
    private var memberLinkAtLogin = false

    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { HomeViewModel(HomeRepositoryImpl()) }).get(HomeViewModel::class.java)
    }
    private val updateViewModel: UpdateViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { UpdateViewModel(UpdateRepositoryImpl()) }).get(UpdateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutMain)
        tabTitles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showPage(0)
        startUp()
        handlePurpose(intent)
    }

    private fun startUp() {
        homeViewModel.deeplinkData.observe(this) { openChapter(it) }
        // A guest without a stored uuid gets one first; the settings follow once it is stored.
        if (UserSettings.token.isBlank() && UserSettings.uuid.isBlank()) {
            homeViewModel.uuidData.observe(this) { homeViewModel.loadSetting() }
            homeViewModel.fetchUuid()
        } else {
            homeViewModel.loadSetting()
        }
        // A kept session: the member's info is loaded at start, as after a sign-in.
        if (UserSettings.token.isNotBlank()) {
            AppState.token = UserSettings.token
            AppProviders.primaryProvider.fetchUserInfo()
        }
        AppProviders.primaryProvider.userInfo.observe(this) { openMemberLink() }
        updateViewModel.result.observe(this) { hasNew ->
            if (hasNew) {
                DialogHelper.showConfirmDialog(this, getString(R.string.update_available)) {
                    openUrl("https://play.google.com/store/apps/details?id=$packageName")
                }
            }
        }
        updateViewModel.checkVersion(packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        // The push token of this install, for the member repository to send after sign-in.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { Application.getMessages().value = it }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handlePurpose(intent)
    }

    /** A guest who picks the bookshelf or member tab gets the login screen; onResume then shows the page or goes home. */
    override fun onResume() {
        super.onResume()
        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutMain)
        val selected = tabLayout.selectedTabPosition
        if (selected in memberTabs && supportFragmentManager.findFragmentByTag(pageTags[selected])?.isHidden != false) {
            if (AppState.token.isNullOrBlank()) tabLayout.getTabAt(0)?.select() else showPage(selected)
        }
        // A guest who backs out of the login screen leaves the member link there.
        if (memberLinkAtLogin && AppState.token.isNullOrBlank()) memberLink = null
    }

    override fun onPause() {
        super.onPause()
        memberLinkAtLogin = memberLink != null && AppState.token.isNullOrBlank()
    }

    private fun showPage(position: Int) {
        if (position in memberTabs && !AppUtilsKt.checkLoginAndRun(this) {}) return
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag in pageTags }.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(pageTags[position])
        if (page != null) {
            transaction.show(page)
            (page as? UserFragment)?.viewModel?.fetchUserInfo()
        } else {
            createPage(position)?.let { transaction.add(R.id.vgMainPage, it, pageTags[position]) }
        }
        transaction.commit()
    }

    private fun createPage(position: Int): Fragment? = when (position) {
        0 -> HomeFragment()
        1 -> ArticleTabFragment()
        2 -> BookshelfFragment()
        3 -> UserFragment()
        else -> null
    }

    private fun handlePurpose(intent: Intent?) {
        val purpose = intent?.getStringExtra("purpose") ?: intent?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
        if (purpose.isNullOrBlank()) return
        // A push may name a path of the site or a whole link; a link to another site opens outside.
        val base = getString(R.string.web_base_url)
        val path = when {
            isWebUrl(purpose, this) -> purpose.removePrefix(base).trimStart('/')
            purpose.startsWith("http") -> return openUrl(purpose)
            else -> purpose.trimStart('/')
        }
        // The longest listed path that starts the link decides the screen; what follows it is the id.
        val route = AppState.webPaths.filter { path.startsWith(it) }.maxByOrNull { it.length } ?: return
        val id = path.removePrefix(route).substringBefore('/').substringBefore('?').toIntOrNull()
        when {
            route == "book/" && id != null -> startActivity(Intent(this, BookActivity::class.java).putExtra("book_id", id))
            route == "reader_comic/" && id != null -> homeViewModel.loadChapterInfo(id)
            route == "book_donate/" && id != null -> startActivity(Intent(this, DonateRecordActivity::class.java).putExtra("book_id", id))
            route == "donate/" && id != null -> startActivity(Intent(this, DonateBookActivity::class.java).putExtra("book_id", id))
            route == "special_topics/" && id != null -> ArticleNavigation.openArticle(this, id)
            route == "article/topic/" && id != null -> startActivity(Intent(this, ArticleTopicContentActivity::class.java).putExtra("topic_id", id))
            route == "article/column/" && id != null -> startActivity(Intent(this, ArticleColumnContentActivity::class.java).putExtra("column_id", id))
            route == "announcement/" && id != null -> supportFragmentManager.beginTransaction()
                .add(R.id.vgMainPage, AnnouncementContentFragment().apply { arguments = Bundle().apply { putInt("announcement", id) } }, "announcement")
                .addToBackStack("announcementFragment").commit()
            route == "publisher/" && id != null -> startActivity(Intent(this, PublisherActivity::class.java).putExtra("publisher", id))
            route == "announcement_list" -> startActivity(Intent(this, AnnouncementActivity::class.java))
            route == "book_list" -> startActivity(Intent(this, BookListActivity::class.java))
            route == "rank" -> startActivity(Intent(this, RankingActivity::class.java))
            route == "result" -> startActivity(Intent(this, SearchActivity::class.java).putExtra("keyword", Uri.parse(purpose).getQueryParameter("keyword")))
            route == "login" -> startActivity(Intent(this, LoginActivity::class.java))
            route == "signup" -> startActivity(Intent(this, RegisterActivity::class.java))
            route.startsWith("special_topics") || route.startsWith("article/") -> selectTab(1)
            route == "member/my_book" || route == "member/my_history" || route == "member/my_collect" -> openShelf(route)
            route.startsWith("member/") -> {
                memberLink = route
                AppUtilsKt.checkLoginAndRun(this) { openMemberLink() }
            }
            route == "about" -> startActivity(Intent(this, AboutUsActivity::class.java))
            route == "terms_service" -> startActivity(Intent(this, ServiceRulesActivity::class.java))
            route == "privacy" -> startActivity(Intent(this, PrivacyRulesActivity::class.java))
            route == "" -> selectTab(0)
            // The site's other pages have no screen here, so they show as web pages in the app.
            else -> startActivity(Intent(this, WebViewActivity::class.java).putExtra("Url", "$base/$path"))
        }
    }

    /**
     * A member link opens the screen of the member tab's entry for it, once the member's info is
     * loaded (for a guest, after the login screen): recharging asks first for a verified mobile.
     */
    private fun openMemberLink() {
        val route = memberLink ?: return
        val info = AppState.userInfo ?: return
        memberLink = null
        val unverified = route == "member/recharge" && info.mobile_verified_at.isNullOrBlank()
        val screen = if (unverified) EditPortfolioActivity::class.java else memberScreens.getValue(route)
        startActivity(Intent(this, screen).putExtra("showVerifyMobileHint", unverified))
    }

    private fun selectTab(position: Int) {
        findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(position)?.select()
    }

    /** A bookshelf link opens the tab in its mode: the books bought, the reading history or the collection. */
    private fun openShelf(route: String) {
        selectTab(2)
        supportFragmentManager.executePendingTransactions()
        val mode = when (route) {
            "member/my_book" -> BookshelfFragment.Tab.BUY
            "member/my_history" -> BookshelfFragment.Tab.READ
            else -> BookshelfFragment.Tab.COLLECTION
        }
        (supportFragmentManager.findFragmentByTag(pageTags[2]) as? BookshelfFragment)?.onRestore(Bundle().apply {
            putSerializable(BookshelfFragment.modeKey, mode)
            putString(BookshelfFragment.classKey, BookshelfFragment.ContentType.COMIC.label)
        })
    }

    /** A chapter link opens its book; the reader follows when the chapter can be read, else the purchase. */
    private fun openChapter(data: ChapterDataForDeeplink) {
        val chapter = data.chapter
        val readable = chapter.is_free == 1 || chapter.sales_plan == 0 || chapter.is_buy == 1 || chapter.is_rent == 1
        startActivity(Intent(this, BookActivity::class.java).putExtra("book_id", data.book.id)
            .putExtra(if (readable) "goReader" else "goPurchase", true).putExtra("chapter_id", chapter.id)
            .putExtra("class", data.book.`class`).putExtra("rent_hours", chapter.rent_hours))
    }

    fun showCollectionSnackbar(isCollected: Boolean) {
        val message = findViewById<TextView>(R.id.txtCollectMessage)
        message.setText(if (isCollected) R.string.add_to_collection else R.string.remove_collection)
        val animation = AnimationUtils.loadAnimation(this, R.anim.snackbar_anime)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                message.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                message.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        message.startAnimation(animation)
    }
}

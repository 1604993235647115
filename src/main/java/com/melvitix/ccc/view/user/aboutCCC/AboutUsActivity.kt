/*
 * Builds a scrolling about screen with a header area, a title bar, a horizontal publication list,
 * an auto-playing news banner and buttons that open outside profile pages. onCreate inflates the
 * layout first and then runs initViews, setupFollowButtons and setupBanner, because every step
 * looks its views up with findViewById. The title bar starts see-through over the header and turns
 * solid white once scrolling passes a threshold. insetTop is the state they share: the insets
 * listener writes it, and the posted header resize and the scroll listener read whatever value it
 * holds when they run.
 */
package com.melvitix.ccc.view.user.aboutCCC

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.about.NewsBinder
import app.about.PublicationAdapter
import app.settings.setGuardedClickListener
import com.melvitix.ccc.R
import com.melvitix.ccc.fake_data.NewsList
import com.melvitix.ccc.fake_data.newsList
import com.melvitix.ccc.fake_data.publicationList
import com.zhpan.bannerview.BannerViewPager
import ui.ViewIds

class AboutUsActivity : AppCompatActivity() {

    /**
     * Assigned in initViews; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookAdapter: PublicationAdapter
    /**
     * Top system-bar inset in pixels from the last dispatch whose top was non-zero; it stays 0
     * until then, so the header height and the scroll threshold get no status-bar offset.
     */
    private var insetTop: Int = 0

    /**
     * Assigned in setupBanner; the same lateinit rule applies.
     */
    lateinit var mBannerViewPager: BannerViewPager<NewsList, NewsBinder>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        initViews()
        setupFollowButtons()
        setupBanner()

    }

    private fun initViews() {
        // Runs before the listeners so the window already lays content out behind the status bar,
        // which the top-margin handling below relies on.
        setupStatusBar()

        // 設置 WindowInsets 監聽器
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(ViewIds.scrollAboutUs)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 設置底部邊距
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = systemBars.bottom
                // Reassigning layoutParams makes the view lay out again with the new margin.
                v.layoutParams = this
            }
            // 處理頂部邊距
            if (systemBars.top != 0) {
                insetTop = systemBars.top
                (findViewById<ConstraintLayout>(ViewIds.vgTitleAboutUs).layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = systemBars.top
                    findViewById<ConstraintLayout>(ViewIds.vgTitleAboutUs).layoutParams = this
                }
            }
            // Returning CONSUMED keeps the insets from being passed on to the scroll view's
            // children.
            WindowInsetsCompat.CONSUMED
        }

        // Posted so that it runs after layout, when width and height are measured rather than 0.
        // The cast needs a LinearLayout parent. For example, a measured height of 600 with
        // insetTop 72 becomes 672.
        findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).post {
            val width = findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).width
            val height = findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).height

            (findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).layoutParams as LinearLayout.LayoutParams).apply {
                this.width = width
                // 調整高度以包含狀態欄
                this.height = height + insetTop
                findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).layoutParams = this
            }
        }

        findViewById<NestedScrollView>(ViewIds.scrollAboutUs).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The threshold is header height minus title height minus insetTop; with 672, 150
                // and 72 it is 450. Below it, alpha is 255 × scrollY / header height, so scrollY
                // 225 gives 85. That value fills all four argb channels, so the bar grows lighter
                // and more opaque as you scroll, but it reaches only 170 at the threshold.
                if (scrollY <= findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).height - findViewById<ConstraintLayout>(
                        ViewIds.vgTitleAboutUs
                    ).height - insetTop
                ) {
                    // 計算透明度
                    val alpha = (255 * (scrollY * 1f / findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).height)).toInt()
                    // 設定背景顏色帶有漸變效果
                    findViewById<ConstraintLayout>(ViewIds.vgTitleAboutUs).setBackgroundColor(
                        Color.argb(alpha, alpha, alpha, alpha)
                    )
                    findViewById<TextView>(ViewIds.tvTitleAboutUs).setTextColor(
                        ContextCompat.getColor(this@AboutUsActivity,
                            R.color.colorFFFFFF
                        )
                    )
                    // Hovered is false while the bar is over the header and true once it is white,
                    // so the back icon's state tracks the bar.
                    findViewById<ImageView>(ViewIds.imgBackAboutUs).isHovered = false

                    // At the very top, the gradient drawable replaces the flat colour set just
                    // above.
                    if (scrollY == 0) {
                        findViewById<ConstraintLayout>(ViewIds.vgTitleAboutUs).setBackgroundResource(
                            R.drawable.shape_banner_gradient
                        )
                    }

                    val window: Window? = window
                    if (window != null) {
                        // Over the header the status bar keeps the same colour that setupStatusBar
                        // first set.
                        window.statusBarColor = ContextCompat.getColor(
                            this@AboutUsActivity, R.color.alpha_black_15
                        )
                    }
                } else if (scrollY > findViewById<ConstraintLayout>(ViewIds.vgHeaderAboutUs).height - findViewById<ConstraintLayout>(
                        ViewIds.vgTitleAboutUs
                    ).height - insetTop
                ) {
                    // Past the threshold the bar is solid white with dark title text and a light
                    // grey status bar.
                    findViewById<TextView>(ViewIds.tvTitleAboutUs).setTextColor(
                        ContextCompat.getColor(
                            this@AboutUsActivity,
                            R.color.color221815
                        )
                    )
                    findViewById<ConstraintLayout>(ViewIds.vgTitleAboutUs).setBackgroundColor(Color.WHITE)
                    findViewById<ImageView>(ViewIds.imgBackAboutUs).isHovered = true
                    window.statusBarColor = ContextCompat.getColor(
                        this@AboutUsActivity,
                        R.color.colorDFDFDF
                    )
                }
            }
        })

        // Posted after the first layout; fling(0) stops any fling in progress, then the view
        // scrolls back to the top.
        findViewById<NestedScrollView>(ViewIds.scrollAboutUs).post {
            findViewById<NestedScrollView>(ViewIds.scrollAboutUs).fling(0)
            findViewById<NestedScrollView>(ViewIds.scrollAboutUs).smoothScrollTo(0, 0)
        }

        // 初始化 Adapter
        bookAdapter = PublicationAdapter(this@AboutUsActivity)
        findViewById<RecyclerView>(ViewIds.rvPublicationAboutUs).adapter = bookAdapter
        // Horizontal and not reversed, so the first publication sits at the left.
        findViewById<RecyclerView>(ViewIds.rvPublicationAboutUs).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 使用 fake_data
        bookAdapter.updatePublications(publicationList)
    }

    /**
     * The back button finishes the activity; each social icon builds a fixed URI and hands it to
     * openUrl.
     */
    private fun setupFollowButtons() {
        findViewById<ImageView>(ViewIds.imgBackAboutUs).setGuardedClickListener {
            finish()
        }

        findViewById<ImageView>(ViewIds.imgFollowFacebook).setGuardedClickListener {
            val uri = Uri.parse("https://www.facebook.com/examplepage/")
            openUrl(uri)
        }

        findViewById<ImageView>(ViewIds.imgFollowTwitter).setGuardedClickListener {
            val uri = Uri.parse("https://twitter.com/example_account")
            openUrl(uri)
        }

        findViewById<ImageView>(ViewIds.imgFollowPlurk).setGuardedClickListener {
            val uri = Uri.parse("https://www.plurk.com/ExampleAccount")
            openUrl(uri)
        }

        findViewById<ImageView>(ViewIds.imgFollowInstagram).setGuardedClickListener {
            val uri = Uri.parse("https://www.instagram.com/exampleaccount/")
            openUrl(uri)
        }

        findViewById<ImageView>(ViewIds.imgFollowYoutube).setGuardedClickListener {
            val uri = Uri.parse("https://www.youtube.com/user/ExampleChannel")
            openUrl(uri)
        }
    }


    private fun setupStatusBar() {
        // statusBarColor needs API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // The translucent-status flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // added, so that the colour set on statusBarColor is the one drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.alpha_black_15)
        }
    }

    private fun openUrl(uri: Uri) {
        // ACTION_VIEW lets the system choose an app for the link; startActivity throws
        // ActivityNotFoundException when no installed app can handle it.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    private fun setupBanner() {
        // The generic types are not checked at runtime, so the layout's view only has to be a
        // BannerViewPager.
        mBannerViewPager = findViewById<BannerViewPager<NewsList, NewsBinder>>(R.id.vgBannerNews)
        // The banner accepts swipes, loops, and advances every 5000 ms with a 1000 ms slide. The
        // indicator colours are given as normal then selected, NewsBinder creates each page, and
        // create(newsList) comes last so that it applies the settings before it.
        mBannerViewPager.setUserInputEnabled(true)
            .setInterval(5000)
            .setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorSliderColor(
                ContextCompat.getColor(this, R.color.colorDDDDDD),
                ContextCompat.getColor(this, R.color.colorE69312)
            )
            .setIndicatorStyle(0)
            .setScrollDuration(1000)
            .setHolderCreator { NewsBinder() }
            .create(newsList)
    }

}

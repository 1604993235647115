/*
 * Shows the signed-in user's profile screen: it fills a scrolling page from view-model data, opens
 * other screens from its buttons, redeems coupon codes, and changes the title bar and status bar
 * colours as the page scrolls. onCreateView assigns rootView first, and every later lookup,
 * observer callback and listener goes through it. initViews registers observers on userInfo,
 * useCouponResult and giftAvailable, and onResume calls fetchUserInfo so each return to the screen
 * pushes fresh data through updateUserInfo. The window-insets callback records statusBarHeight,
 * and onScrollChanged uses it when picking the title-bar colour band. onActivityResult acts on
 * results from the edit-portfolio and settings screens, switching MainActivity to its first tab on
 * logout.
 */
package app.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.UseCouponResult
import com.melvitix.ccc.network.datamodel.UserInfoData
import com.melvitix.ccc.view.MainActivity
import com.melvitix.ccc.view.user.CouponActivity
import com.melvitix.ccc.view.user.MissionActivity
import com.melvitix.ccc.view.user.PurchaseRecordActivity
import com.melvitix.ccc.view.user.RechargeActivity
import com.melvitix.ccc.view.user.SettingActivity
import com.melvitix.ccc.view.user.aboutCCC.AboutUsActivity
import com.melvitix.ccc.view.user.achievement.AchievementActivity
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity
import com.melvitix.ccc.view.user.gift.GiftBoxActivity
import com.melvitix.ccc.view.user.lottery.LotteryActivity
import com.melvitix.ccc.view.user.mail.MailboxActivity
import com.melvitix.ccc.view.user.notification.NotificationActivity
import com.melvitix.ccc.view.user.social.MyCommentActivity
import com.melvitix.ccc.view.user.social.MyDonateActivity
import com.melvitix.ccc.view.user.social.MyRecommendActivity

import com.bumptech.glide.load.resource.bitmap.CircleCrop

import app.base.BaseFragment
import ids.ViewIds
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import purchase2.PurchaseFragment
import app.settings.openUrl
import app.settings.setGuardedClickListener
import app.settings.showToast
import app.melvitix.viewmodel.MainViewModel

class UserFragment : BaseFragment() {

    /**
     * Created on first access through a ViewModelProvider scoped to this fragment. The factory
     * lambda builds a MainViewModel from AppProviders.primaryProvider only when the store holds no
     * instance yet, so later reads return the same view model.
     */
    val viewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory {
            MainViewModel(
                AppProviders.primaryProvider
            )
        })
            .get(MainViewModel::class.java)
    }

    /**
     * Held in a field rather than passed as a lambda so that onDestroy can remove this exact
     * observer instance.
     */
    private val userInfoObserver = Observer<UserInfoData> {
        updateUserInfo(it)
    }

    /**
     * Top system-bar inset in pixels. It stays 0 until onApplyWindowInsets sees a non-zero top
     * inset, and it is subtracted from the scroll threshold in onScrollChanged.
     */
    private var statusBarHeight = 0

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * observers must not fire before the view is inflated.
     */
    lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user, container, false)

        // Both setup calls look up views through rootView, so they must run after the inflate
        // above.
        setupViews()
        setupNavigation()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the observer registered in initViews by reference.
        viewModel.userInfo.removeObserver(userInfoObserver)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so after returning from editing, recharging or redeeming, the new
        // data reaches updateUserInfo through userInfoObserver.
        viewModel.fetchUserInfo()
    }

    override fun initViews() {
        super.initViews()

        // The fragment itself is the lifecycle owner here, so updates are delivered only while the
        // fragment is at least started.
        viewModel.userInfo.observe(this, userInfoObserver)

        viewModel.useCouponResult.observe(this) {
            onCouponResult(it)
        }

        // The emitted Boolean goes to onGiftBoxVisibility as `hidden`: true hides the gift-box
        // button and false shows it.
        viewModel.giftAvailable.observe(this) {
            onGiftBoxVisibility(it)
        }
    }

    override fun initData() {
        super.initData()
        // Runs only from initData, unlike fetchUserInfo, which runs on every resume.
        viewModel.loadGiftHideStatus()
    }

    /**
     * Every target uses setGuardedClickListener. Screens opened with a request code report back to
     * onActivityResult, which acts only on requestEditPortfolioCode and requestSettingCode. The
     * rest use plain startActivity.
     */
    private fun setupNavigation() {
        rootView.findViewById<ImageView>(ViewIds.imgEditUser)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), EditPortfolioActivity::class.java)
                startActivityForResult(intent, requestEditPortfolioCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.vgMailBox)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), MailboxActivity::class.java)
                startActivityForResult(intent, requestMailboxCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnTakeMission)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), MissionActivity::class.java)
                startActivityForResult(intent, requestMissionCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.vgNotification)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), NotificationActivity::class.java)
                startActivityForResult(intent, requestNotificationCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.vgLottery)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), LotteryActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnGiftBox)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), GiftBoxActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnSetting)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), SettingActivity::class.java)
                startActivityForResult(intent, requestSettingCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnAboutCCC)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), AboutUsActivity::class.java)
                startActivityForResult(intent, requestAboutCccCode)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnBusiness)
            .setGuardedClickListener {
                // The URL is the two string resources joined directly, with no separator added
                // between them.
                requireContext().openUrl(getString(R.string.web_base_url) + getString(R.string.investment_app))
            }

        rootView.findViewById<LinearLayout>(ViewIds.vgMyDonate)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), MyDonateActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<LinearLayout>(ViewIds.vgMyCommentUser)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), MyCommentActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<LinearLayout>(ViewIds.vgMyRecommend)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), MyRecommendActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<LinearLayout>(ViewIds.vgMyAchievementUser)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), AchievementActivity::class.java)
                startActivity(intent)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnAddDiamond)
            .setGuardedClickListener {
                // 如果使用者無手機提示他去寫
                val userInfo = viewModel.userInfo.value
                // userInfo is null before the first fetch completes, so mobileVerifiedAt is null
                // as well and the user is sent to verify.
                val mobileVerifiedAt = userInfo?.mobile_verified_at
                // A null, empty or whitespace-only verification time counts as unverified. For
                // example, "" opens EditPortfolioActivity with the showVerifyMobileHint extra,
                // while any non-blank value opens RechargeActivity directly.
                if (mobileVerifiedAt.isNullOrBlank()) {
                    val intent =
                        Intent(requireContext(), EditPortfolioActivity::class.java).apply {
                            putExtra("showVerifyMobileHint", true)
                        }
                    startActivityForResult(intent, PurchaseFragment.requestRechargeCode)
                } else {
                    val intent = Intent(requireContext(), RechargeActivity::class.java)
                    startActivity(intent)
                }
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.btnCoupon)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), CouponActivity::class.java)
                startActivity(intent)
            }

        // 兌換優惠
        rootView.findViewById<Button>(ViewIds.btnSendGiftCode)
            .setGuardedClickListener {
                // The raw text is sent untrimmed, and an empty code is still passed to useCoupon.
                val token = rootView.findViewById<EditText>(ViewIds.edtGiftCode).text.toString()

                viewModel.useCoupon(token)
            }

        rootView.findViewById<ConstraintLayout>(ViewIds.vgPointRecord)
            .setGuardedClickListener {
                val intent = Intent(requireContext(), PurchaseRecordActivity::class.java)
                startActivity(intent)
            }
    }

    /**
     * On success it hides the error group, refetches user info so coin and point totals update,
     * and clears the field. Clearing the field fires the text watcher, which greys the underline
     * and deactivates the send button. On failure it shows result.message in the error group.
     */
    private fun onCouponResult(result: UseCouponResult) {
        if (result.isSuccess) {
            rootView.findViewById<Group>(ViewIds.groupGiftCodeError).visibility = View.GONE
            viewModel.fetchUserInfo()
            rootView.findViewById<EditText>(ViewIds.edtGiftCode).text.clear()

            requireActivity().showToast(
                getString(R.string.user_coupon_success)
            )
        } else {
            rootView.findViewById<TextView>(ViewIds.tvGiftCodeError).text = result.message
            rootView.findViewById<Group>(ViewIds.groupGiftCodeError).visibility = View.VISIBLE
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button gives up its layout space.
     */
    private fun onGiftBoxVisibility(hidden: Boolean) {
        rootView.findViewById<ConstraintLayout>(ViewIds.btnGiftBox).visibility =
            if (hidden) View.GONE else View.VISIBLE
    }

    private fun setupViews() {
        setupCouponInput()
        loadAvatar(null)
        setupStatusBar()

        // Posted so the scroll runs after the scroll view has been laid out, when scroll positions
        // are valid.
        rootView.findViewById<NestedScrollView>(ViewIds.scrollViewUser).post {
            scrollToTop()
        }
    }

    private fun scrollToTop() {
        // 將 scrollView 捲回頂端
        rootView.findViewById<NestedScrollView>(ViewIds.scrollViewUser).apply {
            // fling(0) starts a zero-velocity fling, which stops any fling in progress before the
            // smooth scroll back to 0,0.
            fling(0)
            smoothScrollTo(0, 0)
        }
    }

    /**
     * Caps the badge text. For example, 1000 and 1500 both show "999+", while 999 shows "999".
     * Values below 1000, including negatives, are printed as they are.
     */
    private fun formatBadgeCount(count: Int): String {
        return if (count >= 1000) {
            "999+"
        } else {
            count.toString()
        }
    }

    private fun setupCouponInput() {
        rootView.findViewById<EditText>(ViewIds.edtGiftCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the EditText's current text instead of the `s` argument. Non-empty text
            // colours the underline orange and activates the send button; empty text reverts both.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = rootView.findViewById<EditText>(ViewIds.edtGiftCode).text
                if (text != null && text.isNotEmpty()) {
                    rootView.findViewById<View>(ViewIds.lineGiftCode)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.colorE69312
                            )
                        )
                    rootView.findViewById<Button>(ViewIds.btnSendGiftCode).isActivated = true
                } else {
                    rootView.findViewById<View>(ViewIds.lineGiftCode)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.colorEEEEEE
                            )
                        )
                    rootView.findViewById<Button>(ViewIds.btnSendGiftCode).isActivated = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Loads a blurred banner into imgAvatarBanner, found from the topmost view of the hierarchy.
     * BlurTransformation(20, 1) blurs with radius 20 and sampling 1. A null avatar loads the
     * bundled default_avatar_banner with the same blur instead.
     */
    private fun loadAvatar(avatar: String?) {
        if (avatar != null) {
            Glide.with(requireContext())
                .load(avatar)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(20, 1)))
                .into(rootView.rootView.findViewById<ImageView>(ViewIds.imgAvatarBanner))
        } else {
            Glide.with(requireContext())
                .load(R.drawable.default_avatar_banner)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(20, 1)))
                .into(rootView.rootView.findViewById<ImageView>(ViewIds.imgAvatarBanner))
        }
    }

    /**
     * Copies each field into its view. The avatar is drawn twice: once blurred in the banner
     * through loadAvatar, and once circle-cropped in imgAvatar further down.
     */
    private fun updateUserInfo(it: UserInfoData) {
        // 個人資料資料設定
        rootView.findViewById<TextView>(ViewIds.tvNickname).text = it.nickname
        rootView.findViewById<TextView>(ViewIds.tvEmail).text = it.email

        // 使用 Glide 載入徽章圖片
        Glide.with(requireContext())
            .load(it.achievement?.image)
            .into(rootView.findViewById<ShapeableImageView>(ViewIds.imgAchievement))

        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, exp 30 with next_level exp 100 fills 30%. If next_level is null, max becomes 0
        // and the bar shows empty.
        rootView.findViewById<ProgressBar>(ViewIds.progressExp).max = it.next_level?.exp ?: 0
        rootView.findViewById<ProgressBar>(ViewIds.progressExp).progress = it.exp ?: 0

        // 設定grade (等級)
        rootView.findViewById<MaterialTextView>(ViewIds.tvLevel).text =
            getString(R.string.user_level, it.level ?: 0)

        // 設定coin (代幣)
        rootView.findViewById<TextView>(ViewIds.tvCoin).text = it.coin.toString()

        // 設定point (點數)
        rootView.findViewById<TextView>(ViewIds.tvPoint).text = it.point.toString()

        // 信箱標籤
        rootView.findViewById<TextView>(ViewIds.tvMailUnread).text = formatBadgeCount(it.mail.unread)

        // 通知標籤
        rootView.findViewById<TextView>(ViewIds.tvNotificationUnread).text =
            formatBadgeCount(it.notification.unread)

        // 使用 Glide 設定avatar
        loadAvatar(it.avatar)

        // 信箱標籤設定
        rootView.findViewById<TextView>(ViewIds.tvMailUnread).visibility =
            if (it.mail.unread == 0) View.INVISIBLE else View.VISIBLE

        // 通知標籤設定
        rootView.findViewById<TextView>(ViewIds.tvNotificationUnread).visibility =
            if (it.notification.unread == 0) View.INVISIBLE else View.VISIBLE

        // 使用 Glide 設定avatar
        if (it.avatar != null) {
            // A non-null avatar is circle-cropped into imgAvatar, and null falls back to
            // default_avatar. Unlike loadAvatar, this applies no blur.
            Glide.with(requireContext())
                .load(it.avatar)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(CircleCrop()))
                .into(rootView.findViewById<ImageView>(ViewIds.imgAvatar))
        } else {
            Glide.with(requireContext())
                .load(R.drawable.default_avatar)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(CircleCrop()))
                .into(rootView.findViewById<ImageView>(ViewIds.imgAvatar))
        }
    }

    private fun setupStatusBar() {
        // Routes insets to onApplyWindowInsets, which sets statusBarHeight and the title-bar
        // margins.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            onApplyWindowInsets(v, insets)
        }

        // Starts with the same semi-transparent status-bar colour that onScrollChanged uses at
        // scrollY 0.
        activity?.window?.apply {
            statusBarColor = ContextCompat.getColor(
                requireContext(),
                R.color.color50000000
            )
        }

        // 設定 scrollableView 滾動的 listener
        rootView.findViewById<NestedScrollView>(ViewIds.scrollViewUser)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            })
    }

    /**
     * Picks one of three bands using T = banner height − title height − statusBarHeight. With a
     * banner of 600, a title of 150 and a status bar of 60, T is 390. At scrollY 0 the gradient is
     * used. From 1 to 390, alpha = scrollY / 600 × 255, so 195 gives 82. Above 390 the bar is
     * opaque white. Because alpha divides by banner height rather than T, it reaches only 165 at T
     * before jumping to white.
     */
    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        if (scrollY == 0) {
            rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser)
                .setBackgroundResource(R.drawable.shape_banner_gradient)

            activity?.window?.apply {
                statusBarColor = ContextCompat.getColor(
                    requireContext(), R.color.color50000000
                )
            }
        } else if (scrollY <= rootView.findViewById<ConstraintLayout>(ViewIds.vgBanner).height - rootView.findViewById<ConstraintLayout>(
                ViewIds.vgTitleUser
            ).height - statusBarHeight
        ) {
            // 依捲動距離調整標題列透明度
            val progress = scrollY * 1F / rootView.findViewById<ConstraintLayout>(ViewIds.vgBanner).height
            val alpha = (255 * progress).toInt()
            rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser)
                .setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            rootView.findViewById<TextView>(ViewIds.tvTitleUser).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorFFFFFF
                )
            )
            // The edit icon's hovered state stays false while the banner still shows through and
            // becomes true in the opaque band below.
            rootView.findViewById<ImageView>(ViewIds.imgEditUser).isHovered = false
            activity?.window?.apply {
                // The status bar fades with the same alpha as the title bar, over grey instead of
                // white.
                statusBarColor = Color.argb(alpha, 223, 223, 223)
            }
        } else if (scrollY > rootView.findViewById<ConstraintLayout>(ViewIds.vgBanner).height - rootView.findViewById<ConstraintLayout>(
                ViewIds.vgTitleUser
            ).height - statusBarHeight
        ) {
            rootView.findViewById<TextView>(ViewIds.tvTitleUser).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.color221815
                )
            )
            rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser)
                .setBackgroundColor(Color.WHITE)
            rootView.findViewById<ImageView>(ViewIds.imgEditUser).isHovered = true
            activity?.window?.apply {
                statusBarColor = ContextCompat.getColor(
                    requireContext(), R.color.colorDFDFDF
                )
            }
        }
    }

    /**
     * Applies the system-bar bottom inset as the root's bottom margin. The title-bar shift runs
     * only when the top inset is non-zero, so a zero top inset leaves statusBarHeight and the
     * margins unchanged.
     */
    private fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = insets.bottom
        }.also { view.layoutParams = it }

        if (insets.top != 0) {
            statusBarHeight = insets.top
            // 將 usernameBar 調整成剛好在 statusBar 以下
            rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = insets.top
                }.also { layoutParams = it }
            }

            // Posted so that vgTitleUser has been measured with its new margin before its height
            // is read.
            rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser).post {
                updateUserInfoMargin(insets)
            }
        }

        // CONSUMED stops the insets from being dispatched further down this view hierarchy.
        return WindowInsetsCompat.CONSUMED
    }

    private fun updateUserInfoMargin(insets: Insets) {
        // 調整個人資料的 margin
        rootView.findViewById<ConstraintLayout>(ViewIds.vgUserInformation).apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the user-information block below the title bar and status bar. For
                // example, a title height of 150 and a top inset of 60 give a margin of 210.
                topMargin = rootView.findViewById<ConstraintLayout>(ViewIds.vgTitleUser).height + insets.top
            }.also { layoutParams = it }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results other than RESULT_OK skip all handling and go straight to super.
        if (resultCode == Activity.RESULT_OK) {
            // 若是從編輯個人檔資頁面回來者時，更動使用者名稱
            if (requestCode == requestEditPortfolioCode) {
                // The value is null when no intent is returned, and the `== true` test treats that
                // as not logged out.
                val isLogout = intent?.getBooleanExtra("isLogout", false)
                if (isLogout == true) {
                    // The cast throws ClassCastException if the host activity is not MainActivity.
                    // The first tab is selected only if the tab exists.
                    val mainActivity = this.activity as MainActivity
                    val tabLayout = mainActivity.findViewById<TabLayout>(ViewIds.tabLayoutMain)
                    val firstTab = tabLayout.getTabAt(0)
                    firstTab?.select()
                    // Returns before super.onActivityResult, so super is not called on logout from
                    // the edit screen.
                    return
                } else {
                    // Shows the "name" extra directly, and a missing extra sets null text.
                    // fetchUserInfo on the next resume then overwrites it with server data.
                    rootView.findViewById<TextView>(ViewIds.tvNickname).text = intent?.getStringExtra("name")
                }
            } else if (requestCode == requestSettingCode) {
                // Handled the same way as the edit-screen logout, but without returning, so
                // execution falls through to super.
                val isLogout = intent?.getBooleanExtra("isLogout", false)
                if (isLogout == true) {
                    val mainActivity = this.activity as MainActivity
                    val tabLayout = mainActivity.findViewById<TabLayout>(ViewIds.tabLayoutMain)
                    val firstTab = tabLayout.getTabAt(0)
                    firstTab?.select()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Request codes passed to startActivityForResult. They are distinct values so onActivityResult
     * can tell which screen returned.
     */
    companion object {
        val requestMissionCode = 776

        val requestEditPortfolioCode = 777

        val requestMailboxCode = 778

        val requestNotificationCode = 779

        val requestSettingCode = 775

        val requestAboutCccCode = 774
    }
}

/*
 * Two view models split the work: MainViewModel loads and saves the profile, uploads the avatar
 * and logs out, while AuthViewModel sends the SMS code and verifies the mobile number.
 * fetchUserInfo feeds userInfo into showUserInfo, which fills the form. Save calls updateProfile,
 * and its success holder reaches onProfileSaved, which returns the typed nickname and closes the
 * screen. The gender choice and the picked avatar come back through onActivityResult, told apart
 * by the two request codes. The fields gender and shownMemberId carry state between these paths.
 */
package com.melvitix.ccc.view.user.edit_portfolio

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.melvitix.viewmodel.MainViewModel
import app.network.callback.AppProviders.INSTANCE as AppProviders
import app.network.callback.CreatorViewModelFactory
import app.settings.setGuardedClickListener
import app.settings.showToast
import auth.AuthRepositoryImpl
import auth.AuthViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.melvitix.ccc.R
import com.melvitix.ccc.network.datamodel.UserInfoData
import session.AppState.INSTANCE as AppState

/**
 * The member's profile: nickname, gender (EditGenderActivity), birthday and introduction saved
 * with PUT /member, the avatar uploaded from a picked image, the mobile number verified with an SMS
 * code, and logout. It returns the nickname as "name", or "isLogout" once the session has ended.
 * "showVerifyMobileHint" asks first for a verified mobile number, which topping up needs.
 */
class EditPortfolioActivity : BaseActivity() {

    val viewModel: MainViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { MainViewModel(AppProviders.getPrimaryProvider()) })[MainViewModel::class.java]
    }

    val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(this, CreatorViewModelFactory { AuthViewModel(AuthRepositoryImpl()) })[AuthViewModel::class.java]
    }

    /**
     * Holds the current gender choice, seeded from user info and replaced by EditGenderActivity's
     * result. Save sends this value, not the TextView text.
     */
    private var gender: String? = null
    /**
     * Holds the id of the member whose data already fills the editable fields. It is null until
     * the first user info arrives.
     */
    private var shownMemberId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_portfolio)
        // The hint is shown or hidden once, at creation, from the extra. A missing extra defaults
        // to false and hides it.
        findViewById<TextView>(R.id.tvVerifyMobileHint).visibility =
            if (intent.getBooleanExtra("showVerifyMobileHint", false)) View.VISIBLE else View.GONE
        setupButtons()

        viewModel.userInfo.observe(this) { showUserInfo(it) }
        viewModel.isLoggedIn().observe(this) { onProfileSaved(it) }
        // Logout ends the session: the token is gone once the failed login result arrives.
        viewModel.loginResult.observe(this) {
            if (it != null && !it.isSuccess && AppState.token.isNullOrBlank()) {
                setResult(RESULT_OK, Intent().putExtra("isLogout", true))
                finish()
            }
        }
        // Any value from mobileVerifyCodeData reveals the code-entry row, whatever it contains.
        authViewModel.mobileVerifyCodeData.observe(this) {
            findViewById<View>(R.id.vgSmsCodeEditPortfolio).visibility = View.VISIBLE
        }
        authViewModel.verifyMobileResult.observe(this) {
            if (it == true) {
                // The result is reset to null so that a redelivery, for example to a recreated
                // activity, does not repeat the toast.
                authViewModel.verifyMobileResult.value = null
                findViewById<View>(R.id.vgSmsCodeEditPortfolio).visibility = View.GONE
                showToast(getString(R.string.edit_portfolio_mobile_verified))
                // The reload refreshes the mobile status line. Because the member id is unchanged,
                // showUserInfo leaves the typed fields as they are.
                viewModel.fetchUserInfo()
            }
        }
        viewModel.fetchUserInfo()
    }

    private fun setupButtons() {
        findViewById<ImageView>(R.id.imgBackEditPortfolio).setGuardedClickListener {
            // Back returns the nickname from the last loaded user info, not from the edited field.
            // It is null if no info has loaded yet.
            setResult(RESULT_OK, Intent().putExtra("name", viewModel.userInfo.value?.nickname))
            finish()
        }
        findViewById<ImageView>(R.id.imgAvatarEditPortfolio).setGuardedClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestAvatarCode)
        }
        findViewById<TextView>(R.id.tvGenderEditPortfolio).setGuardedClickListener {
            startActivityForResult(Intent(this, EditGenderActivity::class.java).putExtra("gender", gender), requestGenderCode)
        }
        findViewById<TextView>(R.id.btnSaveEditPortfolio).setGuardedClickListener {
            // The loading indicator is dismissed only in onProfileSaved, when the save succeeds.
            showLoading()
            // Each text field is trimmed and a blank one becomes null, so "  " is sent as null.
            // Gender is sent as stored, and it may be null.
            viewModel.updateProfile(
                textOf(R.id.edtNicknameEditPortfolio).ifBlank { null },
                gender,
                textOf(R.id.edtBirthdayEditPortfolio).ifBlank { null },
                textOf(R.id.edtDescriptionEditPortfolio).ifBlank { null }
            )
        }
        findViewById<TextView>(R.id.btnSendSmsEditPortfolio).setGuardedClickListener {
            // The number is sent trimmed and is not checked for being blank.
            authViewModel.sendMobileVerifyCode(textOf(R.id.edtMobileEditPortfolio))
        }
        findViewById<TextView>(R.id.btnVerifyMobileEditPortfolio).setGuardedClickListener {
            authViewModel.verifyMobile(textOf(R.id.edtMobileEditPortfolio), textOf(R.id.edtSmsCodeEditPortfolio))
        }
        findViewById<TextView>(R.id.btnLogoutEditPortfolio).setGuardedClickListener {
            viewModel.logoutUser()
        }
    }

    /**
     * Reads an EditText by id and trims surrounding whitespace. Both the save and verify paths use
     * it.
     */
    private fun textOf(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /** The fields are filled once per member, so a reload (after a verification) keeps what is typed. */
    private fun showUserInfo(info: UserInfoData) {
        // Example: the first info has id 5 while shownMemberId is null, so the fields are filled.
        // A later reload with id 5 skips them, but email, mobile status and avatar are still
        // refreshed.
        if (info.id != shownMemberId) {
            shownMemberId = info.id
            findViewById<EditText>(R.id.edtNicknameEditPortfolio).setText(info.nickname)
            findViewById<EditText>(R.id.edtBirthdayEditPortfolio).setText(info.birthday)
            findViewById<EditText>(R.id.edtMobileEditPortfolio).setText(info.mobile)
            gender = info.gender
            findViewById<TextView>(R.id.tvGenderEditPortfolio).text = info.gender
        }
        findViewById<TextView>(R.id.tvEmailEditPortfolio).text = info.email
        // The status reads as verified only when mobile_verified_at is non-blank.
        findViewById<TextView>(R.id.tvMobileStatus).setText(
            if (info.mobile_verified_at.isNullOrBlank()) R.string.edit_portfolio_mobile_unverified else R.string.edit_portfolio_mobile_verified
        )
        // A null avatar falls back to the default drawable, and both are cropped to a circle.
        Glide.with(this)
            .load(info.avatar ?: R.drawable.default_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById(R.id.imgAvatarEditPortfolio))
    }

    /** The holder turns true when PUT /member succeeds; it is cleared so that it fires once. */
    private fun onProfileSaved(saved: Boolean?) {
        if (saved == true) {
            dismissLoading()
            viewModel.isLoggedIn().value = null
            showToast(getString(R.string.user_update_success))
            // Unlike Back, this returns the typed nickname, which is an empty string rather than
            // null when the field is blank.
            setResult(RESULT_OK, Intent().putExtra("name", textOf(R.id.edtNicknameEditPortfolio)))
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing Intent is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == requestGenderCode) {
            gender = data.getStringExtra("gender")
            findViewById<TextView>(R.id.tvGenderEditPortfolio).text = gender
        } else if (requestCode == requestAvatarCode) {
            // A result with no URI uploads nothing.
            data.data?.let { viewModel.uploadAvatar(it) }
        }
    }

    companion object {
        /**
         * These codes tell the gender result from the avatar result in onActivityResult.
         */
        const val requestGenderCode = 781
        const val requestAvatarCode = 782
    }
}

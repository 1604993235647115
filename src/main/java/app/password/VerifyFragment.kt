/*
 * Runs the email verification screen. It reads the mail, password, nickname and extra info from
 * the fragment arguments, shows the mail, and sends the typed code to a view model taken from the
 * hosting activity. onCreateView fills rootView first and then calls initViews and setupButtons,
 * which both find their views through rootView, so that order must hold. The isFromSocialLogin
 * argument chooses between full registration and code-only verification. The nested listener tints
 * the line under the code field while the field has focus.
 */
package app.password

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.settings.KeyHolder
import app.settings.setGuardedClickListener
import app.melvitix.viewmodel.MainViewModel
import auth.AuthViewModel
import com.melvitix.ccc.R
import com.melvitix.ccc.view.login.LoginActivity
import com.melvitix.ccc.view.login.RegisterActivity
import res.ViewIds

class VerifyFragment : BaseFragment() {
    private val mail: String? by lazy { arguments?.getString("mail") }
    private val password: String? by lazy { arguments?.getString("pwd") }
    private val nickName: String? by lazy { arguments?.getString("nickName") }
    private val extInfo: String? by lazy { arguments?.getString("extInfo") }
    private val socialLoginKey = KeyHolder("isFromSocialLogin")



    /**
     * Null when the host is not a RegisterActivity, so every `?.` call on it then does nothing.
     */
    private val registerPresenter: AuthViewModel? by lazy {
        (activity as? RegisterActivity)?.getRegisterViewModel()
    }

    /**
     * Null unless the host is a LoginActivity.
     */
    private val loginPresenter: MainViewModel? by lazy {
        (activity as? LoginActivity)?.getMainViewModel()
    }
    /**
     * Read again on each access. It throws when the fragment has no arguments, or when the entry
     * is missing or is not a Boolean.
     */
    private val isFromSocialLogin: Boolean
        get() = checkNotNull(arguments).get(socialLoginKey.key) as Boolean

    /**
     * Set in onCreateView. Reading it before then throws.
     */
    lateinit var rootView: View
    // ─── 點擊處理 ─────────────────────────────────────────────────────
    private fun handleBackClick(view: View) {
        activity?.onBackPressed()
    }
    private fun setupStatusBar() {
        val window = requireActivity().window!!
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Android applies statusBarColor only while this flag is set, so the flag is added before
        // the color is assigned.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
    }

    override fun initViews() {

        val tvAdd = rootView.findViewById<TextView>(ViewIds.tvMail)
        tvAdd.text = mail

        setupStatusBar()

        val editText = rootView.findViewById<EditText>(ViewIds.edtVerifyCode)
        val addLine = rootView.findViewById<View>(ViewIds.divVerifyCode)
        // Each focus change recolors the divider, so it shows which field is being edited.
        editText.onFocusChangeListener = FocusColorListener(addLine, this)
    }

    private fun setupButtons() {
        val clAccept = rootView.findViewById<ConstraintLayout>(ViewIds.btnResendVerifyCode)
        clAccept.setGuardedClickListener {
            if (activity is RegisterActivity) {
                // Here a missing "mail" argument throws. The verify button below sends an empty
                // string instead.
                registerPresenter?.verifyEmail(mail!!)
            }
            else {
                loginPresenter?.requestPasswordReset(mail!!)
            }
            // The resend message is shown as soon as the request is made, whatever its outcome.
            rootView.findViewById<TextView>(ViewIds.tvResendStatus).setText(R.string.verify_email_resend)
        }

        val ivBack = rootView.findViewById<ImageView>(ViewIds.imgBack)
        ivBack.setOnClickListener {
            handleBackClick(it)
        }

        val clVerify = rootView.findViewById<ConstraintLayout>(ViewIds.btnSendToVerify)
        clVerify.setGuardedClickListener {
            // The loading state is shown before any request goes out.
            showLoading()
            // Plain registration always goes through registerPresenter, so a request is sent only
            // when a RegisterActivity hosts the fragment.
            if (!isFromSocialLogin) {
                // Missing arguments are sent as empty strings, and the code is read from the field
                // at click time.
                registerPresenter?.register(
                        mail ?: "",
                        password ?: "",
                        nickName ?: "",
                        rootView.findViewById<EditText>(ViewIds.edtVerifyCode).text.toString()
                )
            }
            else {
                // For social login the code goes to the hosting activity's view model, along with
                // the extra info.
                if (activity is RegisterActivity) {
                    registerPresenter?.verifyEmailCode(
                            mail ?: "",
                            rootView.findViewById<EditText>(ViewIds.edtVerifyCode).text.toString(),
                            extInfo ?: "",
                    )

                }
                else {
                    loginPresenter?.verifyEmail(
                            mail ?: "",
                            rootView.findViewById<EditText>(ViewIds.edtVerifyCode).text.toString(),
                            extInfo ?: "",
                    )
                }
            }
        }
    }

    // ─── 生命週期 ───────────────────────────────────────────────────────
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Passing false keeps the view detached. The fragment manager attaches it, while container
        // still supplies layout params.
        rootView = inflater.inflate(R.layout.fragment_verify, container, false)
        initViews()
        setupButtons()
        return rootView
    }

    /**
     * Keeps the fragment rather than a Context, so the color lookup uses whatever context the
     * fragment has when focus changes.
     */
    class FocusColorListener(
            private val targetView: View,
            private val fragment: VerifyFragment
    ) : View.OnFocusChangeListener {

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // 獲得焦點時 - 改變背景色
                targetView.setBackgroundColor(fragment.context!!.let {
                    ContextCompat.getColor(it, R.color.colorE69312)
                })
            } else {
                // 失去焦點時 - 恢復原色
                targetView.setBackgroundColor(fragment.context!!.let {
                    ContextCompat.getColor(it, R.color.colorEEEEEE)
                })
            }
        }
    }
}

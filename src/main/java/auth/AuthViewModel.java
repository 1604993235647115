package auth;

import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeData;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import mc.m_2;

/**
 The ViewModel for handling authentication-related data and operations.
*/
public final class AuthViewModel extends l0_2 {
    /**
     * The y_2 fields below are the repository's own instances. Results the repository posts
     * therefore reach observers of this ViewModel directly.
     */
    private final AuthRepository repository;
    private final y_2<RegisterVerifyEmailResult> registerVerifyEmailResult;
    private final y_2<Boolean> registerResult;
    private final y_2<MobileVerifyCodeData> mobileVerifyCodeData;
    private final y_2<EmailVerifyCodeData> emailVerifyCodeData;
    private final y_2<Boolean> verifyMobileResult;
    private final y_2<Boolean> resetPasswordResult;

    public final y_2<Boolean> getRegisterResult() {
        return this.registerResult;
    }

    public final y_2<RegisterVerifyEmailResult> getRegisterVerifyEmailResult() {
        return this.registerVerifyEmailResult;
    }

    public final y_2<Boolean> getResetPasswordResult() {
        return this.resetPasswordResult;
    }

    public final y_2<EmailVerifyCodeData> getEmailVerifyCodeData() {
        return this.emailVerifyCodeData;
    }

    public final y_2<MobileVerifyCodeData> getMobileVerifyCodeData() {
        return this.mobileVerifyCodeData;
    }

    public final y_2<Boolean> getVerifyMobileResult() {
        return this.verifyMobileResult;
    }

    /**
     * Forwards to registerAccount. The outcome is not returned and must be observed through
     * getRegisterResult.
     */
    public final void register(String email, String pwd, String nickName, String verifyCode) {
        m_2.f(email, "email");
        m_2.f(pwd, "pwd");
        m_2.f(nickName, "nickName");
        m_2.f(verifyCode, "verifyCode");
        this.repository.registerAccount(email, pwd, nickName, verifyCode);
    }

    public final void verifyEmail(String email) {
        m_2.f(email, "email");
        this.repository.verifyEmail(email);
    }

    public final void resetPassword(String email, String code, String password) {
        m_2.f(email, "email");
        m_2.f(code, "code");
        m_2.f(password, "password");
        this.repository.resetPassword(email, code, password);
    }

    public final void sendEmailVerifyCode(String email) {
        m_2.f(email, "email");
        this.repository.sendEmailVerifyCode2(email);
    }

    /**
     * Calls the repository's sendMobileVerifyCode2; the ViewModel name drops the suffix.
     */
    public final void sendMobileVerifyCode(String mobile) {
        m_2.f(mobile, "mobile");
        this.repository.sendMobileVerifyCode2(mobile);
    }

    /**
     * extInfo is passed to the repository unchanged.
     */
    public final void verifyEmailCode(String email, String verifyCode, String extInfo) {
        m_2.f(email, "email");
        m_2.f(verifyCode, "verifyCode");
        m_2.f(extInfo, "extInfo");
        this.repository.verifyEmailCode(email, verifyCode, extInfo);
    }

    public final void verifyMobile(String mobile, String code) {
        m_2.f(mobile, "mobile");
        m_2.f(code, "code");
        this.repository.verifyMobile(mobile, code);
    }

    public AuthViewModel(AuthRepository repo) {
        super();
        m_2.f(repo, "repo");
        this.repository = repo;
        // These reads must follow the repository assignment above. Each getter's value is captured
        // once, so later replacements in the repository would not be seen.
        this.registerVerifyEmailResult = this.repository.getRegisterVerifyEmailResult();
        this.registerResult = this.repository.getRegisterResult();
        this.mobileVerifyCodeData = this.repository.getMobileVerifyCodeData();
        this.emailVerifyCodeData = this.repository.getEmailVerifyCodeData();
        this.verifyMobileResult = this.repository.getVerifyMobileResult();
        this.resetPasswordResult = this.repository.getResetPasswordResult();
    }
}

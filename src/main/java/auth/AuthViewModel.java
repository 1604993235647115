/*
 * Gives UI code one place to start authentication requests and observe their outcomes. Each action
 * method checks its arguments for null, forwards them unchanged to the injected AuthRepository and
 * returns at once. The outcome appears later on one of the holders taken from that repository at
 * construction. With AuthRepositoryImpl, register and verifyEmailCode both report on
 * registerResult and verifyEmail on registerVerifyEmailResult. The two send methods report on the
 * email and mobile code data, and verifyMobile and resetPassword on their own result holders.
 */
package auth;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeData;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import kotlin.jvm.internal.Intrinsics;

/**
 The ViewModel for handling authentication-related data and operations.
*/
public final class AuthViewModel extends ViewModel {
    /**
     * The MutableLiveData fields below are the repository's own instances. Results the repository posts
     * therefore reach observers of this ViewModel directly.
     */
    private final AuthRepository repository;
    private final MutableLiveData<RegisterVerifyEmailResult> registerVerifyEmailResult;
    private final MutableLiveData<Boolean> registerResult;
    private final MutableLiveData<MobileVerifyCodeData> mobileVerifyCodeData;
    private final MutableLiveData<EmailVerifyCodeData> emailVerifyCodeData;
    private final MutableLiveData<Boolean> verifyMobileResult;
    private final MutableLiveData<Boolean> resetPasswordResult;

    /**
     * Returns the repository's own holder, not a copy, so a value set through it is seen by every
     * observer of that holder, including those reached through the repository.
     */
    public final MutableLiveData<Boolean> getRegisterResult() {
        return this.registerResult;
    }

    public final MutableLiveData<RegisterVerifyEmailResult> getRegisterVerifyEmailResult() {
        return this.registerVerifyEmailResult;
    }

    public final MutableLiveData<Boolean> getResetPasswordResult() {
        return this.resetPasswordResult;
    }

    public final MutableLiveData<EmailVerifyCodeData> getEmailVerifyCodeData() {
        return this.emailVerifyCodeData;
    }

    public final MutableLiveData<MobileVerifyCodeData> getMobileVerifyCodeData() {
        return this.mobileVerifyCodeData;
    }

    public final MutableLiveData<Boolean> getVerifyMobileResult() {
        return this.verifyMobileResult;
    }

    /**
     * A null argument throws here before the repository is reached; AuthRepositoryImpl repeats the
     * same checks.
     */
    public final void register(String email, String pwd, String nickName, String verifyCode) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        Intrinsics.checkNotNullParameter(nickName, "nickName");
        Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");
        this.repository.registerAccount(email, pwd, nickName, verifyCode);
    }

    public final void verifyEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        this.repository.verifyEmail(email);
    }

    public final void resetPassword(String email, String code, String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(password, "password");
        this.repository.resetPassword(email, code, password);
    }

    /**
     * Forwards to sendEmailVerifyCode2; emailVerifyCodeData changes only for a reply reporting
     * exactly one email sent.
     */
    public final void sendEmailVerifyCode(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        this.repository.sendEmailVerifyCode2(email);
    }

    public final void sendMobileVerifyCode(String mobile) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        this.repository.sendMobileVerifyCode2(mobile);
    }

    /**
     * Has no result holder of its own; with AuthRepositoryImpl, success shows up on
     * getRegisterResult.
     */
    public final void verifyEmailCode(String email, String verifyCode, String extInfo) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");
        Intrinsics.checkNotNullParameter(extInfo, "extInfo");
        this.repository.verifyEmailCode(email, verifyCode, extInfo);
    }

    public final void verifyMobile(String mobile, String code) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        Intrinsics.checkNotNullParameter(code, "code");
        this.repository.verifyMobile(mobile, code);
    }

    /**
     * Each holder is read from the repository once, after repository is assigned, so the
     * repository must already have created them. AuthRepositoryImpl creates them in its
     * constructor, and a holder a repository replaced later would not be seen here.
     */
    public AuthViewModel(AuthRepository repo) {
        super();
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repository = repo;
        this.registerVerifyEmailResult = this.repository.getRegisterVerifyEmailResult();
        this.registerResult = this.repository.getRegisterResult();
        this.mobileVerifyCodeData = this.repository.getMobileVerifyCodeData();
        this.emailVerifyCodeData = this.repository.getEmailVerifyCodeData();
        this.verifyMobileResult = this.repository.getVerifyMobileResult();
        this.resetPasswordResult = this.repository.getResetPasswordResult();
    }
}

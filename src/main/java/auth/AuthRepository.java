/*
 * Declares authentication requests and the LiveData holders on which their outcomes appear, so a
 * caller observes a holder and then starts the matching request.
 */
package auth;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeData;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

/**
 * Request methods return nothing. Their outcomes are exposed through the MutableLiveData values returned by
 * the getters.
 */
public interface AuthRepository {

    void registerAccount(String email, String pwd, String nickName, String verifyCode);

    MutableLiveData<Boolean> getRegisterResult();

    void verifyEmail(String email);

    MutableLiveData<RegisterVerifyEmailResult> getRegisterVerifyEmailResult();

    void resetPassword(String email, String code, String password);

    void sendEmailVerifyCode2(String email);

    void sendMobileVerifyCode2(String mobile);

    MutableLiveData<EmailVerifyCodeData> getEmailVerifyCodeData();

    MutableLiveData<MobileVerifyCodeData> getMobileVerifyCodeData();

    /**
     * Has no holder of its own: in AuthRepositoryImpl a successful verification sets the same
     * getRegisterResult holder that registerAccount uses.
     */
    void verifyEmailCode(String email, String verifyCode, String extInfo);

    void verifyMobile(String mobile, String code);

    MutableLiveData<Boolean> getVerifyMobileResult();

    /**
     * In AuthRepositoryImpl, this holder and getVerifyMobileResult only ever receive true, never
     * false.
     */
    MutableLiveData<Boolean> getResetPasswordResult();

}

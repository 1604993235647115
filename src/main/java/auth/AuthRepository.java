package auth;

import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeData;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

/**
 * Request methods return nothing. Their outcomes are exposed through the y_2 values returned by
 * the getters.
 */
public interface AuthRepository {

    void registerAccount(String email, String pwd, String nickName, String verifyCode);

    y_2<Boolean> getRegisterResult();

    void verifyEmail(String email);

    y_2<RegisterVerifyEmailResult> getRegisterVerifyEmailResult();

    void resetPassword(String email, String code, String password);

    void sendEmailVerifyCode2(String email);

    void sendMobileVerifyCode2(String mobile);

    y_2<EmailVerifyCodeData> getEmailVerifyCodeData();

    y_2<MobileVerifyCodeData> getMobileVerifyCodeData();

    void verifyEmailCode(String email, String verifyCode, String extInfo);

    void verifyMobile(String mobile, String code);

    y_2<Boolean> getVerifyMobileResult();

    y_2<Boolean> getResetPasswordResult();

}

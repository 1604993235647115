package auth;

import ac.q_2;

import androidx.lifecycle.y_2;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;

import bc.c0_2;

import com.melvitix.ccc.network.datamodel.ChangePasswordResponse;
import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;
import com.melvitix.ccc.network.datamodel.EmailVerifyCodeResponse;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeData;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeResponse;
import com.melvitix.ccc.network.datamodel.RegisterResponse;
import com.melvitix.ccc.network.datamodel.RegisterVerifyEmailRespone;
import com.melvitix.ccc.network.datamodel.SendFirebaseDeviceTokenResponse;
import com.melvitix.ccc.network.datamodel.VerifyCodeResponse;
import com.melvitix.ccc.view.Application;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import app.settings.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import mc.m_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import session.AppState;

import vd.a_2;

/**
 Implementation of the {@link AuthRepository} interface.
 This class is responsible for interacting with the authentication service and handling
 the responses from the API.
 It acts as a bridge between the ViewModel and the backend service.
*/
public final class AuthRepositoryImpl implements AuthRepository {
    /**
     * Each y_2 is created once in the constructor and never replaced, so a reference taken from a
     * getter keeps receiving later results.
     */
    private final y_2<RegisterVerifyEmailResult> registerVerifyEmailResult;
    private final y_2<Boolean> registerResult;
    private final y_2<MobileVerifyCodeData> mobileVerifyCodeData;
    private final y_2<EmailVerifyCodeData> emailVerifyCodeData;
    private final y_2<Boolean> verifyMobileResult;
    private final y_2<Boolean> resetPasswordResult;

    /**
     * Sends the token only when getMessages() currently holds a non-null value. The response is
     * ignored by FirebaseTokenCallback.
     */
    public final void uploadFirebaseToken() {
        String token = (String) Application.Companion.getMessages().f();
        if (token != null) {
            ApiClient.ApiClientCompanion.getInstance().sendFirebaseDeviceToken(token)
                    .t(new AuthRepositoryImpl.FirebaseTokenCallback());
        }

    }

    @Override
    public void verifyEmailCode(String email, String verifyCode, String extInfo) {
        m_2.f(email, "email");
        m_2.f(verifyCode, "verifyCode");
        m_2.f(extInfo, "extInfo");
        ApiRequestsKt.verifyEmailCode(ApiClient.ApiClientCompanion.getInstance(), email, verifyCode, extInfo, 0, null, null, 56, null)
                .t(new ApiCallback<RegisterResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<RegisterResponse> call, RegisterResponse res) {
                        m_2.f(call, "call");
                        // Only a non-null response with code 0 is handled. Any other outcome posts
                        // nothing, so observers never receive false from here.
                        if (res != null && res.getCode() == 0) {
                            // The token upload starts before the new access token is saved.
                            AuthRepositoryImpl.this.uploadFirebaseToken();
                            UserSettings.Companion settings = UserSettings.Companion;
                            // The access token is stored with a "Bearer " prefix in both
                            // UserSettings and AppState; the refresh token is stored without it.
                            settings.setToken(m_2.n("Bearer ", res.getAccess_token()));
                            String refreshToken = res.getRefresh_token();
                            // Runs after the access token is already saved, so whatever this does
                            // with a null refresh token happens after setToken.
                            m_2.c(refreshToken);
                            settings.setRefreshToken(refreshToken);
                            AppState.INSTANCE.setToken(m_2.n("Bearer ", res.getAccess_token()));
                            AuthRepositoryImpl.this.getRegisterResult().o(true);
                        }

                    }
                });
    }

    @Override
    public y_2<RegisterVerifyEmailResult> getRegisterVerifyEmailResult() {
        return this.registerVerifyEmailResult;
    }

    @Override
    public void verifyEmail(String email) {
        m_2.f(email, "email");
        ApiClient.ApiClientCompanion.getInstance().registerVerifyEmail(email)
                .t(new ApiCallback<RegisterVerifyEmailRespone>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<RegisterVerifyEmailRespone> call, RegisterVerifyEmailRespone respone) {
                        m_2.f(call, "call");
                        if (respone != null && respone.getCode() == 0) {
                            // A null code in the response is published as 0.
                            Integer code = respone.getData().getCode();
                            RegisterVerifyEmailResult registerVerifyEmailResult1 =
                                    new RegisterVerifyEmailResult(true, code != null ? code.intValue() : 0);
                            AuthRepositoryImpl.this.getRegisterVerifyEmailResult().o(registerVerifyEmailResult1);
                        }

                    }
                });
    }

    @Override
    public y_2<EmailVerifyCodeData> getEmailVerifyCodeData() {
        return this.emailVerifyCodeData;
    }

    @Override
    public void sendMobileVerifyCode2(String mobile) {
        m_2.f(mobile, "mobile");
        ApiClient.ApiClientCompanion.getInstance().sendMobileVerifyCode(mobile)
                .t(new ApiCallback<MobileVerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<MobileVerifyCodeResponse> call, MobileVerifyCodeResponse res) {
                        m_2.f(call, "call");
                        // Data is published only when mobile_sents equals 1; other counts leave
                        // mobileVerifyCodeData unchanged.
                        if (res != null && res.getCode() == 0)
                            if (res.getData().getMobile_sents() == 1)
                                AuthRepositoryImpl.this.getMobileVerifyCodeData().o(res.getData());
                    }
                });
    }

    @Override
    public void registerAccount(String email, String pwd, String nickName, String verifyCode) {
        m_2.f(email, "email");
        m_2.f(pwd, "pwd");
        m_2.f(nickName, "nickName");
        m_2.f(verifyCode, "verifyCode");

        Map<String, String> map = c0_2.f(
                q_2.a("email", email),
                q_2.a("password", pwd),
                q_2.a("nickName", nickName),
                q_2.a("email_verify_code", verifyCode.toString()),
                q_2.a("client_id", "YOUR_CLIENT_ID"),
                q_2.a("client_secret", "YOUR_CLIENT_SECRET"),
                q_2.a("grant_type", "registration"),
                q_2.a("name", ""),
                q_2.a("nickname", ""),
                q_2.a("gender", ""),
                q_2.a("mobile", ""),
                q_2.a("sms_verify_code", ""),
                q_2.a("birthday", ""),
                q_2.a("avatar", "")); // 构建 form-urlencoded 表单请求体

        Map<String, RequestBody> formData = new LinkedHashMap<>();
        for (String key : map.keySet()) {
            RequestBody.Companion companion = RequestBody.Companion;
            String value = map.get(key);
            if (value == null)
                value = "";
            MediaType mediaType = MediaType.Companion.parse("application/x-www-form-urlencoded"); // 设置 Content-Type
            formData.put(key, companion.create(value, mediaType));
        }

        MediaType plain = MediaType.Companion.parse("text/plain");
        // Arguments go as email, pwd, verifyCode, nickName, unlike this method's order of nickName
        // before verifyCode.
        ApiRequestsKt.register(ApiClient.ApiClientCompanion.getInstance(), email, pwd, verifyCode, nickName, 0, null, null, null, null, null, null, null, 4080, null)
                .t(new ApiCallback<RegisterResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<RegisterResponse> call, RegisterResponse res) {
                        m_2.f(call, "call");
                        // Same success handling as verifyEmailCode: code 0 stores both tokens and
                        // posts true.
                        if (res != null && res.getCode() == 0) {
                            AuthRepositoryImpl.this.uploadFirebaseToken();
                            UserSettings.Companion settings = UserSettings.Companion;
                            settings.setToken(m_2.n("Bearer ", res.getAccess_token()));
                            String refreshToken = res.getRefresh_token();
                            m_2.c(refreshToken);
                            settings.setRefreshToken(refreshToken);
                            AppState.INSTANCE.setToken(m_2.n("Bearer ", res.getAccess_token()));
                            AuthRepositoryImpl.this.getRegisterResult().o(true);
                        }

                    }
                });
    }

    @Override
    public y_2<Boolean> getResetPasswordResult() {
        return this.resetPasswordResult;
    }

    @Override
    public y_2<Boolean> getVerifyMobileResult() {
        return this.verifyMobileResult;
    }

    @Override
    public void sendEmailVerifyCode2(String email) {
        m_2.f(email, "email");
        ApiClient.ApiClientCompanion.getInstance().sendEmailVerifyCode(email)
                .t(new ApiCallback<EmailVerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<EmailVerifyCodeResponse> call, EmailVerifyCodeResponse res) {
                        m_2.f(call, "call");
                        // Published only when email_sents equals 1; other counts post nothing.
                        if (res != null && res.getCode() == 0)
                            if (res.getData().getEmail_sents() == 1)
                                AuthRepositoryImpl.this.getEmailVerifyCodeData().o(res.getData());
                    }
                });
    }

    @Override
    public y_2<Boolean> getRegisterResult() {
        return this.registerResult;
    }

    @Override
    public y_2<MobileVerifyCodeData> getMobileVerifyCodeData() {
        return this.mobileVerifyCodeData;
    }

    @Override
    public void resetPassword(String email, String code, String password) {
        m_2.f(email, "email");
        m_2.f(code, "code");
        m_2.f(password, "password");
        ApiClient.ApiClientCompanion.getInstance().resetPassword(email, code, password)
                .t(new ApiCallback<ChangePasswordResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<ChangePasswordResponse> call, ChangePasswordResponse response) {
                        m_2.f(call, "call");
                        // Success needs code 0 and the message checked against "ok"; otherwise
                        // resetPasswordResult is left unchanged.
                        if (response != null && response.getCode() == 0)
                            if (m_2.a(response.getMessage(), "ok"))
                                AuthRepositoryImpl.this.getResetPasswordResult().o(true);
                    }
                });
    }

    @Override
    public void verifyMobile(String mobile, String code) {
        m_2.f(mobile, "mobile");
        m_2.f(code, "code");
        ApiClient.ApiClientCompanion.getInstance().verifyMobile(mobile, code)
                .t(new ApiCallback<VerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(a_2<VerifyCodeResponse> call, VerifyCodeResponse res) {
                        m_2.f(call, "call");
                        // Same rule as resetPassword: code 0 and the message checked against "ok"
                        // before true is posted.
                        if (res != null && res.getCode() == 0)
                            if (m_2.a(res.getMessage(), "ok"))
                                AuthRepositoryImpl.this.getVerifyMobileResult().o(true);
                    }
                });
    }

    public AuthRepositoryImpl() {
        this.registerVerifyEmailResult = new y_2<>();
        this.registerResult = new y_2<>();
        this.mobileVerifyCodeData = new y_2<>();
        this.emailVerifyCodeData = new y_2<>();
        this.verifyMobileResult = new y_2<>();
        this.resetPasswordResult = new y_2<>();
    }

    /**
     * The upload's response is not inspected; only the call argument passes through m_2.f.
     */
    public static final class FirebaseTokenCallback extends ApiCallback<SendFirebaseDeviceTokenResponse> {
        @Override
        public void onSuccess(a_2<SendFirebaseDeviceTokenResponse> call, SendFirebaseDeviceTokenResponse response) {
            m_2.f(call, "call");
        }

        FirebaseTokenCallback() {
            super(false, 1, null);
        }
    }
}

/*
 * Sends authentication requests through the shared ApiClient and turns successful replies into
 * values on six LiveData holders that AuthViewModel republishes. Each request method checks its
 * arguments for null and enqueues an asynchronous Retrofit call. In onSuccess, a value is posted
 * only when the reply is non-null with code 0, and for some calls after a further field check;
 * every other reply leaves the holders untouched, so no failure value is ever posted. Registration
 * and email-code verification share one success path. It uploads the Firebase token, stores the
 * Bearer access token and the refresh token in UserSettings and AppState, asks the primary
 * provider for user info, and sets registerResult to true.
 */
package auth;

import kotlin.TuplesKt;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.AppProviders;
import app.network.callback.ApiCallback;

import kotlin.collections.MapsKt;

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

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import session.AppState;

import retrofit2.Call;

/**
 Implementation of the {@link AuthRepository} interface.
 This class is responsible for interacting with the authentication service and handling
 the responses from the API.
 It acts as a bridge between the ViewModel and the backend service.
*/
public final class AuthRepositoryImpl implements AuthRepository {
    /**
     * Each MutableLiveData is created once in the constructor and never replaced, so a reference taken from a
     * getter keeps receiving later results.
     */
    private final MutableLiveData<RegisterVerifyEmailResult> registerVerifyEmailResult;
    private final MutableLiveData<Boolean> registerResult;
    private final MutableLiveData<MobileVerifyCodeData> mobileVerifyCodeData;
    private final MutableLiveData<EmailVerifyCodeData> emailVerifyCodeData;
    /**
     * Like resetPasswordResult, this holder is only ever set to true by the code below.
     */
    private final MutableLiveData<Boolean> verifyMobileResult;
    private final MutableLiveData<Boolean> resetPasswordResult;

    /**
     * Reads the current token from Application.Companion.getMessages(); if that holds no value,
     * nothing is sent. The reply goes to FirebaseTokenCallback, which ignores it, so a failed
     * upload leaves no trace here.
     */
    public final void uploadFirebaseToken() {
        String token = (String) Application.Companion.getMessages().getValue();
        if (token != null) {
            // Each call enqueues a fresh upload, so every successful registration or verification
            // repeats it.
            ApiClient.ApiClientCompanion.getInstance().sendFirebaseDeviceToken(token)
                    .enqueue(new AuthRepositoryImpl.FirebaseTokenCallback());
        }

    }

    @Override
    public void verifyEmailCode(String email, String verifyCode, String extInfo) {
        // These checks throw for a null argument on the caller's thread, before any request is
        // created.
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");
        Intrinsics.checkNotNullParameter(extInfo, "extInfo");
        ApiRequestsKt.verifyEmailCode(ApiClient.ApiClientCompanion.getInstance(), email, verifyCode, extInfo, 0, null, null, 56, null)
                .enqueue(new ApiCallback<RegisterResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<RegisterResponse> call, RegisterResponse res) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // A null body or any code other than 0 returns without touching
                        // registerResult, so observers get no failure signal and keep the previous
                        // value.
                        if (res != null && res.getCode() == 0) {
                            // The upload is only enqueued here and runs independently of the steps
                            // below.
                            AuthRepositoryImpl.this.uploadFirebaseToken();
                            UserSettings.Companion settings = UserSettings.Companion;
                            // The stored value is the access token prefixed with "Bearer ", e.g.
                            // "abc" becomes "Bearer abc"; the identical string goes to AppState
                            // below.
                            settings.setToken(Intrinsics.stringPlus("Bearer ", res.getAccess_token()));
                            String refreshToken = res.getRefresh_token();
                            // A missing refresh token throws here, after the access token is
                            // already saved in UserSettings but before AppState, the user-info
                            // fetch and registerResult are updated.
                            Intrinsics.checkNotNull(refreshToken);
                            settings.setRefreshToken(refreshToken);
                            AppState.INSTANCE.setToken(Intrinsics.stringPlus("Bearer ", res.getAccess_token()));
                            // Runs only after both UserSettings and AppState hold the new token.
                            AppProviders.INSTANCE.getPrimaryProvider().fetchUserInfo();
                            // setValue is LiveData's main-thread setter, so onSuccess must be
                            // invoked on the main thread.
                            AuthRepositoryImpl.this.getRegisterResult().setValue(true);
                        }

                    }
                });
    }

    @Override
    public MutableLiveData<RegisterVerifyEmailResult> getRegisterVerifyEmailResult() {
        return this.registerVerifyEmailResult;
    }

    @Override
    public void verifyEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        // Sends only the address; the outcome arrives through registerVerifyEmailResult.
        ApiClient.ApiClientCompanion.getInstance().registerVerifyEmail(email)
                .enqueue(new ApiCallback<RegisterVerifyEmailRespone>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<RegisterVerifyEmailRespone> call, RegisterVerifyEmailRespone respone) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Requires a non-null reply with code 0. The data's code is then wrapped
                        // with a success flag of true, and a null code becomes 0, e.g. code 42
                        // gives (true, 42).
                        if (respone != null && respone.getCode() == 0) {
                            Integer code = respone.getData().getCode();
                            RegisterVerifyEmailResult registerVerifyEmailResult1 =
                                    new RegisterVerifyEmailResult(true, code != null ? code.intValue() : 0);
                            // Only results with a true flag are ever posted, so observers never
                            // see a false flag from this method.
                            AuthRepositoryImpl.this.getRegisterVerifyEmailResult().setValue(registerVerifyEmailResult1);
                        }

                    }
                });
    }

    @Override
    public MutableLiveData<EmailVerifyCodeData> getEmailVerifyCodeData() {
        return this.emailVerifyCodeData;
    }

    @Override
    public void sendMobileVerifyCode2(String mobile) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        ApiClient.ApiClientCompanion.getInstance().sendMobileVerifyCode(mobile)
                .enqueue(new ApiCallback<MobileVerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<MobileVerifyCodeResponse> call, MobileVerifyCodeResponse res) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Posts the data only when getMobile_sents() equals 1; a reply reporting 0
                        // or 2 sends leaves the holder unchanged.
                        if (res != null && res.getCode() == 0)
                            if (res.getData().getMobile_sents() == 1)
                                AuthRepositoryImpl.this.getMobileVerifyCodeData().setValue(res.getData());
                    }
                });
    }

    @Override
    public void registerAccount(String email, String pwd, String nickName, String verifyCode) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        Intrinsics.checkNotNullParameter(nickName, "nickName");
        Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");

        Map<String, String> map = MapsKt.mapOf(
                TuplesKt.to("email", email),
                TuplesKt.to("password", pwd),
                TuplesKt.to("nickName", nickName),
                TuplesKt.to("email_verify_code", verifyCode.toString()),
                TuplesKt.to("client_id", "YOUR_CLIENT_ID"),
                TuplesKt.to("client_secret", "YOUR_CLIENT_SECRET"),
                TuplesKt.to("grant_type", "registration"),
                TuplesKt.to("name", ""),
                TuplesKt.to("nickname", ""),
                TuplesKt.to("gender", ""),
                TuplesKt.to("mobile", ""),
                TuplesKt.to("sms_verify_code", ""),
                TuplesKt.to("birthday", ""),
                TuplesKt.to("avatar", "")); // 构建 form-urlencoded 表单请求体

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
        // The service call takes email, password, verification code and then nickname, an order
        // that differs from this method's own parameters.
        ApiRequestsKt.register(ApiClient.ApiClientCompanion.getInstance(), email, pwd, verifyCode, nickName, 0, null, null, null, null, null, null, null, 4080, null)
                .enqueue(new ApiCallback<RegisterResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<RegisterResponse> call, RegisterResponse res) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Same success path as verifyEmailCode: token upload, Bearer and refresh
                        // token storage, user-info fetch, then registerResult true. A change to
                        // one copy needs the same change in the other.
                        if (res != null && res.getCode() == 0) {
                            AuthRepositoryImpl.this.uploadFirebaseToken();
                            UserSettings.Companion settings = UserSettings.Companion;
                            settings.setToken(Intrinsics.stringPlus("Bearer ", res.getAccess_token()));
                            String refreshToken = res.getRefresh_token();
                            Intrinsics.checkNotNull(refreshToken);
                            settings.setRefreshToken(refreshToken);
                            AppState.INSTANCE.setToken(Intrinsics.stringPlus("Bearer ", res.getAccess_token()));
                            AppProviders.INSTANCE.getPrimaryProvider().fetchUserInfo();
                            AuthRepositoryImpl.this.getRegisterResult().setValue(true);
                        }

                    }
                });
    }

    @Override
    public MutableLiveData<Boolean> getResetPasswordResult() {
        return this.resetPasswordResult;
    }

    @Override
    public MutableLiveData<Boolean> getVerifyMobileResult() {
        return this.verifyMobileResult;
    }

    @Override
    public void sendEmailVerifyCode2(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        ApiClient.ApiClientCompanion.getInstance().sendEmailVerifyCode(email)
                .enqueue(new ApiCallback<EmailVerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<EmailVerifyCodeResponse> call, EmailVerifyCodeResponse res) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Posts only when getEmail_sents() equals 1, as the mobile variant does;
                        // any other count is dropped silently.
                        if (res != null && res.getCode() == 0)
                            if (res.getData().getEmail_sents() == 1)
                                AuthRepositoryImpl.this.getEmailVerifyCodeData().setValue(res.getData());
                    }
                });
    }

    @Override
    public MutableLiveData<Boolean> getRegisterResult() {
        return this.registerResult;
    }

    @Override
    public MutableLiveData<MobileVerifyCodeData> getMobileVerifyCodeData() {
        return this.mobileVerifyCodeData;
    }

    @Override
    public void resetPassword(String email, String code, String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(password, "password");
        // Email, code and new password are passed in the same order as this method's parameters.
        ApiClient.ApiClientCompanion.getInstance().resetPassword(email, code, password)
                .enqueue(new ApiCallback<ChangePasswordResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<ChangePasswordResponse> call, ChangePasswordResponse response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Needs both code 0 and a message exactly equal to "ok";
                        // Intrinsics.areEqual is null-safe, so a null message just fails the
                        // check.
                        if (response != null && response.getCode() == 0)
                            if (Intrinsics.areEqual(response.getMessage(), "ok"))
                                AuthRepositoryImpl.this.getResetPasswordResult().setValue(true);
                    }
                });
    }

    @Override
    public void verifyMobile(String mobile, String code) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        Intrinsics.checkNotNullParameter(code, "code");
        ApiClient.ApiClientCompanion.getInstance().verifyMobile(mobile, code)
                .enqueue(new ApiCallback<VerifyCodeResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<VerifyCodeResponse> call, VerifyCodeResponse res) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        // Same double check as resetPassword: code 0 and a message equal to "ok",
                        // compared case-sensitively.
                        if (res != null && res.getCode() == 0)
                            if (Intrinsics.areEqual(res.getMessage(), "ok"))
                                AuthRepositoryImpl.this.getVerifyMobileResult().setValue(true);
                    }
                });
    }

    /**
     * All six holders start with no value, so getValue() returns null until the matching request
     * first succeeds.
     */
    public AuthRepositoryImpl() {
        this.registerVerifyEmailResult = new MutableLiveData<>();
        this.registerResult = new MutableLiveData<>();
        this.mobileVerifyCodeData = new MutableLiveData<>();
        this.emailVerifyCodeData = new MutableLiveData<>();
        this.verifyMobileResult = new MutableLiveData<>();
        this.resetPasswordResult = new MutableLiveData<>();
    }

    /**
     * The upload's response is not inspected; only the call argument passes through Intrinsics.checkNotNullParameter.
     */
    public static final class FirebaseTokenCallback extends ApiCallback<SendFirebaseDeviceTokenResponse> {
        @Override
        public void onSuccess(Call<SendFirebaseDeviceTokenResponse> call, SendFirebaseDeviceTokenResponse response) {
            Intrinsics.checkNotNullParameter(call, "call");
        }

        /**
         * Package-private, so only classes in this package can create it; it passes ApiCallback
         * the same constructor arguments as the anonymous callbacks above.
         */
        FirebaseTokenCallback() {
            super(false, 1, null);
        }
    }
}

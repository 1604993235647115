/*
 * Runs each member action as one enqueued API call and posts the answer's data to a LiveData
 * holder only when the answer's code is 0. Every sign-in path goes through saveSession, which
 * stores the tokens in UserSettings and AppState and then reloads the user. clearSession and the
 * account deletion confirmation undo that session. Five ListLoader subclasses each page one list
 * 100 rows at a time and post the server's total on every page; a list is reloaded by invalidating
 * its current data source. Several actions reload dependent data on success: applying a title
 * refetches achievements and user, and reading a notification or lottery notice reloads its list.
 */
package app.melvitix.viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.network.datamodel.AchievementData;
import com.melvitix.ccc.network.datamodel.AchievementResponse;
import com.melvitix.ccc.network.datamodel.ApplyAchievementResponse;
import com.melvitix.ccc.network.datamodel.ChangeAvatarResponse;
import com.melvitix.ccc.network.datamodel.ChangePasswordResponse;
import com.melvitix.ccc.network.datamodel.ChangeUserInfoResponse;
import com.melvitix.ccc.network.datamodel.CouponRecordDataSet;
import com.melvitix.ccc.network.datamodel.CouponRecordResponse;
import com.melvitix.ccc.network.datamodel.DeleteAccountConfirmResponse;
import com.melvitix.ccc.network.datamodel.DeleteAccountResponse;
import com.melvitix.ccc.network.datamodel.DeleteMailResponse;
import com.melvitix.ccc.network.datamodel.GiftBoxResponse;
import com.melvitix.ccc.network.datamodel.GiftData;
import com.melvitix.ccc.network.datamodel.GiftHideStatusResponse;
import com.melvitix.ccc.network.datamodel.LoginResponse;
import com.melvitix.ccc.network.datamodel.LogoutResponse;
import com.melvitix.ccc.network.datamodel.LotteryData;
import com.melvitix.ccc.network.datamodel.LotteryListResponse;
import com.melvitix.ccc.network.datamodel.MailDataSet;
import com.melvitix.ccc.network.datamodel.MailListDataSet;
import com.melvitix.ccc.network.datamodel.MailListResponse;
import com.melvitix.ccc.network.datamodel.MailResponse;
import com.melvitix.ccc.network.datamodel.NotificationCommentResponse;
import com.melvitix.ccc.network.datamodel.NotificationListData;
import com.melvitix.ccc.network.datamodel.NotificationListResponse;
import com.melvitix.ccc.network.datamodel.NotificationResponse;
import com.melvitix.ccc.network.datamodel.RegisterResponse;
import com.melvitix.ccc.network.datamodel.RegisterVerifyEmailRespone;
import com.melvitix.ccc.network.datamodel.ReportResponse;
import com.melvitix.ccc.network.datamodel.SetAllMailReadedResponse;
import com.melvitix.ccc.network.datamodel.TaskDataSet;
import com.melvitix.ccc.network.datamodel.TaskResponse;
import com.melvitix.ccc.network.datamodel.UseCouponResponse;
import com.melvitix.ccc.network.datamodel.UseCouponResult;
import com.melvitix.ccc.network.datamodel.UserInfoData;
import com.melvitix.ccc.network.datamodel.UserInfoResponse;
import com.melvitix.ccc.network.datamodel.UserStatisticData;
import com.melvitix.ccc.network.datamodel.UserStatisticResponse;
import com.melvitix.ccc.view.Application;
import com.melvitix.ccc.view.data_class.LoginResult;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;
import app.settings.SingleLiveEvent;
import app.settings.UserSettings;
import auth.AuthRepositoryImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import org.json.JSONArray;
import org.json.JSONObject;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import session.AppState;

/**
 * The member repository behind MainViewModel: sign-in, profile, mail, notifications, lottery,
 * coupons, gifts, tasks and achievements, each through its ApiInterface endpoint.
 *
 * MainViewModel binds several of its getters to holders of other names (see its constructor), so
 * each result is posted to the holder that the screens read through MainViewModel:
 * <ul>
 * <li>getMailCount: total of the mail list (MainViewModel.getUnreadCount, mailbox empty state);</li>
 * <li>getGiftCount: total of the lottery list (MainViewModel.getTicketCount, lottery screen);</li>
 * <li>getTicketCount: total of the gift box (MainViewModel.getGiftTotal);</li>
 * <li>getUnreadCount: total of the notification list (MainViewModel.getGiftCount);</li>
 * <li>getPointBalance: total of the coupon records (coupon screen);</li>
 * <li>isRegistered: true once mail, messages or notifications are deleted
 * (MainViewModel.getVerificationSent);</li>
 * <li>isAutoLoginEnabled: true once all mail is marked read (mailbox refresh);</li>
 * <li>isLoggedIn: true once the profile is updated;</li>
 * <li>isSyncing: true once the password is changed (MainViewModel.getPushEnabled);</li>
 * <li>hasUnreadMail: true once a mail page is loaded (MainViewModel.getMailLoaded);</li>
 * <li>hasUnreadNotification: the reply-notification switch (MainViewModel.getNotificationOn);</li>
 * <li>isGiftAvailable: whether the e-mail is verified (MainViewModel.getEmailVerified);</li>
 * <li>isEmailVerified: whether the gift box is hidden (MainViewModel.getGiftAvailable);</li>
 * <li>getUserToken: the ext_info of a social sign-in that needs an e-mail check
 * (MainViewModel.getAvatarUrl);</li>
 * <li>getAvatarUrl: the new avatar's URL (MainViewModel.getUserToken);</li>
 * <li>getEmail: the verification channel of an account deletion request.</li>
 * </ul>
 * Paged lists load on first observation, 100 rows a page; the refresh commands reload them.
 */
public final class UserRepositoryImpl implements AppRepository {
    /**
     * Page size for all five paged lists; each loadPage asks for this many rows.
     */
    private static final int ROWS_PER_PAGE = 100;

    /**
     * LoginResult's second flag tells a social sign-in (true) from a password one (false).
     */
    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private final MutableLiveData<RegisterVerifyEmailResult> verifyEmailResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> userInfo = new MutableLiveData<>();
    private final MutableLiveData<UserStatisticData> userStatistic = new MutableLiveData<>();
    private final MutableLiveData<List<AchievementData>> achievements = new MutableLiveData<>();
    private final MutableLiveData<List<TaskDataSet>> taskList = new MutableLiveData<>();
    private final MutableLiveData<MailDataSet> mailDataSet = new MutableLiveData<>();
    private final MutableLiveData<MailDataSet> readMailDataSet = new MutableLiveData<>();
    private final MutableLiveData<NotificationCommentResponse.NotificationCommentData> commentData = new MutableLiveData<>();
    private final MutableLiveData<UseCouponResult> useCouponResult = new MutableLiveData<>();
    /**
     * Count holders are overwritten with the server's total on every page answer. For example,
     * with 250 mails the three pages (100, 100, 50 rows) each post 250 again.
     */
    private final MutableLiveData<Integer> mailCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> giftCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> ticketCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> pointBalance = new MutableLiveData<>();
    /** An event: a sign-up screen opened later must not take an earlier sign-in's ext_info. */
    private final MutableLiveData<String> userToken = new SingleLiveEvent<>();
    private final MutableLiveData<String> avatarUrl = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoLoginEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> giftAvailable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> registered = new MutableLiveData<>();
    private final MutableLiveData<Boolean> syncing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unreadMail = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unreadNotification = new MutableLiveData<>();
    private final MutableLiveData<Boolean> emailVerified = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final SingleLiveEvent<String> email = new SingleLiveEvent<>();

    private final ListLoader<MailListDataSet> mails = new ListLoader<MailListDataSet>() {
        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends MailListDataSet>, Unit> callback) {
            api().getMailList(page, ROWS_PER_PAGE).enqueue(new ApiCallback<MailListResponse>() {
                @Override
                public void onSuccess(Call<MailListResponse> call, MailListResponse response) {
                    if (response != null && response.getCode() == 0) {
                        mailCount.setValue(response.getData().getTotal());
                        unreadMail.setValue(true);
                        // The loader receives the total and this page's rows. On a null body or a
                        // non-zero code it is not called, and the page receives no rows.
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };

    private final ListLoader<LotteryData> lotteries = new ListLoader<LotteryData>() {
        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends LotteryData>, Unit> callback) {
            api().getLotteryList(page, ROWS_PER_PAGE).enqueue(new ApiCallback<LotteryListResponse>() {
                @Override
                public void onSuccess(Call<LotteryListResponse> call, LotteryListResponse response) {
                    if (response != null && response.getCode() == 0) {
                        giftCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };

    private final ListLoader<CouponRecordDataSet> coupons = new ListLoader<CouponRecordDataSet>() {
        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends CouponRecordDataSet>, Unit> callback) {
            api().getCouponRecord(page, ROWS_PER_PAGE).enqueue(new ApiCallback<CouponRecordResponse>() {
                @Override
                public void onSuccess(Call<CouponRecordResponse> call, CouponRecordResponse response) {
                    if (response != null && response.getCode() == 0) {
                        pointBalance.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };

    private final ListLoader<GiftData> gifts = new ListLoader<GiftData>() {
        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends GiftData>, Unit> callback) {
            api().getGiftBox(page, ROWS_PER_PAGE).enqueue(new ApiCallback<GiftBoxResponse>() {
                @Override
                public void onSuccess(Call<GiftBoxResponse> call, GiftBoxResponse response) {
                    // getCode() is tested for null first, because comparing a null Integer with 0
                    // would unbox it and throw a NullPointerException.
                    if (response != null && response.getCode() != null && response.getCode() == 0) {
                        ticketCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };

    private final ListLoader<NotificationListData> notifications = new ListLoader<NotificationListData>() {
        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends NotificationListData>, Unit> callback) {
            api().getNotificationList(page, ROWS_PER_PAGE).enqueue(new ApiCallback<NotificationListResponse>() {
                @Override
                public void onSuccess(Call<NotificationListResponse> call, NotificationListResponse response) {
                    if (response != null && response.getCode() == 0) {
                        unreadCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };

    /**
     * Every request in this class goes through the client returned by ApiClient.
     */
    private static ApiInterface api() {
        return ApiClient.ApiClientCompanion.getApi();
    }

    /**
     * Read from the app's string resources on each call, and sent with every token request beside
     * the fixed value 2.
     */
    private static String clientSecret() {
        return Application.Companion.getInstance().getString(R.string.client_secret);
    }

    /**
     * Keeps the session of a sign-in: the token with its "Bearer " prefix, and the refresh token;
     * then loads the member's info.
     */
    private void saveSession(String accessToken, String refreshToken) {
        // The settings store and AppState both get the same token with the Bearer scheme prefix,
        // ready to be used as is.
        UserSettings.Companion.setToken("Bearer " + accessToken);
        AppState.INSTANCE.setToken("Bearer " + accessToken);
        // A missing refresh token is stored as an empty string, not null.
        UserSettings.Companion.setRefreshToken(refreshToken == null ? "" : refreshToken);
        // Runs once per sign-in, after the new token has been stored.
        new AuthRepositoryImpl().uploadFirebaseToken();
        // Reloading the user last refreshes AppState's user, the e-mail flag and userInfo for the
        // new account.
        fetchUserInfo();
    }

    /**
     * Ends the session on this device, as ApiCallback.logout does, and tells the screens. The stored
     * token goes first: a call sent meanwhile (AuthHeaderInterceptor) copies it back into AppState.
     */
    private void clearSession() {
        UserSettings.Companion.setToken("");
        UserSettings.Companion.setRefreshToken("");
        AppState.INSTANCE.setUserInfo(null);
        AppState.INSTANCE.setToken(null);
        // A failed, non-social result is what observing screens take as signed out.
        loginResult.setValue(new LoginResult(false, false));
    }

    /**
     * The social flag is copied into the success LoginResult; loginOAuth is its only caller and
     * passes true. Unlike register, a failed answer here posts nothing.
     */
    private final ApiCallback<LoginResponse> socialLoginCallback(final boolean social) {
        return new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(Call<LoginResponse> call, LoginResponse response) {
                if (response != null && response.getCode() == 0) {
                    saveSession(response.getAccess_token(), response.getRefresh_token());
                    loginResult.setValue(new LoginResult(true, social));
                }
            }

            @Override
            protected void onExtInfoError(String extInfo) {
                // 418: the social account is new and its e-mail must be verified first.
                userToken.setValue(extInfo);
            }
        };
    }

    /** POST /token with the password grant; the account and password are kept for the auto-login screen. */
    @Override
    public void register(final String email, final String pwd, String recaptcha) {
        // The fixed "password" grant and the value 2 are sent together with the account, password
        // and recaptcha token.
        api().login("password", 2, clientSecret(), email, pwd, recaptcha).enqueue(new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(Call<LoginResponse> call, LoginResponse response) {
                if (response != null && response.getCode() == 0) {
                    saveSession(response.getAccess_token(), response.getRefresh_token());
                    // Account and password are saved only on success, after the session is stored.
                    UserSettings.Companion.setAccount(email);
                    UserSettings.Companion.setPwd(pwd);
                    loginResult.setValue(new LoginResult(true, false));
                } else {
                    // A null body or a non-zero code posts a failed result, so the screen hears of
                    // the failure, unlike on the social paths.
                    loginResult.setValue(new LoginResult(false, false));
                }
            }
        });
    }

    @Override
    public void loginOAuth(String grantType, String code) {
        // grantType and code are passed as given; the outcome arrives through socialLoginCallback.
        api().socialLogin(grantType, 2, clientSecret(), code).enqueue(socialLoginCallback(true));
    }

    /** Finishes a social sign-up: the e-mail code with the ext_info of the 418 answer. */
    @Override
    public void verifyEmail(String email, String verifyCode, String extInfo) {
        // The fixed purpose "registration" is sent with the code and ext_info. Success signs in as
        // a social sign-in, posting LoginResult(true, true).
        api().socialRegister(email, verifyCode, extInfo, 2, clientSecret(), "registration").enqueue(new ApiCallback<RegisterResponse>() {
            @Override
            public void onSuccess(Call<RegisterResponse> call, RegisterResponse response) {
                if (response != null && response.getCode() == 0) {
                    saveSession(response.getAccess_token(), response.getRefresh_token());
                    loginResult.setValue(new LoginResult(true, true));
                }
            }
        });
    }

    /** Sends the registration e-mail code again (the social sign-up's verify page). */
    @Override
    public void requestPasswordReset(String email) {
        api().registerVerifyEmail(email).enqueue(new ApiCallback<RegisterVerifyEmailRespone>() {
            @Override
            public void onSuccess(Call<RegisterVerifyEmailRespone> call, RegisterVerifyEmailRespone response) {
                if (response != null && response.getCode() == 0) {
                    Integer code = response.getData().getCode();
                    // A null code in the answer is posted as 0, so a null data code gives
                    // RegisterVerifyEmailResult(true, 0). Failures post nothing.
                    verifyEmailResult.setValue(new RegisterVerifyEmailResult(true, code != null ? code : 0));
                }
            }
        });
    }

    private void logout() {
        // The AppState token is used when present and the stored one is the fallback; the server's
        // answer is ignored.
        String token = AppState.INSTANCE.getToken();
        api().logout(token != null ? token : UserSettings.Companion.getToken()).enqueue(new ApiCallback<LogoutResponse>() {
            @Override
            public void onSuccess(Call<LogoutResponse> call, LogoutResponse response) {
            }
        });
        // The token has already been put into the request, so clearing right away does not remove
        // it from that call. The local session ends at once, whatever the server answers.
        clearSession();
    }

    @Override
    public void logoutUser() {
        // logoutUser and logout2 both run this same private logout.
        logout();
    }

    @Override
    public void logout2() {
        logout();
    }

    @Override
    public void fetchUserInfo() {
        api().getUserInfo().enqueue(new ApiCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(Call<UserInfoResponse> call, UserInfoResponse response) {
                if (response != null && response.getCode() == 0) {
                    // AppState is updated before the holders, so observers of userInfo find a
                    // matching AppState user.
                    AppState.INSTANCE.setUserInfo(response.getData());
                    // A null email_verified_at means not verified.
                    emailVerified.setValue(response.getData().getEmail_verified_at() != null);
                    userInfo.setValue(response.getData());
                }
            }
        });
    }

    /**
     * The fetched statistic is read through loadUserStatistic, which returns the holder; this
     * method only sends the request.
     */
    @Override
    public void getUserStatistic() {
        api().getUserStatistic().enqueue(new ApiCallback<UserStatisticResponse>() {
            @Override
            public void onSuccess(Call<UserStatisticResponse> call, UserStatisticResponse response) {
                if (response != null && response.getCode() == 0) {
                    userStatistic.setValue(response.getData());
                }
            }
        });
    }

    @Override
    public void reloadAchievements() {
        api().getAchievement().enqueue(new ApiCallback<AchievementResponse>() {
            @Override
            public void onSuccess(Call<AchievementResponse> call, AchievementResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The whole list is replaced on each success.
                    achievements.setValue(response.getData());
                }
            }
        });
    }

    /** Wears a title; the list and the user (who shows the title) are then reloaded. */
    @Override
    public void applyAchievement(int id) {
        api().applyAchievement(id).enqueue(new ApiCallback<ApplyAchievementResponse>() {
            @Override
            public void onSuccess(Call<ApplyAchievementResponse> call, ApplyAchievementResponse response) {
                if (response != null && response.getCode() == 0) {
                    // These are two independent requests, and their answers can arrive in either
                    // order.
                    reloadAchievements();
                    fetchUserInfo();
                }
            }
        });
    }

    /** The name is the one the member card shows (the nickname); a null field is left as it is. */
    @Override
    public void updateProfile(String name, String gender, String birthday, String description) {
        // The first field is always sent as null.
        api().changeUserInfo(null, name, gender, birthday, description).enqueue(new ApiCallback<ChangeUserInfoResponse>() {
            @Override
            public void onSuccess(Call<ChangeUserInfoResponse> call, ChangeUserInfoResponse response) {
                if (response != null && response.getCode() == 0) {
                    loggedIn.setValue(true);
                    fetchUserInfo();
                }
            }
        });
    }

    /** Sends the picked image as the multipart part "image". */
    @Override
    public void uploadAvatar(Uri uri) {
        Context context = Application.Companion.getInstance();
        byte[] bytes;
        // The whole image is read into memory first. If the provider returns no stream or the read
        // fails, the upload ends silently and nothing is posted.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return;
            }
            bytes = in.readAllBytes();
        } catch (IOException e) {
            return;
        }
        // The provider's MIME type is used, falling back to image/jpeg when it reports none.
        String type = context.getContentResolver().getType(uri);
        // Offset 0 and bytes.length cover the whole array.
        RequestBody body = RequestBody.Companion.create(bytes, MediaType.Companion.parse(type != null ? type : "image/jpeg"), 0, bytes.length);
        // The form field is image, and the file name sent is avatar.
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("image", "avatar", body);
        api().changeAvatar(part).enqueue(new ApiCallback<ChangeAvatarResponse>() {
            @Override
            public void onSuccess(Call<ChangeAvatarResponse> call, ChangeAvatarResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The new URL is posted at once, while userInfo changes only when the
                    // following user reload answers.
                    avatarUrl.setValue(response.getData().getAvatar());
                    fetchUserInfo();
                }
            }
        });
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        api().changePassword(oldPassword, newPassword).enqueue(new ApiCallback<ChangePasswordResponse>() {
            @Override
            public void onSuccess(Call<ChangePasswordResponse> call, ChangePasswordResponse response) {
                if (response != null && response.getCode() == 0) {
                    syncing.setValue(true);
                }
            }
        });
    }

    @Override
    public void useCoupon(String code) {
        api().useCoupon(code).enqueue(new ApiCallback<UseCouponResponse>() {
            @Override
            public void onSuccess(Call<UseCouponResponse> call, UseCouponResponse response) {
                if (response != null && response.getCode() == 0) {
                    // There are three outcomes. Code 0 posts success with the data and message,
                    // another code with a body posts failure with the server message, and a null
                    // body posts nothing.
                    useCouponResult.setValue(new UseCouponResult(true, response.getData(), response.getMessage()));
                } else if (response != null) {
                    useCouponResult.setValue(new UseCouponResult(false, null, response.getMessage()));
                }
            }

            /** A refused code (an error answer): the server's first field message, else its message. */
            @Override
            public void onErrorResponse(Call<UseCouponResponse> call, JSONObject error) {
                // Example: errors {"code": ["A", "B"]} gives A. With no errors object, or an empty
                // one, the top-level message is used, and optString turns a missing message into
                // an empty string.
                JSONObject fields = error.optJSONObject("errors");
                // The first key is taken in the JSONObject's iteration order. If that field's
                // value is not an array, the top-level message is used instead.
                JSONArray first = fields == null || !fields.keys().hasNext() ? null : fields.optJSONArray(fields.keys().next());
                useCouponResult.setValue(new UseCouponResult(false, null, first != null ? first.optString(0) : error.optString("message")));
            }
        });
    }

    @Override
    public void getGiftHideStatus() {
        api().getGiftHideStatus().enqueue(new ApiCallback<GiftHideStatusResponse>() {
            @Override
            public void onSuccess(Call<GiftHideStatusResponse> call, GiftHideStatusResponse response) {
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    // A hide of 1 gives true; null data, a null hide or any other value gives
                    // false.
                    GiftHideStatusResponse.Data data = response.getData();
                    // isEmailVerified is the holder MainViewModel.getGiftAvailable reads.
                    giftAvailable.setValue(data != null && data.getHide() != null && data.getHide() == 1);
                }
            }
        });
    }

    @Override
    public void loadTasks() {
        ApiRequestsKt.getTask$default(api(), 0, 1, null).enqueue(new ApiCallback<TaskResponse>() {
            @Override
            public void onSuccess(Call<TaskResponse> call, TaskResponse response) {
                if (response != null && response.getCode() == 0) {
                    taskList.setValue(response.getData());
                }
            }
        });
    }

    /** Opens a system mail: GET /mail/{id}?from=admin_message. */
    @Override
    public void claimReward(int id) {
        api().getMail(id, "admin_message").enqueue(new ApiCallback<MailResponse>() {
            @Override
            public void onSuccess(Call<MailResponse> call, MailResponse response) {
                if (response != null && response.getCode() == 0) {
                    // System mails post to mailDataSet and member messages to readMailDataSet, so
                    // the two readers never overwrite each other's holder.
                    mailDataSet.setValue(response.getData());
                }
            }
        });
    }

    /** Opens a member message: GET /mail/{id}?from=member_message, which also marks it read. */
    @Override
    public void markMailRead(int id) {
        api().getMemberMsg(id, "member_message").enqueue(new ApiCallback<MailResponse>() {
            @Override
            public void onSuccess(Call<MailResponse> call, MailResponse response) {
                if (response != null && response.getCode() == 0) {
                    readMailDataSet.setValue(response.getData());
                }
            }
        });
    }

    @Override
    public void refreshMailList() {
        // Invalidates the current mail source; the new first page posts mailCount and unreadMail
        // again.
        mails.refresh();
    }

    /** Reloads the coupon records (the coupon screen's refresh). */
    @Override
    public void refreshMail() {
        coupons.refresh();
    }

    @Override
    public void setAllMailReaded() {
        api().setAllMailReaded().enqueue(new ApiCallback<SetAllMailReadedResponse>() {
            @Override
            public void onSuccess(Call<SetAllMailReadedResponse> call, SetAllMailReadedResponse response) {
                if (response != null && response.getCode() == 0) {
                    autoLoginEnabled.setValue(true);
                }
            }
        });
    }

    @Override
    public void deleteMail(Map<String, String> map) {
        // All three deletions share one success path, and each call gets its own callback object.
        api().deleteMail(map).enqueue(deletedCallback());
    }

    @Override
    public void deleteMemberMsg(Map<String, String> map) {
        api().deleteMemberMsg(map).enqueue(deletedCallback());
    }

    @Override
    public void deleteNotification(Map<String, Integer> map) {
        // Notification ids arrive as Integer values, mail ids as strings.
        api().deleteNotification(map).enqueue(deletedCallback());
    }

    private ApiCallback<DeleteMailResponse> deletedCallback() {
        return new ApiCallback<DeleteMailResponse>() {
            @Override
            public void onSuccess(Call<DeleteMailResponse> call, DeleteMailResponse response) {
                if (response != null && response.getCode() == 0) {
                    // LiveData dispatches every setValue to active observers, so each deletion
                    // notifies them again even though the value stays true.
                    registered.setValue(true);
                }
            }
        };
    }

    @Override
    public void refreshNotifications() {
        notifications.refresh();
    }

    @Override
    public void readNotification(int id) {
        api().readNotification(id).enqueue(new ApiCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Call<NotificationResponse> call, NotificationResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The notification list reloads on success, which also posts unreadCount again
                    // from the new first page.
                    notifications.refresh();
                }
            }
        });
    }

    @Override
    public void setAllNotificationReaded() {
        // After everything is marked read, the list reloads the same way as in readNotification.
        api().setAllNotificationReaded().enqueue(new ApiCallback<SetAllMailReadedResponse>() {
            @Override
            public void onSuccess(Call<SetAllMailReadedResponse> call, SetAllMailReadedResponse response) {
                if (response != null && response.getCode() == 0) {
                    notifications.refresh();
                }
            }
        });
    }

    @Override
    public void getNotificationComment(String type, int id) {
        api().getNotificationComment(type, id).enqueue(new ApiCallback<NotificationCommentResponse>() {
            @Override
            public void onSuccess(Call<NotificationCommentResponse> call, NotificationCommentResponse response) {
                // The same null-code guard as in the gift box.
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    commentData.setValue(response.getData());
                }
            }
        });
    }

    /** Turns the reply notifications on (status 1) or off (status 0). */
    @Override
    public void setPushEnabled(final boolean enabled) {
        api().switchReplyNotificationStatus(enabled ? 1 : 0).enqueue(new ApiCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Call<NotificationResponse> call, NotificationResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The posted value is the one requested, not one read back from the server.
                    unreadNotification.setValue(enabled);
                }
            }
        });
    }

    @Override
    public void refreshLottery() {
        lotteries.refresh();
    }

    @Override
    public void readLottery(int id) {
        api().readLottery(id).enqueue(new ApiCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Call<NotificationResponse> call, NotificationResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The reload rebinds every row, and LotteryAdapter restores the open notices
                    // from its id set.
                    lotteries.refresh();
                }
            }
        });
    }

    /** Reports a chapter comment: type is the report type of the settings, content the reason. */
    @Override
    public void reportContent(String type, int id, String content) {
        // The type string goes third, after the id. The answer is ignored and nothing is posted.
        api().reportComment("book/chapter", id, type, content).enqueue(new ApiCallback<ReportResponse>() {
            @Override
            public void onSuccess(Call<ReportResponse> call, ReportResponse response) {
            }
        });
    }

    /**
     * Asks to delete the account (member/ban with the given token); the server mails a code, so the
     * e-mail channel is posted for the screen to ask for it.
     */
    @Override
    public void verifyCode(String code) {
        api().deleteAccount(code).enqueue(new ApiCallback<DeleteAccountResponse>() {
            @Override
            public void onSuccess(Call<DeleteAccountResponse> call, DeleteAccountResponse response) {
                if (response != null && response.getCode() == 0) {
                    // Only a successful answer posts, and the posted text is the app's
                    // user_delete_account_email string.
                    email.setValue(Application.Companion.getInstance().getString(R.string.user_delete_account_email));
                }
            }
        });
    }

    /** Confirms the account deletion with the mailed code; the session ends. */
    @Override
    public void exchangeAuthCode(String code) {
        String token = AppState.INSTANCE.getToken();
        // The token is picked the same way as in logout.
        api().deleteAccountConfirm(token != null ? token : UserSettings.Companion.getToken(), code).enqueue(new ApiCallback<DeleteAccountConfirmResponse>() {
            @Override
            public void onSuccess(Call<DeleteAccountConfirmResponse> call, DeleteAccountConfirmResponse response) {
                if (response != null && response.getCode() == 0) {
                    // Unlike logout, the saved account, password and session are cleared only
                    // after the server confirms.
                    UserSettings.Companion.setAccount("");
                    UserSettings.Companion.setPwd("");
                    clearSession();
                }
            }
        });
    }

    /** Empties the app's cache folder. */
    @Override
    public void clearCache() {
        // The cache folder itself stays; only what is inside it is deleted.
        deleteContents(Application.Companion.getInstance().getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, so there is
        // nothing to do.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first so the folder is empty when its own delete runs,
                // since File.delete does not remove a non-empty folder.
                deleteContents(file);
            }
            // A failed delete is ignored and the loop goes on.
            file.delete();
        }
    }

    @Override
    public MutableLiveData<UseCouponResult> getUseCouponResult() {
        return useCouponResult;
    }

    @Override
    public MutableLiveData<Integer> getGiftCount() {
        return giftCount;
    }

    @Override
    public MutableLiveData<Integer> getTicketCount() {
        return ticketCount;
    }

    @Override
    public MutableLiveData<Integer> getPointBalance() {
        return pointBalance;
    }

    @Override
    public MutableLiveData<String> getUserToken() {
        return userToken;
    }

    @Override
    public MutableLiveData<Boolean> isLoggedIn() {
        return loggedIn;
    }

    @Override
    public MutableLiveData<Boolean> isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    @Override
    public MutableLiveData<Boolean> isGiftAvailable() {
        return emailVerified;
    }

    @Override
    public MutableLiveData<Boolean> isRegistered() {
        return registered;
    }

    @Override
    public MutableLiveData<Boolean> isSyncing() {
        return syncing;
    }

    @Override
    public MutableLiveData<Boolean> hasUnreadMail() {
        return unreadMail;
    }

    @Override
    public MutableLiveData<Boolean> hasUnreadNotification() {
        return unreadNotification;
    }

    @Override
    public MutableLiveData<Boolean> isEmailVerified() {
        return giftAvailable;
    }

    @Override
    public MutableLiveData<Boolean> isLoading() {
        return loading;
    }

    @Override
    public MutableLiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    @Override
    public MutableLiveData<RegisterVerifyEmailResult> getVerifyEmailResult() {
        return verifyEmailResult;
    }

    @Override
    public MutableLiveData<MailDataSet> getReadMailDataSet() {
        return readMailDataSet;
    }

    @Override
    public MutableLiveData<MailDataSet> getMailDataSet() {
        return mailDataSet;
    }

    @Override
    public MutableLiveData<NotificationCommentResponse.NotificationCommentData> getCommentData() {
        return commentData;
    }

    @Override
    public MutableLiveData<UserInfoData> getUserInfo() {
        return userInfo;
    }

    @Override
    public MutableLiveData<UserStatisticData> loadUserStatistic() {
        return userStatistic;
    }

    @Override
    public MutableLiveData<List<TaskDataSet>> getTaskList() {
        return taskList;
    }

    @Override
    public MutableLiveData<Integer> getMailCount() {
        return mailCount;
    }

    @Override
    public MutableLiveData<String> getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public MutableLiveData<List<AchievementData>> getAchievements() {
        return achievements;
    }

    @Override
    public LiveData<PagedList<GiftData>> getGiftList() {
        // Each loader creates its LiveData once, so these getters return the same instance on
        // every call.
        return gifts.list;
    }

    @Override
    public LiveData<PagedList<LotteryData>> getLotteryData() {
        return lotteries.list;
    }

    @Override
    public LiveData<PagedList<CouponRecordDataSet>> getCouponRecords() {
        return coupons.list;
    }

    @Override
    public LiveData<PagedList<MailListDataSet>> getMailList() {
        return mails.list;
    }

    @Override
    public LiveData<PagedList<NotificationListData>> getNotificationList() {
        return notifications.list;
    }

    @Override
    public MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    @Override
    public SingleLiveEvent<String> getEmail() {
        return email;
    }

    /** One paged list: it loads when first observed, and refresh() reloads it from page 1. */
    private abstract static class ListLoader<T> extends PositionalPagedLoader<T> {
        /**
         * getPagedList is called once, when the loader is built.
         */
        final LiveData<PagedList<T>> list = getPagedList();

        @Override
        public int getItemCount() {
            PagedList<T> pagedList = list.getValue();
            // The count is 0 until the first list arrives.
            return pagedList == null ? 0 : pagedList.size();
        }

        final void refresh() {
            PagedList<T> pagedList = list.getValue();
            // If no list has been built yet, refresh does nothing. Otherwise, invalidating the
            // list's data source makes the paged list load again with a new source.
            if (pagedList != null) {
                DataSource<?, T> dataSource = pagedList.getDataSource();
                dataSource.invalidate();
            }
        }
    }
}

package app.melvitix.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.y_2;

import app.settings.SingleLiveEvent;

import com.melvitix.ccc.network.datamodel.AchievementData;
import com.melvitix.ccc.network.datamodel.CouponRecordDataSet;
import com.melvitix.ccc.network.datamodel.GiftData;
import com.melvitix.ccc.network.datamodel.LotteryData;
import com.melvitix.ccc.network.datamodel.MailDataSet;
import com.melvitix.ccc.network.datamodel.MailListDataSet;
import com.melvitix.ccc.network.datamodel.NotificationCommentResponse;
import com.melvitix.ccc.network.datamodel.NotificationListData;
import com.melvitix.ccc.network.datamodel.TaskDataSet;
import com.melvitix.ccc.network.datamodel.UseCouponResult;
import com.melvitix.ccc.network.datamodel.UserInfoData;
import com.melvitix.ccc.network.datamodel.UserStatisticData;
import com.melvitix.ccc.view.data_class.LoginResult;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import java.util.List;
import java.util.Map;

import pages.PagedData;

/**
 * Commands here return void, so a caller learns an outcome only by observing one of the holders
 * this interface exposes. MainViewModel calls each getter once, in its constructor, and keeps what
 * it gets. Whatever a getter returns at that moment is what the screens observe for the view
 * model's whole lifetime.
 */
public interface AppRepository {

    void changePassword(String oldPassword, String newPassword);
    void claimReward(int id);
    void clearCache();
    void exchangeAuthCode(String code);
    void getGiftHideStatus();
    void getNotificationComment(String type, int id);
    void fetchUserInfo();
    void getUserStatistic();
    void loginOAuth(String grantType, String code);
    void logout2();
    void logoutUser();
    void markMailRead(int id);
    void readLottery(int id);
    void readNotification(int id);
    void refreshLottery();
    void refreshMail();
    void refreshMailList();
    void refreshNotifications();
    void register(String email, String pwd, String recaptcha);
    void requestPasswordReset(String email);

    void setAllMailReaded();

    void setAllNotificationReaded();

    void setPushEnabled(boolean enabled);

    void updateProfile(String name, String gender, String birthday, String description);

    void uploadAvatar(Uri uri);

    void useCoupon(String code);

    void verifyCode(String code);

    void verifyEmail(String email, String verifyCode, String extInfo);

    void loadTasks();

    /**
     * Map values are Integer here, while deleteMail and deleteMemberMsg take String values. Each
     * map must be built with the matching value type.
     */
    void deleteNotification(Map<String, Integer> map);

    void reloadAchievements();

    void reportContent(String type, int id, String content);

    void applyAchievement(int id);

    y_2<UseCouponResult> getUseCouponResult();

    void deleteMail(Map<String, String> map);

    void deleteMemberMsg(Map<String, String> map);

    y_2<Integer> getGiftCount();
    y_2<Integer> getTicketCount();
    y_2<Integer> getPointBalance();
    y_2<String> getUserToken();
    y_2<Boolean> isLoggedIn();
    y_2<Boolean> isAutoLoginEnabled();
    y_2<Boolean> isGiftAvailable();
    y_2<Boolean> isRegistered();
    y_2<Boolean> isSyncing();
    y_2<Boolean> hasUnreadMail();
    y_2<Boolean> hasUnreadNotification();
    y_2<Boolean> isEmailVerified();
    y_2<Boolean> isLoading();

    y_2<LoginResult> getLoginResult();
    y_2<RegisterVerifyEmailResult> getVerifyEmailResult();
    y_2<MailDataSet> getReadMailDataSet();
    y_2<MailDataSet> getMailDataSet();
    y_2<NotificationCommentResponse.NotificationCommentData> getCommentData();
    y_2<UserInfoData> getUserInfo();
    y_2<UserStatisticData> loadUserStatistic();
    y_2<List<TaskDataSet>> getTaskList();
    y_2<Integer> getMailCount();
    y_2<String> getAvatarUrl();
    y_2<List<AchievementData>> getAchievements();

    /**
     * Paged lists are exposed as plain LiveData, unlike the other getters.
     */
    LiveData<PagedData<GiftData>> getGiftList();
    LiveData<PagedData<LotteryData>> getLotteryData();
    LiveData<PagedData<CouponRecordDataSet>> getCouponRecords();
    LiveData<PagedData<MailListDataSet>> getMailList();
    LiveData<PagedData<NotificationListData>> getNotificationList();

    y_2<Integer> getUnreadCount();

    /**
     * A SingleLiveEvent holder rather than the type the other getters use.
     */
    SingleLiveEvent<String> getEmail();
}

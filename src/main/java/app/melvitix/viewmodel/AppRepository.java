/*
 * Declares the contract the view model depends on. It has void action methods that take user input
 * such as ids, codes, credentials, a Uri or a map, and getters that hand out observable LiveData
 * streams. Every action returns void, so a caller can see its effect only by observing one of the
 * streams. Which stream an action touches is up to the implementing class. Paged data comes back
 * as read-only LiveData of PagedList, while most other state is handed out as MutableLiveData, so
 * holders of those references can also set values.
 */
package app.melvitix.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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

import androidx.paging.PagedList;

/**
 * MainViewModel calls each getter once in its constructor and keeps the returned objects, so
 * values an implementation later posts to a different instance are not seen through the view
 * model.
 */
public interface AppRepository {

    void changePassword(String oldPassword, String newPassword);
    void claimReward(int id);
    void clearCache();
    void exchangeAuthCode(String code);
    /**
     * Returns void despite its get prefix, so nothing comes back from this call itself;
     * getUserStatistic and getNotificationComment are void actions in the same way.
     */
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
     * Takes Integer-valued maps, unlike deleteMail and deleteMemberMsg, whose maps hold Strings;
     * MainViewModel passes each map through without checking its keys.
     */
    void deleteNotification(Map<String, Integer> map);

    void reloadAchievements();

    void reportContent(String type, int id, String content);

    void applyAchievement(int id);

    MutableLiveData<UseCouponResult> getUseCouponResult();

    void deleteMail(Map<String, String> map);

    void deleteMemberMsg(Map<String, String> map);

    /**
     * These state getters return MutableLiveData, so any holder, including UI code that reaches
     * them through MainViewModel, can set values as well as observe them.
     */
    MutableLiveData<Integer> getGiftCount();
    MutableLiveData<Integer> getTicketCount();
    MutableLiveData<Integer> getPointBalance();
    MutableLiveData<String> getUserToken();
    MutableLiveData<Boolean> isLoggedIn();
    MutableLiveData<Boolean> isAutoLoginEnabled();
    MutableLiveData<Boolean> isGiftAvailable();
    MutableLiveData<Boolean> isRegistered();
    MutableLiveData<Boolean> isSyncing();
    MutableLiveData<Boolean> hasUnreadMail();
    MutableLiveData<Boolean> hasUnreadNotification();
    MutableLiveData<Boolean> isEmailVerified();
    MutableLiveData<Boolean> isLoading();

    MutableLiveData<LoginResult> getLoginResult();
    MutableLiveData<RegisterVerifyEmailResult> getVerifyEmailResult();
    MutableLiveData<MailDataSet> getReadMailDataSet();
    MutableLiveData<MailDataSet> getMailDataSet();
    MutableLiveData<NotificationCommentResponse.NotificationCommentData> getCommentData();
    MutableLiveData<UserInfoData> getUserInfo();
    /**
     * Despite its name this is the getter for the statistic stream, while the void
     * getUserStatistic is the action.
     */
    MutableLiveData<UserStatisticData> loadUserStatistic();
    MutableLiveData<List<TaskDataSet>> getTaskList();
    MutableLiveData<Integer> getMailCount();
    MutableLiveData<String> getAvatarUrl();
    MutableLiveData<List<AchievementData>> getAchievements();

    /**
     * Paged lists are exposed only as LiveData, so callers can observe pages but cannot set a new
     * list through these references.
     */
    LiveData<PagedList<GiftData>> getGiftList();
    LiveData<PagedList<LotteryData>> getLotteryData();
    LiveData<PagedList<CouponRecordDataSet>> getCouponRecords();
    LiveData<PagedList<MailListDataSet>> getMailList();
    LiveData<PagedList<NotificationListData>> getNotificationList();

    MutableLiveData<Integer> getUnreadCount();

    /**
     * The email stream uses the SingleLiveEvent type rather than MutableLiveData.
     */
    SingleLiveEvent<String> getEmail();
}

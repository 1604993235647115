/*
 * Gives the UI layer a lifecycle-scoped ViewModel over the repository's state and actions. The
 * constructor copies each stream reference from the injected AppRepository into a final field, and
 * getters hand back those same objects. Every action method forwards its arguments unchanged to
 * exactly one repository call. No value is computed, cached or set here: state lives in whatever
 * objects the repository returned. Several getters are backed by repository streams whose names
 * differ from the getter's own, so the constructor is where to check which stream a getter really
 * returns.
 */
package app.melvitix.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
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

import java.util.List;
import java.util.Map;

import androidx.paging.PagedList;

/**
 * Has only a constructor that takes an AppRepository, so creating it through ViewModelProvider
 * needs a factory that supplies the repository.
 */
public final class MainViewModel extends ViewModel {

    /**
     * The target of every action method, held for the view model's whole lifetime.
     */
    private final AppRepository repo;

    /**
     * Each field below holds the exact object the matching repository getter returned at
     * construction, so anything the repository posts to it is what observers of the view model
     * see.
     */
    private final MutableLiveData<Boolean> verificationSent;
    private final MutableLiveData<LoginResult> loginResult;
    private final MutableLiveData<Boolean> loggedIn;
    private final MutableLiveData<Integer> pointBalance;
    private final MutableLiveData<Integer> ticketCount;
    private final MutableLiveData<Integer> giftCount;
    private final MutableLiveData<Integer> unreadMailCount;
    private final MutableLiveData<List<TaskDataSet>> taskList;
    private final MutableLiveData<Integer> giftTotal;
    private final MutableLiveData<Boolean> mailLoaded;
    private final MutableLiveData<Boolean> notificationOn;
    private final MutableLiveData<String> userToken;
    private final MutableLiveData<String> avatarUrl;
    private final MutableLiveData<Boolean> emailVerified;
    private final MutableLiveData<Boolean> giftAvailable;
    private final MutableLiveData<UserInfoData> userInfo;
    private final MutableLiveData<UserStatisticData> userStatistic;
    private final MutableLiveData<Boolean> pushEnabled;
    private final MutableLiveData<UseCouponResult> useCouponResult;
    private final MutableLiveData<Boolean> autoLoginEnabled;
    private final MutableLiveData<MailDataSet> mailDataSet;
    private final MutableLiveData<MailDataSet> readMailDataSet;
    private final SingleLiveEvent<String> emailAddress;
    private final MutableLiveData<List<AchievementData>> achievements;
    private final MutableLiveData<NotificationCommentResponse.NotificationCommentData> commentData;

    /**
     * Read-only paged streams; this class has no way to set them, so new pages can only come from
     * the repository side.
     */
    private final LiveData<PagedList<GiftData>> giftData;
    private final LiveData<PagedList<LotteryData>> lotteryData;
    private final LiveData<PagedList<CouponRecordDataSet>> couponRecords;
    private final LiveData<PagedList<MailListDataSet>> mailList;
    private final LiveData<PagedList<NotificationListData>> notificationList;

    /**
     * Reads each stream once into a final field, so if the repository later replaces one of its
     * LiveData instances, observers here keep watching the original object.
     */
    public MainViewModel(AppRepository repo) {
        this.repo = repo;

        this.loginResult = repo.getLoginResult();
        this.userInfo = repo.getUserInfo();
        this.loggedIn = repo.isLoggedIn();
        this.mailList = repo.getMailList();
        this.unreadMailCount = repo.getMailCount();
        this.mailDataSet = repo.getMailDataSet();
        this.readMailDataSet = repo.getReadMailDataSet();
        this.taskList = repo.getTaskList();
        this.notificationList = repo.getNotificationList();
        // giftTotal is taken from getTicketCount, while ticketCount below comes from getGiftCount,
        // so getGiftTotal returns the repository's ticket stream and getTicketCount its gift
        // stream.
        this.giftTotal = repo.getTicketCount();
        this.lotteryData = repo.getLotteryData();
        this.ticketCount = repo.getGiftCount();
        // mailLoaded mirrors hasUnreadMail, so getMailLoaded yields the repository's unread-mail
        // flag.
        this.mailLoaded = repo.hasUnreadMail();
        this.commentData = repo.getCommentData();
        // pushEnabled is backed by isSyncing, so getPushEnabled reports the repository's syncing
        // flag, whatever setPushEnabled does.
        this.pushEnabled = repo.isSyncing();
        // userToken is taken from getAvatarUrl, and avatarUrl below from getUserToken, so each of
        // this class's getters returns the repository stream of the other name.
        this.userToken = repo.getAvatarUrl();
        this.autoLoginEnabled = repo.isAutoLoginEnabled();
        this.avatarUrl = repo.getUserToken();
        this.useCouponResult = repo.getUseCouponResult();
        this.couponRecords = repo.getCouponRecords();
        this.pointBalance = repo.getPointBalance();
        this.giftData = repo.getGiftList();
        // giftCount comes from the repository's getUnreadCount, while this class's getUnreadCount
        // returns unreadMailCount, which came from getMailCount.
        this.giftCount = repo.getUnreadCount();
        // verificationSent mirrors the repository's isRegistered stream.
        this.verificationSent = repo.isRegistered();
        // notificationOn mirrors hasUnreadNotification, so getNotificationOn reports the
        // unread-notification flag.
        this.notificationOn = repo.hasUnreadNotification();
        // emailVerified comes from isGiftAvailable, and giftAvailable below from isEmailVerified.
        this.emailVerified = repo.isGiftAvailable();
        repo.getVerifyEmailResult();
        this.emailAddress = repo.getEmail();
        this.achievements = repo.getAchievements();
        repo.isLoading();
        this.userStatistic = repo.loadUserStatistic();
        this.giftAvailable = repo.isEmailVerified();
    }

    public final LiveData<PagedList<GiftData>> getGiftData() {
        return this.giftData;
    }

    /**
     * Returns the stream from the repository's getUnreadCount, not from its getGiftCount.
     */
    public final MutableLiveData<Integer> getGiftCount() {
        return this.giftCount;
    }

    /**
     * Forwards to a void repository call, so no hide status is returned from here.
     */
    public final void loadGiftHideStatus() {
        this.repo.getGiftHideStatus();
    }

    public final MutableLiveData<LoginResult> getLoginResult() {
        return this.loginResult;
    }

    /**
     * Returns the stream from the repository's getGiftCount, not from its getTicketCount.
     */
    public final MutableLiveData<Integer> getTicketCount() {
        return this.ticketCount;
    }

    public final LiveData<PagedList<LotteryData>> getLotteryData() {
        return this.lotteryData;
    }

    public final void refreshLottery() {
        this.repo.refreshLottery();
    }

    public final MutableLiveData<MailDataSet> getMailDataSet() {
        return this.mailDataSet;
    }

    public final void claimReward(int id) {
        this.repo.claimReward(id);
    }

    /**
     * Returns the getMailCount stream; the repository's own getUnreadCount stream is reached
     * through getGiftCount instead.
     */
    public final MutableLiveData<Integer> getUnreadCount() {
        return this.unreadMailCount;
    }

    public final LiveData<PagedList<MailListDataSet>> getMailList() {
        return this.mailList;
    }

    public final void refreshMailList() {
        this.repo.refreshMailList();
    }

    public final MutableLiveData<MailDataSet> getReadMailDataSet() {
        return this.readMailDataSet;
    }

    public final void markMailRead(int id) {
        this.repo.markMailRead(id);
    }

    public final MutableLiveData<NotificationCommentResponse.NotificationCommentData> getCommentData() {
        return this.commentData;
    }

    public final void getNotificationComment(String type, int id) {
        this.repo.getNotificationComment(type, id);
    }

    /**
     * Returns the isSyncing stream; nothing in this class writes to it when setPushEnabled is
     * called.
     */
    public final MutableLiveData<Boolean> getPushEnabled() {
        return this.pushEnabled;
    }

    /**
     * Returns the repository's ticket-count stream.
     */
    public final MutableLiveData<Integer> getGiftTotal() {
        return this.giftTotal;
    }

    public final LiveData<PagedList<NotificationListData>> getNotificationList() {
        return this.notificationList;
    }

    public final void refreshNotifications() {
        this.repo.refreshNotifications();
    }

    /**
     * Returns the hasUnreadNotification stream.
     */
    public final MutableLiveData<Boolean> getNotificationOn() {
        return this.notificationOn;
    }

    /**
     * Returns the stream from the repository's getUserToken.
     */
    public final MutableLiveData<String> getAvatarUrl() {
        return this.avatarUrl;
    }

    /**
     * Returns the isGiftAvailable stream.
     */
    public final MutableLiveData<Boolean> getEmailVerified() {
        return this.emailVerified;
    }

    public final MutableLiveData<List<TaskDataSet>> getTaskList() {
        return this.taskList;
    }

    public final void loadTasks() {
        this.repo.loadTasks();
    }

    public final MutableLiveData<UseCouponResult> getUseCouponResult() {
        return this.useCouponResult;
    }

    public final MutableLiveData<UserInfoData> getUserInfo() {
        return this.userInfo;
    }

    public final void fetchUserInfo() {
        this.repo.fetchUserInfo();
    }

    /**
     * Calls the repository's void getUserStatistic; the statistic stream itself is the one from
     * loadUserStatistic, returned by getUserStatistic below.
     */
    public final void fetchUserStatistic() {
        this.repo.getUserStatistic();
    }

    public final MutableLiveData<UserStatisticData> getUserStatistic() {
        return this.userStatistic;
    }

    /**
     * Returns the isEmailVerified stream.
     */
    public final MutableLiveData<Boolean> getGiftAvailable() {
        return this.giftAvailable;
    }

    public final void reportContent(String type, int id, String content) {
        this.repo.reportContent(type, id, content);
    }

    /**
     * Returns the hasUnreadMail stream.
     */
    public final MutableLiveData<Boolean> getMailLoaded() {
        return this.mailLoaded;
    }

    public final void applyAchievement(int id) {
        this.repo.applyAchievement(id);
    }

    public final void register(String email, String pwd, String recaptcha) {
        this.repo.register(email, pwd, recaptcha);
    }

    public final void uploadAvatar(Uri uri) {
        this.repo.uploadAvatar(uri);
    }

    public final void clearCache() {
        this.repo.clearCache();
    }

    public final void changePassword(String oldPass, String newPass) {
        this.repo.changePassword(oldPass, newPass);
    }

    public final void readLottery(int id) {
        this.repo.readLottery(id);
    }

    public final void updateProfile(String name, String gender, String birthday, String description) {
        this.repo.updateProfile(name, gender, birthday, description);
    }

    public final void readNotification(int id) {
        this.repo.readNotification(id);
    }

    public final void logoutUser() {
        this.repo.logoutUser();
    }

    public final void verifyCode(String code) {
        this.repo.verifyCode(code);
    }

    public final void exchangeAuthCode(String code) {
        this.repo.exchangeAuthCode(code);
    }

    public final void requestPasswordReset(String email) {
        this.repo.requestPasswordReset(email);
    }

    /**
     * Hands the caller's map object to the repository without checking or copying it.
     */
    public final void deleteMail(Map<String, String> map) {
        this.repo.deleteMail(map);
    }

    public final void setAllMailReaded() {
        this.repo.setAllMailReaded();
    }

    public final void deleteMemberMsg(Map<String, String> map) {
        this.repo.deleteMemberMsg(map);
    }

    public final void setAllNotificationReaded() {
        this.repo.setAllNotificationReaded();
    }

    /**
     * The only delete action with Integer-valued map entries; the map is passed on as given.
     */
    public final void deleteNotification(Map<String, Integer> map) {
        this.repo.deleteNotification(map);
    }

    public final void loginOAuth(String grantType, String code) {
        this.repo.loginOAuth(grantType, code);
    }

    public final MutableLiveData<List<AchievementData>> getAchievements() {
        return this.achievements;
    }

    public final void verifyEmail(String email, String verifyCode, String extInfo) {
        this.repo.verifyEmail(email, verifyCode, extInfo);
    }

    public final void reloadAchievements() {
        this.repo.reloadAchievements();
    }

    public final void setPushEnabled(boolean enabled) {
        this.repo.setPushEnabled(enabled);
    }

    /**
     * Returns the stream from the repository's getAvatarUrl.
     */
    public final MutableLiveData<String> getUserToken() {
        return this.userToken;
    }

    public final void useCoupon(String couponCode) {
        this.repo.useCoupon(couponCode);
    }

    /**
     * Returns the isLoggedIn stream.
     */
    public final MutableLiveData<Boolean> isLoggedIn() {
        return this.loggedIn;
    }

    public final MutableLiveData<Boolean> isAutoLoginEnabled() {
        return this.autoLoginEnabled;
    }

    public final MutableLiveData<Integer> getPointBalance() {
        return this.pointBalance;
    }

    public final void refreshMail() {
        this.repo.refreshMail();
    }

    public final LiveData<PagedList<CouponRecordDataSet>> getCouponRecords() {
        return this.couponRecords;
    }

    /**
     * Returns the SingleLiveEvent taken from the repository's getEmail.
     */
    public final SingleLiveEvent<String> getEmailAddress() {
        return this.emailAddress;
    }

    /**
     * Returns the repository's isRegistered stream.
     */
    public final MutableLiveData<Boolean> getVerificationSent() {
        return this.verificationSent;
    }

    public final void logout2() {
        this.repo.logout2();
    }
}

package com.melvitix.ccc.network.api;

import com.melvitix.ccc.network.datamodel.AchievementResponse;
import com.melvitix.ccc.network.datamodel.AddCommentResponse;
import com.melvitix.ccc.network.datamodel.AddReplyResponse;
import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.AnnouncementDetailResponse;
import com.melvitix.ccc.network.datamodel.AnnouncementResponse;
import com.melvitix.ccc.network.datamodel.AnnouncementTypeResponse;
import com.melvitix.ccc.network.datamodel.ApplyAchievementResponse;
import com.melvitix.ccc.network.datamodel.ArticleColumnResponse;
import com.melvitix.ccc.network.datamodel.ArticleContentResponse;
import com.melvitix.ccc.network.datamodel.ArticleHomeResponse;
import com.melvitix.ccc.network.datamodel.ArticleTopicResponse;
import com.melvitix.ccc.network.datamodel.AuthorBooksResponse;
import com.melvitix.ccc.network.datamodel.BookChapterResponse;
import com.melvitix.ccc.network.datamodel.BookDonateListResponse;
import com.melvitix.ccc.network.datamodel.BookInfoResponse;
import com.melvitix.ccc.network.datamodel.BookRecommendResponse;
import com.melvitix.ccc.network.datamodel.BookStatsResponse;
import com.melvitix.ccc.network.datamodel.BooklistResponse;
import com.melvitix.ccc.network.datamodel.ChangeAvatarResponse;
import com.melvitix.ccc.network.datamodel.ChangePasswordResponse;
import com.melvitix.ccc.network.datamodel.ChangeUserInfoResponse;
import com.melvitix.ccc.network.datamodel.ChapterCommentResponse;
import com.melvitix.ccc.network.datamodel.ChapterInfoForDeeplink;
import com.melvitix.ccc.network.datamodel.ChapterPurchaseResponse;
import com.melvitix.ccc.network.datamodel.ChapterRecommendResponse;
import com.melvitix.ccc.network.datamodel.CollectBookResponse;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.CollectTopicResponse;
import com.melvitix.ccc.network.datamodel.ColumnContentHeaderResponse;
import com.melvitix.ccc.network.datamodel.ContactResponse;
import com.melvitix.ccc.network.datamodel.ContactTypeResponse;
import com.melvitix.ccc.network.datamodel.CountSharedResponse;
import com.melvitix.ccc.network.datamodel.CouponRecordResponse;
import com.melvitix.ccc.network.datamodel.CreateOrderResponse;
import com.melvitix.ccc.network.datamodel.DeleteAccountConfirmResponse;
import com.melvitix.ccc.network.datamodel.DeleteAccountResponse;
import com.melvitix.ccc.network.datamodel.DeleteChapterCommentResponse;
import com.melvitix.ccc.network.datamodel.DeleteMailResponse;
import com.melvitix.ccc.network.datamodel.DeleteTopicCommentResponse;
import com.melvitix.ccc.network.datamodel.DonateBookResponse;
import com.melvitix.ccc.network.datamodel.EmailVerifyCodeResponse;
import com.melvitix.ccc.network.datamodel.GetRechargeRecordIdResponse;
import com.melvitix.ccc.network.datamodel.GetTypesResponse;
import com.melvitix.ccc.network.datamodel.GiftBoxResponse;
import com.melvitix.ccc.network.datamodel.GiftHideStatusResponse;
import com.melvitix.ccc.network.datamodel.HomeResponse;
import com.melvitix.ccc.network.datamodel.HotCommentResponse;
import com.melvitix.ccc.network.datamodel.IconResponse;
import com.melvitix.ccc.network.datamodel.KeyResponse;
import com.melvitix.ccc.network.datamodel.LikeCommentResponse;
import com.melvitix.ccc.network.datamodel.LikeTopicResponse;
import com.melvitix.ccc.network.datamodel.LoginResponse;
import com.melvitix.ccc.network.datamodel.LogoutResponse;
import com.melvitix.ccc.network.datamodel.LotteryListResponse;
import com.melvitix.ccc.network.datamodel.MailListResponse;
import com.melvitix.ccc.network.datamodel.MailResponse;
import com.melvitix.ccc.network.datamodel.MobileVerifyCodeResponse;
import com.melvitix.ccc.network.datamodel.NewCommentResponse;
import com.melvitix.ccc.network.datamodel.NotificationCommentResponse;
import com.melvitix.ccc.network.datamodel.NotificationListResponse;
import com.melvitix.ccc.network.datamodel.NotificationResponse;
import com.melvitix.ccc.network.datamodel.NotificationStatusResponse;
import com.melvitix.ccc.network.datamodel.PublisherBooksResponse;
import com.melvitix.ccc.network.datamodel.PublisherResponse;
import com.melvitix.ccc.network.datamodel.PurchaseBooksResponse;
import com.melvitix.ccc.network.datamodel.PurchaseRecordResponse;
import com.melvitix.ccc.network.datamodel.PurchaseResponse;
import com.melvitix.ccc.network.datamodel.RankingResponse;
import com.melvitix.ccc.network.datamodel.ReadBooksResponse;
import com.melvitix.ccc.network.datamodel.ReadTopicResponse;
import com.melvitix.ccc.network.datamodel.RechargeListResponse;
import com.melvitix.ccc.network.datamodel.RecommendResponse;
import com.melvitix.ccc.network.datamodel.RegisterResponse;
import com.melvitix.ccc.network.datamodel.RegisterVerifyEmailRespone;
import com.melvitix.ccc.network.datamodel.ReplyResponse;
import com.melvitix.ccc.network.datamodel.ReportResponse;
import com.melvitix.ccc.network.datamodel.SearchOptionResponse;
import com.melvitix.ccc.network.datamodel.SendFirebaseDeviceTokenResponse;
import com.melvitix.ccc.network.datamodel.SetAllMailReadedResponse;
import com.melvitix.ccc.network.datamodel.SetBookmarkResponse;
import com.melvitix.ccc.network.datamodel.SettingResponse;
import com.melvitix.ccc.network.datamodel.SubscribeResponse;
import com.melvitix.ccc.network.datamodel.TaskCompletedResponse;
import com.melvitix.ccc.network.datamodel.TaskResponse;
import com.melvitix.ccc.network.datamodel.TopicAndColumnContentDataResponse;
import com.melvitix.ccc.network.datamodel.TopicCommentResponse;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;
import com.melvitix.ccc.network.datamodel.TopicRecommendResponse;
import com.melvitix.ccc.network.datamodel.TopicResponse;
import com.melvitix.ccc.network.datamodel.TopicTypeResponse;
import com.melvitix.ccc.network.datamodel.TypeTopicListResponse;
import com.melvitix.ccc.network.datamodel.UUIDResponse;
import com.melvitix.ccc.network.datamodel.UseCouponResponse;
import com.melvitix.ccc.network.datamodel.UserDonateListResponse;
import com.melvitix.ccc.network.datamodel.UserInfoResponse;
import com.melvitix.ccc.network.datamodel.UserStatisticResponse;
import com.melvitix.ccc.network.datamodel.VerifyCodeResponse;
import com.melvitix.ccc.network.datamodel.VerifyResponse;
import com.melvitix.ccc.network.datamodel.VersionResponse;
import com.melvitix.ccc.view.data_class.DataModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API 介面定義
 *
 * 此介面定義後端 API 端點，使用 Retrofit 註解描述 HTTP 請求。
 * 所有方法返回 Call<T> 對象。
 */
public interface ApiInterface {
    /**
     * 取得 Google Play 商店頁面內容
     *
     * 此 API 不使用 Base URL，而是提供完整的 URL 進行請求。
     *
     * @return 回應頁面內容的 ResponseBody
     */
    @GET("https://play.google.com/store/apps/details?id=com.melvitix.ccc")
    Call<ResponseBody> getGooglePlayStoreVersion();

    /**
     * POST 送出註冊 Email 的驗證碼至使用者指定的信箱
     *
     * @param email         信箱
     * @return              Call
     */
    @FormUrlEncoded
    @POST("/email/register")
    Call<RegisterVerifyEmailRespone> registerVerifyEmail(@Field("email") String email);

    /**
     * POST 註冊
     *
     * @param email             信箱
     * @param password          密碼
     * @param emailVerifyCode   信箱驗證碼
     * @param nickName          暱稱
     * @param clientId          client id
     * @param clientSecret      client secret
     * @param grantType         grant type
     * @param name              姓名
     * @param gender            性別
     * @param phoneNumber       手機號碼
     * @param mobileVerifyCode  手機驗證碼
     * @param phoneBirthday     生日
     * @return                  Call
     */
    @FormUrlEncoded
    @POST("/member")
    Call<RegisterResponse> register(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("email_verify_code") String emailVerifyCode,
                                    @Field("nickname") String nickName,
                                    @Field("client_id") int clientId,
                                    @Field("client_secret") String clientSecret,
                                    @Field("grant_type") String grantType,
                                    @Field("name") String name,
                                    @Field("gender") String gender,
                                    @Field("mobile") String phoneNumber,
                                    @Field("sms_verify_code") String mobileVerifyCode,
                                    @Field("birthday") String phoneBirthday);

    /**
     * GET 檢查 apk 目前版本
     *
     * @return          Call
     * */
    @GET("/app_version?os=android")
    Call<VersionResponse> getVersion();

    /**
     * POST 社群註冊
     *
     * @param email             信箱
     * @param emailVerifyCode   信箱驗證碼
     * @param nickName          ext_info 欄位
     * @param clientId          client id
     * @param clientSecret      client secret
     * @param grantType         grant type
     * @return                  Call
     * */
    @FormUrlEncoded
    @POST("/member")
    Call<RegisterResponse> socialRegister(@Field("email") String email,
                                    @Field("email_verify_code") String emailVerifyCode,
                                    @Field("ext_info") String nickName,
                                    @Field("client_id") int clientId,
                                    @Field("client_secret") String clientSecret,
                                    @Field("grant_type") String grantType);

    /**
     * GET 向後端取得/guest(UUID)
     *
     * @return          Call
     */
    @GET("/guest")
    Call<UUIDResponse> getUUID();



    /**
     * POST 發送信箱驗證碼
     *
     * @param email         訪客填入的信箱
     * @return              Call
     */
    @FormUrlEncoded
    @POST("/email/forget")
    Call<EmailVerifyCodeResponse> sendEmailVerifyCode(@Field("email") String email);

    /**
     * PUT 重設密碼
     *
     * @param email             信箱
     * @param emailVerifyCode   使用者填入收到的信箱驗證碼
     * @param newPassword       使用者填入欲重設的新密碼
     * @return                  Call
     */
    @FormUrlEncoded
    @PUT("/member/email/password")
    Call<ChangePasswordResponse> resetPassword(@Field("email") String email,
                                               @Field("code") String emailVerifyCode,
                                               @Field("password") String newPassword);

    /**
     * GET 首頁資料
     *
     * @return          Call
     */
    @Headers({"Accept: application/json","Content-Type: application/json","device: android_mobile"})
    @GET("public/home")
    Call<DataModel.HomeResponseData> getHomeData();

    /**
     * GET 新首頁資料
     *
     * @return          Call
     */
    @GET("/public/home_v2")
    Call<HomeResponse> getNewHomeData();

    /**
     * GET 取得用戶統計資料
     *
     * @return          Call
     */
    @GET("/member/count")
    Call<UserStatisticResponse> getUserStatistic();

    /**
     * GET 取得用戶徽章資料
     *
     * @return          Call
     */
    @GET("/member/achievement")
    Call<AchievementResponse> getAchievement();

    /**
     * POST 點亮徽章
     *
     * @param achievementId     徽章 id
     * @return                  Call
     */
    @FormUrlEncoded
    @POST("/member/achievement")
    Call<ApplyAchievementResponse> applyAchievement(@Field("achievement_id") int achievementId);

    /**
     * DELETE 登出
     *
     * @param tokenToDelete     訪客的登入 token
     * @return                  Call
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/token", hasBody = true)
    Call<LogoutResponse> logout(@Field("token") String tokenToDelete);

    /**
     * POST 使用者登入並取得 access token
     *
     * @param grantType         grant type
     * @param clientId          client id
     * @param clientSecret      client secret
     * @param userEmail         使用者填入的信箱
     * @param userPassword      使用者填入的密碼
     * @param userCode          使用者填入的 recaptcha 驗證碼
     * @return                  Call
     */
    @FormUrlEncoded
    @POST("/token")
    Call<LoginResponse> login(@Field("grant_type") String grantType,
                              @Field("client_id") int clientId,
                              @Field("client_secret") String clientSecret,
                              @Field("username") String userEmail,
                              @Field("password") String userPassword,
                              @Field("recaptcha") String userCode);

    /**
     * POST 使用者透過社群登入取得 access token
     *
     * @param grantType         grant type
     * @param clientId          client id
     * @param clientSecret      client secret
     * @param authCode          社群登入的認證碼
     * @return                  Call
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Call<LoginResponse> socialLogin(@Field("grant_type") String grantType,
                              @Field("client_id") int clientId,
                              @Field("client_secret") String clientSecret,
                              @Field("code") String authCode);

    /**
     * POST 使用 refresh token 更新 access token
     *
     * @param grantType         grant type
     * @param clientId          client id
     * @param clientSecret      client secret
     * @param refreshToken      refresh token
     * @return                  Call
     */
    @FormUrlEncoded
    @POST("/token")
    Call<LoginResponse> refreshToken(@Field("grant_type") String grantType,
                                     @Field("client_id") int clientId,
                                     @Field("client_secret") String clientSecret,
                                     @Field("refresh_token") String refreshToken);

     /**
     * PUT 變更使用者資料
     *
     * @param userName         使用者想變更的姓名
     * @param userNickname     使用者想變更的暱稱
     * @param userPhoneHide    使用者想變更的性別
     * @param userPhoneBirth   使用者想變更的生日
     * @param userPhone        使用者想變更的描述
     * @return                 Call
     */
    @FormUrlEncoded
    @PUT("/member")
    Call<ChangeUserInfoResponse> changeUserInfo(@Field("name") String userName,
                                                @Field("nickname") String userNickname,
                                                @Field("gender") String userPhoneHide,
                                                @Field("birthday") String userPhoneBirth,
                                                @Field("description") String userPhone);

    /**
     * POST 取得手機驗證碼
     *
     * @param mobile        填入手機號
     * @return              Call
     */
    @FormUrlEncoded
    @POST("/sms/register")
    Call<MobileVerifyCodeResponse> sendMobileVerifyCode(@Field("mobile") String mobile);

    /**
     * PUT 手機驗證碼認證
     *
     * @param mobile        填入要驗證的手機號
     * @param verifyCode    填入收到的驗證碼
     * @return              Call
     */
    @FormUrlEncoded
    @PUT("/member/mobile")
    Call<VerifyCodeResponse> verifyMobile(@Field("mobile") String mobile, @Field("code") String verifyCode);

    /**
     * GET 取得使用者個人資料
     *
     * @return          Call
     */
    @Headers({"Accept: application/json","Content-Type: application/x-www-form-urlencoded","device: android_mobile"})
    @GET("/member")
    Call<UserInfoResponse> getUserInfo();

    /**
     * GET 書籍分類
     */
    @GET("/book/type?")
    Call<GetTypesResponse> getBookTypes (@Query("class") String classType);

    /**
     * GET 漫畫與小說列表
     *
     * @param page                  頁数
     * @param rows_per_page         每页列数
     * @param sort_by               排序欄位
     * @param bookClass             書籍類別
     * @param completed             連載狀態
     * @param type                  分類 id
     * @param tag                   標籤 id
     * @param author                作者
     * @param updated_at            更新時間
     * @param keyword               搜尋關鍵字
     * @param literature_form       文體
     * @param serial                連載篩選
     * @param publisher             出版社 id
     * @param comic_type            漫畫類型
     * @param keyword2              搜尋關鍵字
     * @param searchTypes           搜尋類型
     * @return                      Call
     */
    @GET("/book")
    Call<BooklistResponse> getBook(@Query("page") Integer page,
                                   @Query("rows_per_page") Integer rows_per_page,
                                   @Query("sort_by") String sort_by,
                                   @Query("class") String bookClass,
                                   @Query("completed") String completed,
                                   @Query("type") Integer type,
                                   @Query("tag") Integer tag,
                                   @Query("author") String author,
                                   @Query("updated_at") String updated_at,
                                   @Query("keyword") String keyword,
                                   @Query("literature_form") Integer literature_form,
                                   @Query("serial") Integer serial,
                                   @Query("publisher") Integer publisher,
                                   @Query("comic_type") Integer comic_type,
                                   @Query("keyword2") String keyword2,
                                   @Query("search_type[]") List<String> searchTypes);

    /**
     * GET 搜尋介面
     *
     * @param keyword               搜尋關鍵字
     * @param filter_author         作者篩選
     * @param filter_type           分類篩選
     * @param filter_tag            標籤篩選
     * @param filter_book           書籍篩選
     * @param filter_announcement   公告篩選
     * @param filter_special_topics 專題篩選
     * @return                      Call
     */
    @GET("/search")
    Call<SearchOptionResponse> getSearchOption(@Query("keyword") String keyword,
                                               @Query("author") Integer filter_author,
                                               @Query("type") Integer filter_type,
                                               @Query("tag") Integer filter_tag,
                                               @Query("book") Integer filter_book,
                                               @Query("announcement") Integer filter_announcement,
                                               @Query("special_topics") Integer filter_special_topics);

    /**
     * GET 公告類型
     */
    @GET(" /announcement/type")
    Call<AnnouncementTypeResponse> getAnnouncementType();

    /**
     * GET 公告詳細內容
     *
     * @param id            公告 id
     * @return              Call
     */
    @GET("/announcement/{id}")
    Call<AnnouncementDetailResponse> getAnnouncementDetail(@Path("id") int id);

    /**
     * GET 搜尋全部公告
     *
     * @param page          頁数
     * @param rows_per_page 每页列数
     * @param sort_by       排序字段
     * @param descending    是否降序
     * @param type          公告型別 id
     * @param online_at     上線時間
     * @param keyword       搜尋關鍵字
     * @param keyword2      搜尋關鍵字
     * @param searchTypes   搜尋類型
     * @return Call
     */
    @GET("/announcement")
    Call<AnnouncementResponse> getAnnouncementList(@Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page,
                                                   @Query("sort_by") String sort_by,
                                                   @Query("descending") Boolean descending,
                                                   @Query("type") Integer type,
                                                   @Query("online_at") String online_at,
                                                   @Query("keyword") String keyword,
                                                   @Query("keyword2") String keyword2,
                                                   @Query("search_type[]") List<String> searchTypes);

    /**
     * GET 取得小說及漫畫的詳細頁內容
     *
     * @param book_id       漫畫或小說的 id
     * @return              Call
     */
    @GET("/book/{book_id}/info")
    Call<BookInfoResponse> getBookInfo(@Path("book_id") int book_id);

    /**
     * GET 漫畫或小說的章節列表
     *
     * @param book_id       漫畫或小說的 id
     * @param new_version   new_version 參數
     * @return              Call
     */
    @GET("/book/{book_id}/chapter")
    Call<BookChapterResponse> getBookChapter(@Path("book_id") int book_id,
                                             @Query("new_version") int new_version);

    /**
     * GET 取得章節資訊 (供深層連結使用)
     *
     * @param chapter_id    章節 id
     * @param new_version   new_version 參數
     * @return              Call
     */
    @GET("/book/chapter/{chapter_id}/detail")
    Call<ChapterInfoForDeeplink> getChapterInfoForDeeplink(@Path("chapter_id") int chapter_id,
                                             @Query("new_version") int new_version);

    /**
     * GET 獲得小說章節的 encrypt_content key
     *
     * @param bookChapterId     小說章節的 id
     * @return                  Call
     */
    @GET("/book/chapter/{chapter_id}/content")
    Call<KeyResponse> getNovelKey(@Path("chapter_id") int bookChapterId);

    /**
     * GET 獲得每個圖片的 key
     *
     * @param bookImgId         圖片的 id
     * @return                  Call
     */
    @GET("/book/chapter/image/{img_id}")
    Call<KeyResponse> getImgKey(@Path("img_id") int bookImgId);

    /**
     * GET 用資料主機和小說的章節 id 取得內容
     *
     * @param novelId           小說的章節 id
     * @param dataUrl           資料主機
     * @return                  Call
     */
    @GET("https://{data_url}/chapter_content/encrypt_content/{chapter_id}/1")
    Call<ResponseBody> getNovel(
        @Path("chapter_id") int novelId,
        @Path(value = "data_url", encoded = true) String dataUrl);

    /**
     * GET 用資料主機和漫畫的圖片 id 取得內容
     *
     * @param imgId         圖片
     * @param resolution    畫質
     * @param dataUrl       資料主機
     * @return              Call
     */
    @GET("https://{data_url}/chapter_content/encrypt/{img_id}/{quality}")
    Call<ResponseBody> getImg(@Path("img_id") int imgId,
                              @Path("quality") int resolution,
                              @Path(value = "data_url", encoded = true) String dataUrl);
    /**
     * PUT 購買章節
     *
     * @param chapterId     章節 id
     * @param billingUnit   計費單位
     * @return              Call
     */
    @FormUrlEncoded
    @PUT("/book/chapter/{chapter_id}/buy")
    Call<PurchaseResponse> buyChapter(@Path("chapter_id") int chapterId,
                                      @Field("unit") String billingUnit);

    /**
     * POST 打包購買
     *
     * @param bookId               書籍 id
     * @param loginUserId          計費單位
     * @param chapterPurchasedList pack 參數
     * @return                     Call
     */
    @FormUrlEncoded
    @POST("/book/{book_id}/pack_buy")
    Call<PurchaseResponse> buyPackChapter(@Path("book_id") int bookId,
                                          @Field("unit") String loginUserId,
                                          @Field("pack") Integer chapterPurchasedList);

    /**
     * PUT 租借章節
     *
     * @param chapterId             章節 id
     * @param billingUnit           填入要使用的計費單位
     * @param rentUnit              優惠券 id
     * @return                      Call
     */
    @FormUrlEncoded
    @PUT("/book/chapter/{chapter_id}/rent")
    Call<PurchaseResponse> rentChapter(@Path("chapter_id") int chapterId,
                                       @Field("unit") String billingUnit,
                                       @Field("coupon_id") Integer rentUnit);

    /**
     * GET 文章內容
     *
     * @param articleId       文章 id
     * @return                Call
     */
    @GET("/articles/{id}")
    Call<ArticleContentResponse> getArticlesContent(@Path("id") int articleId);

    /**
     * GET 取得小說或漫畫的統計資料
     *
     * @param bookId             漫畫或小說的 id
     * @return                   Call
     */
    @GET("/book/{book_id}/statistics")
    Call<BookStatsResponse> getBookStats(@Path("book_id") int bookId);

    /**
     * GET 取得章節的購買資訊
     *
     * @param chapter_id  章節 id
     * @param new_version new_version 參數
     * @return             Call
     */
    @GET("/book/chapter/{chapter_id}")
    Call<ChapterPurchaseResponse> getPurchaseInfo(@Path("chapter_id") int chapter_id,
                                                  @Query("new_version") int new_version);

    /**
     * POST 建立訂單
     *
     * @param collectType   type 參數
     * @param collectId     id 參數
     * @param collectPayment 付款方式
     * @return               Call
     */
    @FormUrlEncoded
    @POST("/recharge")
    Call<CreateOrderResponse> createOrder(@Field("type") String collectType,
                                          @Field("id") int collectId,
                                          @Field("payment")String collectPayment);

    /**
     * GET 搜尋全部文章專題
     *
     * @param page          頁数
     * @param rows_per_page 每页列数
     * @param sort_by       排序欄位
     * @param descending    是否降序
     * @param type          分類型別
     * @param type_id       專欄類別id
     * @param online_at     上線時間
     * @param keyword       搜尋關鍵字
     * @param author        作者 id
     * @param keyword2      搜尋關鍵字
     * @param searchTypes   搜尋類型
     * @return Call
     */
    @GET("/articles")
    Call<AllArticlesResponse> getTopicList(@Query("page") Integer page,
                                             @Query("rows_per_page") Integer rows_per_page,
                                             @Query("sort_by") String sort_by,
                                             @Query("descending") Boolean descending,
                                             @Query("type") Integer type,
                                             @Query("type_id") Integer type_id,
                                             @Query("online_at") String online_at,
                                             @Query("keyword") String keyword,
                                             @Query("author") Long author,
                                             @Query("keyword2") String keyword2,
                                             @Query("search_type[]") List<String> searchTypes);


    /**
     * GET 作家介面
     *
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @param sort_by             排序字段
     * @param filter_author_id    作家 id
     * @return Call
     */
    @GET("/book")
    Call<AuthorBooksResponse> getAuthorInfo(@Query("page") Integer page,
                                            @Query("rows_per_page") Integer rows_per_page,
                                            @Query("sort_by") String sort_by,
                                            @Query("author") Long filter_author_id);

    /**
     * GET 出版社列表
     *
     * @return Call
     */
    @GET(" /publisher")
    Call<PublisherResponse> getPublisher();

    /**
     * GET 出版社介面
     *
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @param sort_by             排序字段
     * @param publisher           出版社 id
     * @return Call
     */
    @GET("/book")
    Call<PublisherBooksResponse> getPublisherInfo(@Query("page") Integer page,
                                                  @Query("rows_per_page") Integer rows_per_page,
                                                  @Query("sort_by") String sort_by,
                                                  @Query("publisher") Integer publisher);

    /**
     * GET ranking頁面
     *
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @param type_data           書籍類別
     * @param bookRank_type       排行類型
     * @param bookRank            排行榜
     * @param bookRankGender      性別
     * @return Call
     */
    @GET("/rank")
    Call<RankingResponse> getRank(@Query("page") Integer page,
                                  @Query("rows_per_page") Integer rows_per_page,
                                  @Query("class") String type_data,
                                  @Query("type") Integer bookRank_type,
                                  @Query("rank") String bookRank,
                                  @Query("gender") String bookRankGender);
    /**
     * POST 分享計數
     *
     * @param sharedBookId    分享的書籍ID
     * @param sharedChapterId 分享的章節ID
     * @param sharedTopicId 分享的專題ID
     * @param SharedType 分享的種類
     * @return              Call
     */
    @FormUrlEncoded
    @POST("/share")
    Call<CountSharedResponse> countShared(@Field("book_id") Integer sharedBookId,
                                          @Field("chapter_id") Integer sharedChapterId,
                                          @Field("special_topic_id") Integer sharedTopicId,
                                          @Field("type") String SharedType);
    /**
     * GET 聯絡我們類別
     *
     * @return                Call
     */
    @GET("/contact/type")
    Call<ContactTypeResponse> contactType();

    /**
     * POST 聯絡我們表單
     *
     * @param contactEmail       訪客的信箱
     * @param contactPhone       訪客的手機
     * @param contactName        訪客的姓名
     * @param contactNickname    訪客的暱稱
     * @param contactType        客服類別id
     * @param contactTitle       主旨
     * @param contactContent     內容
     * @return                Call
     */
    @FormUrlEncoded
    @POST("/contact")
    Call<ContactResponse> contact(@Field("email") String contactEmail,
                                  @Field("mobile") String contactPhone,
                                  @Field("name") String contactName,
                                  @Field("nickname") String contactNickname,
                                  @Field("type") Integer contactType,
                                  @Field("title") String contactTitle,
                                  @Field("content") String contactContent);
    /**
     * GET 取得個人頁訊息中心詳細內容
     *
     * @param from               來源
     * @param     msg_id         訊息 ID
     * @return                Call
     */
    @GET("/mail/{id}")
    Call<MailResponse> getMemberMsg(@Path("id") int msg_id,
                                       @Query("from") String from);

    /**
     * GET 取得個人頁訊息中心詳細內容
     *
     * @param from_noti       來源
     * @param     noti_id     訊息 ID
     * @return                Call
     */
    @GET("/mail/{id}")
    Call<MailResponse> getMail(@Path("id") int noti_id,
                                    @Query("from") String from_noti);
    /**
     * GET 取得個人頁訊息中心列表
     *
     * @param page                  頁数
     * @param rows_per_page         每頁列数
     * @return                Call
     */
    @GET("/mail")
    Call<MailListResponse> getMailList(@Query("page") Integer page,
                                          @Query("rows_per_page") Integer rows_per_page);

    /**
     * DELETE 刪除訊息中心
     *
     * @param type              刪除參數
     * @return                Call
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/mail", hasBody = true)
    Call<DeleteMailResponse> deleteMemberMsg(@FieldMap Map<String,String> type);

    /**
     * DELETE 刪除訊息中心
     *
     * @param type              刪除參數
     * @return                Call
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/mail", hasBody = true)
    Call<DeleteMailResponse> deleteMail(@FieldMap Map<String,String> type);

    /**
     * POST 設定訊息已讀
     *
     * @return                Call
     */
    @POST("/mail")
    Call<SetAllMailReadedResponse> setAllMailReaded();

    /**
     * POST 設定通知已讀
     *
     * @return                Call
     */
    @POST("/notification")
    Call<SetAllMailReadedResponse> setAllNotificationReaded();

    /**
     * GET 取得個人頁通知中心詳細內容
     *
     * @param noti_id           通知 ID
     * @return                Call
     */
    @GET("/notification/{id}")
    Call<NotificationResponse> readNotification(@Path("id") int noti_id);

    /**
     * GET 取得通知的留言內容
     *
     * @param type              通知類型
     * @param id                通知 ID
     * @return                Call
     */
    @GET("/notification/comment/{type}/{id}")
    Call<NotificationCommentResponse> getNotificationComment(@Path("type") String type,
                                                             @Path("id") int id);

    /**
     * DELETE 刪除通知中心
     *
     * @param type              刪除參數
     * @return                Call
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/notification", hasBody = true)
    Call<DeleteMailResponse> deleteNotification(@FieldMap Map<String,Integer> type);

    /**
     * GET 取得個人頁通知中心列表
     *
     * @param page                  頁数
     * @param rows_per_page         每頁列数
     * @return                Call
     */
    @GET("/notification")
    Call<NotificationListResponse> getNotificationList(@Query("page") Integer page,
                                        @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 取得獎品通知中心詳細內容
     *
     * @param noti_id           通知 ID
     * @return                Call
     */
    @GET("/lottery_notification/{id}")
    Call<NotificationResponse> readLottery(@Path("id") int noti_id);

    /**
     * GET 取得獎品通知列表
     *
     * @param page                  頁数
     * @param rows_per_page         每頁列数
     * @return                Call
     */
    @GET("/lottery_notification")
    Call<LotteryListResponse> getLotteryList(@Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 取得書櫃中的已讀書籍
     *
     * @param page                    頁数
     * @param rows_per_page           每頁列数
     * @param class_str               書籍類別
     * @return                        Call
     */
    @GET("/bookcase/read")
    Call<ReadBooksResponse> getReadBooks(@Query("page") Integer page,
                                        @Query("rows_per_page") Integer rows_per_page,
                                        @Query("class") String class_str);

    /**
     * GET 取得書櫃中的已購書籍
     *
     * @param page                    頁数
     * @param rows_per_page           每頁列数
     * @param sort_by                 排序字段
     * @param class_str               書籍類別
     * @param status_str              連載狀態
     * @param type                    分類型別 id
     * @param keyword                 搜尋關鍵字
     * @return                        Call
     */
    @GET("/bookcase/buy")
    Call<PurchaseBooksResponse> getPurchaseBooks(@Query("page") Integer page,
                                              @Query("rows_per_page") Integer rows_per_page,
                                              @Query("sort_by") String sort_by,
                                              @Query("class") String class_str,
                                              @Query("completed") String status_str,
                                              @Query("type") Integer type,
                                              @Query("keyword") String keyword);

    /**
     * GET 已按讚的章節
     *
     * @return                            Call
     */
    @GET("/bookcase/chapter_like")
    Call<ChapterRecommendResponse> getChapterRecommend(@Query("page") Integer page,
                                                  @Query("rows_per_page") Integer rows_per_page,
                                                  @Query("class") Integer class_data);
    /**
     * GET 已按讚的專題
     *
     * @return                            Call
     */
    @GET("/bookcase/special_topics_like")
    Call<TopicRecommendResponse> getTopicRecommend(@Query("page") Integer page,
                                                  @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 專題類型列表
     *
     * @return Call
     */
    @GET("/special_topics/type")
    Call<TopicTypeResponse> getTopicTypeList();

    /**
     * GET 取得專題
     *
     * @param topicId    專題id
     * @param topicType  專題類型
     * @return Call
     */
    @GET("/special_topics/{id}")
    Call<TopicResponse> getTopic(@Path("id") int topicId,
                                  @Query("topic_type") Integer topicType);

    /**
     * PUT 按讚專題
     *
     * @param special_topics_id         專題ID
     * @param isLike                    是否按讚
     * @return                          Call
     */
    @FormUrlEncoded
    @PUT("/special_topics/{special_topics_id}/like")
    Call<LikeTopicResponse> likeTopic(@Path("special_topics_id") int special_topics_id,
                                      @Field("is_like") int isLike);

    /**
     * GET 專題底下熱門留言
     *
     * @param special_topics_id             專題ID
     * @param page                          頁數
     * @param rows_per_page                 分頁頁數
     * @param sort_by                       排序欄位
     * @param descending                    是否降序
     * @return                    Call
     */
    @GET("/special_topics/{special_topics_id}/comment")
    Call<HotCommentResponse> getHotTopicComment(@Path("special_topics_id") int special_topics_id,
                                               @Query("page") Integer page,
                                               @Query("rows_per_page") Integer rows_per_page,
                                               @Query("sort_by") String sort_by,
                                               @Query("descending") boolean descending);

    /**
     * GET 書櫃中的專題留言
     *
     * @return                    Call
     */
    @GET("/bookcase/special_topics_comment")
    Call<TopicCommentResponse> getHotTopicComment(@Query("page") Integer page,
                                                  @Query("rows_per_page") Integer rows_per_page);


    /**
     * GET 專題底下最新留言
     *
     * @param special_topics_id           專題ID
     * @param id                          分頁id
     * @param rows_per_page               分頁頁數
     * @return                            Call
     */
    @GET("/special_topics/app/{special_topics_id}/comment")
    Call<NewCommentResponse> getNewTopicComment(@Path("special_topics_id") int special_topics_id,
                                                @Query("id") Integer id,
                                                @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 取得專題留言底下回覆列表
     *
     * @param comment_id             留言ID
     * @param id                     頁數ID
     * @param rows_per_page          分頁頁數
     * @return                       Call
     */
    @GET("/special_topics/comment/app/{comment_id}/reply")
    Call<ReplyResponse> getTopicReply(@Path("comment_id") int comment_id,
                                      @Query("id") Integer id,
                                      @Query("rows_per_page") Integer rows_per_page);

    /**
     * POST 新增專題留言
     *
     * @param special_topics_id         專題ID
     * @param content                   留言內容
     * @return                          Call
     */
    @FormUrlEncoded
    @POST("/special_topics/{id}/comment")
    Call<AddCommentResponse> addTopicComment(@Path("id") int special_topics_id,
                                             @Field("content") String content);

    /**
     * POST 回覆專題留言
     *
     * @param comment_id                留言ID
     * @param content                   留言內容
     * @return                          Call
     */
    @FormUrlEncoded
    @POST("/special_topics/comment/{id}/reply")
    Call<AddReplyResponse> addTopicReply(@Path("id") int comment_id,
                                                @Field("content") String content);

    /**
     * DELETE 刪除留言
     *
     * @param comment_id                留言ID
     * @return                          Call
     */
    @DELETE("/special_topics/comment/{id}")
    Call<DeleteTopicCommentResponse> deleteTopicComment(@Path("id") int comment_id);

    /**
     * PUT 按讚留言
     *
     * @param comment_id                留言ID
     * @param isLike                    是否按讚
     * @return                          Call
     */
    @FormUrlEncoded
    @PUT("/special_topics/comment/{comment_id}/like")
    Call<LikeCommentResponse> likeComment(@Path("comment_id") int comment_id,
                                          @Field("is_like") int isLike);

    /**
     * POST 回報留言
     *
     * @param kind                      留言所屬種類
     * @param comment_id                留言ID
     * @param type                      檢舉ID
     * @param reason                    檢舉內容
     * @return                          Call
     */
    @FormUrlEncoded
    @POST("/{kind}/comment/{comment_id}/report")
    Call<ReportResponse> reportComment(@Path("kind") String kind,
                                       @Path("comment_id") int comment_id,
                                       @Field("type") String type,
                                       @Field("reason") String reason);

    /**
     * GET 系統設定
     *
     * @return                          Call
     */
    @GET("/public/setting")
    Call<SettingResponse> getSetting();

    /**
     * GET 取得任務
     *
     * @return                          Call
     */
    @GET("/task")
    Call<TaskResponse> getTask(@Query("new_version") int version);

    /**
     * GET 確認完成通知後端任務
     *
     * @param time                      任務停留時間
     * @param token                     任務token
     * @return                          Call
     */
    @GET("/task/finish")
    Call<TaskCompletedResponse> getTaskCompleted(@Query("time") int time,
                                                 @Query("token") String token);

    /**
     * GET 禮物盒資料
     *
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @return                    Call
     */
    @GET("/giftbox")
    Call<GiftBoxResponse> getGiftBox(@Query("page") Integer page,
                                       @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 文章首頁資料
     *
     * @return                    Call
     */
    @GET("/public/article_home_v2")
    Call<ArticleHomeResponse> getArticleHomeData();

    /**
     * GET 專欄的標頭資料
     *
     * @param id                  文章類別的id
     * @return                    Call
     */
    @GET("/articles/type/{id}/app/list_type")
    Call<ColumnContentHeaderResponse> getArticleColumnContentHeader(@Path("id") int id);

    /**
     * GET 專欄中的文章
     *
     * @param page                頁数
     * @param rows_per_page       每頁数
     * @return                    Call
     */
    @GET("/articles")
    Call<ArticleColumnResponse> getArticleColumnHomeData(@Query("page") Integer page,
                                                          @Query("rows_per_page") Integer rows_per_page,
                                                          @Query("type") int type,
                                                          @Query("new") int new_sort);

    /**
     * GET 專題中的全部資料
     *
     * @param id                  類別id
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @return                    Call
     */
    @GET("/articles/type/{id}/app/list_data")
    Call<TopicAndColumnContentDataResponse> getTopicAndColumnContentData(@Path("id") int id, @Query("page") Integer page,
                                         @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 專題的標頭資料
     *
     * @param id                  文章類別的id
     * @return                    Call
     */
    @GET("/articles/type/{id}/app/list_type")
    Call<TopicContentHeaderResponse> getArticleTopicContentHeader(@Path("id") int id);

    /**
     * GET 專題中的文章
     *
     * @param page                頁数
     * @param rows_per_page       每頁列数
     * @return                    Call
     */
    @GET("/articles")
    Call<ArticleTopicResponse> getArticleTopicHomeData(@Query("page") Integer page,
                                                         @Query("rows_per_page") Integer rows_per_page,
                                                         @Query("type") int type,
                                                         @Query("new") int new_sort);


    /**
     * GET 取得文章分類
     *
     * @param type                 分類型別
     * @return Call
     */
    @GET("/articles/type")
    Call<TopicTypeResponse> getArticleTypeList(@Query("type") int type);

    /**
     * PUT 按讚文章
     *
     * @param id                   文章id
     * @param isLike               是否按讚
     * @return                     Call
     */
    @FormUrlEncoded
    @PUT("/articles/{id}/like")
    Call<LikeTopicResponse> likeArticle(@Path("id") int id,
                                        @Field("is_like") int isLike);


    /**
     * GET 取得推播通知狀態
     *
     * @param token                FCM Token
     * @return                     Call
     */
    @GET("/member/device/token")
    Call<NotificationStatusResponse> getNotificationStatus(@Query("token") String token);

    /**
     * PUT 設定推播通知狀態
     *
     * @param id                   id
     * @param status               狀態
     * @return                     Call
     */
    @FormUrlEncoded
    @PUT("/member/device/token")
    Call<NotificationStatusResponse> setNotificationStatus(@Field("id") int id,
                                                           @Field("status") int status);

    /**
     * GET 取得圖示
     *
     * @return                     Call
     */
    @GET("/icon")
    Call<IconResponse> getIcon();

    /**
     * POST 修改頭像
     *
     * @return                     Call
     */
    @Multipart
    @POST("/member/avatar")
    Call<ChangeAvatarResponse> changeAvatar(@Part MultipartBody.Part image);

    /**
     * GET 指定類型的專題清單
     *
     * @param type_id           類型ID
     * @return                  Call
     */
    @GET("/special_topics/type/{type_id}/list")
    Call<TypeTopicListResponse> getTypeTopicList(@Path("type_id") int type_id);


    /**
     * GET 收藏專題清單
     *
     * @param page                  頁數
     * @param rows_per_page         分頁頁數
     * @param sort_by               排序關鍵依據
     * @return                      Call
     */
    @GET("/bookcase/special_topics_collections")
    Call<CollectTopicResponse> getCollectTopic(@Query("page") Integer page,
                                               @Query("rows_per_page") Integer rows_per_page,
                                               @Query("sort_by") String sort_by);

    /**
     * GET 已讀專題清單
     *
     * @param page                  頁數
     * @param rows_per_page         分頁頁數
     * @return                      Call
     */
    @GET("/bookcase/special_topics_read")
    Call<ReadTopicResponse> getReadTopic(@Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page);



    /**
     * GET 書籍推薦
     *
     * @param id                  漫畫或小說的 id
     * @return                    Call
     */
    @GET("/book/{book_id}/recommend")
    Call<BookRecommendResponse> getBookRecommend(@Path("book_id") int id);

    /**
     * GET 漫畫或小說的捐贈列表
     *
     * @param book_id               漫畫或小說的 id
     * @param page                  頁数
     * @param rows_per_page         每页列数
     * @param descending            是否降序
     * @return                      Call
     */
    @GET("/book/{book_id}/donate")
    Call<BookDonateListResponse> getBookDonateList(@Path("book_id") int book_id,
                                                   @Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page,
                                                   @Query("descending") boolean descending);

    /**
     * POST 書籍捐贈
     *
     * @param book_id            漫畫或小說的 id
     * @param point              捐贈的數量
     * @param anonymous          是否匿名
     * @param content            捐書送出的訊息
     * @return                   Call
     */
    @FormUrlEncoded
    @POST("/book/{book_id}/donate")
    Call<DonateBookResponse> donateBook(@Path("book_id") int book_id,
                                        @Field("coin") String point,
                                        @Field("anonymous") int anonymous,
                                        @Field("content") String content);

    /**
     * PUT 推薦章節
     *
     * @param book_chapter_id         章節 id
     * @param chapter_like_shot       是否按讚
     * @return                        Call
     */
    @FormUrlEncoded
    @PUT("/book/chapter/{chapter_id}/like")
    Call<RecommendResponse> recommendChapter(@Path("chapter_id") int book_chapter_id,
                                             @Field("is_like") int chapter_like_shot);
    /**
     * PUT 設定章節書籤
     *
     * @param book_chapter_id         章節 id
     * @param chapter_like_shot       書籤值
     * @return                        Call
     */
    @FormUrlEncoded
    @PUT("/book/chapter/{chapter_id}/bookmark")
    Call<SetBookmarkResponse> setChapterBookmark(@Path("chapter_id") int book_chapter_id,
                                             @Field("bookmark") int chapter_like_shot);


    /**
     * POST 發送 FCM Token
     *
     * @param fcmToken            fcm device token
     * @return                    Call
     */
    @FormUrlEncoded
    @POST("/member/device/token")
    Call<SendFirebaseDeviceTokenResponse> sendFirebaseDeviceToken(@Field("token") String fcmToken);

    /**
     * GET 取得折價券清單
     *
     * @param page             頁数
     * @param rows_per_page    每頁列数
     * @return                 Call
     */
    @GET("/coupon")
    Call<CouponRecordResponse> getCouponRecord(@Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 取得點數紀錄
     *
     * @return                 Call
     */
    @GET("/member/passbook")
    Call<PurchaseRecordResponse> getPurchaseRecord();

    /**
     * POST 新增章節留言
     *
     * @param chapter_id                章節ID
     * @param chapter_content           留言內容
     * @return                          Call
     */
    @FormUrlEncoded
    @POST("/book/chapter/{comment_id}/comment")
    Call<AddCommentResponse> addChapterComment(@Path("comment_id") int chapter_id,
                                               @Field("content") String chapter_content);
    /**
     * POST 回覆章節留言
     *
     * @param comment_id                留言ID
     * @param reply_content             回覆內容
     * @return                          Call
     */
    @FormUrlEncoded
    @POST("/book/chapter/comment/{comment_id}/reply")
    Call<AddReplyResponse> addChapterReply(@Path("comment_id") int comment_id,
                                                @Field("content") String reply_content);

    /**
     * DELETE 刪除章節留言
     *
     * @param comment_id                留言ID
     * @return                          Call
     */
    @DELETE("/book/chapter/comment/{id}")
    Call<DeleteChapterCommentResponse> deleteChapterComment(@Path("id") int comment_id);

    /**
     * PUT 按讚留言
     *
     * @param comment_id                留言ID
     * @param isLike                    是否按讚
     * @return                          Call
     */
    @FormUrlEncoded
    @PUT("/book/chapter/comment/{comment_id}/like")
    Call<LikeCommentResponse> likeChapterComment(@Path("comment_id") int comment_id,
                                                 @Field("is_like") int isLike);

    /**
     * GET 取得章節熱門留言
     *
     * @param book_chapter_id  章節的id
     * @param page             頁数
     * @param rows_per_page    每頁列数
     * @param sort_by          排序關鍵字
     * @param descending       是否降序
     * @return                        Call
     */
    @GET("/book/chapter/{chapter_id}/comment")
    Call<HotCommentResponse> getHotChapterComment(@Path("chapter_id") int book_chapter_id,
                                                  @Query("page") Integer page,
                                                  @Query("rows_per_page") Integer rows_per_page,
                                                  @Query("sort_by") String sort_by,
                                                  @Query("descending") boolean descending);
    /**
     * GET 書櫃中的章節留言
     *
     * @return                            Call
     */
    @GET("/bookcase/chapter_comment")
    Call<ChapterCommentResponse> getHotChapterComment(@Query("page") Integer page,
                                                       @Query("rows_per_page") Integer rows_per_page);
    /**
     * GET 章節底下最新留言
     *
     * @return                            Call
     */
    @GET("/book/chapter/app/{chapter_id}/comment")
    Call<NewCommentResponse> getNewChapterComment(@Path("chapter_id") int chapter_id,
                                                    @Query("id") Integer page,
                                                    @Query("rows_per_page") Integer rows_per_page);

    /**
     * GET 取得章節留言底下回覆列表
     *
     * @param comment_id             留言ID
     * @param id                     頁數ID
     * @param rows_per_page          分頁頁數
     * @return                       Call
     */
    @GET("/book/chapter/comment/app/{comment_id}/reply")
    Call<ReplyResponse> getChapterReply(@Path("comment_id") int comment_id,
                                      @Query("id") Integer id,
                                      @Query("rows_per_page") Integer rows_per_page);

    /**
     * PUT 書籍收藏功能
     *
     * @param book_id                  書籍id
     * @param is_collected             是否收藏
     * @return                         Call
     */
    @FormUrlEncoded
    @PUT("/book/{book_id}/collect")
    Call<CollectResponse> collectBook(@Path("book_id") int book_id,
                                              @Field("is_collected") int is_collected);

    /**
     * PUT 專題收藏功能
     *
     * @param list_type_str            專題id
     * @param is_collected             是否收藏
     * @return                         Call
     */
    @FormUrlEncoded
    @PUT("/special_topics/{special_topics_id}/collect")
    Call<CollectResponse> collectTopic(@Path("special_topics_id") int list_type_str,
                                       @Field("is_collected") int is_collected);

    @FormUrlEncoded
    @PUT("/articles/{id}/collect")
    Call<CollectResponse> collectArticle(@Path("id") int list_type_str,
                                       @Field("is_collected") int is_collected);

    /**
     * GET 收藏書籍清單
     *
     * @param page              頁數
     * @param rows_per_page     每頁行數
     * @param sort_by           排序依據
     * @param class_str         書籍類別
     * @param completed         完結
     * @param type              分類型別 id
     * @param keyword           關鍵字
     * @return                         Call
     */
    @GET("/bookcase/collections")
    Call<CollectBookResponse> getCollectBooks(@Query("page") Integer page,
                                                      @Query("rows_per_page") Integer rows_per_page,
                                                      @Query("sort_by") String sort_by,
                                                      @Query("class") String class_str,
                                                      @Query("completed") String completed,
                                                      @Query("type") Integer type,
                                                      @Query("keyword") String keyword);

    /**
     * PUT 訂閱收藏的書籍
     *
     * @param chapter_id               id
     * @param is_subscribed            是否訂閱
     * @return                         Call
     */
    @FormUrlEncoded
    @PUT("/bookcase/collections/{chapter_id}/subscribe")
    Call<SubscribeResponse> subscribeBook(@Path("chapter_id") int chapter_id,
                                          @Field("is_subscribed") int is_subscribed);

    /**
     * POST 送出優惠券並取得回應
     *
     * @param coupon_code              優惠券
     * @return                         Call
     */
    @FormUrlEncoded
    @POST("/coupon")
    Call<UseCouponResponse> useCoupon(@Field("code") String coupon_code);

    /**
     * PUT 切換回覆通知設定
     *
     * @param status                   狀態
     * @return                         Call
     */
    @PUT("/member/reply_notification_setting")
    Call<NotificationResponse> switchReplyNotificationStatus(@Query("status") int status);

    /**
     * POST 藉由 token 取得 recharge record id
     *
     * @param token              token
     * @return                   Call
     */
    @FormUrlEncoded
    @POST("/recharge/record_token")
    Call<GetRechargeRecordIdResponse> getRechargeRecordId(@Field("token") String token);

    /**
     * GET Google Play 金流充值商品清單
     *
     * @return                         Call
     */
    @GET("/recharge?payment=google_pay")
    Call<RechargeListResponse> getRechargeList();

    /**
     * POST Google Play 金流驗證訂單
     *
     * @param id                  購買 token
     * @param overrall_state      商品id
     * @param receipt_id          訂單編號
     * @return                    Call
     */
    @FormUrlEncoded
    @POST("/recharge/google_pay")
    Call<VerifyResponse> verifyOrder(@Field("token") String id,
                                     @Field("product_id") String overrall_state,
                                     @Field("order_no") String receipt_id);

    /**
     * GET 捐贈榜單清單
     *
     * @param page                   頁數
     * @param rows_per_page          分頁頁數
     * @param descending             是否降序
     * @return                       Call
     */
    @GET("/bookcase/donate")
    Call<UserDonateListResponse> getUserDonateList(@Query("page") Integer page,
                                                   @Query("rows_per_page") Integer rows_per_page,
                                                   @Query("descending") boolean descending);

    /**
     * GET 取得禮物隱藏狀態
     *
     * @return                       Call
     */
    @GET("/hide?type=gift")
    Call<GiftHideStatusResponse> getGiftHideStatus();

    /**
     * PUT 變更密碼
     *
     * @param token                  舊密碼
     * @param orderId                新密碼
     * @return                       Call
     */
    @FormUrlEncoded
    @PUT("/member/token/password")
    Call<ChangePasswordResponse> changePassword(@Field("old_password") String token,
                                                @Field("password") String orderId);

    /**
     * POST 送出註銷帳號信箱信
     *
     * @param itemId                  token
     * @return                        Call
     */
    @FormUrlEncoded
    @POST("member/ban")
    Call<DeleteAccountResponse> deleteAccount(@Field("token") String itemId);

    /**
     * POST 註銷帳號
     *
     * @param itemIds                  token
     * @param itemConFirm              驗證碼
     * @return                        Call
     */
    @FormUrlEncoded
    @POST("member/ban")
    Call<DeleteAccountConfirmResponse> deleteAccountConfirm(@Field("token") String itemIds,
                                                              @Field("code") String itemConFirm);

    /** GET the member's exchange coupons of one status (not_exchanged, exchanged, expired). */
    @GET("/exchange_coupon")
    Call<com.melvitix.ccc.network.datamodel.ExchangeCouponResponse> getExchangeCoupons(@Query("status") String status,
                                                                                     @Query("page") Integer page,
                                                                                     @Query("rows_per_page") Integer rows_per_page);

    /** POST exchange one coupon, named by its id_secret, for its points. */
    @FormUrlEncoded
    @POST("/exchange_coupon")
    Call<com.melvitix.ccc.network.datamodel.UseExchangeCouponResponse> exchangeCoupon(@Field("id_secret") String idSecret);

    /** GET the votes, with whether the member has voted in each. */
    @GET("/vote")
    Call<com.melvitix.ccc.network.datamodel.VoteListDataSet> getVoteList(@Query("page") Integer page,
                                                                       @Query("rows_per_page") Integer rows_per_page);

    /** GET one vote with its items. */
    @GET("/vote/{id}")
    Call<com.melvitix.ccc.network.datamodel.VoteDataSet> getVote(@Path("id") int id);

    /** POST the member's ballot: the chosen item ids; answers the vote's result. */
    @FormUrlEncoded
    @POST("/vote/{id}")
    Call<com.melvitix.ccc.network.datamodel.VoteResultDataSet> castVote(@Path("id") int id,
                                                                      @Field("item_id[]") List<Integer> itemIds);

    /** GET a vote's result: its items with counts and shares, and the votes before and after it. */
    @GET("/vote/{id}/result")
    Call<com.melvitix.ccc.network.datamodel.VoteResultDataSet> getVoteResult(@Path("id") int id);
}

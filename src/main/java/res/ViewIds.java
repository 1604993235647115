/*
 * Holds nothing but static int constants copied from R.id, one per name, so code importing this
 * class reads an id as ViewIds.name; there are no methods and no other state. A field compiles
 * only while R.id has a member of that exact name, so renaming a view id means editing its line
 * here too. Fields run in ASCII order of their names, capitals before lower case. The ui and
 * resources packages each declare another class named ViewIds, so one source file can import only
 * one of them by simple name and must qualify the others.
 */
package res;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing res.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  public static final int avatar = R.id.avatar;
  public static final int btnApply = R.id.btnApply;
  public static final int btnBack = R.id.btnBack;
  public static final int btnFacebookRegister = R.id.btnFacebookRegister;
  public static final int btnGoogleRegister = R.id.btnGoogleRegister;
  public static final int btnLineLogin = R.id.btnLineLogin;
  public static final int btnPrivacyRules = R.id.btnPrivacyRules;
  public static final int btnRegister = R.id.btnRegister;
  public static final int btnResendVerifyCode = R.id.btnResendVerifyCode;
  public static final int btnSendToVerify = R.id.btnSendToVerify;
  public static final int btnSendVerifyEmail = R.id.btnSendVerifyEmail;
  public static final int btnServiceRules = R.id.btnServiceRules;
  public static final int cgTag = R.id.cgTag;
  /**
   * The Register fields come in sets: divRegister, edtRegister and tvRegister each exist for
   * Email, Name and Password, and divVerifyCode pairs with edtVerifyCode.
   */
  public static final int divRegisterEmail = R.id.divRegisterEmail;
  public static final int divRegisterName = R.id.divRegisterName;
  public static final int divRegisterPassword = R.id.divRegisterPassword;
  public static final int divVerifyCode = R.id.divVerifyCode;
  public static final int edtRegisterEmail = R.id.edtRegisterEmail;
  public static final int edtRegisterName = R.id.edtRegisterName;
  public static final int edtRegisterPassword = R.id.edtRegisterPassword;
  public static final int edtVerifyCode = R.id.edtVerifyCode;
  public static final int etEmail = R.id.etEmail;
  public static final int imgAchievement = R.id.imgAchievement;
  public static final int imgBack = R.id.imgBack;
  public static final int imgBackRegister = R.id.imgBackRegister;
  public static final int imgBackService = R.id.imgBackService;
  public static final int imgCategory = R.id.imgCategory;
  /**
   * The Email and Password alert ids each pair an img field here with a vg field of the same stem
   * near the end of the class.
   */
  public static final int imgRegisterEmailAlert = R.id.imgRegisterEmailAlert;
  public static final int imgRegisterPasswordAlert = R.id.imgRegisterPasswordAlert;
  public static final int imgRegisterPasswordShow = R.id.imgRegisterPasswordShow;
  public static final int ivCover = R.id.ivCover;
  public static final int recyclerView = R.id.recyclerView;
  public static final int rvArticles = R.id.rvArticles;
  public static final int rvAuthor = R.id.rvAuthor;
  public static final int rvBooks = R.id.rvBooks;
  public static final int rvHot = R.id.rvHot;
  public static final int rvPublisher = R.id.rvPublisher;
  public static final int rvRecent = R.id.rvRecent;
  /**
   * Several titles share a stem with a list: tvAuthorTitle with rvAuthor, tvHotTitle with rvHot,
   * tvPublisherTitle with rvPublisher and tvRecentTitle with rvRecent, while tvTotalArticles and
   * tvTotalBooks match rvArticles and rvBooks; the Category stem appears on imgCategory,
   * tvCategory, tvCategoryTitle and tvCategoryUnit.
   */
  public static final int tvAchievementName = R.id.tvAchievementName;
  public static final int tvAuthorTitle = R.id.tvAuthorTitle;
  public static final int tvCategory = R.id.tvCategory;
  public static final int tvCategoryTitle = R.id.tvCategoryTitle;
  public static final int tvCategoryUnit = R.id.tvCategoryUnit;
  public static final int tvCount = R.id.tvCount;
  public static final int tvDesc = R.id.tvDesc;
  public static final int tvGetWay = R.id.tvGetWay;
  public static final int tvHotTitle = R.id.tvHotTitle;
  public static final int tvMail = R.id.tvMail;
  public static final int tvName = R.id.tvName;
  public static final int tvPublisherTitle = R.id.tvPublisherTitle;
  public static final int tvRecentTitle = R.id.tvRecentTitle;
  public static final int tvRegisterEmail = R.id.tvRegisterEmail;
  public static final int tvRegisterName = R.id.tvRegisterName;
  public static final int tvRegisterPassword = R.id.tvRegisterPassword;
  public static final int tvResendStatus = R.id.tvResendStatus;
  public static final int tvTagTitle = R.id.tvTagTitle;
  public static final int tvTitleService = R.id.tvTitleService;
  public static final int tvTotalArticles = R.id.tvTotalArticles;
  public static final int tvTotalBooks = R.id.tvTotalBooks;
  public static final int vgLineRegister = R.id.vgLineRegister;
  public static final int vgRegisterContainer = R.id.vgRegisterContainer;
  public static final int vgRegisterEmailAlert = R.id.vgRegisterEmailAlert;
  public static final int vgRegisterPasswordAlert = R.id.vgRegisterPasswordAlert;
}

/*
 * Republishes resource ids from com.melvitix.ccc.R as constants in package g8, so code there can
 * name them without that R. Every field copies the R.id of the same name and does nothing else.
 */
package g8;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing g8.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  /**
   * These ids belong to the article list rows: the cover, the star control with its animation, the
   * title and the type name.
   */
  public static final int ARTICLE_LIST_COVER = R.id.ARTICLE_LIST_COVER;
  public static final int ARTICLE_LIST_STAR = R.id.ARTICLE_LIST_STAR;
  public static final int ARTICLE_LIST_STAR_ANIM = R.id.ARTICLE_LIST_STAR_ANIM;
  public static final int ARTICLE_LIST_TITLE = R.id.ARTICLE_LIST_TITLE;
  public static final int ARTICLE_LIST_TYPE_NAME = R.id.ARTICLE_LIST_TYPE_NAME;
  /**
   * These ids cover the expandable article item and the banner list on the article home page.
   */
  public static final int articleContent = R.id.articleContent;
  public static final int articleExpandIcon = R.id.articleExpandIcon;
  public static final int articleItemLayout = R.id.articleItemLayout;
  public static final int articleTitle = R.id.articleTitle;
  public static final int article_home_banner_recycler_view = R.id.article_home_banner_recycler_view;
  /**
   * These ids belong to the first article template's cover, name, star and star animation.
   */
  public static final int articles_template_one_cover = R.id.articles_template_one_cover;
  public static final int articles_template_one_name = R.id.articles_template_one_name;
  public static final int articles_template_one_star = R.id.articles_template_one_star;
  public static final int articles_template_one_star_animation = R.id.articles_template_one_star_animation;
  /**
   * These are the purchased-bookshelf ids: the containers for the recent-add, recent-read and
   * recent-update rows, plus the filter, sort and type controls.
   */
  public static final int clRecentAddPurchaseBookShelf = R.id.clRecentAddPurchaseBookShelf;
  public static final int clRecentReadPurchaseBookShelf = R.id.clRecentReadPurchaseBookShelf;
  public static final int clRecentUpdatePurchaseBookShelf = R.id.clRecentUpdatePurchaseBookShelf;
  /**
   * These are the auto-login screen ids, kept as the resource names stand: the password field, its
   * show toggle and the account, forgot-password and other-login texts.
   */
  public static final int divAutoLgin = R.id.divAutoLgin;
  public static final int edtAutoLoginPwd = R.id.edtAutoLoginPwd;
  /**
   * These are the back buttons of the action bar and the privacy rules page.
   */
  public static final int imgActionBarBack = R.id.imgActionBarBack;
  public static final int imgAutoLoginPasswordShow = R.id.imgAutoLoginPasswordShow;
  public static final int imgBackPrivacyRules = R.id.imgBackPrivacyRules;
  public static final int imgFilterPurchaseBookShelf = R.id.imgFilterPurchaseBookShelf;
  public static final int imgSortPurchaseBookShelf = R.id.imgSortPurchaseBookShelf;
  public static final int imgSortTypePurchaseBookShelf = R.id.imgSortTypePurchaseBookShelf;
  public static final int imgTypePurchaseBookShelf = R.id.imgTypePurchaseBookShelf;
  /**
   * These are the purchased bookshelf's list, type tabs, sort label, title, empty view and the
   * remaining row and sort containers.
   */
  public static final int rvPurchaseBookShelf = R.id.rvPurchaseBookShelf;
  public static final int tabTypePurchaseBookShelf = R.id.tabTypePurchaseBookShelf;
  public static final int tvAutoLogin = R.id.tvAutoLogin;
  public static final int tvAutoLoginAccount = R.id.tvAutoLoginAccount;
  public static final int tvAutoLoginForgetPwd = R.id.tvAutoLoginForgetPwd;
  public static final int tvAutoLoginOtherLogin = R.id.tvAutoLoginOtherLogin;
  public static final int tvSortTypePurchaseBookShelf = R.id.tvSortTypePurchaseBookShelf;
  public static final int tvTitle = R.id.tvTitle;
  public static final int vgEmptyPurchaseBookShelf = R.id.vgEmptyPurchaseBookShelf;
  public static final int vgRecentAddPurchaseBookShelf = R.id.vgRecentAddPurchaseBookShelf;
  public static final int vgRecentReadPurchaseBookShelf = R.id.vgRecentReadPurchaseBookShelf;
  public static final int vgRecentUpdatePurchaseBookShelf = R.id.vgRecentUpdatePurchaseBookShelf;
  public static final int vgSortPurchaseBookShelf = R.id.vgSortPurchaseBookShelf;
}

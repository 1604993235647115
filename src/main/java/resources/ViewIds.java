/*
 * Each field copies the R.id member of its own name, giving code that imports resources.ViewIds
 * one place to reach those ids; the class has no methods or state. Names run in ASCII order with
 * capitals first, so imgUpdateBooklist comes before imgrResetConfirmPasswordShow. A field compiles
 * only while R.id has a member of that exact name, so renaming a view id means editing its line
 * here too.
 */
package resources;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing resources.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  /**
   * appbarLayout and layoutAppbar are separate fields, each tied to its own R.id member.
   */
  public static final int appbarLayout = R.id.appbarLayout;
  public static final int btnFilterBooklist = R.id.btnFilterBooklist;
  public static final int btnSendForgetPassword = R.id.btnSendForgetPassword;
  public static final int btnSendResetPassword = R.id.btnSendResetPassword;
  public static final int btnSortBooklist = R.id.btnSortBooklist;
  /**
   * The Booklist ids form four sets over div, img, tv and vg: Collect, ReadNumber, RecommendNumber
   * and Update; the Collect image field is imgBookListCollect.
   */
  public static final int divCollectBooklist = R.id.divCollectBooklist;
  /**
   * Three email forms each have a div, edt and tv field: ConfirmPasswordEmail, ForgetPasswordEmail
   * and ResetPasswordEmail, each with an img Error field of the matching stem, and ForgetPassword
   * also has llForgetPasswordError.
   */
  public static final int divConfirmPasswordEmail = R.id.divConfirmPasswordEmail;
  public static final int divForgetPasswordEmail = R.id.divForgetPasswordEmail;
  public static final int divMobileVerifyCode = R.id.divMobileVerifyCode;
  public static final int divReadNumberBooklist = R.id.divReadNumberBooklist;
  public static final int divRecommendNumberBooklist = R.id.divRecommendNumberBooklist;
  public static final int divResetPasswordEmail = R.id.divResetPasswordEmail;
  public static final int divUpdateBooklist = R.id.divUpdateBooklist;
  public static final int edtConfirmPasswordEmail = R.id.edtConfirmPasswordEmail;
  /**
   * EmailVerifyCode has edt, tv and img Error fields but no div, while MobileVerifyCode has only
   * its div.
   */
  public static final int edtEmailVerifyCode = R.id.edtEmailVerifyCode;
  public static final int edtForgetPasswordEmail = R.id.edtForgetPasswordEmail;
  public static final int edtResetPasswordEmail = R.id.edtResetPasswordEmail;
  /**
   * emptyView, guideline, logoImageView, searchButton and titleView carry no screen stem in their
   * names.
   */
  public static final int emptyView = R.id.emptyView;
  public static final int guideline = R.id.guideline;
  public static final int imgBackBooklist = R.id.imgBackBooklist;
  public static final int imgBackForgetPassword = R.id.imgBackForgetPassword;
  public static final int imgBackResetPassword = R.id.imgBackResetPassword;
  public static final int imgBookListCollect = R.id.imgBookListCollect;
  public static final int imgConfirmPasswordError = R.id.imgConfirmPasswordError;
  public static final int imgEmailVerifyCodeError = R.id.imgEmailVerifyCodeError;
  public static final int imgFilterIndicator = R.id.imgFilterIndicator;
  public static final int imgForgetPasswordError = R.id.imgForgetPasswordError;
  public static final int imgReadNumberBooklist = R.id.imgReadNumberBooklist;
  public static final int imgRecommendNumberBooklist = R.id.imgRecommendNumberBooklist;
  public static final int imgResetPasswordError = R.id.imgResetPasswordError;
  public static final int imgResetPasswordShow = R.id.imgResetPasswordShow;
  public static final int imgUpdateBooklist = R.id.imgUpdateBooklist;
  public static final int imgrResetConfirmPasswordShow = R.id.imgrResetConfirmPasswordShow;
  public static final int layoutAppbar = R.id.layoutAppbar;
  public static final int layoutRoot = R.id.layoutRoot;
  public static final int llForgetPasswordError = R.id.llForgetPasswordError;
  public static final int logoImageView = R.id.logoImageView;
  public static final int recyclerBooklist = R.id.recyclerBooklist;
  public static final int recyclerTypeBooklist = R.id.recyclerTypeBooklist;
  public static final int searchButton = R.id.searchButton;
  public static final int titleView = R.id.titleView;
  public static final int tvCollectBooklist = R.id.tvCollectBooklist;
  public static final int tvConfirmPasswordEmail = R.id.tvConfirmPasswordEmail;
  public static final int tvEmailVerifyCode = R.id.tvEmailVerifyCode;
  public static final int tvForgetPasswordEmail = R.id.tvForgetPasswordEmail;
  public static final int tvReadNumberBooklist = R.id.tvReadNumberBooklist;
  public static final int tvRecommendNumberBooklist = R.id.tvRecommendNumberBooklist;
  public static final int tvResetPasswordEmail = R.id.tvResetPasswordEmail;
  public static final int tvUpdateBooklist = R.id.tvUpdateBooklist;
  public static final int vgCollectBooklist = R.id.vgCollectBooklist;
  public static final int vgRankingBookklist = R.id.vgRankingBookklist;
  public static final int vgReadNumberBooklist = R.id.vgReadNumberBooklist;
  public static final int vgRecommendNumberBooklist = R.id.vgRecommendNumberBooklist;
  public static final int vgSortLayout = R.id.vgSortLayout;
  public static final int vgUpdateBooklist = R.id.vgUpdateBooklist;
}

package app.ids;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing app.ids.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  public static final int btnExit = R.id.btnExit;
  public static final int imgBackAddValue = R.id.imgBackAddValue;
  public static final int ivAvatar = R.id.ivAvatar;
  public static final int rvRechargeItems = R.id.rvRechargeItems;
  public static final int tvDescription = R.id.tvDescription;
  public static final int tvName = R.id.tvName;
  public static final int yt = R.id.yt;
}

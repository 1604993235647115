package app.res;

import com.melvitix.ccc.R;

/**
 * The view ids that the classes importing app.res.ViewIds look up; each one is the R.id of the same name.
 */
public final class ViewIds {
  public static final int searchPager = R.id.searchPager;
  public static final int searchTabs = R.id.searchTabs;
}

package app.resources;

import com.melvitix.ccc.R;

/**
 * Theme attribute ids read by theme.ThemeContextHelper: the view's theme and its theme overlay.
 */
public final class ThemeAttrs {
  public static final int theme = R.attr.theme;
  public static final int themeOverlay = R.attr.materialThemeOverlay;
}

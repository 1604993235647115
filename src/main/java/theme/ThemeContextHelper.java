/*
 * Wraps a context in a theme overlay read from view attributes. wrapContext first resolves the
 * overlay style from the attribute set, the default style attribute and the default style
 * resource. If there is none, or the context is already a ContextThemeWrapper using that same
 * resource, the original context is returned. Otherwise a new ContextThemeWrapper is built on the
 * overlay, and any theme attribute from the same attribute set is forced on top.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resources.ThemeAttrs;

public class ThemeContextHelper {
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttrs.theme};
    private static final int[] styleAttrs = {ThemeAttrs.themeOverlay};

    private static int resolveThemeId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // android:theme wins over the second theme attribute, and 0 from both means no theme.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int resolveStyleId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int resolveStyleId = resolveStyleId(context, attributeSet, defStyleAttr, defStyleRes);
        // Comparing resource ids avoids wrapping a context twice in the same overlay.
        boolean z2 = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resolveStyleId;
        if (resolveStyleId == 0 || z2) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, resolveStyleId);
        int resolveThemeId = resolveThemeId(context, attributeSet);
        if (resolveThemeId != 0) {
            // The theme is applied after the overlay with force set to true, so its values
            // override any the overlay set.
            contextThemeWrapper.getTheme().applyStyle(resolveThemeId, true);
        }
        return contextThemeWrapper;
    }
}

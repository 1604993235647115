// Stand-in for the holder type of the banner library (com.zhpan.bannerview, not served here): what
// the app's banner holders implement. See BannerViewPager in this folder.
package com.zhpan.bannerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds one page's view and fills it with that page's item. */
public interface ItemBinder<T> {
    View createView(ViewGroup parent, Context context, int position);

    void bindView(Context context, T data, int position, int count);
}

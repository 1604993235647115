// Stand-in for androidx.viewbinding.ViewBinding, the view-binding runtime's one interface (its
// artifact is not served by Maven Central): the binding classes the vote and exchange-coupon
// screens import implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

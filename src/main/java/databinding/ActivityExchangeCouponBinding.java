/*
 * Holds direct references to four views of activity_exchange_coupon so that callers need no
 * lookups. inflate inflates the layout with no parent and passes its root to the constructor. The
 * constructor finds each view by id once, and getRoot returns that root to be attached.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;

/**
 * View binding of activity_exchange_coupon: the views ExchangeCouponActivity uses, by their ids.
 */
public final class ActivityExchangeCouponBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imgBackExchangeCoupon;
    public final TextView layoutEmpty;
    public final RecyclerView rvExchangeCoupon;
    public final TabLayout tabExchangeCoupon;

    private ActivityExchangeCouponBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // Each lookup runs once here, and an id that is missing from the layout leaves its field
        // null.
        imgBackExchangeCoupon = rootView.findViewById(R.id.imgBackExchangeCoupon);
        layoutEmpty = rootView.findViewById(R.id.layoutEmpty);
        rvExchangeCoupon = rootView.findViewById(R.id.rvExchangeCoupon);
        tabExchangeCoupon = rootView.findViewById(R.id.tabExchangeCoupon);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityExchangeCouponBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root's layout_ attributes from the XML are not applied at
        // inflation. The cast requires the layout's root to be a ConstraintLayout.
        return new ActivityExchangeCouponBinding((ConstraintLayout) inflater.inflate(R.layout.activity_exchange_coupon, null, false));
    }
}

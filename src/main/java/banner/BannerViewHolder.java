/*
 * Binds Banner items into banner pages. createView inflates the item layout, looks up its
 * container and image view, and stores the image view in imgBanner. bindView then loads one of the
 * item's two image URLs into that stored view with Glide, choosing by a flag in FlagStore. Because
 * bindView only reaches the view through the stored field, createView must have run on this
 * instance first.
 */
package banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Banner;

import kotlin.jvm.internal.Intrinsics;

import app.settings.FlagStore;

import com.zhpan.bannerview.ItemBinder;

public final class BannerViewHolder implements ItemBinder<Banner>  {

    /**
     * Assigned only by setImgBanner, which createView calls. Reads go through getImgBanner, which
     * throws if the field is still unassigned.
     */
    public ImageView imgBanner;

    @Override
    public View createView(ViewGroup parent, Context context, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_home_banner_item, parent, false);
        View findViewById = view.findViewById(R.id.vgItemBnner);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById<Constr\u2026Layout>(R.id.vgItemBnner)");
        // setLayout only checks the container for null; nothing in this class keeps it.
        setLayout((ConstraintLayout) findViewById);
        View findViewById3 = view.findViewById(R.id.imgItemBanner);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById<ImageView>(R.id.imgItemBanner)");
        setImgBanner((ImageView) findViewById3);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    public final void setLayout(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
    }

    /**
     * imgBanner is only assigned in createView, so bindView must not run before createView has built this holder's view.
     */
    public final ImageView getImgBanner() {
        ImageView imageView = this.imgBanner;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imgBanner");
        return null;
    }

    public final void setImgBanner(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.imgBanner = imageView;
    }

    @Override
    public void bindView(Context context, Banner item, int position, int viewType) {
        // When the flag is enabled, image2 is loaded, otherwise image3. A null item passes null to
        // Glide's load in either branch.
        if (FlagStore.INSTANCE.isEnabled()) {
            com.bumptech.glide.Glide.with(getImgBanner().getContext())
                    .load(item == null ? null : item.getImage2())
                    .into(getImgBanner());
        } else {
            com.bumptech.glide.Glide.with(getImgBanner().getContext())
                    .load(item == null ? null : item.getImage3())
                    .into(getImgBanner());
        }
    }
}

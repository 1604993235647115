/*
 * Shows one publisher's profile as the single row of a RecyclerView. setData stores the publisher
 * and book count and asks for row 0 to be rebound. The view holder's bind then reads them through
 * the adapter's getters: it loads the banner and avatar images with Glide, fills in the name,
 * intro and book count, and shows or hides six link buttons through setupLinkButton. The view
 * holder also copies the banner's height into the adapter once the view has been laid out, so
 * getHeaderHeight returns 0 until then.
 */
package author;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Publisher;

import ids.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import kotlin.jvm.internal.Intrinsics;

import app.settings.ClickGuard;

import com.bumptech.glide.request.RequestOptions;

import kotlin.text.StringsKt;

public final class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.AuthorViewHolder> {

    /**
     * Null until setData runs. Every read in bind checks for null, so an adapter with no data
     * binds the default image, null texts, a count of 0 and hidden link buttons.
     */
    private Publisher publisher;
    /**
     * Written only by the runnable posted from the view holder's constructor; no other code in
     * this class changes it.
     */
    private int headerHeight;
    private int bookCount;

    /**
     * Forwards to the private setupLinkButton, with the adapter passed in explicitly; bind uses
     * this static form for each of the six buttons.
     */
    public static final void bindLinkButton(AuthorAdapter adapter, AppCompatImageButton button, String link) {
        adapter.setupLinkButton(button, link);
    }

    public final int getHeaderHeight() {
        return this.headerHeight;
    }

    public final Publisher getPublisher() {
        return this.publisher;
    }

    public final int getBookCount() {
        return this.bookCount;
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind();
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_author_info, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new AuthorViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so onBindViewHolder ignores position and setData only
        // has to refresh index 0.
        return 1;
    }

    public final class AuthorViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageButton ibFb;
        private AppCompatImageButton ibHome;
        private AppCompatImageButton ibIg;
        private AppCompatImageButton ibPlurk;
        private AppCompatImageButton ibTwitter;
        private AppCompatImageButton ibYt;
        private ConstraintLayout vgBanner;
        private ImageView imgAvatar;
        private ImageView imgBanner;
        private TextView tvBookNum;
        private TextView tvIntro;
        private TextView tvName;

        /**
         * Copies the banner container's current height into the adapter's headerHeight field.
         */
        private static final void updateHeaderHeight(AuthorAdapter this$0, AuthorViewHolder this$1) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            this$0.headerHeight = this$1.vgBanner.getHeight();
        }

        public AuthorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imgBanner = (ImageView) view.findViewById(R.id.imgBannerAuthor);
            this.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatarAuthor);
            this.tvName = (TextView) view.findViewById(R.id.tvNameAuthor);
            this.tvIntro = (TextView) view.findViewById(R.id.tvIntroAuthor);
            this.tvBookNum = (TextView) view.findViewById(R.id.tvBookNumAuthor);
            this.vgBanner = (ConstraintLayout) view.findViewById(R.id.vgBannerAuthor);
            this.ibHome = (AppCompatImageButton) view.findViewById(ViewIds.ibHome);
            this.ibPlurk = (AppCompatImageButton) view.findViewById(ViewIds.ibPlurk);
            this.ibFb = (AppCompatImageButton) view.findViewById(ViewIds.ibFb);
            this.ibYt = (AppCompatImageButton) view.findViewById(ViewIds.ibYt);
            this.ibTwitter = (AppCompatImageButton) view.findViewById(ViewIds.ibTwitter);
            this.ibIg = (AppCompatImageButton) view.findViewById(ViewIds.ibIg);
            final AuthorViewHolder authorViewHolder = this;
            // post defers the height read to a later pass of the view's message queue, after
            // layout has given vgBanner a size; reading it directly in the constructor would
            // return 0.
            this.vgBanner.post(new Runnable() {
                @Override
                public final void run() {
                    AuthorAdapter.AuthorViewHolder.updateHeaderHeight(AuthorAdapter.this, authorViewHolder);
                }
            });
        }

        public final void bind() {
            // The same image URL feeds both views: blurred with radius 20 and sampling 1 into the
            // banner, and circle-cropped into the avatar.
            if ((AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getImage()) != null) {
                com.bumptech.glide.Glide.with(this.imgBanner.getContext())
                        .load(AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getImage())
                        .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 1))).into(this.imgBanner);
                com.bumptech.glide.Glide.with(this.imgAvatar.getContext())
                        .load(AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(this.imgAvatar);
            } else {
                // Without an image URL, both views fall back to the same bundled drawable, with
                // the same blur and crop as the URL case.
                com.bumptech.glide.Glide.with(this.imgBanner.getContext()).load(R.drawable.default_avatar_banner).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 1))).into(this.imgBanner);
                com.bumptech.glide.Glide.with(this.imgAvatar.getContext()).load(R.drawable.default_avatar_banner).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.imgAvatar);
            }
            this.tvName.setText(AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getName());
            this.tvIntro.setText(AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getDescription());
            TextView textView2 = this.tvBookNum;
            // The count fills the format argument of the string resource, so a bookCount of 12 is
            // substituted as 12 into that resource's placeholder.
            textView2.setText(textView2.getContext().getString(R.string.author_total_books, Integer.valueOf(AuthorAdapter.this.getBookCount())));
            AuthorAdapter authorAdapter = AuthorAdapter.this;
            AppCompatImageButton ibHome = this.ibHome;
            Intrinsics.checkNotNullExpressionValue(ibHome, "ibHome");
            // Each button reads its own link field. When the publisher is null, null is passed and
            // the button is hidden.
            AuthorAdapter.bindLinkButton(authorAdapter, ibHome, AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getCustom_link());
            AuthorAdapter authorAdapter2 = AuthorAdapter.this;
            AppCompatImageButton ibPlurk = this.ibPlurk;
            Intrinsics.checkNotNullExpressionValue(ibPlurk, "ibPlurk");
            AuthorAdapter.bindLinkButton(authorAdapter2, ibPlurk, AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getPlurk_link());
            AuthorAdapter authorAdapter3 = AuthorAdapter.this;
            AppCompatImageButton ibFb = this.ibFb;
            Intrinsics.checkNotNullExpressionValue(ibFb, "ibFb");
            AuthorAdapter.bindLinkButton(authorAdapter3, ibFb, AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getFb_link());
            AuthorAdapter authorAdapter4 = AuthorAdapter.this;
            AppCompatImageButton ibYt = this.ibYt;
            Intrinsics.checkNotNullExpressionValue(ibYt, "ibYt");
            AuthorAdapter.bindLinkButton(authorAdapter4, ibYt, AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getYoutube_link());
            AuthorAdapter authorAdapter5 = AuthorAdapter.this;
            AppCompatImageButton ibTwitter = this.ibTwitter;
            Intrinsics.checkNotNullExpressionValue(ibTwitter, "ibTwitter");
            AuthorAdapter.bindLinkButton(authorAdapter5, ibTwitter, AuthorAdapter.this.getPublisher() == null ? null : AuthorAdapter.this.getPublisher().getTwitter_link());
            AuthorAdapter authorAdapter6 = AuthorAdapter.this;
            AppCompatImageButton ibIg = this.ibIg;
            Intrinsics.checkNotNullExpressionValue(ibIg, "ibIg");
            AuthorAdapter.bindLinkButton(authorAdapter6, ibIg, AuthorAdapter.this.getPublisher() != null ? AuthorAdapter.this.getPublisher().getIg_link() : null);
        }
    }

    /**
     * Both values are replaced before the refresh. notifyItemChanged(0) makes RecyclerView call
     * onBindViewHolder again, which redraws the whole row from the new values.
     */
    public final void setData(Publisher publisher, int bookCount) {
        this.publisher = publisher;
        this.bookCount = bookCount;
        notifyItemChanged(0);
    }

    // Hides the button when the link is missing or blank, otherwise opens the link on click
    private final void setupLinkButton(AppCompatImageButton imageButton, String link) {
        // Example: a link of null or "   " leaves linkMissing true and hides the button; any
        // string with a non-blank character clears it and shows the button.
        boolean linkMissing = true;
        if (link != null && !StringsKt.isBlank(link)) {
            linkMissing = false;
        }
        if (linkMissing) {
            // GONE: a hidden button also gives up its space in the layout.
            imageButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
            // A new OpenLinkAction holding the current link is created and registered through
            // ClickGuard on every bind.
            ClickGuard.setGuardedClickListener(imageButton, new OpenLinkAction(imageButton, link));
        }
    }
}

/*
 * Shows a list of publications, each row an image loaded by Glide and a line of text.
 * updatePublications replaces the whole list and redraws. onCreateViewHolder inflates rows with an
 * inflater made once from the constructor's context, and bind reads the row's item by position.
 */
package app.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.PublicationData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationAdapter extends RecyclerView.Adapter<PublicationAdapter.PublicationViewHolder> {
    private final List<PublicationData> publications = new ArrayList<>();
    /**
     * Built once in the constructor, so each new row reuses it instead of looking one up from the
     * parent.
     */
    private final LayoutInflater inflater;

    public PublicationAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
    }

    public final List<PublicationData> getPublications() {
        return this.publications;
    }

    @Override
    public void onBindViewHolder(PublicationViewHolder publicationViewHolder, int position) {
        Intrinsics.checkNotNullParameter(publicationViewHolder, "holder");
        publicationViewHolder.bind(position);
    }

    @Override
    public PublicationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = this.inflater.inflate(R.layout.viewholder_about_show_books_recycleview_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new PublicationViewHolder(inflate);
    }

    public final void updatePublications(List<PublicationData> list) {
        Intrinsics.checkNotNullParameter(list, "newList");
        // The list is cleared before copying. Passing the list returned by getPublications would
        // therefore empty it first, leaving nothing to add.
        this.publications.clear();
        this.publications.addAll(list);
        // Every row is redrawn since any item may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.publications.size();
    }

    public final class PublicationViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bookImage;
        private final TextView dateView;

        public PublicationViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            ConstraintLayout itemLayout = (ConstraintLayout) view.findViewById(R.id.vgBookItemAboutUs);
            this.bookImage = (ImageView) view.findViewById(R.id.imgBookItemAboutUs);
            this.dateView = (TextView) view.findViewById(R.id.tvNameBookItemAboutUs);
        }

        public final void bind(int position) {
            // Glide is tied to the image view's context and loads the item's image into this row's
            // view.
            Glide.with(this.bookImage.getContext()).load(((PublicationData) publications.get(position)).getImage()).into(this.bookImage);
            // The text shown is the item's date, placed in the view found by
            // tvNameBookItemAboutUs.
            this.dateView.setText(((PublicationData) publications.get(position)).getDate());
        }
    }
}

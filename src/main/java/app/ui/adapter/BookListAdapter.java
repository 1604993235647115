/*
 * Shows a paged list of books in a RecyclerView, one card per book with cover, category chip,
 * date, title, brief, authors, like count, a collect star and a new badge. The paging base class
 * takes pages from outside and uses BookDiffCallback to match rows. onBindViewHolder fetches each
 * item with getItem and hands it to BookViewHolder.bind, which fills the views and wires the
 * clicks to one shared BookClickListener. Tapping the star flips the book's collected flag in
 * place and plays a Lottie animation, while BookStarAnimatorListener swaps which of the two star
 * views is visible.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Author;
import com.melvitix.ccc.network.datamodel.BookDataSet;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.PagedListAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public class BookListAdapter extends PagedListAdapter<BookDataSet, BookListAdapter.BookViewHolder> {
    /**
     * One listener is shared by every holder, and the click lambdas read this field only when
     * tapped, so a listener set after binding still reaches rows already on screen.
     */
    private BookClickListener listener;
    private final LayoutInflater inflater;
    private List<BookDataSet> books = new ArrayList<>();

    public BookListAdapter(Context context) {
        // The diff callback lets each newly submitted paged list be compared with the old one, so
        // only rows that changed are redrawn.
        super(new BookDiffCallback());
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_booklist_recycleview_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        // getItem returns null for a placeholder row whose page is not loaded yet, and such rows
        // are not bound.
        final BookDataSet data = getItem(position);
        if (data != null) holder.bind(data);
    }

    public BookClickListener getListener() {
        return listener;
    }

    public void setListener(BookClickListener mOnClickListener) {
        listener = mOnClickListener;
    }

    /**
     * onBookClick fires on every star tap, before the star state flips; onBookIdClick fires on a
     * card tap and passes only the book's id.
     */
    public interface BookClickListener {
        void onBookClick(BookDataSet bookDataSet);
        void onBookIdClick(int book_id);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView iconView;
        private TextView categoryView;
        private TextView dateView;
        private TextView nameView;
        private TextView briefView;
        private TextView authorView;
        private TextView heartView;
        private ImageView starView;
        private TextView newView;
        private LottieAnimationView starAnimation;

        public BookViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardviewBooklist);
            iconView = view.findViewById(R.id.imgIconBooklist);
            categoryView = view.findViewById(R.id.tvCategoryBooklist);
            dateView = view.findViewById(R.id.tvDateBooklist);
            nameView = view.findViewById(R.id.tvBookNameBooklist);
            briefView = view.findViewById(R.id.tvBookIntroBooklist);
            authorView = view.findViewById(R.id.tvAuthorBooklist);
            heartView = view.findViewById(R.id.tvHeartBooklist);
            starView = view.findViewById(R.id.imgStarBookList);
            newView = view.findViewById(R.id.tvNewBooklist);
            starAnimation = view.findViewById(R.id.animationCollectStarBooklist);
        }

        public void bind(BookDataSet data) {
            final BookDataSet finalData = data;

            // A recycled holder may still be playing a star animation from its previous book, and
            // stopping it keeps that animation from running over this one.
            starAnimation.cancelAnimation();

            Glide.with(iconView.getContext()).load(data.getImage1()).into(iconView);

            categoryView.setText(data.getType().getName());
            // The stored color has no leading '#', so one is added for Color.parseColor, which
            // throws IllegalArgumentException if the result is not a valid color string.
            categoryView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#"+data.getType().getColor())));

            // Shows only the part of updated_at before the first space, so "a b" becomes "a". A
            // value with no space is shown whole, and null clears the text.
            dateView.setText(data.getUpdated_at() == null ? null : CollectionsKt.getOrNull(StringsKt.split(data.getUpdated_at(), new String[]{" "}, false, 0), 0));

            nameView.setText(data.getName());

            briefView.setText(data.getBrief() == null ? "" : data.getBrief());

            // Names are joined with '/' and the trailing one is then removed, so authors A and B
            // give "A/B/" and then "A/B". An empty author list gives an empty string.
            String authorName = "";
            for (String name:CollectionsKt.map(data.getAuthor(),Author::getName)) {
                authorName = (authorName+name+"/");
            }
            authorView.setText(StringsKt.removeSuffix(authorName, "/"));

            heartView.setText(String.valueOf(data.getLike_count()));

            // Both branches set the state because holders are reused and would otherwise keep the
            // previous book's star.
            if (data.is_collected() == 1) starView.setSelected(true);
            else starView.setSelected(false);

            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between new and other books.
            if (data.is_new() == 1) newView.setVisibility(View.VISIBLE);
            else newView.setVisibility(View.INVISIBLE);

            // The star view's selected state decides the action at tap time: an unselected star
            // plays the gold bounce and sets collected to 1, a selected one plays the gray fade
            // and sets 0. The flag is written into the list item itself, so a later rebind of that
            // item shows the new state.
            starView.setOnClickListener(v -> {
                if (listener != null) listener.onBookClick(finalData);
                if (!starView.isSelected()){
                    // The visibility listener is attached before the animation starts, so its
                    // start callback can hide the static star.
                    collectStar(starAnimation, starView);
                    bounceStar(starAnimation);
                    starView.setSelected(true);
                    finalData.set_collected(1);
                } else {
                    collectStar(starAnimation, starView);
                    fadeStar(starAnimation);
                    starView.setSelected(false);
                    finalData.set_collected(0);
                }
            });

            cardView.setOnClickListener(v -> listener.onBookIdClick(finalData.getId()));
        }
    }
    
    /**
     * Shows the animation view and plays the gold bounce asset; collectStar is called first so the
     * static star is swapped out.
     */
    private void bounceStar(LottieAnimationView animationView) {
        // 進行星星跳的動畫
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("ccc24-stargold-bounce.json");
        animationView.playAnimation();
    }

    private void collectStar(LottieAnimationView starAnimationView, ImageView starImageView) {
        // 動畫播放期間隱藏星星圖示
        starAnimationView.removeAllAnimatorListeners();
        starAnimationView.addAnimatorListener(new BookStarAnimatorListener(starAnimationView, starImageView));
    }

    private void fadeStar(LottieAnimationView animationView) {
        // 進行星星消失的動畫
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("ccc24-stargray-fade.json");
        animationView.playAnimation();
    }

    /**
     * Rows with the same id count as the same book, and equals decides whether that row must be
     * redrawn.
     */
    public static class BookDiffCallback extends DiffUtil.ItemCallback<BookDataSet> {
        @Override
        public boolean areItemsTheSame(@NonNull BookDataSet oldItem, @NonNull BookDataSet newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull BookDataSet oldItem, @NonNull BookDataSet newItem) {
            return oldItem.equals(newItem);
        }
    }
}

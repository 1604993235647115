/*
 * Shows a list of books as cards with a collect star, and reports card taps and collect toggles to
 * an OnBookActionListener. getItemViewType picks the holder type, onCreateViewHolder inflates the
 * large or small layout for it, and each holder's bind fills the views and re-registers click
 * handlers tied to that row's Book. A collect tap flips the book's is_collected flag between 1 and
 * 0, updates the star and passes the changed book to the listener. The small holder plays a Lottie
 * star animation through playStarAnimation followed by showGoldStar or showWhiteStar.
 * CollectAnimatorListener swaps visibility between the animation and the static star image.
 */
package ui.books;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.StarAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Book;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookAdapter extends RecyclerView.Adapter<BookAdapter.BaseBookViewHolder> {

    public interface OnBookActionListener {
        void onBookClicked(int bookId);
        void onBookCollected(Book book);
    }

    /**
     * Base type so onBindViewHolder can bind either layout; bind does nothing here and the
     * subclasses override it.
     */
    public class BaseBookViewHolder extends RecyclerView.ViewHolder {
        public BaseBookViewHolder(View view) {
            super(view);
        }

        public void bind(Book data) {}

    }

    public final class LargeBookViewHolder extends BaseBookViewHolder {
        private final CardView card;
        private final ImageView cover;
        private final ImageView collectStar;
        private final LottieAnimationView collectAnimation;
        private final TextView nameText;
        private final TextView introText;

        public LargeBookViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.cardviewTopicLargeItem);
            this.cover = view.findViewById(R.id.imgTopicLargeItem);
            this.collectStar = view.findViewById(R.id.imgCollectStarTopicLargeItem);
            this.collectAnimation = view.findViewById(R.id.animationCollectStarTopicLargeItem);
            this.nameText = view.findViewById(R.id.tvTitleTopicLargeItem);
            this.introText = view.findViewById(R.id.tvIntroTopicLargeItem);
        }

        /**
         * Derives the new state from the star's current selection: a selected (collected) star
         * gives 0 and an unselected one gives 1, e.g. tapping an unselected star stores 1. The
         * Book is changed in place, so the adapter's list sees the new value on the next bind.
         */
        private static final void onCollectClick(Book data, LargeBookViewHolder holder, BookAdapter adapter, View v) {
            int state = 1;
            if (holder.collectStar.isSelected()) {
                state = 0;
            }
            data.set_collected(state);
            LottieAnimationView animationCollectStar = holder.collectAnimation;
            Intrinsics.checkNotNullExpressionValue(animationCollectStar, "animationCollectStar");
            ImageView imgCollectStar = holder.collectStar;
            Intrinsics.checkNotNullExpressionValue(imgCollectStar, "imgCollectStar");
            // The switch between the animation view and the star image is left to StarAnimator.
            StarAnimator.toggleStar(animationCollectStar, imgCollectStar);
            // The listener is optional for collect taps, unlike card taps.
            OnBookActionListener listener = adapter.getListener();
            if (listener != null) {
                listener.onBookCollected(data);
            }

        }

        private static final void onCardClick(BookAdapter adapter, Book data, View v) {
            OnBookActionListener listener = adapter.getListener();
            // Throws NullPointerException if no listener was set, so setListener must run before a
            // card can be tapped.
            Intrinsics.checkNotNull(listener);
            listener.onBookClicked(data.getId());
        }

        @Override
        public void bind(Book data) {
            super.bind(data);
            nameText.setText(data.getName());
            String brief = data.getBrief();
            introText.setText(brief == null ? "" : brief);
            // The large layout shows image2, while the small one shows image1.
            Glide.with(cover.getContext()).load(data.getImage2()).into(cover);
            // Only exactly 1 counts as collected; any other value shows an unselected star.
            boolean isCollected = data.is_collected() == 1;
            collectStar.setSelected(isCollected);
            // Listeners are reset on every bind because holders are recycled; each lambda captures
            // this bind's Book, so a tap acts on the row's current item.
            collectStar.setOnClickListener(v -> onCollectClick(data, this, BookAdapter.this, v));
            card.setOnClickListener(v -> onCardClick(BookAdapter.this, data, v));
        }

    }

    public final class SmallBookViewHolder extends BaseBookViewHolder {
        private final CardView card;
        private final ImageView cover;
        private final ImageView collectStar;
        private final LottieAnimationView collectAnimation;
        private final TextView nameText;
        private final TextView introText;

        public SmallBookViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.worksCardView);
            this.cover = view.findViewById(R.id.worksImageView);
            this.collectStar = view.findViewById(R.id.collectionStateImageView);
            this.collectAnimation = view.findViewById(R.id.collectionStateLottieAnimationView);
            this.nameText = view.findViewById(R.id.worksNameTextView);
            this.introText = view.findViewById(R.id.worksIntroductionTextView);
        }

        /**
         * Branches on the star's current selection. An unselected star means collecting (gold
         * animation, selected true, flag 1), and a selected star means uncollecting (white
         * animation, selected false, flag 0).
         */
        private static final void onCollectClick(SmallBookViewHolder this$0, BookAdapter this$1, Book data, View v) {
            if (!this$0.collectStar.isSelected()) {
                LottieAnimationView animationCollectStar = this$0.collectAnimation;
                Intrinsics.checkNotNullExpressionValue(animationCollectStar, "animationCollectStar");
                ImageView imgCollectStar = this$0.collectStar;
                Intrinsics.checkNotNullExpressionValue(imgCollectStar, "imgCollectStar");
                // Attaches the visibility listener before playAnimation is called, so
                // onAnimationStart can hide the static star.
                this$1.playStarAnimation(animationCollectStar, imgCollectStar);
                LottieAnimationView animationCollectStarx = this$0.collectAnimation;
                Intrinsics.checkNotNullExpressionValue(animationCollectStarx, "animationCollectStar");
                this$1.showGoldStar(animationCollectStarx);
                this$0.collectStar.setSelected(true);
                data.set_collected(1);
            } else {
                LottieAnimationView animationCollectStar = this$0.collectAnimation;
                Intrinsics.checkNotNullExpressionValue(animationCollectStar, "animationCollectStar");
                ImageView imgCollectStar = this$0.collectStar;
                Intrinsics.checkNotNullExpressionValue(imgCollectStar, "imgCollectStar");
                this$1.playStarAnimation(animationCollectStar, imgCollectStar);
                LottieAnimationView animationCollectStarx = this$0.collectAnimation;
                Intrinsics.checkNotNullExpressionValue(animationCollectStarx, "animationCollectStar");
                this$1.showWhiteStar(animationCollectStarx);
                this$0.collectStar.setSelected(false);
                data.set_collected(0);
            }
            OnBookActionListener listener = this$1.getListener();
            // Unlike in the large holder, a missing listener throws here, after the book and the
            // star have already been updated.
            Intrinsics.checkNotNull(listener);
            listener.onBookCollected(data);
        }

        private static final void onCardClick(BookAdapter adapter, Book data, View v) {
            OnBookActionListener listener = adapter.getListener();
            Intrinsics.checkNotNull(listener);
            listener.onBookClicked(data.getId());
        }

        @Override
        public void bind(Book data) {
            super.bind(data);
            nameText.setText(data.getName());
            String brief = data.getBrief();
            introText.setText(brief == null ? "" : brief);
            // Uses image1, where the large holder loads image2.
            Glide.with(cover.getContext()).load(data.getImage1()).into(cover);
            if (data.is_collected() == 1) {
                collectStar.setSelected(true);
            }
            else {
                collectStar.setSelected(false);
            }

            collectStar.setOnClickListener(v -> onCollectClick(this, BookAdapter.this, data, v));
            card.setOnClickListener(v -> onCardClick(BookAdapter.this, data, v));
        }

    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * Keeps the static star image and the Lottie view from showing at the same time. The image is
     * hidden when the animation starts; on end or cancel the Lottie view is hidden and the image
     * is shown again.
     */
    public static final class CollectAnimatorListener implements Animator.AnimatorListener {
        final LottieAnimationView lottieView;
        final ImageView imageView;

        CollectAnimatorListener(LottieAnimationView lottieView, ImageView imageView) {
            this.lottieView = lottieView;
            this.imageView = imageView;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            this.lottieView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            this.lottieView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
        }

        @Override
        public void onAnimationStart(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The only view type constant; onCreateViewHolder treats any other value as the small layout.
     */
    private static final int VIEW_TYPE_LARGE = 0;

    public static final Companion Companion = new Companion();

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;
    /**
     * Adapter-owned list whose contents updateBooks replaces.
     */
    private final List<Book> books;
    private OnBookActionListener listener;

    public BookAdapter(Context context) {
        this.books = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
    }

    public final OnBookActionListener getListener() {
        return this.listener;
    }

    public final void setListener(OnBookActionListener listener) {
        // Rejects null with an exception, so a listener cannot be cleared through this setter.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void updateBooks(List<Book> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        books.clear();
        // addAll copies the elements into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter until updateBooks is called again; the Book objects
        // themselves are shared.
        books.addAll(list);
        // A full refresh, since no diff is computed between the old and new lists.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseBookViewHolder holder, int position) {
        holder.bind(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns VIEW_TYPE_LARGE for every position.
        return VIEW_TYPE_LARGE;
    }

    @Override
    public BaseBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType 0 inflates the large topic card; any other value inflates the small works
        // layout.
        if (viewType == VIEW_TYPE_LARGE) {
            View view = this.inflater.inflate(R.layout.viewholder_card_topiclist_large_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…arge_item, parent, false)");
            return new LargeBookViewHolder(view);
        }
        else {
            View view2 = this.inflater.inflate(
                    R.layout.viewholder_works_information_recyclerview_iteml_small, parent, false);
            Intrinsics.checkNotNullExpressionValue(view2,
                    "inflater.inflate(\n      …  false\n                )");
            return new SmallBookViewHolder(view2);
        }
    }

    // Hides the star image while the animation runs and shows it again afterwards
    private final void playStarAnimation(LottieAnimationView lottieAnimationView, ImageView imageView) {
        // Clears earlier listeners first; without this, each tap would add another
        // CollectAnimatorListener to the same view.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new CollectAnimatorListener(lottieAnimationView, imageView));
    }

    private final void showGoldStar(LottieAnimationView lottieAnimationView) {
        // Loads the named Lottie file from assets, makes the view visible and starts it; with the
        // listener from playStarAnimation attached, the static star stays hidden while it runs.
        lottieAnimationView.setAnimation("ccc24-stargold-bounce.json");
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    private final void showWhiteStar(LottieAnimationView lottieAnimationView) {
        // Same sequence as showGoldStar with the fading white star file, used when a book is
        // uncollected.
        lottieAnimationView.setAnimation("ccc24-starwhite-fade.json");
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }
}

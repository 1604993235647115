/*
 * Shows a ranked list in a RecyclerView. The rank comes from each row's position, and the first
 * three rows get their own ribbon images. Tapping a row's star toggles the item's collected state
 * locally, reports the change to an optional listener and plays a Lottie star animation, while
 * StarAnimatorListener hides and then restores the static star icon. Tapping the card reports the
 * item id. updateItems replaces the whole list and redraws every row.
 */
package ranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.RankingDataSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
    /**
     * The adapter keeps its own list. updateItems empties and refills it, so later edits to the
     * caller's list do not reach the adapter.
     */
    private final List<RankingDataSet> items = (List<RankingDataSet>) new ArrayList();
    private final LayoutInflater inflater;
    /**
     * Stays null until setListener is called, and clicks made before that are not reported.
     */
    private RankingAdapter.OnRankingItemListener listener;

    public RankingAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(inflater, "from(context)");
        this.inflater = inflater;
    }

    public final RankingAdapter.OnRankingItemListener getListener() {
        return this.listener;
    }


    @Override
    public int getItemCount() {return this.items.size();}

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        RankingDataSet single = items.get(position);
        holder.bind(single);
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(R.layout.viewholder_ranking_recycleview_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new RankingViewHolder(view);
    }

    public final void setListener(RankingAdapter.OnRankingItemListener mOnItemCheckListener) {Intrinsics.checkNotNullParameter(mOnItemCheckListener, "mOnItemCheckListener");this.listener = mOnItemCheckListener;}

    public final void updateItems(List<RankingDataSet> newList) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.items.clear();
        this.items.addAll(newList);
        // Rebinds every row, which also recomputes each rank from its new position.
        notifyDataSetChanged();
    }

    /**
     * Old listeners are removed first so a recycled row does not pile up one StarAnimatorListener
     * per tap, each toggling visibility.
     */
    private void animateStarWithIcon(LottieAnimationView lottieView, ImageView targetIcon) {
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new StarAnimatorListener(lottieView, targetIcon));
    }
    /**
     * Runs after animateStarWithIcon, so the listener is already attached when playback starts and
     * can hide the icon in onAnimationStart.
     */
    private void showGoldStar(LottieAnimationView lottieView) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAnimation("ccc24-stargold-bounce.json");
        lottieView.playAnimation(); // 開始播放動畫
    }
    private void showGrayStar(LottieAnimationView lottieView) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAnimation("ccc24-stargray-fade.json");
        lottieView.playAnimation();
    }






    /**
     * Looks up the row's views once at creation, so bind only writes data into them.
     */
    public final class RankingViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final ImageView iconView;
        private final ImageView ribbonView;
        private final TextView rankView;
        private final TextView nameView;
        private final TextView authorView;
        private final ImageView collectStarView;
        private final LottieAnimationView animView;


        public RankingViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.cardView = view.findViewById(R.id.cardviewRanking);
            this.iconView = view.findViewById(R.id.imgIconRanking);
            this.ribbonView = view.findViewById(R.id.imgNumRanking);
            this.rankView = view.findViewById(R.id.tvNumRanking);
            this.nameView = view.findViewById(R.id.tvNameRanking);
            this.authorView = view.findViewById(R.id.tvAuthorRanking);
            this.collectStarView = view.findViewById(R.id.imgCollectStarRanking);
            this.animView = view.findViewById(R.id.animCollectStarRanking);
        }

        /** 初始化 ViewHolder 的資料 */
        public final void bind(RankingDataSet data) {
            Intrinsics.checkNotNullParameter(data, "data");
            Glide.with(this.iconView.getContext()).load(data.getImage1()).into(iconView);
            this.nameView.setText(data.getName());
            this.authorView.setText(data.getBrief() == null ? "" : data.getBrief());

            // The star's selected state mirrors is_collected == 1. The collect click reads that
            // state later, so the view and the data must stay in step.
            boolean collected = data.is_collected() == 1;
            this.collectStarView.setSelected(collected);

            // 設置排名樣式
            // 0、1、2 為金、銀、銅圖示，其餘為第四名以後的樣式
            int rank = getBindingAdapterPosition() + 1;
            // For position 4 the rank is 5, so the default branch shows the fourth ribbon and "5"
            // in the accent color. A holder with no adapter position (-1) also takes the default
            // branch and shows "0".
            switch (getBindingAdapterPosition()) {
                case 0:
                    Glide.with(ribbonView.getContext()).load(R.drawable.ic_ccc_first_ribbon).into(ribbonView);
                    rankView.setTextColor(Color.WHITE);
                    rankView.setText("1");
                    break;
                case 1:
                    Glide.with(ribbonView.getContext()).load(R.drawable.ic_ccc_second_ribbon).into(ribbonView);
                    rankView.setTextColor(Color.WHITE);
                    rankView.setText("2");
                    break;
                case 2:
                    Glide.with(ribbonView.getContext()).load(R.drawable.ic_ccc_third_ribbon).into(ribbonView);
                    rankView.setTextColor(Color.WHITE);
                    rankView.setText("3");
                    break;
                default:
                    Glide.with(ribbonView.getContext()).load(R.drawable.ic_ccc_fourth_ribbon).into(ribbonView);
                    rankView.setTextColor(ContextCompat.getColor(rankView.getContext(), R.color.colorE69312));
                    rankView.setText(String.valueOf(rank));
                    break;
            }
            // 項目與收藏按鈕的點擊事件
            cardView.setOnClickListener(l -> handleCardClick(RankingAdapter.this, data, l));
            // The lambdas capture this row's data object, so a toggle edits that same entry in
            // items.
            collectStarView.setOnClickListener(l -> handleCollectClick(this, RankingAdapter.this, data, l));
        }

        // 另外內容頁的點擊事件
        private static void handleCardClick(RankingAdapter adapter, RankingDataSet data, View it) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(data, "$data");
            // Without a listener the tap does nothing.
            OnRankingItemListener listener = adapter.getListener();
            if (listener != null) {
                listener.onItemClick(data.getId());
            }
        }
        // 處理收藏與動畫
        private static void handleCollectClick(RankingAdapter.RankingViewHolder holder, RankingAdapter adapter, RankingDataSet data, View it) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            Intrinsics.checkNotNullParameter(data, "$data");
            // Decides from the star's selected state, not from data.is_collected; bind sets both
            // to the same value.
            boolean collected = holder.collectStarView.isSelected();

            if (!collected) {
                // 切換為「已收藏」
                OnRankingItemListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onCollectChanged(data.getId(), 0);
                }
                // 顯示動畫 再可以將 Icon 變為金色
                adapter.animateStarWithIcon(holder.animView, holder.collectStarView);
                adapter.showGoldStar(holder.animView);
                holder.collectStarView.setSelected(true);
                // Updating the item keeps the star correct when this row is rebound after being
                // recycled.
                data.set_collected(1);
            } else {
                // 切換為「未收藏」
                OnRankingItemListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onCollectChanged(data.getId(), 1);
                }
                adapter.animateStarWithIcon(holder.animView, holder.collectStarView);
                adapter.showGrayStar(holder.animView);
                holder.collectStarView.setSelected(false);
                // Keeps the item's flag in step with the now unselected star.
                data.set_collected(0);
            }
        }
    }

        // 項目點擊與收藏狀態變更的回呼
        public interface OnRankingItemListener {
            void onItemClick(int itemId);
            /**
             * isCollected receives the state from before the tap: 0 when the user collects the
             * item, 1 when they un-collect it.
             */
            void onCollectChanged(int itemId, int isCollected);
        }

}

// Stand-in for the banner library's BannerViewPager (com.zhpan.bannerview, not served by a
// registry): the members the app calls. A ViewPager2 shows one page per item through the app's
// ItemBinder holders, with page clicks, optional auto-play and looping, and a row of dots.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ItemBinder<T>> extends FrameLayout {

    /** Makes a new holder for each page view. */
    public interface HolderCreator<VH> {
        VH createViewHolder();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener pageClickListener;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay;
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = list.size();
            if (count > 1) {
                int item = pager.getCurrentItem() + 1;
                if (item >= count) {
                    // The stub loops by jumping from the last page back to the first with a smooth
                    // scroll, and a swipe cannot go past either end, because the adapter has
                    // exactly one page per item. The library loops by giving its pager a page
                    // count far larger than the item count.
                    item = canLoop ? 0 : count - 1;
                }
                pager.setCurrentItem(item, true);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public BannerViewPager<T, VH> setUserInputEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        updateIndicator(pager.getCurrentItem());
        return this;
    }

    /** The dots are plain circles whatever the style. */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        return this;
    }

    /** Page changes use ViewPager2's own smooth scroll. */
    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        return this;
    }

    public List<T> getList() {
        return list;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /** Shows the given items from the first page on. */
    public void create(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        pager.setAdapter(new PageAdapter());
        indicator.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        updateIndicator(0);
        schedule();
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? checkedColor : normalColor);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private void schedule() {
        handler.removeCallbacks(next);
        // Auto-play in this stub keeps running while the user touches the banner, unlike the
        // library, which stops the loop on touch down and restarts it on release.
        if (autoPlay && list.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH binder = holderCreator.createViewHolder();
            View view = binder.createView(parent, parent.getContext(), viewType);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(view, binder);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            holder.binder.bindView(holder.itemView.getContext(), list.get(position), position, list.size());
            holder.itemView.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private final class PageHolder extends RecyclerView.ViewHolder {
        final VH binder;

        PageHolder(View view, VH binder) {
            super(view);
            this.binder = binder;
        }
    }
}

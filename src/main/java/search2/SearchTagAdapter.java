/*
 * Shows a list of search labels and picks one layout for every row from the current SearchKind: a
 * category layout or a tag layout. updateData replaces the items and the kind together and
 * refreshes the whole list. Each bound label gets a guarded click handler that reports the current
 * kind, the item's id and its content to the optional OnLabelClickListener. Rows with the tag
 * layout show their content with a "# " prefix.
 */
package search2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.SearchContentData;
import com.melvitix.ccc.fake_data.SearchKind;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import app.settings.ClickGuard;
import views.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.SearchViewHolder> {
    /**
     * categoryViewType is never assigned, so it keeps the int default 0 and the two view types are
     * 0 and 1.
     */
    private final int tagViewType = 1;
    /**
     * Starts as HOT_TYPE, so rows use the category layout until updateData sets another kind.
     */
    private SearchKind searchKind = SearchKind.HOT_TYPE;
    private int categoryViewType;
    private final List<SearchContentData> items = new ArrayList();
    private OnLabelClickListener listener = null;

    public final int getTagViewType() {
        return this.tagViewType;
    }

    public final SearchKind getSearchKind() {
        return this.searchKind;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.items.get(position));
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int i;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // Any view type other than the category type gets the tag layout.
        if (viewType == this.categoryViewType) {
            i = R.layout.viewholder_works_information_category_recyclerview_item;
        } else {
            i = R.layout.viewholder_works_information_tag_recyclerview_item;
        }
        View inflate = from.inflate(i, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new SearchViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on searchKind, never on the position, so all rows share one
        // layout. HOT_TYPE and TYPE give the category type and every other kind gives the tag
        // type.
        switch (this.searchKind) {
            case HOT_TYPE:
            case TYPE:
                return this.categoryViewType;
            default:
                return this.tagViewType;
        }
    }

    public final void setLabelClickListener(OnLabelClickListener lableClickListener) {
        Intrinsics.checkNotNullParameter(lableClickListener, "lableClickListener");
        this.listener = lableClickListener;
    }

    /**
     * Clearing before adding leaves the list holding exactly data. The kind is set before
     * notifyDataSetChanged so rows are rebound with the new view type.
     */
    public final void updateData(List<SearchContentData> data, SearchKind type) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(type, "type");
        this.items.clear();
        this.items.addAll(data);
        this.searchKind = type;
        notifyDataSetChanged();
    }

    public final class SearchViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final View rootView;

        public SearchViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(SearchTagAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.labelView = (TextView) view.findViewById(ViewIds.label);
        }

        public final void bind(SearchContentData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            TextView labelView = this.labelView;
            // This is the holder's own view type, fixed when the holder was created. For example,
            // content "foo" in a tag row shows "# foo", while a category row shows "foo".
            if (getItemViewType() == SearchTagAdapter.this.getTagViewType()) {
                labelView.setText("# " + data.getContent());
            } else {
                labelView.setText(data.getContent());
            }
            TextView tv = this.labelView;
            Intrinsics.checkNotNullExpressionValue(tv, "tv");
            // getSearchKind is read when the label is clicked, not when it is bound, so the report
            // carries the kind current at click time.
            ClickGuard.setGuardedClickListener(tv, new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    notifyLabelClick();
                    return Unit.INSTANCE;
                }

                public final void notifyLabelClick() {
                    // Nothing is reported while no listener has been set.
                    OnLabelClickListener listener = SearchTagAdapter.getListener(SearchTagAdapter.this);
                    if (listener != null) {
                        listener.onLabelClick(SearchTagAdapter.this.getSearchKind(), data.getId(), data.getContent());
                    }
                }
            });
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(SearchKind searchKind, int id, String content);
    }

    /**
     * A static accessor that gives the anonymous click handler access to the private listener
     * field.
     */
    public static final OnLabelClickListener getListener(SearchTagAdapter adapter) {
        return adapter.listener;
    }
}

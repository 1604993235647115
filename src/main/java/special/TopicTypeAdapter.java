/*
 * Lists topic types as selectable rows, with an "all" entry of id 0 always first, and keeps a
 * single selection. updateTopics rebuilds the list and refreshes every row. Holders pick the first
 * entry as the default selection when they are created, and bind marks a row selected when its id
 * equals the selected topic's id. A tap on a different topic reports its id to the listener,
 * stores it as selected and rebinds all rows to move the highlight.
 */
package special;

import kotlin.Unit;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.ClickGuard;

import kotlin.collections.CollectionsKt;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.TopicTypeData;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TopicTypeAdapter extends RecyclerView.Adapter<TopicTypeAdapter.TopicTypeViewHolder> {

    public interface OnTopicSelectedListener {
        void onTopicSelected(int typeId);
    }

    /**
     * Owned by the adapter; index 0 holds the all-types entry once updateTopics has run.
     */
    private final List<TopicTypeData> topics = new ArrayList<>();
    private OnTopicSelectedListener listener;
    /**
     * Shared by every holder; null until the first holder is created.
     */
    private TopicTypeData selectedTopic;

    public TopicTypeAdapter() {
    }

    public final void setListener(OnTopicSelectedListener listener) {
        this.listener = listener;
    }

    public final void updateTopics(List<TopicTypeData> list, Context context) {
        // Clears first so repeated calls replace rather than append; selectedTopic is kept, and
        // since bind compares ids, the old selection stays highlighted if its id is still in the
        // new list.
        topics.clear();
        // The first entry stands for all topic types
        String noLimit = context.getString(R.string.filter_book_type_all);
        // Id 0 marks the all-types entry, so selecting it reports typeId 0 to the listener.
        TopicTypeData noTypeLimit = new TopicTypeData(0, noLimit);
        topics.add(0, noTypeLimit);
        topics.addAll(list);
        notifyDataSetChanged();
    }

    public final class TopicTypeViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView nameText;

        public TopicTypeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(ViewIds.tv_item_article_class);
            // topics.get(0) exists here because holders are only created while getItemCount is
            // above zero, and updateTopics always adds the all-types entry.
            if (selectedTopic == null) {
                selectedTopic = topics.get(0);
            }
            ClickGuard.setGuardedClickListener(itemView, new Function0() {
                @Override
                public Object invoke() {
                    handleClick();
                    return Unit.INSTANCE;
                }

                public final void handleClick() {
                    // getOrNull returns null instead of throwing when the position is NO_POSITION
                    // (-1) or past the end of the list.
                    TopicTypeData data = (TopicTypeData) CollectionsKt.getOrNull(topics, TopicTypeViewHolder.this.getBindingAdapterPosition());
                    if (!Intrinsics.areEqual(selectedTopic, data)) {
                        if (listener != null) {
                            Integer typeId = null;
                            TopicTypeData data1 = (TopicTypeData) CollectionsKt.getOrNull(topics, TopicTypeViewHolder.this.getBindingAdapterPosition());
                            if (data1 != null) {
                                typeId = data1.getId();
                            }
                            // Without a valid id the tap ends here and the selection is left
                            // unchanged.
                            if (typeId == null) {
                                return;
                            }
                            listener.onTopicSelected(typeId);
                        }
                        selectedTopic = data;
                        // A full refresh is needed because the previously selected row, wherever
                        // it is, must lose its highlight.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public final void bind(TopicTypeData data) {
            nameText.setText(data.getName());
            TopicTypeData selected = selectedTopic;
            // Compares by id rather than by object, so a freshly loaded entry with the same id
            // keeps the highlight.
            itemView.setSelected(selected != null && data.getId() == selected.getId());
        }

    }

    @Override
    public TopicTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_class, parent, false);
        return new TopicTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicTypeViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}

/*
 * Shows a list of tag strings, each as a clickable row that reports its tag to the
 * OnTagCheckListener. setTags copies the given strings into the adapter's own list and redraws
 * every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder>{
    private final List<String> tags = new ArrayList<>();
    private OnTagCheckListener listener;
    private final LayoutInflater inflater;

    /**
     * Returns the live list, not a copy, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<String> getTags() {
        return tags;
    }

    public OnTagCheckListener getListener() {
        return listener;
    }

    public TagAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TagAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewholder_works_information_tag_recyclerview_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // Passes only the position; the holder reads the text from the adapter's list.
        holder.bind(position);
    }

    public void setListener(OnTagCheckListener mOnItemCheckListener) {
        listener = mOnItemCheckListener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<String> list) {
        tags.clear();
        tags.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnTagCheckListener {
        void onTagClick(String tag);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ConstraintLayout layout;

        public TagViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.worksCategoryConstraintLayout);
            textView = view.findViewById(R.id.worksCategoryTextView);
        }

        /**
         * The click handler keeps the position given at bind time and looks the tag up again when
         * tapped, so it reports whatever tag is at that index then.
         */
        public void bind(int position) {
            textView.setText(getTags().get(position));

            layout.setOnClickListener(v -> getListener().onTagClick(getTags().get(position)));
        }
    }
}

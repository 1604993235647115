/*
 * Lists selectable picker entries as text rows, keeping its own copy of the list passed to
 * setItems. A tap on a row marks both its view and its PickerData as selected and passes the entry
 * to the registered PickerListener. The adapter never clears other entries itself, so callers use
 * deselectItem to undo a selection. bind restores the selected state from the data each time a
 * holder is reused.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.settings.ClickGuard;

public final class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

  private final List<PickerData> items = new ArrayList<>();
  private PickerListener listener;

  public interface PickerListener {
    void onPickerSelected(PickerData data);
  }

  public final class PickerViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public PickerViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tv_book_list_class);
      ClickGuard.setGuardedClickListener(textView, () -> {
        textView.setSelected(true);
        // getBindingAdapterPosition is -1 when the holder is no longer bound, and getOrNull then
        // gives null, so neither the data nor the listener is touched.
        PickerData data = CollectionsKt.getOrNull(items, getBindingAdapterPosition());
        if (data != null) data.setSelected(true);
        if (listener != null) {
          PickerData selected = CollectionsKt.getOrNull(items, getBindingAdapterPosition());
          if (selected == null) return Unit.INSTANCE;
          listener.onPickerSelected(selected);
        }
        return Unit.INSTANCE;
      });
    }

    public void bind(PickerData data) {
      textView.setText(data.getShowContent());
      // The selected state comes from the data rather than the view, because a recycled view may
      // still show the last row's state.
      textView.setSelected(data.isSelected());
    }

    public TextView getTextView() { return textView; }
  }

  @Override
  public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_book_list_class, parent, false);
    return new PickerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(PickerViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public int getItemCount() { return items.size(); }

  public void setListener(PickerListener listener) {
    this.listener = listener;
  }

  /**
   * indexOf finds the entry by equals. If the entry is absent the index is -1, getOrNull returns
   * null, and no entry's flag changes.
   */
  public void deselectItem(PickerData data) {
    int idx = items.indexOf(data);
    PickerData obj = CollectionsKt.getOrNull(items, idx);
    if (obj != null) obj.setSelected(false);
    notifyItemChanged(idx);
  }

  /**
   * The adapter copies the entries into its own list, so later changes to the caller's list do not
   * reach it. notifyDataSetChanged then redraws every row.
   */
  public void setItems(List<PickerData> list) {
    items.clear();
    items.addAll(list);
    notifyDataSetChanged();
  }
}

/*
 * Wraps a single row whose nested, horizontally scrolling RecyclerView shows the supplied
 * TemplateThreeAdapter. The holder constructor does all the work: it attaches the nested adapter
 * and layout manager and adds one spacing decoration. FlagStore chooses tablet or regular spacing
 * dimensions.
 */
package app.articles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;

import decoration.SpacingDecoration;

import kotlin.NoWhenBranchMatchedException;

import app.settings.FlagStore;

import ui.ids.ViewIds;

public final class ArticleTemplateThreeAdapter extends RecyclerView.Adapter<ArticleTemplateThreeAdapter.TemplateThreeViewHolder> {

    private final TemplateThreeAdapter template3Adapter;

    public ArticleTemplateThreeAdapter(TemplateThreeAdapter template3Adapter) {
        super();
        this.template3Adapter = template3Adapter;
    }

    public final TemplateThreeAdapter getTemplate3Adapter() {
        return this.template3Adapter;
    }

    @Override
    public ArticleTemplateThreeAdapter.TemplateThreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_template_recycleview, parent, false);
        return new TemplateThreeViewHolder(view);
    }

    /**
     * Left empty because the nested list is fully wired when the holder is created and has no
     * per-position data.
     */
    @Override
    public void onBindViewHolder(ArticleTemplateThreeAdapter.TemplateThreeViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, which hosts the whole nested list.
        return 1;
    }

    public final class TemplateThreeViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;

        public TemplateThreeViewHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
            this.recyclerView.setAdapter(ArticleTemplateThreeAdapter.this.getTemplate3Adapter());
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the list is not reversed.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext(), 0, false));
            // Read once per holder creation; changing the flag affects only holders created
            // afterwards.
            boolean enabled = FlagStore.INSTANCE.isEnabled();
            RecyclerView.ItemDecoration itemDecoration;
            if (enabled) {
                // getDimension returns pixels as a float and the cast truncates them, so 12.7
                // becomes 12.
                itemDecoration = new SpacingDecoration((int) this.recyclerView.getContext().getResources().getDimension(R.dimen.article_home_template_three_item_spacing_tablet), (int) this.recyclerView.getContext().getResources().getDimension(R.dimen.article_home_template_three_padding_start_and_end_tablet));
            } else {
                if (enabled) {
                    throw new NoWhenBranchMatchedException();
                }

                itemDecoration = new SpacingDecoration((int) this.recyclerView.getContext().getResources().getDimension(R.dimen.article_home_template_three_item_spacing), (int) this.recyclerView.getContext().getResources().getDimension(R.dimen.article_home_template_three_padding_start_and_end));
            }

            // Added once per created holder, each holder on its own nested RecyclerView, so
            // spacing is not stacked.
            this.recyclerView.addItemDecoration(itemDecoration);
        }
    }
}

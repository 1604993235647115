/*
 * Shows a list of authors kept in the adapter's own list. setAuthors replaces that list and
 * triggers a full refresh, and each bind fills one row with an avatar, a name, an optional note
 * and an optional description. A click on a row reports the bound author's id to the listener. The
 * listener is read when the click happens, so one set after binding still receives the click.
 */
package app.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.settings.ClickGuard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Author;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.AuthorViewHolder> {

    @Nullable
    private AuthorAdapter.OnAuthorClickListener listener;

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Owned by the adapter and changed only through setAuthors, which keeps getItemCount and the
     * visible rows in step.
     */
    private final List<Author> authors = new ArrayList<>();

    public interface OnAuthorClickListener {
        void onAuthorClick(long userId);
    }

    public final class AuthorViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        private ImageView avatarImage;
        private TextView noteText;
        private TextView nameText;
        private TextView instructionText;

        @SuppressWarnings("this-escape")
        public AuthorViewHolder(View view) {
            super(view);
            root = view;
            avatarImage = root.findViewById(R.id.worksInformationAuthorImageView);
            noteText = root.findViewById(R.id.worksInformationAuthorNoteTextView);
            nameText = root.findViewById(R.id.worksInformationAuthorNameTextView);
            instructionText = root.findViewById(R.id.worksInformationAuthorInstrutionTextView);
        }

        public final void bind(final Author data) {
            // A null or blank avatar URL falls back to the bundled default image, which is loaded
            // without the circle crop that remote avatars get.
            if (data.getAvatar() == null || StringsKt.isBlank(data.getAvatar())) {
                Glide.with(getContext())
                        .load(R.drawable.default_avatar)
                        .into(avatarImage);
            } else {
                Glide.with(getContext())
                        .load(data.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarImage);
            }

            nameText.setText(data.getName());

            // Visibility is set in both branches because holders are reused; a row that hid the
            // note for one author must show it again for the next.
            if (data.getNote() == null || StringsKt.isBlank(data.getNote())) {
                noteText.setVisibility(View.GONE);
            } else {
                noteText.setVisibility(View.VISIBLE);
                // A separator is appended, so a note "Editor" is shown as "Editor /".
                noteText.setText(data.getNote() + " /");
            }

            if (data.getDescription() == null || StringsKt.isBlank(data.getDescription())) {
                instructionText.setVisibility(View.GONE);
            } else {
                instructionText.setVisibility(View.VISIBLE);
                instructionText.setText(data.getDescription());
            }

            // The click handler is replaced on every bind so that it captures the author now shown
            // in this holder, not one bound earlier.
            ClickGuard.setGuardedClickListener(root, () -> {
                if(listener != null){
                    listener.onAuthorClick(data.getId());
                }
                return Unit.INSTANCE;
            });

        }
    }

    public AuthorAdapter(@NonNull Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AuthorAdapter.AuthorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = inflater.inflate(R.layout.viewholder_works_information_author_recyclerview_item, parent, false);
        return new AuthorAdapter.AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthorAdapter.AuthorViewHolder holder, int position) {
        holder.bind(authors.get(position));
    }

    @Override
    public int getItemCount() {
        return authors.size();
    }

    public void setListener(@Nullable AuthorAdapter.OnAuthorClickListener value) {
        this.listener = value;
    }

    public @Nullable AuthorAdapter.OnAuthorClickListener getListener() {
        return this.listener;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * The entries are copied into the internal list, so later additions to or removals from
     * authorList are not seen until setAuthors is called again.
     */
    public void setAuthors(@NonNull List<Author> authorList) {
        authors.clear();
        authors.addAll(authorList);
        // A full refresh is used because the whole list may differ; no per-item diff is computed.
        this.notifyDataSetChanged();
    }
}

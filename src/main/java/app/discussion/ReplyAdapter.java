/*
 * Shows paged replies in a RecyclerView in much the same way as the comment list.
 * ReplyDiffCallback diffs items by id, and onBindViewHolder passes each loaded item to
 * ReplyViewHolder.bind. bind fills the texts, the avatar and the achievement badge, and wires
 * delete and report taps to the ReplyListener set by setListener. checkedIds picks the rows that
 * show the author label instead of the badge, and markReported rewrites a loaded reply's content
 * and status in place before redrawing all rows. Replies have no like or reply actions.
 */
package app.discussion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.settings.ClickGuard;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.UserInfoData;

import res.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.PagedListAdapter;

import com.bumptech.glide.request.RequestOptions;

import session.AppState;

import kotlin.text.StringsKt;

public final class ReplyAdapter extends PagedListAdapter<ReplyDataSet, ReplyAdapter.ReplyViewHolder> {

    // 外部事件回調介面
    public interface ReplyListener {
        /**
         * Receives the reply id from ReplyDataSet.getId.
         */
        void onReport(int replyId);
        void onDelete(int replyId);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Kept apart from the paged list: rows are drawn through getItem, and this list is changed
     * only by the delete handler.
     */
    private final List<ReplyDataSet> replies = new ArrayList<>();
    /**
     * Member ids whose rows show the author label instead of the badge; since nothing is notified
     * when it changes, it takes effect only on the next bind.
     */
    private final List<Long> checkedIds = new ArrayList<>();

    /**
     * Null until setListener is called; handlers check for null before calling it.
     */
    private ReplyListener listener;

    public ReplyAdapter(Context context) {
        // Rows with the same id count as the same reply, and their contents are compared with
        // equals.
        super(new ReplyDiffCallback());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // -----------------------------------------
    // Getter
    // -----------------------------------------
    public List<ReplyDataSet> getReplies() {
        // Returns the adapter's own list, not a copy.
        return replies;
    }

    public List<Long> getCheckedIds() {
        return checkedIds;
    }

    public ReplyListener getListener() {
        return listener;
    }

    // -----------------------------------------
    // RecyclerView 基本方法
    // -----------------------------------------

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.viewholder_reply_recycleview_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        // Placeholder positions give null, and those holders are not bound.
        ReplyDataSet data = getItem(position);
        if(data != null) {
            holder.bind(data);
        }
    }

    // -----------------------------------------
    // Public API
    // -----------------------------------------

    public void setCheckedIds(@NonNull List<Long> mList) {
        // Replaces the contents but keeps the instance that getCheckedIds returns.
        checkedIds.clear();
        checkedIds.addAll(mList);
    }

    public void setListener(@NonNull ReplyListener mOnReportCheckListener) {
        this.listener = mOnReportCheckListener;
    }

    /**
     * Finds the first loaded reply with this id, replaces its content with the notify-manager
     * string, and sets status 1 so the report icon hides. If the list is null or no id matches,
     * nothing is changed, but all rows are still refreshed.
     */
    public void markReported(int id) {
        ReplyDataSet c = null;

        List<ReplyDataSet> type = getCurrentList();
        if(type != null) {
            c = type.stream()
                    .filter(x -> x.getId() == id)
                    .findFirst()
                    .orElse(null);
        }
        if(c != null) {
            c.setContent(context.getString(R.string.common_has_notify_manager));
        }
        if(c != null) {
            c.setStatus(1);
        }

        // The reply was changed in place, so a full rebind is what redraws it.
        notifyDataSetChanged();
    }

    // -----------------------------------------
    // ViewHolder
    // -----------------------------------------

    public final class ReplyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView dateView;
        private final TextView authorLabel;
        private final ImageView reportIcon;
        private final TextView deleteView;
        /**
         * Bound to ViewIds.imgAchievement, so this field shows the achievement badge; the member's
         * avatar goes into iconView.
         */
        private final ShapeableImageView avatarView;

        public ReplyViewHolder(@NonNull View view) {
            super(view);
            iconView      = view.findViewById(R.id.imgIconReply);
            titleView     = view.findViewById(R.id.tvReplyTitle);
            contentView   = view.findViewById(R.id.tvReplyContents);
            dateView      = view.findViewById(R.id.tvReplyDate);
            authorLabel   = view.findViewById(R.id.tvReplyAuthorLabel);
            ConstraintLayout layout =  view.findViewById(R.id.vgReply);
            reportIcon    = view.findViewById(R.id.imgReplyReport);
            deleteView    = view.findViewById(R.id.tvReplyDelete);
            avatarView    = view.findViewById(ViewIds.imgAchievement);
        }

        @SuppressLint("CheckResult")
        public void bind(@NonNull ReplyDataSet data) {

            titleView.setText(data.getMember().getNickname());
            contentView.setText(data.getContent());
            // Takes the first ten characters of created_at; a shorter string throws
            // StringIndexOutOfBoundsException.
            dateView.setText(data.getCreated_at().substring(0, 10));

            // -------------------------------------------------------
            // checkedIds
            // -------------------------------------------------------
            if (checkedIds.contains(data.getMember().getId())) {
                authorLabel.setVisibility(View.VISIBLE);
                UserInfoData userInfo = AppState.INSTANCE.getUserInfo();
                // Delete shows only when the reply's member id equals the signed-in user's id, and
                // it is hidden when no user info is present.
                deleteView.setVisibility(
                        userInfo != null && data.getMember().getId() == userInfo.getId()
                                ?  View.VISIBLE: View.GONE);
                // Checked rows hide the badge and skip loading it.
                avatarView.setVisibility(View.GONE);
            } else {
                authorLabel.setVisibility(View.GONE);
                UserInfoData userInfo = AppState.INSTANCE.getUserInfo();
                deleteView.setVisibility(
                        userInfo != null && data.getMember().getId() == userInfo.getId()
                                ? View.VISIBLE : View.GONE);
                // A null achievement gives Glide a null model, which still replaces any earlier
                // request on this recycled view.
                Glide.with(avatarView.getContext())
                        .load(data.getMember().getAchievement() == null ? null : data.getMember().getAchievement().getImage())
                        .into(avatarView);

                avatarView.setVisibility(View.VISIBLE);
            }

            // deleteView click
            ClickGuard.setGuardedClickListener(deleteView,() -> {
                // After the listener is told, the reply is removed from replies and this row is
                // asked to rebind at its current adapter position; the paged list itself is not
                // changed here.
                if (listener != null) {
                    listener.onDelete(data.getId());
                }
                replies.remove(data);
                notifyItemChanged(getBindingAdapterPosition());

                return Unit.INSTANCE;
            });

            authorLabel.setVisibility(
                    checkedIds.contains(data.getMember().getId()) ? View.VISIBLE : View.GONE
            );

            // -------------------------------------------------------
            // avatar
            // -------------------------------------------------------
            boolean isEmptyAvatar = (data.getMember().getAvatar() == null)
                    || (StringsKt.isBlank(data.getMember().getAvatar()));

            // When the avatar is null or StringsKt.isBlank accepts it, the bundled default image is used.
            if (isEmptyAvatar) {
                // Cancels any pending load on the recycled view before the default avatar is set,
                // so a late image cannot overwrite it.
                Glide.with(iconView.getContext()).clear(iconView);
                iconView.setImageResource(R.drawable.default_avatar);
            } else {
                Glide.with(iconView.getContext())
                        .load(data.getMember().getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iconView);
            }

            // -------------------------------------------------------
            // report icon
            // -------------------------------------------------------
            reportIcon.setVisibility(
                    data.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE
            );

            // -------------------------------------------------------
            // report Icon press listener
            // -------------------------------------------------------
            ClickGuard.setGuardedClickListener(reportIcon, () -> {
                // The report tap goes through ClickGuard, and the lambda returns Unit as the
                // Kotlin function type requires.
                if (listener != null) {
                    listener.onReport(data.getId());
                }
                return Unit.INSTANCE;
            });
        }
    }

    public static final class ReplyDiffCallback extends DiffUtil.ItemCallback<ReplyDataSet> {

        @Override
        public boolean areItemsTheSame(@NonNull ReplyDataSet oldItem, @NonNull ReplyDataSet newItem) {
            // Identity is the reply id alone.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ReplyDataSet oldItem, @NonNull ReplyDataSet newItem) {
            // Relies on ReplyDataSet.equals for content changes.
            return oldItem.equals(newItem);
        }
    }
}

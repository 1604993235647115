/*
 * Pages comments into a RecyclerView. The PagedListAdapter base supplies items and diffs them with
 * CommentDiffCallback, and onCreateViewHolder inflates one row layout per holder. onBindViewHolder
 * passes each loaded item to CommentViewHolder.bind, which fills the texts, loads the avatar and
 * achievement images with Glide, and wires the click handlers. User actions go out through the
 * single CommentListener set by setListener, and the holder reads that field only at click time.
 * checkedIds is replaced as a whole by setCheckedIds and decides per row whether the author label
 * or the achievement badge shows; markReported rewrites a loaded item in place and then redraws
 * every row.
 */
package app.discussion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.settings.ClickGuard;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.UserInfoData;

import res.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.PagedListAdapter;

import com.bumptech.glide.request.RequestOptions;

import session.AppState;

import kotlin.text.StringsKt;

public final class CommentAdapter extends PagedListAdapter<CommentDataSet, CommentAdapter.CommentViewHolder> {

    /**
     * Used only by markReported to resolve the replacement text; each holder resolves its colors
     * from its own view's context.
     */
    private final Context context;
    /**
     * Created once from the constructor context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private final LayoutInflater inflater;

    /**
     * Member ids whose rows show the author label instead of the achievement badge. It is read on
     * every bind, and changing it does not notify the adapter, so the change appears only when
     * rows are rebound.
     */
    private final List<Long> checkedIds = new ArrayList<>();

    // 外部事件回調介面
    public interface CommentListener {
        /**
         * Called with the whole item, both from the reply area and from the check area.
         */
        void onReplyClicked(CommentDataSet data);
        void onReport(int commentId);
        /**
         * isLike is true when the tap turned the like on; by the time this runs, the count and
         * icon on screen have already been changed locally.
         */
        void onLikeChanged(int commentId, boolean isLike);
        void onDelete(int commentId);
    }

    /**
     * Null until setListener is called; every click handler checks for null, so taps before that
     * do nothing.
     */
    private CommentListener listener;

    public CommentAdapter(Context context) {
        // CommentDiffCallback treats items with the same id as the same row and compares their
        // contents with equals.
        super(new CommentDiffCallback());

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller are seen on
     * the next bind.
     */
    public List<Long> getCheckedIds() {
        return checkedIds;
    }

    public CommentListener getListener() {
        return listener;
    }

    // -------------------------------------------------
    // RecyclerView 必要方法
    // -------------------------------------------------

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets the right layout params.
        View view = inflater.inflate(
                R.layout.viewholder_comment_recycleview_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // getItem can return null for positions not loaded yet when placeholders are used; those
        // holders are not rebound.
        CommentDataSet data = getItem(position);
        if (data != null){
            holder.bind(data);
        }
    }

    // -------------------------------------------------
    // Public API 方法
    // -------------------------------------------------

    public void setCheckedIds(@NonNull List<Long> mList) {
        // Clearing and refilling keeps the same list instance that getCheckedIds hands out.
        checkedIds.clear();
        checkedIds.addAll(mList);
    }

    public void setListener(@NonNull CommentListener mOnItemCheckListener) {
        this.listener = mOnItemCheckListener;
    }

    /**
     * Searches the current list for the first item with this id. If one is found, its content
     * becomes the notify-manager string and its status becomes 1, which hides the report icon on
     * the next bind. The full refresh runs even when nothing matched.
     */
    public void markReported(int id) {
        CommentDataSet c = null;

        // Can be null before any paged list has been submitted, in which case no item is changed.
        List<CommentDataSet> type = getCurrentList();
        if (type != null) {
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

        // The item is changed in place rather than replaced, so every row is rebound in order to
        // redraw it.
        notifyDataSetChanged();
    }

    // -------------------------------------------------
    // ViewHolder
    // -------------------------------------------------

    public final class CommentViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private final TextView dateView;
        private final TextView replyCountView;
        private final TextView likeCountView;

        private final ImageView replyIconView;
        private final ImageView likeIcon;
        private final TextView tvReplyText;
        private final ImageView avatarView;
        private final ImageView reportIcon;

        private final LinearLayout checkLayout;
        private final LinearLayout replyLayout;
        private final LinearLayout likeLayout;

        private final TextView authorLabel;
        private final TextView deleteView;
        private final ShapeableImageView achievementView;
        /**
         * The row view's context, used for color lookups in bind.
         */
        private final Context context;

        public CommentViewHolder(@NonNull View view) {
            super(view);

            context = view.getContext();

            titleView         = view.findViewById(R.id.tvCommentTitle);
            contentView       = view.findViewById(R.id.tvCommentContents);
            dateView          = view.findViewById(R.id.tvCommentDate);
            replyCountView    = view.findViewById(R.id.tvReplyNumberComment);
            likeCountView     = view.findViewById(R.id.tvLikeNumberComment);
            replyIconView     = view.findViewById(R.id.imgtoReplyComment);
            likeIcon          = view.findViewById(R.id.imgLikeComment);
            tvReplyText       = view.findViewById(R.id.tvReplyComment);
            avatarView        = view.findViewById(R.id.imgCommentIcon);
            reportIcon        = view.findViewById(R.id.imgCommentReport);
            checkLayout       = view.findViewById(R.id.vgCheckComment);
            replyLayout       = view.findViewById(R.id.vgToReplyComment);
            likeLayout        = view.findViewById(R.id.vgLikeComment);
            authorLabel       = view.findViewById(R.id.tvCommentAuthorLabel);
            deleteView        = view.findViewById(R.id.tvCommentDelete);
            achievementView   = view.findViewById(ViewIds.imgAchievement);
        }

        /**
         * Silences lint about the ignored return values of the Glide builder calls.
         */
        @SuppressLint("CheckResult")
        public void bind(@NonNull CommentDataSet data) {

            titleView.setText(data.getMember().getNickname());
            contentView.setText(data.getContent());
            // Shows only the first ten characters of created_at; a shorter string makes substring
            // throw StringIndexOutOfBoundsException.
            dateView.setText(data.getCreated_at().substring(0, 10));

            // 頭像
            boolean isEmptyAvatar =
                    data.getMember().getAvatar() == null ||
                            StringsKt.isBlank(data.getMember().getAvatar());

            if (isEmptyAvatar) {
                // Clearing first cancels any load still pending on this recycled view, so an
                // earlier row's image cannot land on top of the default avatar.
                Glide.with(avatarView.getContext()).clear(avatarView);
                avatarView.setImageResource(R.drawable.default_avatar);
            } else {
                Glide.with(avatarView.getContext())
                        .load(data.getMember().getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarView);
            }

            int replyCount = data.getReply_count();
            replyCountView.setText(String.valueOf(replyCount));

            likeCountView.setText(String.valueOf(data.getLike_count()));

            // Status 0 shows the report icon. Any other value, such as the 1 set by markReported,
            // hides it with INVISIBLE so the icon's space stays in the layout.
            reportIcon.setVisibility(data.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);

            // checkedIds / UserInfo 顯示邏輯
            if (checkedIds.contains(data.getMember().getId())) {

                authorLabel.setVisibility(View.VISIBLE);
                UserInfoData userInfo = AppState.INSTANCE.getUserInfo();
                // Delete is offered only on the signed-in user's own comments; with no user info
                // it stays hidden. Both branches apply the same rule.
                deleteView.setVisibility(
                        userInfo != null && data.getMember().getId() == userInfo.getId()
                                ?  View.VISIBLE : View.GONE
                );
                // In checked rows the badge is hidden and no image is requested for it.
                achievementView.setVisibility(View.GONE);

            } else {

                authorLabel.setVisibility(View.GONE);
                UserInfoData userInfo = AppState.INSTANCE.getUserInfo();
                deleteView.setVisibility(
                        userInfo != null && data.getMember().getId() == userInfo.getId()
                                ? View.VISIBLE : View.GONE
                );

                // When the member has no achievement, Glide is handed a null model instead of the
                // call being skipped, so a new request still replaces this view's previous one.
                Glide.with(achievementView.getContext())
                        .load(data.getMember().getAchievement() == null
                                ? null
                                : data.getMember().getAchievement().getImage())
                        .into(achievementView);

                achievementView.setVisibility(View.VISIBLE);
            }

            // deleteView click
            ClickGuard.setGuardedClickListener(deleteView, () -> {
                if (listener != null) {
                    listener.onDelete(data.getId());
                }

                // ClickGuard takes a Kotlin function type, which has to return Unit.
                return Unit.INSTANCE;
            });


            // replyCount == 0 → 隱藏 checkLayout
            if (replyCount == 0) {
                // INVISIBLE rather than GONE keeps the row layout stable when there are no
                // replies.
                checkLayout.setVisibility(View.INVISIBLE);
            } else {
                checkLayout.setVisibility(View.VISIBLE);
            }

            // Like 狀態
            if (data.is_like() == 1) {
                // The activated state drives the icon's look, and it is also the flag the like
                // click handler reads to decide between like and unlike.
                likeIcon.setActivated(true);
                likeCountView.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.color212A33));
            } else {
                likeIcon.setActivated(false);
                likeCountView.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.color999999));
            }

            // 事件綁定
            checkLayout.setOnClickListener(v -> {
                // checkLayout 與 reply 相同行為
                if (listener != null) listener.onReplyClicked(data);
            });

            replyLayout.setOnClickListener(v -> {
                if (listener != null) listener.onReplyClicked(data);
            });

            likeLayout.setOnClickListener(v -> {
                if (likeIcon.isActivated()) {
                    // The new count is derived from the text on screen. For example, with "5"
                    // shown and the icon active, a tap shows "4", deactivates the icon, turns the
                    // text grey and reports false.
                    int count = Integer.parseInt(likeCountView.getText().toString()) - 1;
                    likeCountView.setText(String.valueOf(count));

                    likeIcon.setActivated(false);

                    // The item's own like fields are not changed here, so a later rebind shows
                    // whatever values the item holds.
                    if (listener != null) listener.onLikeChanged(data.getId(), false);

                    likeCountView.setTextColor(
                            androidx.core.content.ContextCompat.getColor(context, R.color.color999999));

                } else {
                    // With "5" shown and the icon inactive, a tap shows "6" and reports true.
                    int count = Integer.parseInt(likeCountView.getText().toString()) + 1;
                    likeCountView.setText(String.valueOf(count));

                    likeIcon.setActivated(true);

                    if (listener != null) listener.onLikeChanged(data.getId(), true);

                    likeCountView.setTextColor(
                            androidx.core.content.ContextCompat.getColor(context, R.color.color212A33));
                }
            });

            reportIcon.setOnClickListener(v -> {
                if (listener != null) listener.onReport(data.getId());
            });
        }
    }

    public static final class CommentDiffCallback extends DiffUtil.ItemCallback<CommentDataSet> {

        @Override
        public boolean areItemsTheSame(@NonNull CommentDataSet oldItem,
                                       @NonNull CommentDataSet newItem) {
            // Row identity is the comment id alone.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull CommentDataSet oldItem,
                                          @NonNull CommentDataSet newItem) {
            // Content equality depends on CommentDataSet.equals, so an item changed in place
            // compares equal to itself.
            return oldItem.equals(newItem);
        }
    }
}

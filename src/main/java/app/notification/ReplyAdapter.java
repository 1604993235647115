/*
 * Shows the replies under a notification comment as rows with a nickname, content text,
 * achievement badge and avatar. Images are loaded with Glide. The avatar is cropped to a circle,
 * or replaced by a bundled default when the member has none. Lists are given through ListAdapter,
 * which uses ReplyDiffCallback to match replies by id and compare their contents with equals.
 */
package app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Member;
import com.melvitix.ccc.network.datamodel.NotificationCommentResponse.NotificationCommentData.NotificationCommentSubReply;
import com.melvitix.ccc.network.datamodel.UserAchievementData;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import kotlin.text.StringsKt;

public final class ReplyAdapter extends ListAdapter<NotificationCommentSubReply, ReplyAdapter.ReplyViewHolder> {
    public ReplyAdapter() {
        // ListAdapter runs this callback when a new list is submitted and applies only the
        // resulting changes.
        super(new ReplyDiffCallback());
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        List<NotificationCommentSubReply> currentList = getCurrentList();
        // getOrNull returns null for a position outside the current list instead of throwing, and
        // the holder is then left unchanged.
        NotificationCommentSubReply reply = kotlin.collections.CollectionsKt.getOrNull(currentList, position);
        if (reply != null) {
            holder.bind(reply);
        }
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater comes from the parent's context on each call because the adapter keeps no
        // context of its own.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_notification_reply_item, viewGroup, false);
        return new ReplyViewHolder(view);
    }

    public final class ReplyViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView replyAchievementImageView;
        private final ImageView replyAvatarImageView;
        private final TextView replyContentTextView;
        private final TextView replyTitleTextView;

        public ReplyViewHolder(View view) {
            super(view);
            this.replyAvatarImageView = (ImageView) view.findViewById(R.id.imgIconReply);
            this.replyTitleTextView = (TextView) view.findViewById(R.id.tvReplyTitle);
            this.replyContentTextView = (TextView) view.findViewById(R.id.tvReplyContents);
            // The badge view is looked up through the id held in ViewIds, not an R.id constant.
            this.replyAchievementImageView = (ShapeableImageView) view.findViewById(ViewIds.achievementImage);
        }

        public final void bind(NotificationCommentSubReply notificationCommentSubReply) {
            TextView textView = this.replyTitleTextView;
            Member member = notificationCommentSubReply.getMember();
            // A reply with no member shows null, which clears any nickname left from a recycled
            // row.
            textView.setText(member == null ? null : member.getNickname());
            this.replyContentTextView.setText(notificationCommentSubReply.getContent());
            RequestManager achievementRequests = Glide.with(this.replyAchievementImageView.getContext());
            Member achievementMember = notificationCommentSubReply.getMember();
            UserAchievementData achievement;
            String image;
            if (achievementMember != null && (achievement = achievementMember.getAchievement()) != null) {
                image = achievement.getImage();
            } else {
                image = null;
            }
            // The load runs even when image is null. This replaces any earlier badge request on
            // this recycled view instead of leaving the old badge visible.
            achievementRequests.load(image).into(this.replyAchievementImageView);
            String avatar = null;
            Member member2 = notificationCommentSubReply.getMember();
            if (member2 != null) {
                avatar = member2.getAvatar();
            }
            boolean avatarMissing = true;
            // An avatar that is null or flagged by StringsKt.isBlank falls back to the bundled default_avatar.
            if (avatar != null && !StringsKt.isBlank(avatar)) {
                avatarMissing = false;
            }
            if (avatarMissing) {
                // Clearing cancels any avatar request still pending for this recycled view, so a
                // late result cannot overwrite the default image.
                Glide.with(this.replyAvatarImageView.getContext()).clear(this.replyAvatarImageView);
                this.replyAvatarImageView.setImageResource(R.drawable.default_avatar);
                // Returning here skips the remote load, because there is no usable avatar URL.
                return;
            }
            RequestManager avatarRequests = Glide.with(this.replyAvatarImageView.getContext());
            Member member3 = notificationCommentSubReply.getMember();
            // The avatar is loaded with a CircleCrop bitmap transformation, so it is drawn round
            // whatever the source image's shape.
            avatarRequests.load(member3 == null ? null : member3.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.replyAvatarImageView);
        }
    }

    public static final class ReplyDiffCallback extends DiffUtil.ItemCallback<NotificationCommentSubReply> {
        @Override
        public boolean areContentsTheSame(NotificationCommentSubReply notificationCommentSubReply, NotificationCommentSubReply notificationCommentSubReply2) {
            // Relies on the data model's equals, so any difference it detects makes the row
            // rebind.
            return kotlin.jvm.internal.Intrinsics.areEqual(notificationCommentSubReply, notificationCommentSubReply2);
        }

        @Override
        public boolean areItemsTheSame(NotificationCommentSubReply notificationCommentSubReply, NotificationCommentSubReply notificationCommentSubReply2) {
            // Intrinsics.areEqual compares ids with null-safe equals, so two replies with null ids
            // count as the same item.
            return kotlin.jvm.internal.Intrinsics.areEqual(notificationCommentSubReply.getId(), notificationCommentSubReply2.getId());
        }
    }
}

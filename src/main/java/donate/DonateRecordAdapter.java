/*
 * Shows paged donation records. PagedListAdapter receives pages of BookDonateData,
 * BookDonateDiffCallback matches records by id and compares them by equals, and
 * DonateRecordViewHolder draws each bound record. A bind fills the donor's avatar and name, an
 * achievement badge, the date and the message, plus the first reply's avatar, name and text when
 * replies exist. Avatars are loaded with Glide and cropped to circles; a missing or blank avatar
 * URL falls back to the default drawable.
 */
package donate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.BookDonateData;
import com.melvitix.ccc.network.datamodel.DonateReplyData;
import com.melvitix.ccc.network.datamodel.MemberData;
import com.melvitix.ccc.network.datamodel.UserAchievementData;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.Objects;

import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import com.bumptech.glide.request.RequestOptions;

import ids.ViewIds;

import kotlin.text.StringsKt;

public final class DonateRecordAdapter extends PagedListAdapter<BookDonateData, DonateRecordAdapter.DonateRecordViewHolder> {

    public final class DonateRecordViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView achievementImage;
        private final ShapeableImageView avatarImage;
        private final TextView contentText;
        private final View itemView;
        private final TextView nicknameText;
        private final ConstraintLayout replyLayout;
        private final TextView replyContentText;
        private final ShapeableImageView replyAvatarImage;
        private final TextView replyNameText;
        private final TextView timeText;

        public DonateRecordViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.avatarImage = view.findViewById(ViewIds.ivAvatar);
            this.timeText = view.findViewById(ViewIds.tvTime);
            this.nicknameText = view.findViewById(ViewIds.tvNickname);
            this.contentText = view.findViewById(ViewIds.tvContent);
            this.replyLayout = (ConstraintLayout) view.findViewById(ViewIds.clReply);
            this.replyAvatarImage = view.findViewById(ViewIds.ivReplyAvatar);
            this.replyNameText = view.findViewById(ViewIds.tvReplyName);
            this.replyContentText = view.findViewById(ViewIds.tvReplyContent);
            this.achievementImage = view.findViewById(ViewIds.ivAchievement);
        }

        /**
         * Every view is written on each bind, because the holder is reused across records and any
         * view left untouched would keep the previous record's content.
         */
        public final void bind(BookDonateData donateData) {
            UserAchievementData achievement;
            // A record with no member is shown as anonymous with the default avatar.
            if (donateData.getMember() == null) {
                this.avatarImage.setImageResource(R.drawable.default_avatar);
                this.nicknameText.setText(R.string.donate_anonymous);
            } else {
                this.nicknameText.setText(donateData.getMember().getNickname());
                String avatar = donateData.getMember().getAvatar();
                // Blank also covers whitespace-only strings, so a URL made of spaces never reaches
                // Glide.
                if (avatar == null || StringsKt.isBlank(avatar)) {
                    this.avatarImage.setImageResource(R.drawable.default_avatar);
                } else {
                    Glide.with(this.avatarImage.getContext()).load(donateData.getMember().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.avatarImage);
                }
            }
            RequestManager requestManager = Glide.with(this.achievementImage.getContext());
            MemberData member = donateData.getMember();
            String str = null;
            // str stays null unless both the member and its achievement exist.
            if (!(member == null || (achievement = member.getAchievement()) == null)) {
                str = achievement.getImage();
            }
            // The load runs even with a null model, so this view always gets a new request. That
            // request replaces any earlier one made for it by a recycled holder.
            requestManager.load(str).into(this.achievementImage);
            // Only the date part of the creation timestamp is shown.
            this.timeText.setText(((String[]) StringsKt.split(donateData.getCreated_at(), new String[]{" "}, false, 0).toArray(new String[0]))[0]);
            this.contentText.setText(donateData.getContent());
            // Only the first reply is shown, even when the list holds several; an empty list hides
            // the block just like a null one.
            if (donateData.getReply() != null && !donateData.getReply().isEmpty()) {
                this.replyLayout.setVisibility(View.VISIBLE);
                DonateReplyData donateReplyData = (DonateReplyData) donateData.getReply().get(0);
                // The reply's label comes from the member's getName, while the donor above uses
                // getNickname.
                String replyAvatar = donateReplyData.getMember().getAvatar();
                if (replyAvatar == null || StringsKt.isBlank(replyAvatar)) {
                    this.replyAvatarImage.setImageResource(R.drawable.default_avatar);
                } else {
                    Glide.with(this.replyAvatarImage.getContext()).load(donateReplyData.getMember().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.replyAvatarImage);
                }
                this.replyNameText.setText(donateReplyData.getMember().getName());
                this.replyContentText.setText(donateReplyData.getContent());
                return;
            }
            // It must be set on every bind without a reply, because a recycled
            // holder may still show another item's reply block.
            this.replyLayout.setVisibility(View.GONE);
        }
    }

    public static final class BookDonateDiffCallback extends DiffUtil.ItemCallback<BookDonateData> {
        @Override
        public boolean areContentsTheSame(BookDonateData bookDonateData, BookDonateData bookDonateData2) {
            // Objects.equals returns true when both sides are null and otherwise defers to
            // BookDonateData.equals.
            return Objects.equals(bookDonateData, bookDonateData2);
        }

        @Override
        public boolean areItemsTheSame(BookDonateData bookDonateData, BookDonateData bookDonateData2) {
            // Identity is the record id alone, so an edited record with the same id is treated as
            // a changed row, not a new one.
            return bookDonateData.getId() == bookDonateData2.getId();
        }
    }

    public DonateRecordAdapter() {
        super(new BookDonateDiffCallback());
    }

    @Override
    public int getItemCount() {
        // getCurrentList is null before any PagedList is submitted, and that case is reported as
        // zero items.
        PagedList<BookDonateData> items = getCurrentList();
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(DonateRecordViewHolder donateRecordViewHolder, int i) {
        // getItem also tells the PagedList which position is in use so nearby pages can load. It
        // can return null for a placeholder position, and such a holder is not bound this time.
        BookDonateData item = getItem(i);
        if (item != null) {
            donateRecordViewHolder.bind(item);
        }
    }

    @Override
    public DonateRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_donate_record, viewGroup, false);
        return new DonateRecordViewHolder(inflate);
    }
}

/*
 * Gives typed access to the vote-result screen's views. inflate inflates activity_vote_result with
 * no parent and casts its root to LinearLayout. The constructor then finds twelve views by id
 * once, and getRoot returns that root.
 */
package m8;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvitix.ccc.R;

/**
 * View binding of activity_vote_result: the views VoteResultActivity uses, by their ids.
 */
public final class ActivityVoteResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A ConstraintLayout Group sets the visibility of all its referenced views together, so hiding
     * groupNext hides every view it references.
     */
    public final Group groupNext;
    public final Group groupPrev;
    public final ImageView img;
    public final ImageView imgBack;
    public final ImageView imgShare;
    public final ImageView ivImgNext;
    public final ImageView ivImgPrev;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;
    public final TextView tvNextTitle;
    public final TextView tvPrevTitle;
    public final TextView tvTitle;

    private ActivityVoteResultBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup happens once, and an id that is missing leaves its field null.
        groupNext = rootView.findViewById(R.id.groupNext);
        groupPrev = rootView.findViewById(R.id.groupPrev);
        img = rootView.findViewById(R.id.img);
        imgBack = rootView.findViewById(R.id.imgBack);
        imgShare = rootView.findViewById(R.id.imgShare);
        ivImgNext = rootView.findViewById(R.id.ivImgNext);
        ivImgPrev = rootView.findViewById(R.id.ivImgPrev);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        scrollView = rootView.findViewById(R.id.scrollView);
        tvNextTitle = rootView.findViewById(R.id.tvNextTitle);
        tvPrevTitle = rootView.findViewById(R.id.tvPrevTitle);
        tvTitle = rootView.findViewById(R.id.tvTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityVoteResultBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or this cast throws.
        return new ActivityVoteResultBinding((LinearLayout) inflater.inflate(R.layout.activity_vote_result, null, false));
    }
}

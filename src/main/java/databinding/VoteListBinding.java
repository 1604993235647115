/*
 * Caches the three views of vote_list that its users work with. inflate builds the layout without
 * a parent and passes its ConstraintLayout root to the constructor. The constructor finds each
 * view by id once, and getRoot hands back the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvitix.ccc.R;

/**
 * View binding of vote_list: the views VoteListActivity uses, by their ids.
 */
public final class VoteListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView emptyView;
    public final ImageView imgBackVoteList;
    public final RecyclerView recyclerView;

    private VoteListBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so these ids may sit at any depth.
        emptyView = rootView.findViewById(R.id.emptyView);
        imgBackVoteList = rootView.findViewById(R.id.imgBackVoteList);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VoteListBinding inflate(LayoutInflater inflater) {
        // A root of any other type makes this cast throw ClassCastException.
        return new VoteListBinding((ConstraintLayout) inflater.inflate(R.layout.vote_list, null, false));
    }
}

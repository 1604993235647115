/*
 * Shows a paged list of votes and, when a row is tapped, opens either a voting fragment or a
 * result fragment in the vgVoteContent container. onCreate sets up the status bar, the list
 * adapter (with this activity as its click listener) and the back button, and onResume reloads the
 * list each time the screen comes back. bindViewModel feeds the view model's list into the adapter
 * and its count into the empty view. The view model is created lazily on first access, through a
 * provider scoped to this activity.
 */
package com.melvitix.ccc.view.user.vote;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.VoteListData;
import com.melvitix.ccc.network.datamodel.VoteStatus;

import base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.paging.PagedListAdapter;

import databinding.VoteListBinding;

import app.network.callback.CreatorViewModelFactory;

import utils.ThemeUtils;
import app.settings.ClickGuard;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import viewmodel.VoteViewModel;

import ui.VoteFragment;
import ui.VoteResultFragment;

import androidx.paging.PagedList;

public final class VoteListActivity extends BaseActivity<VoteListBinding> implements VoteListAdapter.OnVoteClickListener {

    /**
     * Built on the first getViewModel call. Because the provider is keyed to this activity, the
     * same VoteViewModel is returned across configuration changes, and the factory builds a new
     * one only when none is stored.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(() -> {
        VoteListActivity androidActivity = VoteListActivity.this;
        DefaultVoteViewModelFactory initializer = DefaultVoteViewModelFactory.INSTANCE;
        VoteViewModel viewModelProvider = (initializer == null) ?
                new ViewModelProvider(androidActivity).get(VoteViewModel.class)
                    : new ViewModelProvider(androidActivity, new CreatorViewModelFactory<>(initializer)).get(VoteViewModel.class);
        return viewModelProvider;
    });

    private VoteListAdapter adapter;

    private void setupBackButton(){
        VoteListBinding binding = getBinding();
        if( binding !=null){
            ImageView imgBack = binding.imgBackVoteList;
            // A guarded tap on the back image runs FinishOnClick.invoke, which closes the
            // activity.
            ClickGuard.setGuardedClickListener(imgBack,new FinishOnClick());


        }

    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
     * paint its own status bar, which is what makes the setStatusBarColor call at the end take
     * effect.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        VoteListBinding binding = getBinding();
        if (binding != null) {
            ConstraintLayout rootLayout = binding.getRoot();
            if (rootLayout != null) {
                WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(rootLayout);
                if (null != windowInsetsControllerCompat) {
                    // Dark status bar icons are requested only when the app is not in dark mode,
                    // so the icons stay readable against the bar.
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(!ThemeUtils.INSTANCE.isDarkMode());
                }
            }
        }

        // 設定狀態列背景為白色
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.whiteBg));
    }

    /**
     * A Kotlin no-argument function object, used as the click action; returning Unit.INSTANCE
     * satisfies the Function0<Unit> contract.
     */
    private final class FinishOnClick extends Lambda<Unit> implements Function0<Unit> {
        FinishOnClick() {
            super(0);
        }

        public void finishScreen()  {

            finish();
        }

        @Override
        public Unit invoke() {
            this.finishScreen();
            return Unit.INSTANCE;
        }

    }

    // 顯示投票 Fragment
    private void showVoteFragment(int id) {
        Fragment fragment = new VoteFragment();
        Bundle bundle = new Bundle();
        // The selected vote reaches the fragment only through its arguments, under the "vote_id"
        // key, which both fragment launchers use.
        bundle.putInt("vote_id", id);  // 這裡的 id 是選中的投票 ID
        fragment.setArguments(bundle);

        // replace swaps out whatever fragment is in vgVoteContent. Because of addToBackStack, Back
        // pops the fragment and returns to the list instead of finishing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vgVoteContent, fragment, "vote")
                .addToBackStack("voteFragment")
                .commit();
    }

    // 顯示投票結果 Fragment
    private void showVoteResultFragment(int id) {
        Fragment fragment = new VoteResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vote_id", id);  // 這裡的 id 是選中的投票 ID
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vgVoteContent, fragment, "voteResult")
                .addToBackStack("voteResultFragment")
                .commit();
    }

    /**
     * resetData runs before the view model is asked to reload.
     */
    private void refreshVoteList() {
        resetData();
        getViewModel().refresh();
    }

    private VoteViewModel getViewModel() {
        return (VoteViewModel) viewModelLazy.getValue();
    }

    @Override
    public void bindViewModel() {
        super.bindViewModel();
        // Both observers use this activity as lifecycle owner, so their callbacks are tied to its
        // lifecycle.
        getViewModel().getVoteList().observe(this, voteItems -> updateAdapterList(this,voteItems));
        getViewModel().getEmptyCount().observe(this, voteItems -> updateEmptyView(this,voteItems));
    }

    private static void updateAdapterList(VoteListActivity androidActivity, PagedList voteItems) {
        Intrinsics.checkNotNullParameter(androidActivity, "this$0");

        // The adapter stays null until setupRecyclerView has run with a binding, and a list that
        // arrives before then is skipped.
        PagedListAdapter voteListAdapter = androidActivity.adapter;
        if (voteListAdapter != null) {
            voteListAdapter.submitList(voteItems);
        }
    }

    private static void updateEmptyView(VoteListActivity androidActivity, Integer voteItems) {
        Intrinsics.checkNotNullParameter(androidActivity, "this$0");
        VoteListBinding binding = androidActivity.getBinding();
        if (binding != null) {
            // 顯示或隱藏 emptyView
            if (voteItems != null && voteItems == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
            }
            androidActivity.refreshLayout();
        }

    }

    private void setupRecyclerView() {
        VoteListBinding binding = getBinding();
        if (binding != null) {
            // The status bar is set up here, so it runs only when a binding exists.
            setupStatusBar();
            adapter = new VoteListAdapter(this);
            // Registering this activity means row taps reach onVoteClick.
            adapter.setOnVoteClickListener(this);
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate reloads the list on first show and again each
        // time the activity returns to the foreground.
        refreshVoteList();
    }


    @Override
    public void onVoteClick(VoteListData data) {
        Intrinsics.checkNotNullParameter(data, "data");

        // 如果 VoteStatus 是 ING 且 isVote 不等於 1，顯示 VoteFragment
        if (data.getStatus() == VoteStatus.ING && (data.isVote() == null || data.isVote() != 1)) {
            if (data.getId() != null) {
                showVoteFragment(data.getId());
            }
        }
        // 如果 VoteStatus 是 NOT_START 且 isVote 不等於 1，則不跳轉
        else if (data.getStatus() == VoteStatus.NOT_START && (data.isVote() == null || data.isVote() != 1)) {
            // 不進行任何操作
        }
        // 其他情況（已投票或已結束），顯示 VoteResultFragment
        else {
            // With a null id, no fragment is opened in either branch.
            if (data.getId() != null) {
                showVoteResultFragment(data.getId());
            }
        }
    }

    @Override
    protected VoteListBinding inflateBinding() {
        // BaseActivity receives this binding through the override, and getBinding later returns it
        // to the setup methods.
        VoteListBinding binding = VoteListBinding.inflate(getLayoutInflater());
        return binding;
    }
}

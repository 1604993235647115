/*
 * Shows one mail in full. onCreateView inflates the layout and stores it as rootView, then reads
 * mail_id from the arguments, shows loading and calls claimReward with that id. It also styles the
 * status bar and wires the back and delete icons. initViews observes mailDataSet to fill the title
 * bar, title, content and date and close loading. It observes verificationSent to refresh the mail
 * list and go back when the value turns true. The delete icon opens a dialog holding a
 * MailDeleteAction bound to this fragment.
 */
package app.mailbox;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.network.callback.CreatorViewModelFactory;
import app.resources.ViewIds;
import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.melvitix.viewmodel.MainViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.MailDataSet;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class MailDetailFragment extends BaseFragment {
    /**
     * Stays 0 when the fragment has no arguments, and Bundle.getInt also gives 0 for a missing
     * mail_id key; fetchMail then requests id 0.
     */
    private int mailId;
    /**
     * Keyed by view id and filled by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private final Lazy viewModel;
    public View rootView;

    public MailDetailFragment() {
        // ViewModelProvider with this fragment scopes the MainViewModel to this fragment, so each
        // instance gets its own. The lazy builds it on the first getViewModel call and reuses it
        // afterwards.
        viewModel = LazyKt.lazy(new Function0<MainViewModel>() {
            @Override
            public final MainViewModel invoke() {
                MailDetailFragment mailDetailFragment = MailDetailFragment.this;
                MailViewModelFactory mailViewModelFactory = MailViewModelFactory.INSTANCE;
                if (mailViewModelFactory == null) {
                    return (MainViewModel) new ViewModelProvider(mailDetailFragment).get(MainViewModel.class);
                }
                return (MainViewModel) new ViewModelProvider(mailDetailFragment,
                        new CreatorViewModelFactory(mailViewModelFactory)).get(MainViewModel.class);
            }
        });
    }

    /**
     * mailId must be read before fetchMail, which sends it.
     */
    private final void setupData() {
        Bundle w = getArguments();
        if (w != null) {
            this.mailId = w.getInt("mail_id");
        }
        fetchMail();
        setupStatusBar();
    }

    private final void fetchMail() {
        // The loading indicator opened here is closed by the mailDataSet observer in initViews
        // once a non-null mail arrives.
        showLoading();
        getViewModel().claimReward(this.mailId);
    }

    private final void setupClickListeners() {
        // getRootView throws until setRootView has run, so this method depends on onCreateView
        // calling it after setRootView.
        ImageView imgBackMail = getRootView().findViewById(ViewIds.imgBackMail);
        Intrinsics.checkNotNullExpressionValue(imgBackMail, "rootView.imgBackMail");
        ClickGuard.setGuardedClickListener(imgBackMail, new Function0<Unit>() {
            public void onClick() {
                // getActivity is null once the fragment is detached, and then a late click does
                // nothing.
                ComponentActivity r1 = MailDetailFragment.this.getActivity();
                if (r1 != null) {
                    r1.onBackPressed();
                }
            }

            @Override
            public Unit invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        });

        ImageView imgMailGarbage2 = getRootView().findViewById(ViewIds.imgMailGarbage);
        Intrinsics.checkNotNullExpressionValue(imgMailGarbage2, "rootView.imgMailGarbage");
        ClickGuard.setGuardedClickListener(imgMailGarbage2, new Function0<Unit>() {
            public void onClick() {
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                FragmentActivity activity1 = MailDetailFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity1, "requireActivity()");
                // This constructor makes the action take the admin_message path, which calls
                // deleteMail with getMailId.
                dialogHelper2.showDeleteMailDialog(activity1, new MailDeleteAction(MailDetailFragment.this));
            }

            @Override
            public Unit invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Each setSystemUiVisibility call replaces the whole flag set, so on API 23 and above only
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR stays in effect. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
     * for setStatusBarColor to apply. All of these changes go to the activity's window, not to the
     * fragment's view.
     */
    private final void setupStatusBar() {
        Window dialogWindow = requireActivity().getWindow();
        Intrinsics.checkNotNull(dialogWindow);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.setStatusBarColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_mail, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026t_mail, container, false)");
        // setRootView must come first, because setupClickListeners reads the root view through
        // getRootView.
        setRootView(inflate);
        setupData();
        setupClickListeners();
        return getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Null payloads are skipped, including the null passed to setValue after each render, so each
        // delivered mail fills the view once.
        getViewModel().getMailDataSet().observe(getViewLifecycleOwner(), (MailDataSet mailDataSet) -> {
            MailDetailFragment mailDetailFragment = MailDetailFragment.this;
            // The four TextViews are cast and used without a null check, so each id must exist in
            // the view from getView(). The send time needs at least 10 characters: "YYYY-MM-DD
            // hh:mm:ss" becomes "YYYY-MM-DD", and shorter text throws
            // StringIndexOutOfBoundsException.
            if (mailDataSet != null) {
                ((TextView) mailDetailFragment.findCachedView(ViewIds.tvMailTitleBar)).setText(mailDataSet.getTitle());
                ((TextView) mailDetailFragment.findCachedView(ViewIds.tvMailTitle)).setText(mailDataSet.getTitle());
                ((TextView) mailDetailFragment.findCachedView(ViewIds.tvMailContent)).setText(mailDataSet.getContent());
                ((TextView) mailDetailFragment.findCachedView(ViewIds.tvMailDate)).setText(
                        mailDataSet.getSend_at().toString().substring(0, 10));
                mailDetailFragment.getViewModel().getMailDataSet().setValue(null);
                mailDetailFragment.dismissLoading();
            }
        });

        // Observed with the fragment as owner instead of the view lifecycle owner, so the observer
        // outlives a recreated view. A null value throws at the check on the next line.
        getViewModel().getVerificationSent().observe(this, (Boolean bool) -> {
            MailDetailFragment mailDetailFragment = MailDetailFragment.this;
            Intrinsics.checkNotNullExpressionValue(bool, "it");
            if (bool) {
                mailDetailFragment.getViewModel().refreshMailList();
                mailDetailFragment.dismissLoading();
                // Resetting to false before leaving stops a later observer from repeating the
                // refresh and back navigation on a stored true.
                mailDetailFragment.getViewModel().getVerificationSent().setValue(Boolean.FALSE);
                ComponentActivity r = mailDetailFragment.getActivity();
                if (r != null) {
                    r.onBackPressed();
                }
            }
        });
    }

    /**
     * Read by MailDeleteAction to fill the data[0][id] entry.
     */
    public final int getMailId() {
        return this.mailId;
    }

    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        // Throws UninitializedPropertyAccessException, so the return after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final MainViewModel getViewModel() {
        // The first call runs the lazy initializer set up in the constructor.
        return (MainViewModel) this.viewModel.getValue();
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views makes later lookups search getView() again.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Hits come from viewCache. Misses search getView() and are cached only when found, so a null
     * result is retried on the next call.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            View findViewById = view2 == null ? null : view2.findViewById(id);
            if (findViewById != null) {
                this.viewCache.put(id, findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }
}

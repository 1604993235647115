/*
 * Shows one mail message. onCreateView inflates the layout, reads the msg_id argument, asks the
 * fragment-scoped MainViewModel for that mail behind a loading indicator, styles the status bar
 * and wires the back and delete icons. The loading indicator is dismissed when the read-mail
 * LiveData observed in initViews delivers a non-null mail. That observer fills the toolbar title,
 * title, content and send-date views, then clears the LiveData. A true verificationSent value
 * refreshes the mail list and navigates back. Views are found through getViewById and cached until
 * the view is destroyed.
 */
package app.mailbox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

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

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.MailDataSet;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseFragment;
import app.melvitix.viewmodel.MainViewModel;
import app.network.callback.CreatorViewModelFactory;
import app.settings.DialogHelper;
import app.settings.ClickGuard;

import views.ViewIds;

public final class MailDetailFragment2 extends BaseFragment {

    /**
     * Views found by getViewById, keyed by resource id. It is emptied in onDestroyView so a
     * recreated view never gets views from the old hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public View rootView;
    /**
     * Id of the mail to show. It stays 0 when the fragment has no arguments, and Bundle.getInt
     * also yields 0 when msg_id is absent.
     */
    private int msgId;

    /**
     * Created on the first getViewModel call. ViewModelProvider(this) scopes the instance to this
     * fragment, and the factory wraps MailDetailViewModelProvider, which builds a MainViewModel on
     * the primary provider.
     */
    private final Lazy<MainViewModel> viewModelDelegate =
            LazyKt.lazy(new Function0<MainViewModel>() {
              @Override
              public final MainViewModel invoke() {
                MailDetailFragment2 fragment = MailDetailFragment2.this;
                Function0<MainViewModel> lazyDelegate = MailDetailViewModelProvider.INSTANCE;
                return (MainViewModel) (lazyDelegate == null ? new ViewModelProvider(fragment).get(MainViewModel.class) : new ViewModelProvider(fragment, new CreatorViewModelFactory(lazyDelegate)).get(MainViewModel.class));
              }
            });


    public MailDetailFragment2() {
    }

    private final void loadMail() {

        // Only the observers registered in initViews dismiss this indicator, so it stays up until
        // read-mail data or a true verificationSent value arrives.
        showLoading();
        getViewModel().markMailRead(this.msgId);
    }

    /**
     * msgId is assigned before loadMail runs, so the request uses the argument value rather than
     * the default 0.
     */
    private final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.msgId = arguments.getInt("msg_id");
        }
        loadMail();
        setupWindow();
    }


    private final void setupClickListeners() {
        ImageView imageView = (ImageView) getRootView().findViewById(ViewIds.imgBackMail);
        Intrinsics.checkNotNullExpressionValue(imageView, "rootView.imgBackMail");
        Function0<Unit> onBackClick = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            public void handleClick() {
                // getActivity returns null once the fragment is detached, and the click then does
                // nothing.
                ComponentActivity activity = MailDetailFragment2.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

        };
        ClickGuard.setGuardedClickListener(imageView, onBackClick);
        ImageView imageView2 = (ImageView) getRootView().findViewById(ViewIds.imgMailGarbage);
        Intrinsics.checkNotNullExpressionValue(imageView2, "rootView.imgMailGarbage");
        Function0<Unit> onGarbageClick = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                handleClick();
                return Unit.INSTANCE;
            }

            public void handleClick() {
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // requireActivity throws instead of returning null when detached. The dialog
                // receives a MailDeleteAction bound to this fragment.
                FragmentActivity activity = MailDetailFragment2.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                dialogHelper.showDeleteMailDialog(activity, new MailDeleteAction(MailDetailFragment2.this));
            }

        };
        ClickGuard.setGuardedClickListener(imageView2, onGarbageClick);
    }


    // White status bar with dark icons
    private final void setupWindow() {
        Window window = requireActivity().getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The light-status-bar flag only exists from API 23. On older releases only the white
        // color set below applies, without dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window must draw system bar backgrounds for setStatusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    public final MainViewModel getViewModel() {
        return viewModelDelegate.getValue();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Tied to the view lifecycle owner, so this observer is removed when the view is
        // destroyed. Null values, including the null this observer writes back, are skipped.
        getViewModel().getReadMailDataSet().observe(getViewLifecycleOwner(), mailDataSet -> {
            if (mailDataSet != null) {
                ((TextView) MailDetailFragment2.this.getViewById(ViewIds.tvMailToolbarTitle)).setText(mailDataSet.getTitle());
                ((TextView) MailDetailFragment2.this.getViewById(ViewIds.tvMailTitle)).setText(mailDataSet.getTitle());
                ((TextView) MailDetailFragment2.this.getViewById(ViewIds.tvMailContent)).setText(mailDataSet.getContent());
                // Keeps the first ten characters of send_at's string form. A string shorter than
                // ten characters makes substring throw.
                String sendDate = mailDataSet.getSend_at().toString().substring(0, 10);
                Intrinsics.checkNotNullExpressionValue(sendDate, "this as java.lang.String…ing(startIndex, endIndex)");

                ((TextView) MailDetailFragment2.this.getViewById(ViewIds.tvMailSendAt)).setText(sendDate);

                // Clearing the value after display stops LiveData from redelivering the same mail
                // to a later observer, for example after the view is recreated.
                MailDetailFragment2.this.getViewModel().getReadMailDataSet().setValue(null);
                MailDetailFragment2.this.dismissLoading();
            }
        });
        // Observed with the fragment itself as owner, and a null value throws in the check below.
        // Resetting to FALSE after handling keeps a redelivered true from refreshing and
        // navigating back a second time.
        getViewModel().getVerificationSent().observe(this, bool -> {
            Intrinsics.checkNotNullExpressionValue(bool, "it");
            if (bool.booleanValue()) {
                MailDetailFragment2.this.getViewModel().refreshMailList();
                MailDetailFragment2.this.dismissLoading();
                MailDetailFragment2.this.getViewModel().getVerificationSent().setValue(Boolean.FALSE);
                ComponentActivity activity = MailDetailFragment2.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The root view must be set before readArguments and setupClickListeners run, because the
        // listener setup looks up the icons in it and getRootView throws while it is unset.
        setRootView(layoutInflater.inflate(R.layout.fragment_mail, viewGroup, false));
        readArguments();
        setupClickListeners();
        return getRootView();
    }

    public final int getMsgId() {
        return this.msgId;
    }

    /**
     * Throws UninitializedPropertyAccessException until setRootView has run, so the trailing
     * return is never reached.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view for the id, or finds it in the fragment's current view and caches
     * it. When the fragment has no view yet or the id is not in it, it returns null without
     * caching, so a later call retries the lookup.
     */
    public View getViewById(int i) {
        View view = this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View f0 = getView();
            if (f0 == null || (view = f0.findViewById(i)) == null) {
                return null;
            }
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

}

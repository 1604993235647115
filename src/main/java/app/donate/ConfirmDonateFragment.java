/*
 * Shows a confirmation screen for a donation whose amount, message, anonymity flag and book id
 * arrive as fragment arguments, and submits it through DonateViewModel. onCreateView inflates the
 * layout, stores it as rootView, then fills the text views and status bar from the arguments and
 * wires the two click handlers. rootView must be set before those steps, because getRootView
 * throws while it is unset. Tapping the submit control calls donateBook with the stored fields.
 * The donateSuccess observer registered in initViews then shows a dialog and a toast, and finishes
 * the host activity once true is posted.
 */
package app.donate;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ClickGuard;
import app.settings.ContextUtils;
import app.settings.DialogHelper;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.UserInfoData;

import donate2.DonateViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import session.AppState;

public final class ConfirmDonateFragment extends BaseFragment {

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Created on the first getViewModel call and scoped to this fragment through
     * ViewModelProvider, so later calls return the same instance. With the initializer present,
     * the provider goes through CreatorViewModelFactory, so the model is built on a new
     * DonateRepositoryImpl.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<DonateViewModel>() {
        @Override
        public final DonateViewModel invoke() {
            boolean hasInitializer = DonateViewModelInitializer.INSTANCE != null;
            ConfirmDonateFragment confirmDonateFragment = ConfirmDonateFragment.this;

            if (!hasInitializer) {
                return (DonateViewModel) new ViewModelProvider(confirmDonateFragment).get(DonateViewModel.class);
            }

            DonateViewModelInitializer donateViewModelInitializer = DonateViewModelInitializer.INSTANCE;
            return (DonateViewModel) new ViewModelProvider(confirmDonateFragment, new CreatorViewModelFactory(donateViewModelInitializer)).get(DonateViewModel.class);
        }
    });

    private String donateNum;
    private boolean isShowed = true;

    private Integer bookId;

    private String message;

    public View rootView;

    /**
     * Handles each donateSuccess value, and false does nothing. On true it shows the donate
     * dialog, then a success toast whose callback finishes the host activity, which closes this
     * screen.
     */
    private static final void onViewCreated$lambda$0(ConfirmDonateFragment confirmDonateFragment, Boolean bool) {
        Intrinsics.checkNotNullParameter(confirmDonateFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");

        if (bool.booleanValue()) {
            FragmentActivity activity = confirmDonateFragment.requireActivity();

            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            FragmentActivity dialogActivity = confirmDonateFragment.requireActivity();

            Intrinsics.checkNotNullExpressionValue(dialogActivity, "requireActivity()");
            dialogHelper.createDonateDialog(dialogActivity).show();
            String successMessage = confirmDonateFragment.getString(R.string.donate_success);

            Intrinsics.checkNotNullExpressionValue(successMessage, "getString(R.string.donate_success)");
            ContextUtils.showToast(activity, successMessage, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    perform();

                    return Unit.INSTANCE;
                }

                public final void perform() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Copies the arguments into fields and onto the views. With no arguments it returns right
     * after styling the status bar, leaving every field at its default. Missing keys fall back to
     * Bundle defaults: isShowed becomes false, bookId becomes 0, and the strings become null.
     */
    private final void setupArguments() {
        setupStatusBar();
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }

        this.donateNum = bundle.getString("donate_num");
        this.isShowed = bundle.getBoolean("isShowed");
        this.message = bundle.getString("message");
        this.bookId = Integer.valueOf(bundle.getInt("book_id"));
        ((TextView) getRootView().findViewById(R.id.tv_yitoa)).setText(this.donateNum);
        ((TextView) getRootView().findViewById(R.id.tv_leaveMsg)).setText(this.message);

        // When isShowed is true, the donor is named by the stored nickname if there is one, else
        // by the account name, which is null when no user info is stored. Otherwise the anonymous
        // label is shown.
        if (this.isShowed) {
            AppState appState = AppState.INSTANCE;
            UserInfoData userInfo = appState.getUserInfo();
            if ((userInfo == null ? null : userInfo.getNickname()) != null) {
                TextView textView2 = (TextView) getRootView().findViewById(R.id.tv_username);
                UserInfoData userInfo3 = appState.getUserInfo();

                textView2.setText(userInfo3 != null ? userInfo3.getNickname() : null);
            } else {
                TextView textView = (TextView) getRootView().findViewById(R.id.tv_username);
                UserInfoData userInfo2 = appState.getUserInfo();

                textView.setText(userInfo2 != null ? userInfo2.getName() : null);
            }
        } else {
            ((TextView) getRootView().findViewById(R.id.tv_username)).setText(R.string.donate_anonymous);
        }
    }

    private final void setupClickListeners() {
        ImageView imageView = (ImageView) getRootView().findViewById(R.id.img_back_confirm_donate);

        Intrinsics.checkNotNullExpressionValue(imageView, "rootView.imgBackConfirmDonate");
        ClickGuard.setGuardedClickListener(imageView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                perform();

                return Unit.INSTANCE;
            }

            // getActivity returns null once the fragment is detached, so the back press is
            // forwarded only while it is attached.
            public final void perform() {
                FragmentActivity activity = ConfirmDonateFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        LinearLayout linearLayout = (LinearLayout) getRootView().findViewById(R.id.btn_toDonateRecord);

        Intrinsics.checkNotNullExpressionValue(linearLayout, "rootView.btnToDonateRecord");
        ClickGuard.setGuardedClickListener(linearLayout, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                perform();

                return Unit.INSTANCE;
            }

            // Submits the donation with the values read from the arguments. The outcome reaches
            // this screen through donateSuccess, observed in initViews, not through this call.
            public final void perform() {
                ConfirmDonateFragment fragment = ConfirmDonateFragment.this;
                fragment.getViewModel().donateBook(fragment.bookId.intValue(), fragment.donateNum, fragment.isShowed, fragment.message);
            }
        });
    }

    /**
     * Turns the status bar into an opaque white bar drawn by the window itself. Translucency is
     * cleared and the bar-background flag added so that setStatusBarColor takes effect.
     */
    private final void setupStatusBar() {
        Window window = requireActivity().getWindow();

        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            // setSystemUiVisibility replaces the value instead of adding to it, so on API 23 and
            // up the layout-stable flag set above is dropped and only the light status bar flag remains.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View inflate = inflater.inflate(R.layout.fragment_confirm_donate, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…donate, container, false)");
        // Must run before setupArguments and setupClickListeners, which both look up views through
        // getRootView.
        setRootView(inflate);
        setupArguments();
        setupClickListeners();

        return getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registered with the fragment as lifecycle owner, so the observer is tied to this
        // fragment's lifecycle rather than to the view's.
        getViewModel().getDonateSuccess().observe(this, bool -> onViewCreated$lambda$0(this, bool));
    }

    public final Integer getBookId() {
        return this.bookId;
    }

    public final String getDonateNum() {
        return this.donateNum;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Throws UninitializedPropertyAccessException when called before setRootView; the final return
     * is never reached.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }

        Intrinsics.throwUninitializedPropertyAccessException("rootView");

        return null;
    }

    public final DonateViewModel getViewModel() {
        return (DonateViewModel) this.viewModel$delegate.getValue();
    }

    public final boolean isShowed() {
        return this.isShowed;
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

    /**
     * Empties viewCache when the view is torn down, so no entry outlives the view it belonged to.
     */
    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }
}

/*
 * Collects an e-mail address, asks an AuthViewModel to verify it, and on success opens
 * VerifyFragment. The click guard calls onSendVerifyEmailClicked, which shows a loading indicator
 * and starts verification only when the text looks like an e-mail address. initViews observes the
 * result, and onVerifyEmailResult dismisses the indicator in every case. On success, it passes the
 * e-mail, the extInfo argument and a social-login flag to the next screen. The view model and
 * extInfo are both resolved lazily on first use.
 */
package app.password;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ClickGuard;

import auth.AuthViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;
import com.melvitix.ccc.view.login.RegisterActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import res.ViewIds;

public final class VerifyEmailFragment extends BaseFragment {

    /**
     * Reads the "extInfo" argument on first use; it is null when the fragment has no arguments or
     * the key is missing.
     */
    private final Lazy extInfoLazy;
    private final Lazy viewModelLazy;
    /**
     * Set in onCreateView and read through getRootView, which throws while it is still null.
     */
    public View rootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        viewCache21.clear();
    }

    public Map<Integer, View> viewCache21 = new LinkedHashMap<>();

    /**
     * Both lazies only read arguments or create the view model on first use, so building the
     * fragment has no side effects.
     */
    public VerifyEmailFragment() {
        this.extInfoLazy = LazyKt.lazy(() -> {
            Bundle arguments = getArguments();
            return arguments == null ? null : arguments.getString("extInfo");
        });
        this.viewModelLazy = LazyKt.lazy(() -> {
            AuthViewModel viewModel;
            // With the factory present, the AuthViewModel is built by VerifyViewModelFactory on a
            // fresh AuthRepositoryImpl. Either way, the provider is scoped to this fragment, not
            // the activity.
            if (VerifyViewModelFactory.INSTANCE == null) {
                viewModel = new ViewModelProvider(this).get(AuthViewModel.class);
            } else {
                viewModel = new ViewModelProvider(this, new CreatorViewModelFactory(VerifyViewModelFactory.INSTANCE)).get(AuthViewModel.class);
            }
            return viewModel;
        });
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS; an empty string does not match.
     */
    private final boolean isEmailFormat(String emailString) {
        return Patterns.EMAIL_ADDRESS.matcher(emailString).matches();
    }

    private final String getExtInfo() {
        return (String) this.extInfoLazy.getValue();
    }

    /**
     * Returns Unit because ClickGuard takes a Kotlin-style callback. Text that fails the format
     * check is ignored silently, with no loading indicator and no message.
     */
    private static final Unit onSendVerifyEmailClicked(VerifyEmailFragment fragment) {
        String email = ((EditText) fragment.getRootView().findViewById(ViewIds.etEmail)).getText().toString();
        if (fragment.isEmailFormat(email)) {
            fragment.showLoading();
            fragment.getViewModel().verifyEmail(email);
        }
        return Unit.INSTANCE;
    }

    private static final void onVerifyEmailResult(VerifyEmailFragment fragment, RegisterVerifyEmailResult result) {
        // Only a success result moves on. Any other result just dismisses the loading indicator.
        if (result.isSuccess()) {
            fragment.dismissLoading();
            // The address is read again from the field at result time, so edits made while loading
            // carry into the next screen.
            String email = ((EditText) fragment.getRootView().findViewById(ViewIds.etEmail)).getText().toString();
            String extInfo = fragment.getExtInfo();
            // A missing extInfo is turned into an empty string before it is forwarded.
            if (extInfo == null) {
                extInfo = "";
            }
            fragment.showVerifyFragment(email, extInfo);
        } else {
            fragment.dismissLoading();
        }
    }

    /**
     * Adds rather than replaces, so this fragment stays underneath, and the back-stack entry lets
     * back return here. The container depends on whether the host is RegisterActivity or another
     * activity.
     */
    private final void showVerifyFragment(String mail, String extInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("mail", mail);
        bundle.putString("extInfo", extInfo);
        bundle.putBoolean("isFromSocialLogin", true);
        FragmentManager manager = this.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment verifyFragment = new VerifyFragment();
        verifyFragment.setArguments(bundle);
        transaction.add(getActivity() instanceof RegisterActivity ? R.id.vgRegisterContainer : R.id.vgLoginContainer, verifyFragment, "vertify").addToBackStack("vertifyFragment").commit();
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The send button is wired through ClickGuard instead of a plain listener.
        View view = layoutInflater.inflate(R.layout.fragment_verify_email, viewGroup, false);
        setRootView(view);
        View sendButton = getRootView().findViewById(ViewIds.btnSendVerifyEmail);
        ClickGuard.setGuardedClickListener(sendButton, () -> {
            return VerifyEmailFragment.onSendVerifyEmailClicked(this);
        });
        return getRootView();
    }

    /**
     * The result observer uses the view lifecycle owner, so it stops at onDestroyView.
     */
    @Override
    public void initViews() {
        super.initViews();
        // The result is observed with this fragment's view as lifecycle owner, so delivery follows
        // the view's lifecycle.
        getViewModel().getRegisterVerifyEmailResult().observe(getViewLifecycleOwner(), result ->
                VerifyEmailFragment.onVerifyEmailResult(this, (RegisterVerifyEmailResult) result));
    }

    /**
     * Throws UninitializedPropertyAccessException when read before onCreateView has stored a view.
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
        this.rootView = view;
    }

    public final AuthViewModel getViewModel() {
        return (AuthViewModel) this.viewModelLazy.getValue();
    }

}

/*
 * Shows the account deletion screen: a terms sentence with a tappable link, an agreement checkbox
 * that enables the confirm button, and a back button that removes the fragment. Confirming calls
 * the view model's verifyCode with the stored token, after a confirmation dialog when the user
 * type is unknown or equals TARGET_USER_TYPE. Each getEmailAddress event picks the kind of
 * verification dialog DialogHelper shows. Codes delivered to the DialogHelper listener come back
 * through onPasswordEntered and go to exchangeAuthCode. The fragment is DialogHelper's listener
 * from setupViews until onDestroyView.
 */
package app.account;

import app.base.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.network.callback.CreatorViewModelFactory;

import app.settings.AppUtilsKt;
import app.settings.DialogHelper;
import app.settings.SingleLiveEvent;
import app.settings.UserSettings;

import app.melvitix.viewmodel.MainViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.UserInfoData;

import kotlin.jvm.functions.Function0;

import views.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment for user account deletion.
 * 
 * This fragment provides a simple interface for users to delete their account.
 * It handles account deletion requests and navigation back to the previous screen.
 */
public final class DeleteAccountFragment extends BaseFragment implements DialogHelper.PasswordListener {
    
    // View for this fragment
    public View rootView;
    
    /**
     * Map keyed by view id; onDestroyView empties it through clearViewCache.
     */
    public Map<Integer, View> viewCache41 = new LinkedHashMap<>();
    
    // ViewModel for API operations
    private final Lazy viewModel$delegate;

    // 儲存從 API 拿到的使用者型別
    private Integer userType;
    
    // 此型別的使用者刪除前需先確認
    private final int TARGET_USER_TYPE;

    public DeleteAccountFragment() {
        // The lazy delegate builds the view model on the first getViewModel call, scoped to this
        // fragment through ViewModelProvider, so the same instance is returned on later calls.
        viewModel$delegate = LazyKt.lazy(new Function0<MainViewModel>() {
            @Override
            public final MainViewModel invoke() {
                DeleteAccountFragment fragment = DeleteAccountFragment.this;
                ViewModelFactory creator = ViewModelFactory.INSTANCE;
                // Uses the factory when a creator is available
                return creator == null
                        ? new ViewModelProvider(fragment).get(MainViewModel.class)
                        : new ViewModelProvider(fragment, new CreatorViewModelFactory(creator)).get(MainViewModel.class);
            }
        });
        // A userType equal to this value makes onConfirmClick show the confirmation dialog before
        // requesting deletion.
        TARGET_USER_TYPE = 2;
    }
    
    /**
     * Companion object.
     */
    
    public static final class Companion {
        private Companion() {
        }
    }
    
    public final View getRootView() {
        View view = rootView;
        if (view != null) {
            return view;
        }
        // Reading rootView before onCreateView has set it throws here, so the return below is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel$delegate.getValue();
    }
    
    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        rootView = view;
    }

    /**
     * 以選項字串決定要開哪一種認證對話
     */
    private static final void startVerification(DeleteAccountFragment fragment, String choice) {
        // The choice is matched against the localized option strings: the mobile string gives
        // "mobile_verified", the email string gives "email_verified", and any other value, null
        // included, gives "password_verified".
        String authType = Intrinsics.areEqual(choice, fragment.getString(R.string.user_delete_account_mobile_verified)) ? "mobile_verified" : Intrinsics.areEqual(choice, fragment.getString(R.string.user_delete_account_email)) ? "email_verified" : "password_verified";
        DialogHelper.INSTANCE.showDeleteAccountDialog(fragment.requireActivity(), authType, NoOpAction.INSTANCE);
    }

    private final SpannableString makeClickableSpan(String text, Function0 action) {
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text, from 0 to its length, so every character of the link
        // runs the action and gets the link styling.
        spannable.setSpan(new LinkClickSpan(action, this), 0, spannable.length(), 33);
        return spannable;
    }

    private final void setupViews() {
        final DeleteAccountFragment fragment = this;
        View root = getRootView();
        // 往回退
        ((ImageView) root.findViewById(ViewIds.backButton)).setOnClickListener(
                v -> onDeleteClick(root, fragment, v));
        // 確定刪除
        ((TextView) root.findViewById(ViewIds.confirmDeleteButton)).setOnClickListener(
                v -> onConfirmClick(fragment, v));
        // 密碼／個資驗證
        DialogHelper.INSTANCE.setListener((DialogHelper.PasswordListener) fragment);
        // 同意條款開關：只控制「確定刪除」按鈕
        ((CheckBox) fragment.getRootView().findViewById(ViewIds.agreeCheckBox))
                .setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeToggled(root, buttonView, isChecked));
    }

    @Override
    public void clearViewCache() {
        this.viewCache41.clear();
    }

    private static final void onDeleteClick(View root, DeleteAccountFragment fragment, View it) {
        ((CheckBox) root.findViewById(ViewIds.agreeCheckBox)).setChecked(false);
        // Removing the fragment from the parent manager closes the screen and leads to
        // onDestroyView, which unregisters the listener.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
    }

    private static final void onConfirmClick(DeleteAccountFragment fragment, View it) {
        // userType stays null until user info arrives. Until then the confirm dialog is shown
        // before deletion is requested.
        Integer t = fragment.userType;
        int i = fragment.TARGET_USER_TYPE;
        // Example: userType 1 skips the dialog and calls verifyCode at once; userType 2, or null
        // before user info arrives, shows the dialog first.
        if (t == null || t.intValue() == i) {
            // The mask 2 marks the passed null argument to take its Kotlin default; verifyCode
            // runs only from the dialog's action.
            DialogHelper.showConfirmDialog$default(DialogHelper.INSTANCE, fragment.requireActivity(), null, new Function0() {
                public final void run() {
                    fragment.getViewModel().verifyCode(UserSettings.Companion.getToken());
                }

                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }, 2, null);
        } else {
            fragment.getViewModel().verifyCode(UserSettings.Companion.getToken());
        }
    }

    /**
     * Keeps the confirm button enabled only while the agreement box is checked.
     */
    private static final void onAgreeToggled(View root, CompoundButton compoundButton, boolean checked) {
        ((TextView) root.findViewById(ViewIds.confirmDeleteButton)).setEnabled(checked);
    }

    /**
     * Creates the view for this fragment.
     * 
     * Inflates the delete account layout and sets up click handlers.
     * 
     * @param inflater LayoutInflater to inflate views
     * @param container ViewGroup to attach views to
     * @param savedInstanceState Saved instance state
     * @return The inflated view for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_delete_account, container, false);
        final DeleteAccountFragment fragment = this;
        TextView tv = (TextView) view.findViewById(ViewIds.deleteAccountTermsText);
        // LinkMovementMethod is needed for taps on the text to reach the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.user_delete_account_prefix));
        String string = getString(R.string.user_delete_account_link);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.user_delete_account_link)");
        // The terms text is built as prefix, tappable link, suffix; only the middle part is
        // clickable.
        builder.append(fragment.makeClickableSpan(string, new Function0() {
            public final void run() {
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // The terms address is the web base URL string followed by the terms path string.
                AppUtilsKt.openUrl(context, Intrinsics.stringPlus(fragment.getString(R.string.web_base_url), fragment.getString(R.string.terms_service_path)));
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }));
        builder.append(getString(R.string.user_delete_account_suffix));
        ((TextView) tv.findViewById(ViewIds.deleteAccountTermsText)).setText(builder);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026b\n            }\n        }");
        // rootView must be set before setupViews, which reads it through getRootView for every
        // lookup.
        setRootView(view);
        setupViews();
        return getRootView();
    }

    /**
     * Observes the user info and the chosen verification method.
     */
    @Override
    public void initViews() {
        super.initViews();
        final DeleteAccountFragment fragment = this;
        // ===== 先載入 userType =====
        getViewModel().getUserInfo().observe(getViewLifecycleOwner(), new Observer<UserInfoData>() {
            @Override
            public final void onChanged(UserInfoData response) {
                DeleteAccountFragment.updateUserType(DeleteAccountFragment.this, response);
            }
        });

        // ===== 監聽 API 回傳 =====
        SingleLiveEvent<String> emailAddress = getViewModel().getEmailAddress();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
        emailAddress.observe(lifecycleOwner, new Observer<String>() {
            @Override
            public final void onChanged(String choice) {
                // Every event opens a verification dialog, chosen by startVerification from the
                // emitted option string.
                DeleteAccountFragment.startVerification((DeleteAccountFragment) fragment, choice);
            }
        });
    }

    private static final void updateUserType(DeleteAccountFragment fragment, UserInfoData response) {
        // Each user info emission overwrites userType, and a null user type restores the
        // confirm-first behavior.
        fragment.userType = response.getUser_type();
    }

    /**
     * 驗證對話回傳代碼時會回調這個方法
     * @param code 驗證對話回傳的代碼
     */
    @Override
    public void onPasswordEntered(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Passes the verification code straight to the view model; no further checks happen here.
        getViewModel().exchangeAuthCode(code);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering keeps DialogHelper from calling back into this fragment after its view is
        // gone.
        DialogHelper.INSTANCE.setListener(null);
        clearViewCache();
    }

    static {
        new Companion();
    }
}

/*
 * Runs a change-password screen. It inflates a layout with former, new and confirm password
 * fields, attaches focus highlighting and text watchers to each, checks the new and confirm fields
 * on submit, then sends the former and new passwords to the MainViewModel. onCreateView must store
 * rootView before bindViews and setupListeners, because every view lookup goes through
 * getRootView, which throws while it is unset. The result arrives through the view model's
 * getPushEnabled LiveData, observed in initViews. That observer dismisses the loading indicator
 * started before the request, and on true it closes the screen and resets the value to null.
 */
package password;

import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ClickGuard;
import app.settings.ContextUtils;
import app.settings.KeyboardHelper;
import app.melvitix.viewmodel.MainViewModel;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.melvitix.ccc.R;

public final class EditPasswordFragment extends BaseFragment {
    public View rootView;
    /**
     * Emptied by clearViewCache when the view is destroyed; nothing in this class adds entries to
     * it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Created on the first getViewModel call and scoped to this fragment through
     * ViewModelProvider(fragment). INSTANCE is assigned when its class loads, so the factory
     * branch builds the model with ViewModelInitializer.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<MainViewModel>() {
        @Override 
        public final MainViewModel invoke() {
            EditPasswordFragment fragment = EditPasswordFragment.this;
            ViewModelInitializer initializer = ViewModelInitializer.INSTANCE;
            return (MainViewModel) (initializer == null ? new ViewModelProvider(fragment).get(MainViewModel.class) : new ViewModelProvider(fragment, new CreatorViewModelFactory(initializer)).get(MainViewModel.class));
        }
    });

    /**
     * The focus listener colors the divider and shows the label while the field has focus. The
     * watcher hides the error icon once text is typed and shows the show/hide toggle only while
     * the field is non-empty.
     */
    private void bindPasswordField(EditText input, View divider, TextView label, ImageView errorIcon, ImageView toggleIcon) {
        input.setOnFocusChangeListener(new FocusHighlightListener(divider, this, label));
        input.addTextChangedListener(new PasswordTextWatcher(errorIcon, toggleIcon));
    }

    /**
     * Reached only after the new and confirm fields match, so the confirm text is not sent.
     * Loading is shown before the call and is dismissed later by onPasswordChanged.
     */
    private void attemptPasswordChange() {
        showLoading();
        KeyboardHelper.Companion.hideKeyboard(getRootView());
        getViewModel().changePassword(((EditText) getRootView().findViewById(ViewIds.edtFormerPassword)).getText().toString(), ((EditText) getRootView().findViewById(ViewIds.edtNewPassword)).getText().toString());
    }

    /**
     * Static and given the fragment explicitly so it can serve as the LiveData observer body.
     * result is a nullable Boolean: it is null after the reset below, and false or null only
     * dismisses loading.
     */
    private static final void onPasswordChanged(EditPasswordFragment fragment, Boolean result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismissLoading();
        // areEqual tolerates a null result, which fails the check instead of throwing on unboxing.
        if (Intrinsics.areEqual(result, (Object) true)) {
            FragmentActivity it = fragment.getActivity();
            if (it != null) {
                it.onBackPressed();
            }
            // Clears the stored true so LiveData, which keeps its last value for new observers,
            // cannot hand it to a later observer and close the screen again. The null that this
            // set delivers fails the check above.
            fragment.getViewModel().getPushEnabled().setValue(null);
        }
    }

    /**
     * The status bar is set up first. Each field then passes its five views to bindPasswordField
     * in the order that method expects: input, divider, label, error icon, toggle.
     */
    private void bindViews() {
        configureStatusBar();
        EditText editText = (EditText) getRootView().findViewById(ViewIds.edtFormerPassword);
        View view = (View) getRootView().findViewById(ViewIds.divFormerPassword);
        TextView textView = (TextView) getRootView().findViewById(ViewIds.tvFormerPassword);
        ImageView imageView = (ImageView) getRootView().findViewById(ViewIds.imgFormerPasswordError);
        ImageView imageView2 = (ImageView) getRootView().findViewById(ViewIds.imgHideFormerPassword);
        bindPasswordField(editText, view, textView, imageView, imageView2);
        EditText editText2 = (EditText) getRootView().findViewById(ViewIds.edtNewPassword);
        View view2 = (View) getRootView().findViewById(ViewIds.divNewPassword);
        TextView textView2 = (TextView) getRootView().findViewById(ViewIds.tvNewPassword);
        ImageView imageView3 = (ImageView) getRootView().findViewById(ViewIds.imgNewPasswordError);
        ImageView imageView4 = (ImageView) getRootView().findViewById(ViewIds.imgHideNewPassword);
        bindPasswordField(editText2, view2, textView2, imageView3, imageView4);
        EditText editText3 = (EditText) getRootView().findViewById(ViewIds.edtConfirmNewPassword);
        View view3 = (View) getRootView().findViewById(ViewIds.divConfirmNewPassword);
        TextView textView3 = (TextView) getRootView().findViewById(ViewIds.tvConfirmNewPassword);
        ImageView imageView5 = (ImageView) getRootView().findViewById(ViewIds.imgConfirmNewPasswordError);
        ImageView imageView6 = (ImageView) getRootView().findViewById(ViewIds.imgHideConfirmNewPassword);
        bindPasswordField(editText3, view3, textView3, imageView5, imageView6);
    }

    private void setupListeners() {
        ImageView imgBackEditPassword = (ImageView) getRootView().findViewById(ViewIds.imgBackEditPassword);
        Intrinsics.checkNotNullExpressionValue(imgBackEditPassword, "rootView.imgBackEditPassword");
        // The back arrow acts like system back; if the fragment is detached, getActivity is null
        // and the click does nothing.
        ClickGuard.setGuardedClickListener(imgBackEditPassword, new Function0<Unit>() {
            @Override 
            public Unit invoke() {

                FragmentActivity it = EditPasswordFragment.this.getActivity();
                if (it != null) {
                    it.onBackPressed();
                }
                return Unit.INSTANCE;
            }
        });
        ConstraintLayout btnSendResetPassword = (ConstraintLayout) getRootView().findViewById(ViewIds.btnSendResetPassword);
        Intrinsics.checkNotNullExpressionValue(btnSendResetPassword, "rootView.btnSendResetPassword");
        // Submit handler. Empty new or confirm fields get their error icons shown, and both are
        // checked on the same click because neither check returns early. The request is sent only
        // when both are non-empty and equal. The former password is not checked here.
        ClickGuard.setGuardedClickListener(btnSendResetPassword, new Function0<Unit>() {
            @Override 
            public Unit invoke() {

                CharSequence text = ((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtNewPassword)).getText();
                // Stays true only if the confirm field is non-empty; it is read only inside the
                // branch where the new field is non-empty.
                boolean z = true;
                if (text == null || text.length() == 0) {
                    ((ImageView) EditPasswordFragment.this.getRootView().findViewById(ViewIds.imgNewPasswordError)).setVisibility(View.VISIBLE);
                }
                CharSequence text2 = ((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtConfirmNewPassword)).getText();
                if (text2 == null || text2.length() == 0) {
                    ((ImageView) EditPasswordFragment.this.getRootView().findViewById(ViewIds.imgConfirmNewPasswordError)).setVisibility(View.VISIBLE);
                }
                CharSequence text3 = ((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtNewPassword)).getText();
                Intrinsics.checkNotNullExpressionValue(text3, "rootView.edtNewPassword.text");
                // For example, new "abc" with confirm "" only shows the confirm error icon and
                // sends nothing. New "abc" with confirm "abd" shows the user_password_different
                // toast and sends nothing.
                if (text3.length() > 0) {
                    CharSequence text4 = ((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtConfirmNewPassword)).getText();
                    Intrinsics.checkNotNullExpressionValue(text4, "rootView.edtConfirmNewPassword.text");
                    if (text4.length() <= 0) {
                        z = false;
                    }
                    if (z) {
                        // Compares the string contents of both fields. Only an exact match,
                        // including case, starts the request.
                        if (Intrinsics.areEqual(((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtNewPassword)).getText().toString(), ((EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtConfirmNewPassword)).getText().toString())) {
                            attemptPasswordChange();
                            return Unit.INSTANCE;
                        }
                        FragmentActivity requireActivity = EditPasswordFragment.this.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        String string = EditPasswordFragment.this.getString(R.string.user_password_different);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.user_password_different)");
                        ContextUtils.showToast(requireActivity, string, null);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        // Each show/hide icon looks up its icon and field again at click time and flips that
        // field's masking.
        ImageView imgHideFormerPassword = (ImageView) getRootView().findViewById(ViewIds.imgHideFormerPassword);
        Intrinsics.checkNotNullExpressionValue(imgHideFormerPassword, "rootView.imgHideFormerPassword");
        ClickGuard.setGuardedClickListener(imgHideFormerPassword, new Function0<Unit>() {
            @Override 
            public Unit invoke() {

                ImageView imgHideFormerPassword2 = (ImageView) EditPasswordFragment.this.getRootView().findViewById(ViewIds.imgHideFormerPassword);
                Intrinsics.checkNotNullExpressionValue(imgHideFormerPassword2, "rootView.imgHideFormerPassword");
                EditText edtFormerPassword = (EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtFormerPassword);
                Intrinsics.checkNotNullExpressionValue(edtFormerPassword, "rootView.edtFormerPassword");
                toggleVisibility(imgHideFormerPassword2, edtFormerPassword);
                return Unit.INSTANCE;
            }
        });
        ImageView imgHideNewPassword = (ImageView) getRootView().findViewById(ViewIds.imgHideNewPassword);
        Intrinsics.checkNotNullExpressionValue(imgHideNewPassword, "rootView.imgHideNewPassword");
        ClickGuard.setGuardedClickListener(imgHideNewPassword, new Function0<Unit>() {
            @Override 
            public Unit invoke() {

                ImageView imgHideNewPassword2 = (ImageView) EditPasswordFragment.this.getRootView().findViewById(ViewIds.imgHideNewPassword);
                Intrinsics.checkNotNullExpressionValue(imgHideNewPassword2, "rootView.imgHideNewPassword");
                EditText edtNewPassword = (EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtNewPassword);
                Intrinsics.checkNotNullExpressionValue(edtNewPassword, "rootView.edtNewPassword");
                toggleVisibility(imgHideNewPassword2, edtNewPassword);
                return Unit.INSTANCE;
            }
        });
        ImageView imgHideConfirmNewPassword = (ImageView) getRootView().findViewById(ViewIds.imgHideConfirmNewPassword);
        Intrinsics.checkNotNullExpressionValue(imgHideConfirmNewPassword, "rootView.imgHideConfirmNewPassword");
        ClickGuard.setGuardedClickListener(imgHideConfirmNewPassword, new Function0<Unit>() {
            @Override 
            public Unit invoke() {

                ImageView imgHideConfirmNewPassword2 = (ImageView) EditPasswordFragment.this.getRootView().findViewById(ViewIds.imgHideConfirmNewPassword);
                Intrinsics.checkNotNullExpressionValue(imgHideConfirmNewPassword2, "rootView.imgHideConfirmNewPassword");
                EditText edtConfirmNewPassword = (EditText) EditPasswordFragment.this.getRootView().findViewById(ViewIds.edtConfirmNewPassword);
                Intrinsics.checkNotNullExpressionValue(edtConfirmNewPassword, "rootView.edtConfirmNewPassword");
                toggleVisibility(imgHideConfirmNewPassword2, edtConfirmNewPassword);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The toggle's activated state records whether the password is currently shown. When not
     * activated, the field switches to visible-password text; when activated, it switches back to
     * masked. The flag is flipped only after the new type has been chosen.
     */
    private void toggleVisibility(ImageView toggle, EditText target) {
        if (!toggle.isActivated()) {
            target.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            target.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor at the end of the existing text after the input type changes.
        target.setSelection(target.getText().length());
        toggle.setActivated(!toggle.isActivated());
    }

    /**
     * Gives the status bar a white background with dark icons where the platform supports them.
     */
    private void configureStatusBar() {
        Window window = requireActivity().getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so on API 23 and above only
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR remains set.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // setStatusBarColor takes effect only when this flag is set and FLAG_TRANSLUCENT_STATUS is
        // cleared, as done above.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_edit_password, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ssword, container, false)");
        // Must come before bindViews and setupListeners, which read every view through
        // getRootView.
        setRootView(inflate);
        bindViews();
        setupListeners();
        return getRootView();
    }

    @Override 
    public void initViews() {
        super.initViews();
        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and cannot reach stale views.
        getViewModel().getPushEnabled().observe(getViewLifecycleOwner(), (sourceResult) -> onPasswordChanged(this, sourceResult));
    }

    /**
     * Throws UninitializedPropertyAccessException if called before setRootView; the return null
     * after it is never reached.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Rejects a null view, so rootView is either unset or non-null.
     */
    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    /**
     * Empties viewCache once the fragment's view is gone.
     */
    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override 
    public void clearViewCache() {
        this.viewCache.clear();
    }
}

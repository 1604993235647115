/*
 * Shows the second reset step, where the user enters the emailed verification code and a new
 * password twice, then submits them through AuthViewModel.resetPassword. onCreateView inflates the
 * layout and stores rootView, then initPasswordInputs reads the address from the "mail" argument
 * set by ForgetPasswordFragment and attaches listeners to the three fields. setupButtons then
 * registers the two toggles, send and back through ClickGuard. Send checks the fields before
 * calling submitNewPassword. initViews observes getResetPasswordResult; a TRUE result clears the
 * saved account and password, opens LoginActivity and finishes the host activity.
 */
package app.password;

import app.base.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;
import app.settings.UserSettings;

import auth.AuthViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.login.LoginActivity;

import resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordFragment extends BaseFragment {
   public View rootView;
   /**
    * Null until initPasswordInputs reads the argument, and it stays null if the fragment was
    * created without a "mail" argument.
    */
   private String email;
   private final Lazy viewModelHolder = LazyKt.lazy(() -> createViewModel(this));

   public final AuthViewModel getViewModel() {
      return (AuthViewModel)this.viewModelHolder.getValue();
   }

   private static final void onResetPasswordResult(ResetPasswordFragment this$0, Boolean it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // A null or FALSE result does nothing here, leaving the user on this page with the entered
      // values.
      if (Intrinsics.areEqual(it, Boolean.TRUE)) {
         UserSettings.Companion.setAccount("");
         UserSettings.Companion.setPwd("");
         // The host activity is finished after LoginActivity starts, so going back from the login
         // screen does not return to it.
         this$0.startActivity(new Intent(this$0.getContext(), LoginActivity.class));
         Activity activity = this$0.getActivity();
         if (activity != null) {
            activity.finish();
         }
      }

   }

   private final void initPasswordInputs() {
      Bundle arguments = this.getArguments();
      // The arguments are read on every view creation, so the email is set before any send click
      // can reach submitNewPassword.
      if (arguments != null) {
         String mail = arguments.getString("mail");
         this.email = mail;
      }

      this.setupWindow();
      EditText codeInput = (EditText)this.getRootView().findViewById(ViewIds.edtEmailVerifyCode);
      Intrinsics.checkNotNullExpressionValue(codeInput, "rootView.edtEmailVerifyCode");
      View codeDivider = this.getRootView().findViewById(ViewIds.divMobileVerifyCode);
      Intrinsics.checkNotNullExpressionValue(codeDivider, "rootView.divMobileVerifyCode");
      TextView codeLabel = (TextView)this.getRootView().findViewById(ViewIds.tvEmailVerifyCode);
      Intrinsics.checkNotNullExpressionValue(codeLabel, "rootView.tvEmailVerifyCode");
      ImageView codeError = (ImageView)this.getRootView().findViewById(ViewIds.imgEmailVerifyCodeError);
      Intrinsics.checkNotNullExpressionValue(codeError, "rootView.imgEmailVerifyCodeError");
      // The code field has no show/hide toggle, so null is passed, and PasswordTextWatcher skips
      // it.
      this.setupPasswordField(codeInput, codeDivider, codeLabel, codeError, (ImageView)null);
      EditText passwordInput = (EditText)this.getRootView().findViewById(ViewIds.edtResetPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(passwordInput, "rootView.edtResetPasswordEmail");
      View passwordDivider = this.getRootView().findViewById(ViewIds.divResetPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(passwordDivider, "rootView.divResetPasswordEmail");
      TextView passwordLabel = (TextView)this.getRootView().findViewById(ViewIds.tvResetPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(passwordLabel, "rootView.tvResetPasswordEmail");
      ImageView passwordError = (ImageView)this.getRootView().findViewById(ViewIds.imgResetPasswordError);
      Intrinsics.checkNotNullExpressionValue(passwordError, "rootView.imgResetPasswordError");
      // The toggle views for the two password fields are passed without a null check;
      // PasswordTextWatcher tolerates null there.
      this.setupPasswordField(passwordInput, passwordDivider, passwordLabel, passwordError, (ImageView)this.getRootView().findViewById(ViewIds.imgResetPasswordShow));
      EditText confirmInput = (EditText)this.getRootView().findViewById(ViewIds.edtConfirmPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(confirmInput, "rootView.edtConfirmPasswordEmail");
      View confirmDivider = this.getRootView().findViewById(ViewIds.divConfirmPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(confirmDivider, "rootView.divConfirmPasswordEmail");
      TextView confirmLabel = (TextView)this.getRootView().findViewById(ViewIds.tvConfirmPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(confirmLabel, "rootView.tvConfirmPasswordEmail");
      ImageView confirmError = (ImageView)this.getRootView().findViewById(ViewIds.imgConfirmPasswordError);
      Intrinsics.checkNotNullExpressionValue(confirmError, "rootView.imgConfirmPasswordError");
      this.setupPasswordField(confirmInput, confirmDivider, confirmLabel, confirmError, (ImageView)this.getRootView().findViewById(ViewIds.imgrResetConfirmPasswordShow));
   }

   /**
    * showIcon may be null. errorIcon is checked non-null by each caller here, because
    * PasswordTextWatcher uses it without a check.
    */
   private final void setupPasswordField(EditText inputField, View divider, TextView label, ImageView errorIcon, ImageView showIcon) {
      inputField.setOnFocusChangeListener(new PasswordFocusListener(divider, this, label));
      inputField.addTextChangedListener(new PasswordTextWatcher(errorIcon, showIcon));
   }

   private final void submitNewPassword() {
      AuthViewModel viewModel = this.getViewModel();
      String email = this.email;
      // Throws if no "mail" argument was supplied, so no request goes out without an address.
      Intrinsics.checkNotNull(email);
      String verifyCode = ((EditText)this.getRootView().findViewById(ViewIds.edtEmailVerifyCode)).getText().toString();
      // The confirm field is sent as the new password. The send handler calls this only when both
      // password fields hold equal text, so either field gives the same value.
      String password = ((EditText)this.getRootView().findViewById(ViewIds.edtConfirmPasswordEmail)).getText().toString();
      viewModel.resetPassword(email, verifyCode, password);
   }

   private final void setupButtons() {
      ImageView passwordToggle = (ImageView)this.getRootView().findViewById(ViewIds.imgResetPasswordShow);
      Intrinsics.checkNotNullExpressionValue(passwordToggle, "rootView.imgResetPasswordShow");
      // Each toggle lambda looks its views up again at click time instead of reusing the locals
      // captured above.
      ClickGuard.setGuardedClickListener(passwordToggle, () -> {
         ImageView toggle = (ImageView)this.getRootView().findViewById(ViewIds.imgResetPasswordShow);
         Intrinsics.checkNotNullExpressionValue(toggle, "rootView.imgResetPasswordShow");
         EditText input = (EditText)this.getRootView().findViewById(ViewIds.edtResetPasswordEmail);
         Intrinsics.checkNotNullExpressionValue(input, "rootView.edtResetPasswordEmail");
         this.togglePasswordVisibility(toggle, input);
         return Unit.INSTANCE;
      });
      ImageView confirmToggle = (ImageView)this.getRootView().findViewById(ViewIds.imgrResetConfirmPasswordShow);
      Intrinsics.checkNotNullExpressionValue(confirmToggle, "rootView.imgrResetConfirmPasswordShow");
      ClickGuard.setGuardedClickListener(confirmToggle, () -> {
         ImageView toggle = (ImageView)this.getRootView().findViewById(ViewIds.imgrResetConfirmPasswordShow);
         Intrinsics.checkNotNullExpressionValue(toggle, "rootView.imgrResetConfirmPasswordShow");
         EditText input = (EditText)this.getRootView().findViewById(ViewIds.edtConfirmPasswordEmail);
         Intrinsics.checkNotNullExpressionValue(input, "rootView.edtConfirmPasswordEmail");
         this.togglePasswordVisibility(toggle, input);
         return Unit.INSTANCE;
      });
      ConstraintLayout sendButton = (ConstraintLayout)this.getRootView().findViewById(ViewIds.btnSendResetPassword);
      Intrinsics.checkNotNullExpressionValue(sendButton, "rootView.btnSendResetPassword");
      ClickGuard.setGuardedClickListener(sendButton, () -> {
         // Show the error icon of the first empty field, otherwise require matching passwords
         CharSequence codeText = ((EditText)this.getRootView().findViewById(ViewIds.edtEmailVerifyCode)).getText();
         if (codeText == null || codeText.length() == 0) {
            ((ImageView)this.getRootView().findViewById(ViewIds.imgEmailVerifyCodeError)).setVisibility(View.VISIBLE);
         } else {
            // Example: with the code and the password both empty, one click shows only the code
            // error icon; the password icon appears on a later click once a code is entered.
            CharSequence passwordText = ((EditText)this.getRootView().findViewById(ViewIds.edtResetPasswordEmail)).getText();
            if (passwordText == null || passwordText.length() == 0) {
               ((ImageView)this.getRootView().findViewById(ViewIds.imgResetPasswordError)).setVisibility(View.VISIBLE);
            } else {
               CharSequence confirmText = ((EditText)this.getRootView().findViewById(ViewIds.edtConfirmPasswordEmail)).getText();
               if (confirmText == null || confirmText.length() == 0) {
                  ((ImageView)this.getRootView().findViewById(ViewIds.imgConfirmPasswordError)).setVisibility(View.VISIBLE);
               } else if (!Intrinsics.areEqual(((EditText)this.getRootView().findViewById(ViewIds.edtResetPasswordEmail)).getText().toString(),
                       ((EditText)this.getRootView().findViewById(ViewIds.edtConfirmPasswordEmail)).getText().toString())) {
                  // Comparison is exact and case-sensitive: "Abc1" against "abc1" shows the
                  // reset_password_hint toast, shows no error icon and sends nothing.
                  Toast.makeText(this.requireContext(), this.getString(R.string.reset_password_hint), 0).show();
               } else {
                  // The outcome arrives later, through the getResetPasswordResult observer
                  // registered in initViews.
                  this.submitNewPassword();
               }
            }
         }
         return Unit.INSTANCE;
      });
      ImageView backButton = (ImageView)this.getRootView().findViewById(ViewIds.imgBackResetPassword);
      Intrinsics.checkNotNullExpressionValue(backButton, "rootView.imgBackResetPassword");
      ClickGuard.setGuardedClickListener(backButton, () -> {
         // Returns to the previous back-stack entry, such as the email page added by
         // ForgetPasswordFragment.
         this.requireActivity().onBackPressed();
         return Unit.INSTANCE;
      });
   }

   private final void togglePasswordVisibility(ImageView toggleIcon, EditText inputField) {
      // The icon's activated state records which input type is set. When it is not activated the
      // field gets 144 and the icon becomes activated; the next tap sets 129 and deactivates it.
      if (!toggleIcon.isActivated()) {
         inputField.setInputType(144);
      } else {
         inputField.setInputType(129);
      }

      // Moves the cursor to the end of the text, for example to position 8 for eight characters,
      // so further typing appends.
      inputField.setSelection(inputField.getText().length());
      // XOR with true flips the flag: false becomes true and true becomes false.
      toggleIcon.setActivated(toggleIcon.isActivated() ^ true);
   }

   /**
    * Same window setup as the email page: an opaque white status bar drawn by the window itself.
    */
   private final void setupWindow() {
      Window window = requireActivity().getWindow();
      Intrinsics.checkNotNull(window);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      if (Build.VERSION.SDK_INT >= 23) {
         // This replaces the layout-stable flag set above, so on API 23 and later only the light status bar flag
         // remains.
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }

      // The drawing flag is added only after translucent status is cleared, so the white color set
      // next actually shows.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.WHITE);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ssword, container, false)");
      // The two setup calls below read rootView through getRootView, so it must be stored first or
      // they throw.
      this.setRootView(view);
      this.initPasswordInputs();
      this.setupButtons();
      return this.getRootView();
   }

   @Override
   public void initViews() {
      super.initViews();
      // Registered with this fragment as the lifecycle owner; each result value goes to
      // onResetPasswordResult.
      this.getViewModel().getResetPasswordResult().observe(this, result -> onResetPasswordResult(this, result));
   }

   /**
    * Throws UninitializedPropertyAccessException before setRootView; the null return is
    * unreachable.
    */
   public final View getRootView() {
      View rootView = this.rootView;
      if (rootView != null) {
         return rootView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setRootView(View rootView) {
      Intrinsics.checkNotNullParameter(rootView, "<set-?>");
      this.rootView = rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the view cache so it holds no views of the destroyed layout.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      this.viewCache.clear();
   }

   public Map<Integer, View> viewCache;

   public ResetPasswordFragment() {
      this.viewCache = new LinkedHashMap<>();
   }

   /**
    * Scoped to this fragment, so this AuthViewModel is separate from the one
    * ForgetPasswordFragment uses; the address reaches this page only through the arguments.
    */
   private static final AuthViewModel createViewModel(ResetPasswordFragment this$0) {
      ResetViewModelFactory factory = ResetViewModelFactory.instance;
      if (factory != null) {
         return (AuthViewModel)new ViewModelProvider(this$0, new CreatorViewModelFactory(factory)).get(AuthViewModel.class);
      } else {
         return (AuthViewModel)new ViewModelProvider(this$0).get(AuthViewModel.class);
      }
   }
}

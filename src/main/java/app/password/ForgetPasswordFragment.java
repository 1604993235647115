/*
 * Shows the page where a user enters an email to request a password-reset code, then moves on to
 * ResetPasswordFragment once the code has been sent. onCreateView inflates the layout, stores it
 * as rootView, and wires the email field's focus and text listeners plus the back and send clicks.
 * Send passes a non-empty address to AuthViewModel.sendEmailVerifyCode. initViews observes
 * getEmailVerifyCodeData, and a result whose getEmail_sents() equals 1 replaces this page with the
 * reset page, carrying the address as the "mail" argument.
 */
package app.password;

import app.base.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.network.callback.CreatorViewModelFactory;

import auth.AuthViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.EmailVerifyCodeData;

import resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ForgetPasswordFragment extends BaseFragment {
   public View rootView;
   /**
    * Built on the first getViewModel call rather than at construction, because createViewModel
    * needs this fragment as the ViewModelProvider owner; later calls return the same
    * AuthViewModel.
    */
   private final Lazy viewModelHolder = LazyKt.lazy(() -> createViewModel(this));

   public final AuthViewModel getViewModel() {
      return (AuthViewModel)this.viewModelHolder.getValue();
   }

   private static final void onEmailVerifyCodeData(ForgetPasswordFragment this$0, EmailVerifyCodeData it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // Any other count, for example 0, leaves the user on this page, and this method shows no
      // message.
      if (it.getEmail_sents() == 1) {
         this$0.showResetPasswordPage(it.getEmail());
      }
   }

   private final void initEmailInput() {
      setupWindow();
      // The input and the divider are checked non-null here. The label, error icon and error
      // layout are passed unchecked, and the listeners skip them when they are null.
      EditText forgetEmailInput = (EditText)this.getRootView().findViewById(ViewIds.edtForgetPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(forgetEmailInput, "rootView.edtForgetPasswordEmail");
      View forgetEmailDivider = this.getRootView().findViewById(ViewIds.divForgetPasswordEmail);
      Intrinsics.checkNotNullExpressionValue(forgetEmailDivider, "rootView.divForgetPasswordEmail");
      TextView forgetEmailText = (TextView)this.getRootView().findViewById(ViewIds.tvForgetPasswordEmail);
      ImageView forgetEmailError = (ImageView)this.getRootView().findViewById(ViewIds.imgForgetPasswordError);
      LinearLayout forgetEmailVerifyError = (LinearLayout)this.getRootView().findViewById(ViewIds.llForgetPasswordError);
      this.setupEmailField(forgetEmailInput, forgetEmailDivider, forgetEmailText, forgetEmailError, forgetEmailVerifyError);
   }

   /**
    * mobileVerifyError receives the layout found under llForgetPasswordError in initEmailInput.
    */
   private final void setupEmailField(EditText inputField, View divider, TextView label, ImageView errorIcon, LinearLayout mobileVerifyError) {
      inputField.setOnFocusChangeListener(new EmailFocusListener(divider, this, label));
      inputField.addTextChangedListener(new EmailTextWatcher(errorIcon, mobileVerifyError));
   }

   /**
    * Back and send use plain click listeners; each lambda forwards to a static handler together
    * with this fragment.
    */
   private final void setupClickListeners() {
      ((ImageView)this.getRootView().findViewById(ViewIds.imgBackForgetPassword)).setOnClickListener(view -> onBackClicked(this, view));
      ((ConstraintLayout)this.getRootView().findViewById(ViewIds.btnSendForgetPassword)).setOnClickListener(view -> onSubmitClicked(this, view));
   }

   /**
    * Gives the window an opaque white status bar drawn by the window itself.
    */
   private final void setupWindow() {
      Window window = requireActivity().getWindow();
      Intrinsics.checkNotNull(window);
      // Window.setStatusBarColor takes effect only with translucent status cleared and
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why both flag changes come before the
      // color.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      if (Build.VERSION.SDK_INT >= 23) {
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }

      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.WHITE);
   }

   private final void showResetPasswordPage(String email) {
      Bundle bundle = new Bundle();
      // The "mail" key must match the one ResetPasswordFragment.initPasswordInputs reads, or the
      // reset page has no address to submit.
      bundle.putString("mail", email);
      ResetPasswordFragment resetFragment = new ResetPasswordFragment();
      resetFragment.setArguments(bundle);
      FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Replaces whatever fills vgSetVerifyPage in the activity's fragment manager; the back-stack
      // entry lets a back press return to this email page.
      transaction.replace(R.id.vgSetVerifyPage, (Fragment)resetFragment, "resetPassword");
      transaction.addToBackStack("resetPasswordFragment");
      transaction.commit();
   }

   private static final void onBackClicked(ForgetPasswordFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ComponentActivity activity = this$0.getActivity();
      // getActivity is null once the fragment is detached, and the click then does nothing.
      if (activity != null) {
         activity.onBackPressed();
      }
   }

   private static final void onSubmitClicked(ForgetPasswordFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      CharSequence emailText = ((EditText)this$0.getRootView().findViewById(ViewIds.edtForgetPasswordEmail)).getText();
      Intrinsics.checkNotNullExpressionValue(emailText, "rootView.edtForgetPasswordEmail.text");
      // Empty input sends nothing and shows no error. Any non-empty text, even a single space, is
      // sent exactly as typed.
      if (emailText.length() > 0) {
         this$0.getViewModel().sendEmailVerifyCode(((EditText)this$0.getRootView().findViewById(ViewIds.edtForgetPasswordEmail)).getText().toString());
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ssword, container, false)");
      // rootView must be set before the two setup calls, because both read it through getRootView,
      // which throws while it is unset.
      this.setRootView(view);
      this.initEmailInput();
      this.setupClickListeners();
      return this.getRootView();
   }

   @Override
   public void initViews() {
      super.initViews();
      // Registered with this fragment as the lifecycle owner; each emitted EmailVerifyCodeData
      // goes to onEmailVerifyCodeData.
      this.getViewModel().getEmailVerifyCodeData().observe(this, data -> onEmailVerifyCodeData(this, data));
   }

   /**
    * Throws UninitializedPropertyAccessException if called before setRootView; the return after
    * the throw is never reached.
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
      // Emptying the view cache here keeps it from holding views of the destroyed layout.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      this.viewCache.clear();
   }

   public Map<Integer, View> viewCache;

   public ForgetPasswordFragment() {
      this.viewCache = new LinkedHashMap<>();
   }

   /**
    * Wraps ForgetViewModelFactory in CreatorViewModelFactory so the model gets a new
    * AuthRepositoryImpl; the other branch uses the provider's default factory instead.
    */
   private static final AuthViewModel createViewModel(ForgetPasswordFragment this$0) {
      ForgetViewModelFactory factory = ForgetViewModelFactory.instance;
      if (factory != null) {
         return (AuthViewModel)new ViewModelProvider(this$0, new CreatorViewModelFactory(factory)).get(AuthViewModel.class);
      } else {
         return (AuthViewModel)new ViewModelProvider(this$0).get(AuthViewModel.class);
      }
   }
}

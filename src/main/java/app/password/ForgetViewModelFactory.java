/*
 * Builds a new AuthViewModel on a fresh AuthRepositoryImpl on every invoke; ForgetPasswordFragment
 * hands its shared instance to CreatorViewModelFactory.
 */
package app.password;

import auth.AuthRepositoryImpl;
import auth.AuthViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ForgetViewModelFactory extends Lambda<AuthViewModel> implements Function0<AuthViewModel> {
   public static final ForgetViewModelFactory instance = new ForgetViewModelFactory();

   ForgetViewModelFactory() {
      // 0 is the arity, matching Function0's no-argument invoke.
      super(0);
   }

   @Override
   public final AuthViewModel invoke() {
      return new AuthViewModel(new AuthRepositoryImpl());
   }
}

/*
 * A Kotlin Function0 singleton that builds a new AuthViewModel over a new AuthRepositoryImpl on
 * every invoke; VerifyEmailFragment wraps it in CreatorViewModelFactory.
 */
package app.password;

import auth.AuthRepositoryImpl;
import auth.AuthViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VerifyViewModelFactory extends Lambda<AuthViewModel> implements Function0<AuthViewModel> {

    public static final VerifyViewModelFactory INSTANCE = new VerifyViewModelFactory();

    VerifyViewModelFactory() {
        super(0);
    }

    @Override
    public final AuthViewModel invoke() {
        return new AuthViewModel(new AuthRepositoryImpl());
    }
}

package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

/**
 * Binder callback interface for sign-in results.
 */
public interface SignInCallbacks extends IInterface {
    /**
     * Called with the result of resolving an account.
     *
     * @param res The received result.
     */
    void onResolveAccount(zak res);
}

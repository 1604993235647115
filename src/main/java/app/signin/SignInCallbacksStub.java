/*
 * Receives binder transactions for the sign-in callback interface named in the constructor and
 * turns them into Java calls. For each known transaction code the arguments are read from the
 * incoming parcel in order. Only one code reaches onResolveAccount, which subclasses implement.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import binder.BaseStub;
import binder.ParcelHelper;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only transaction 8 is forwarded; the other known ones are read and ignored.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                // Arguments must be read in the order they were written, so the ConnectionResult
                // has to be read before the second parcelable.
                ConnectionResult connectionResult = ParcelHelper.createParcelable(data, ConnectionResult.CREATOR);
                zaa authResult = ParcelHelper.createParcelable(data, zaa.CREATOR);
                break;
            case 4:
                Status status = ParcelHelper.createParcelable(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelHelper.createParcelable(data, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelHelper.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelHelper.createParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onResolveAccount(ParcelHelper.createParcelable(data, zak.CREATOR));
                break;
            case 9:
                zag signInData = ParcelHelper.createParcelable(data, zag.CREATOR);
                break;
            // Unknown codes return false without writing anything to the reply.
            default:
                return false;
        }
        // Every handled code, including the ones whose arguments are ignored, answers with a
        // no-exception reply.
        reply.writeNoException();
        return true;
    }
}

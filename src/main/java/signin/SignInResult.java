/*
 * Pairs a Google sign-in account with the Status of the attempt and exposes that status through
 * StatusResult. Both fields are set by the constructor and not changed afterwards.
 */
package signin;

import result.StatusResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInResult implements StatusResult {

    private GoogleSignInAccount account;
    private Status status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }
}

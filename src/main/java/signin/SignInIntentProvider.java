/*
 * Declares the one method that gives the sign-in Intent for a passed client object.
 */
package signin;

import android.content.Intent;

public interface SignInIntentProvider {
    Intent signInIntent(com.google.android.gms.common.api.c_2 client);
}

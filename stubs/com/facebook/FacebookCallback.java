// Stand-in for the Facebook SDK's FacebookCallback (facebook-login, whose service can't be
// reached here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

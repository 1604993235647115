// Stand-in for the Facebook SDK's FacebookAuthorizationException (facebook-login, whose service
// can't be reached here): a login that Facebook refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}

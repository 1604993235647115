package app.signin;

/**
 * Declares no members; all dispatch comes from SignInCallbacksStub.
 */
public class SignInCallbacksAdapter extends SignInCallbacksStub {
}

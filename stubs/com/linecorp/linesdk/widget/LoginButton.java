// Stand-in for the LINE SDK's LoginButton widget (the LINE SDK is served by no registry, and
// LINE's login service can't be reached here): a button that opens the stand-in LINE login screen
// for a result from the activity that shows it.
package com.linecorp.linesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginActivity;

public class LoginButton extends AppCompatButton {
    private static final int REQUEST_CODE = 1;
    private String channelId;
    private boolean lineAppAuthentication;
    private LineAuthenticationParams authenticationParams;
    private LoginDelegate loginDelegate;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> startLogin());
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void enableLineAppAuthentication(boolean enable) {
        this.lineAppAuthentication = enable;
    }

    public void setAuthenticationParams(LineAuthenticationParams params) {
        this.authenticationParams = params;
    }

    public void setLoginDelegate(LoginDelegate loginDelegate) {
        this.loginDelegate = loginDelegate;
    }

    private void startLogin() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent(activity, LineLoginActivity.class).putExtra("channelId", channelId), REQUEST_CODE);
        }
    }
}

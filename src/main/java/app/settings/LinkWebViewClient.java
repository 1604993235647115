/*
 * Hands every link the WebView tries to load to openUrl instead of loading it in the page.
 */
package app.settings;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public class LinkWebViewClient extends WebViewClient {
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }

        AppUtilsKt.openUrl(activity, url);
        // Returning true tells the WebView the load was handled, so the page itself does not
        // navigate.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request yields the string "null", which is still passed to openUrl.
        String url = String.valueOf(request == null ? null : request.getUrl());
        AppUtilsKt.openUrl(activity, url);
        return true;
    }

    private final Activity activity;

    public LinkWebViewClient(Activity context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
    }
}

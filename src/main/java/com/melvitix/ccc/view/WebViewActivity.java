/*
 * Shows the URL passed in the Url intent extra in a full-screen WebView. It puts the page title in
 * tvTitle and shows a loading indicator around each page load. onCreate builds the WebView through
 * initWebView and wires the close icon to finish. The lifecycle overrides pause, resume, save,
 * restore and destroy that same WebView, and back steps through its history before leaving.
 */
package com.melvitix.ccc.view;

import app.base.BaseActivity;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.FixedWebView;

import ui.ids.ViewIds;

import app.settings.ClickGuard;
import app.settings.LinkWebViewClient;

public final class WebViewActivity extends BaseActivity {

    /**
     * 設定Webview 選項
     */
    private void initWebView() {
        FixedWebView wbvWebContent = findViewById(ViewIds.wbvWebContent);
        WebSettings settings = wbvWebContent.getSettings();
        // A wide viewport with overview mode fits the page's layout width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // LinkWebViewClient is subclassed here, and each override calls super first so that its
        // own handling still runs.
        wbvWebContent.setWebViewClient(new LinkWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TextView tvTitle = WebViewActivity.this.findViewById(ViewIds.tvTitle);
                // view can be null here, in which case the title is cleared.
                tvTitle.setText(view == null ? null : view.getTitle());
                WebViewActivity.this.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewActivity.this.showLoading();
            }
        });
        wbvWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 repeats the title and dismissal done in onPageFinished, so the
                // loader closes on whichever event arrives first.
                if (newProgress == 100) {
                    TextView tvTitle = WebViewActivity.this.findViewById(ViewIds.tvTitle);
                    tvTitle.setText(view == null ? null : view.getTitle());
                    WebViewActivity.this.dismissLoading();
                }
            }
        });

        String url = getIntent().getStringExtra("Url");
        showLoading();
        // A missing extra loads an empty URL instead of passing null.
        wbvWebContent.loadUrl(url == null ? "" : url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initWebView();

        ImageView imgWbvClose = findViewById(ViewIds.imgWbvClose);
        // The listener is a Kotlin function, so the lambda returns Unit.INSTANCE.
        ClickGuard.setGuardedClickListener(imgWbvClose, () -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * 銷毀 Webview 前暫停計時並清除快取
     */
    @Override
    protected void onDestroy() {
        FixedWebView wbvWebContent = findViewById(ViewIds.wbvWebContent);
        // pauseTimers affects the JavaScript timers of every WebView in the process, not only this
        // one. clearCache(true) also deletes the disk cache files before the view is destroyed.
        wbvWebContent.pauseTimers();
        wbvWebContent.clearCache(true);
        wbvWebContent.destroy();
        super.onDestroy();
    }

    /**
     * Webview暫停時，需用wbvWebContent.onPause()暫停webview （ex: 影片、聲音 等等）
     */
    @Override
    protected void onPause() {
        FixedWebView wbvWebContent = findViewById(ViewIds.wbvWebContent);
        // onPause stops this page's media and animations. pauseTimers then halts timers
        // process-wide until onResume calls resumeTimers.
        wbvWebContent.onPause();
        wbvWebContent.pauseTimers();
        super.onPause();
    }

    /**
     * 還原WebView狀態
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the back/forward history that saveState wrote into the same Bundle.
        super.onRestoreInstanceState(savedInstanceState);
        ((FixedWebView) findViewById(ViewIds.wbvWebContent)).restoreState(savedInstanceState);
    }

    /**
     * 恢復Webview （ex: 影片、聲音 等等）
     */
    @Override
    protected void onResume() {
        FixedWebView wbvWebContent = findViewById(ViewIds.wbvWebContent);
        wbvWebContent.onResume();
        wbvWebContent.resumeTimers();
        super.onResume();
    }

    /**
     * 儲存Webview狀態
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The WebView writes its history into the Activity's outState, which
        // onRestoreInstanceState reads back.
        super.onSaveInstanceState(outState);
        ((FixedWebView) findViewById(ViewIds.wbvWebContent)).saveState(outState);
    }

    /**
     * 按下返回鍵，如Webview有上頁則返回上頁
     */
    @Override
    public void onBackPressed() {
        FixedWebView wbvWebContent = findViewById(ViewIds.wbvWebContent);
        // canGoBack checks the WebView's own history, so back first walks through earlier pages
        // before closing the Activity.
        if (wbvWebContent.canGoBack()) {
            wbvWebContent.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Plays the current book's video full screen in a WebView page built on the YouTube IFrame Player
 * API. onCreateView inflates the layout and calls initWebView. initWebView configures the WebView,
 * registers the fragment as the page object YtListener and, after layout, loads player HTML sized
 * to the view. When the page's player calls onReady, the fragment cues the book's video, and the
 * book info observer cues it again on each new value. System bars are hidden on every resume and
 * shown again in onDestroyView, and the exit button resets orientation and goes back.
 */
package app.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ids.ViewIds;
import app.reader.repository.BookViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.utilties.custom.YtWebView;

import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookYtFragment extends BaseFragment {
    private View rootView;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Resolved on the first getViewModel call from the hosting BaseActivity. It holds null when
     * that activity's view model is not a BookViewModel.
     */
    private final Lazy<BookViewModel> viewModelLazy;

    @Override
    public void initViews() {
        super.initViews();
        LiveData<BookInfoData> bookInfoData;
        BookViewModel viewModel = getViewModel();
        // Returns without observing when the activity has no BookViewModel or that model exposes
        // no book info LiveData.
        if (viewModel == null || (bookInfoData = viewModel.getBookInfoData()) == null) {
            return;
        }
        // Each book info value delivered cues its video. The observer is tied to the fragment's
        // own lifecycle.
        bookInfoData.observe(this, bookInfo -> onBookInfoChanged$lambda$0(this, bookInfo));
    }

    private static final void onBookInfoChanged$lambda$0(BookYtFragment this$0, BookInfoData bookInfo) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        View view = this$0.rootView;
        if (view != null) {
            YtWebView yt = (YtWebView) view.findViewById(ViewIds.yt);
            if (yt != null) {
                // post defers the JavaScript call to a later turn of the UI thread rather than
                // running it inside the observer callback.
                yt.post(() -> onBookInfoChanged$lambda$0$lambda$1(yt, bookInfo));
            }
        }
    }

    private static final void onBookInfoChanged$lambda$0$lambda$1(YtWebView yt, BookInfoData bookInfo) {
        Intrinsics.checkNotNullParameter(yt, "$this_apply");
        // Calls the page's cueVideo with the book's video id, starting at 0 seconds. onReady cues
        // again from the LiveData's current value once the player exists.
        yt.loadUrl("javascript:cueVideo('" + bookInfo.getYt_link() + "', 0)");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the bars are hidden again whenever the
        // fragment comes back.
        hideSystemBars();
    }

    private final void hideSystemBars() {
        View view = this.rootView;
        if (view != null) {
            // The controller comes from the view's window, so it is null while the view is not
            // attached, and both calls are then skipped.
            WindowInsetsControllerCompat wic = ViewCompat.getWindowInsetsController(view);
            if (wic != null) {
                wic.hide(WindowInsetsCompat.Type.systemBars());
            }
            if (wic != null) {
                wic.setSystemBarsBehavior(2);
            }
        }
    }

    private final void initWebView() {
        hideSystemBars();
        View view = this.rootView;
        if (view != null) {
            final YtWebView ytWebView = (YtWebView) view.findViewById(ViewIds.yt);
            // JavaScript is needed both for the player page and for the javascript: URLs that cue
            // videos.
            ytWebView.getSettings().setJavaScriptEnabled(true);
            // Lets the player start media without a tap inside the page.
            ytWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            ytWebView.getSettings().setCacheMode(-1);
            ytWebView.setVerticalScrollBarEnabled(false);
            ytWebView.setHorizontalScrollBarEnabled(false);
            // Exposes this fragment to page scripts as window.YtListener. Only methods annotated
            // @JavascriptInterface, here onReady, can be called from the page.
            ytWebView.addJavascriptInterface(this, "YtListener");
            BookYtFragment fragment = this;
            // Posting delays the HTML load until after layout, so getWidth and getHeight return
            // the measured size rather than 0.
            ytWebView.post(() -> initWebView$lambda$3(ytWebView, fragment));
            // Handles the player's fullscreen requests by adding its custom view to the activity's
            // decor view, and hides that view again when fullscreen ends.
            ytWebView.setWebChromeClient(new WebChromeClient() {
                // The view currently or last shown full screen. onShowCustomView removes the
                // previous one before adding the next.
                private View customView;

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    // findViewById also matches the view's own id, so this returns the WebView
                    // itself. Its context is used only when it is an Activity; otherwise every
                    // orientation and window change below is skipped.
                    Context context = ((YtWebView) ytWebView.findViewById(ViewIds.yt)).getContext();
                    Activity activity;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.setRequestedOrientation(1);
                    }
                    // API 30 and later use WindowInsetsController, and older versions fall back to
                    // the fullscreen UI flag. In both cases the status bar stays hidden after
                    // fullscreen ends.
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (activity != null) {
                            Window window = activity.getWindow();
                            if (window != null) {
                                WindowInsetsController insetsController = window.getInsetsController();
                                if (insetsController != null) {
                                    insetsController.hide(WindowInsets.Type.statusBars());
                                }
                            }
                        }
                    } else if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    }
                    View current = this.customView;
                    if (current != null) {
                        // Only hides the custom view. It stays attached to the decor view until
                        // the next onShowCustomView removes it.
                        current.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    Context context = ((YtWebView) ytWebView.findViewById(ViewIds.yt)).getContext();
                    FrameLayout layout = null;
                    Activity activity;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    View decorView;
                    Window window;
                    if (activity != null && (window = activity.getWindow()) != null) {
                        decorView = window.getDecorView();
                    } else {
                        decorView = null;
                    }
                    // The custom view is added only when the decor view is a FrameLayout.
                    // Otherwise it is stored and made visible but never attached.
                    if (decorView instanceof FrameLayout) {
                        layout = (FrameLayout) decorView;
                    }
                    View previous = this.customView;
                    if (previous != null && layout != null) {
                        layout.removeView(previous);
                    }
                    this.customView = view;
                    if (activity != null) {
                        activity.setRequestedOrientation(0);
                    }
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (activity != null) {
                            Window activityWindow = activity.getWindow();
                            if (activityWindow != null) {
                                WindowInsetsController insetsController = activityWindow.getInsetsController();
                                if (insetsController != null) {
                                    insetsController.hide(WindowInsets.Type.statusBars());
                                }
                            }
                        }
                    } else if (activity != null) {
                        Window activityWindow = activity.getWindow();
                        if (activityWindow != null) {
                            View activityDecorView = activityWindow.getDecorView();
                            if (activityDecorView != null) {
                                activityDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    }
                    if (layout != null) {
                        layout.addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
                    }
                    View shown = this.customView;
                    if (shown != null) {
                        shown.setVisibility(View.VISIBLE);
                    }
                }
            });
            ((AppCompatImageButton) view.findViewById(ViewIds.btnExit)).setOnClickListener(it -> initWebView$lambda$4(fragment, it));
        }
    }

    private static final void initWebView$lambda$3(YtWebView ytWebView, BookYtFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Dividing pixel sizes by density gives the page's CSS pixel values, e.g. a
        // 1080-pixel-wide view at density 3.0 gives a player width of 360.
        float density = ytWebView.getResources().getDisplayMetrics().density;
        ((YtWebView) ytWebView.findViewById(ViewIds.yt))
                .loadDataWithBaseURL(null, this$0.buildPlayerHtml(ytWebView.getWidth() / density, ytWebView.getHeight() / density),
                "text/html", "utf-8", null);
    }

    /**
     * Builds the player page: it loads the IFrame API script, creates a player of the given size
     * in the player div once the API is ready, and defines pauseVideo and cueVideo for javascript:
     * calls. The player's ready event calls YtListener.onReady, which starts the cueing path on
     * the Android side. The floats are concatenated as they are, so 360f appears in the page as
     * '360.0'.
     */
    public final String buildPlayerHtml(float width, float height) {
        return "<!DOCTYPE html>\n<html>\n  <body  style=\"margin: 0; padding: 0\">\n    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->\n    <div id=\"player\"></div>\n\n    <script>\n      // 2. This code loads the IFrame Player API code asynchronously.\n      var tag = document.createElement('script');\n\n      tag.src = \"https://www.youtube.com/iframe_api\";\n      var firstScriptTag = document.getElementsByTagName('script')[0];\n      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n\n      // 3. This function creates an <iframe> (and YouTube player)\n      //    after the API code downloads.\n      var player;\n      function onYouTubeIframeAPIReady() {\n        player = new YT.Player('player', {\n          height: '"
                + height + "',\n          width: '" + width
                + "',\n          playerVars: {\n          },\n          events: {\n            'onReady': onPlayerReady\n          }\n        });\n      }\n    function onPlayerReady(event) {\n        window.YtListener.onReady();\n    }    function pauseVideo() {\n        player.pauseVideo();\n    }    function cueVideo(videoId, startSeconds) {\n      player.cueVideoById(videoId, startSeconds);\n    }    </script>\n  </body>\n</html>";
    }

    private static final void initWebView$lambda$4(BookYtFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Resets the requested orientation first, then hands the exit to the back dispatcher, so
        // leaving this page follows the same path as a system back press.
        Activity activity = this$0.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(1);
        }
        this$0.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The activity window outlives this fragment, so the bars hidden on resume are shown again
        // here before the view goes away.
        Window activityWindow = requireActivity().getWindow();
        new WindowInsetsControllerCompat(activityWindow, activityWindow.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Runs on the main thread via onReady. It reads the book info's current value rather than
     * waiting for a change, so it also cues when the observer fired before the player existed.
     * With no view model or no value, the literal text null is passed to cueVideo.
     */
    private static final void cueCurrentVideo(BookYtFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        View view = this$0.rootView;
        if (view != null) {
            WebView webView = (YtWebView) view.findViewById(ViewIds.yt);
            if (webView != null) {
                StringBuilder append = new StringBuilder().append("javascript:cueVideo('");
                BookViewModel viewModel = this$0.getViewModel();
                String ytLink = null;
                if (viewModel != null) {
                    LiveData<BookInfoData> bookInfoData = viewModel.getBookInfoData();
                    if (bookInfoData != null) {
                        BookInfoData bookInfo = bookInfoData.getValue();
                        if (bookInfo != null) {
                            ytLink = bookInfo.getYt_link();
                        }
                    }
                }
                webView.loadUrl(append.append((Object) ytLink).append("', 0)").toString());
            }
        }
    }

    public final BookViewModel getViewModel() {
        return this.viewModelLazy.getValue();
    }

    // Called from the player page once the YouTube player is ready.
    @JavascriptInterface
    public final void onReady() {
        BookYtFragment fragment = this;
        // JavaScript interface methods run on a WebView background thread, not the UI thread, so
        // the WebView call is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> cueCurrentVideo(fragment));
    }

    public BookYtFragment() {
        // Lazy initializer. requireActivity runs only on first access, so the view model must not
        // be read before the fragment is attached.
        final class viewModelLazy extends Lambda<BookViewModel> implements Function0<BookViewModel> {
            viewModelLazy() {
                super(0);
            }

            @Override
            public final BookViewModel invoke() {
                ViewModel viewModel = ((BaseActivity) BookYtFragment.this.requireActivity()).getViewModel();
                if (!(viewModel instanceof BookViewModel)) {
                    viewModel = null;
                }
                return (BookViewModel) viewModel;
            }
        }
        this.viewModelLazy = LazyKt.lazy(new viewModelLazy());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // rootView is kept because the observer, the insets code and the cue paths all find the
        // WebView through it, and each one checks it for null.
        this.rootView = inflater.inflate(R.layout.fragment_book_yt, parent, false);
        initWebView();
        return this.rootView;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }
}

/*
 * Static helpers used across the app's screens. checkLoginAndRun runs an action only when AppState
 * holds a session token, and opens a login screen otherwise. Links go through openUrl, which
 * parses the string and passes it to openUri. openUri first tries to hand the link to a
 * non-browser app, using tryOpenBrowser on API 30 and up and openBrowserChooser below that, and
 * opens a Custom Tab only when that fails. Other helpers format counts, find which child of a
 * ConcatAdapter owns a position, load images with Coil, and shorten a TextView's text to a line
 * limit after layout.
 */
package app.settings;

import kotlin.Unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import coil.request.ImageRequest;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.login.AutoLoginActivity;
import com.melvitix.ccc.view.login.LoginActivity;

import kotlin.jvm.functions.Function0;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.internal.Intrinsics;

import coil.ComponentRegistry;
import coil.ImageLoader;

import session.AppState;

import coil.decode.GifDecoder;

import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AppUtilsKt {
    /**
     * Runs act and returns true only when AppState holds a non-null, non-blank token. Otherwise
     * act is not run, a login screen is started from the activity and false is returned, so
     * callers can tell whether the action happened.
     */
    public static final boolean checkLoginAndRun(Activity activity, Function0<Unit> act) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(act, "act");

        String token = AppState.INSTANCE.getToken();
        boolean ok = !(token == null || StringsKt.isBlank(token));

        if (ok) {
            act.invoke();
        } else {
            // When getAccount() returns anything but "", the auto-login screen opens; otherwise the
            // plain login screen opens.
            Class dest = !Intrinsics.areEqual(UserSettings.Companion.getAccount(), "") ? AutoLoginActivity.class : LoginActivity.class;
            Intent intent = new Intent(activity, dest);
            activity.startActivity(intent);
        }

        return ok;
    }

    /**
     * Counts of 10000 and up are divided by 10000 and passed into the common_million string;
     * smaller counts are formatted directly. The "#,###.##" pattern groups thousands and keeps at
     * most two decimals. So 9999 gives 9,999 with the default locale's grouping separator, and
     * 25000 passes "2.5" into the string.
     */
    public static final String formatCount(int viewCount, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        DecimalFormat df = new DecimalFormat("#,###.##");
        if (viewCount >= 10000) {
            return context.getString(R.string.common_million, df.format(viewCount / 10000F));
        }
        return String.valueOf(df.format(viewCount));
    }

    /**
     * Walks the child adapters in order, subtracting each one's item count until the position
     * falls inside one. With children of 3 and 5 items, position 4 skips the first (4 - 3 = 1) and
     * returns the second. A negative position, or one at or past the total, gives null.
     */
    public static final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapterForPosition(ConcatAdapter adapter, int position) {
        Intrinsics.checkNotNullParameter(adapter, "<this>");
        int currentPosition = position;
        List<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = adapter.getAdapters();
        Intrinsics.checkNotNullExpressionValue(adapters, "adapters");

        Iterator<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> iter = adapters.iterator();
        while (iter.hasNext()) {
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter1 = iter.next();

            if (currentPosition >= adapter1.getItemCount()) {
                currentPosition -= adapter1.getItemCount();
                continue;
            } else {
                if (currentPosition < 0) {
                    return null;
                }
                return adapter1;
            }
        }

        return null;
    }

    public static final Context createCompatContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        // On API 23 and up the context is returned unchanged. Only older versions get a context
        // built from a freshly constructed Configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context;
        }
        Context configContext = context.createConfigurationContext(new Configuration());
        Intrinsics.checkNotNullExpressionValue(configContext, "{\n        this.createCon\u2026xt(Configuration())\n    }");
        return configContext;
    }

    /**
     * True only if url starts with web_base_url and also with one of the AppState web paths. An
     * empty list gives false. Both comparisons are case-sensitive.
     */
    public static final boolean isWebUrl(String url, Context context) {
        Intrinsics.checkNotNullParameter(url, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");

        String baseUrl = context.getString(R.string.web_base_url);
        Intrinsics.checkNotNullExpressionValue(baseUrl, "context.getString(R.string.web_base_url)");
        boolean isMatched = StringsKt.startsWith(url, baseUrl, false);

        if (isMatched) {
            // Each path is compared with the start of the whole url, not with the text left after
            // the base url. The first path that matches ends the loop with true.
            Iterator<String> pathIterator = AppState.INSTANCE.getWebPaths().iterator();
            while (pathIterator.hasNext()) {
                String path = pathIterator.next();
                isMatched = StringsKt.startsWith(url, path, false);
                if (isMatched) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    // Starts the uri in an app other than a browser; returns false if there is none.
    public static final boolean tryOpenBrowser(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE").addFlags(268436480);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026IRE_NON_BROWSER\n        )");

        // startActivity throws ActivityNotFoundException when no activity accepts the intent. That
        // exception becomes false, so openUri can fall back to a Custom Tab.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException exception) {
            return false;
        }
    }

    // Starts the uri only if some non-browser app handles it; returns false otherwise.
    private static final boolean openBrowserChooser(Context context, Uri uri) {
        PackageManager pm = context.getPackageManager();

        // A generic http VIEW intent with an empty host resolves to the installed browsers. Their
        // package names form the set to exclude.
        Intent browserActivityIntent = new Intent().setAction("android.intent.action.VIEW").addCategory("android.intent.category.BROWSABLE").setData(Uri.fromParts("http", "", null));
        Intrinsics.checkNotNullExpressionValue(browserActivityIntent, "Intent()\n        .setAct\u2026mParts(\"http\", \"\", null))");

        Iterable browserInfos = pm.queryIntentActivities(browserActivityIntent, 0);
        Intrinsics.checkNotNullExpressionValue(browserInfos, "pm.queryIntentActivities(browserActivityIntent, 0)");

        Collection browserPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(browserInfos, 10));
        for (Object item : browserInfos) {
            ResolveInfo info = (ResolveInfo) item;
            browserPackages.add(info.activityInfo.packageName);
        }
        Set browserPackageNames = CollectionsKt.toSet(browserPackages);

        Intent serializedActivityIntent = new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE");
        Intrinsics.checkNotNullExpressionValue(serializedActivityIntent, "Intent(Intent.ACTION_VIE\u2026ntent.CATEGORY_BROWSABLE)");

        Iterable handlerInfos = pm.queryIntentActivities(serializedActivityIntent, 0);
        Intrinsics.checkNotNullExpressionValue(handlerInfos, "pm.queryIntentActivities\u2026ializedActivityIntent, 0)");


        Collection handlerPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(handlerInfos, 10));
        for (Object item : handlerInfos) {
            ResolveInfo info = (ResolveInfo) item;
            handlerPackages.add(info.activityInfo.packageName);
        }

        // Browser packages are removed from the handlers of this uri, and whatever is left can
        // handle it without being a browser. For example, handlers {browser, video app} minus
        // browsers {browser} leaves {video app}, so the intent is started. If only browsers were
        // left, nothing is started and false is returned.
        Set browserActivityNames = CollectionsKt.toMutableSet(handlerPackages);
        browserActivityNames.removeAll(browserPackageNames);
        if (browserActivityNames.isEmpty()) {
            return false;
        }

        serializedActivityIntent.addFlags(268435456);
        context.startActivity(serializedActivityIntent);
        return true;
    }

    public static final void openUri(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");

        // On API 30 and up the system is asked to refuse browsers; older versions compare package
        // lists here. Either way, false sends the uri to a Custom Tab.
        boolean success = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? tryOpenBrowser(context, uri) : openBrowserChooser(context, uri);

        if (!success) {
            // The fallback is a Custom Tab with a white toolbar, the page title shown and instant
            // apps turned off.
            CustomTabColorSchemeParams config = new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(Color.WHITE)
                    .build();
            Intrinsics.checkNotNullExpressionValue(config, "Builder()\n            .s\u2026ITE)\n            .build()");
            CustomTabsIntent launcher = new CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setShareState(2)
                    .setInstantAppsEnabled(false)
                    .setDefaultColorSchemeParams(config)
                    .build();
            launcher.launchUrl(context, uri);
        }
    }

    public static final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");

        Uri uri = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");

        openUri(context, uri);
    }

    /**
     * Builds a new ImageLoader with GIF decoding on each call, then enqueues a request that loads
     * src into this ImageView. The call returns before the image arrives.
     */
    public static final void loadImage(ImageView image, Object src) {
        Intrinsics.checkNotNullParameter(image, "<this>");

        Context context = image.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.context");
        ImageLoader.Builder loaderBuilder = new ImageLoader.Builder(context);
        ComponentRegistry.Builder registryBuilder = new ComponentRegistry.Builder();

        registryBuilder.add(new GifDecoder());
        ComponentRegistry registry = registryBuilder.build();
        ImageLoader imageLoader = loaderBuilder.componentRegistry(registry)
                .build();
        Context requestContext = image.getContext();
        ImageRequest request = new ImageRequest.Builder(requestContext)
                .data(src)
                .target(image)
                .build();

        imageLoader.enqueue(request);
    }

    @SuppressLint("NewApi")
    private static final void removeLayoutListenerSafe(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null observer is skipped without error.
        if (observer == null) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Public entry point; the listener in ellipsizeText removes itself through this.
     */
    public static final void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeLayoutListenerSafe(observer, listener);
    }

    public static final void ellipsizeText(TextView mTextView, int maxLine, String content) {
        Intrinsics.checkNotNullParameter(mTextView, "mTextView");
        Intrinsics.checkNotNullParameter(content, "content");

        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mTextView.setText(content);
                if (mTextView.getLineCount() > maxLine) {
                    int lineEndIndex = mTextView.getLayout().getLineEnd(maxLine - 1);
                    // maxLine must be at least 1, and the line end must be 3 or more characters
                    // in. Otherwise getLineEnd or subSequence throws.
                    String str = content.subSequence(0, lineEndIndex - 3) + "...";
                    mTextView.setText(str);
                    AppUtilsKt.removeLayoutListener(mTextView.getViewTreeObserver(), this);
                } else {
                    // The listener is removed once the full content fits or has been truncated.
                    AppUtilsKt.removeLayoutListener(mTextView.getViewTreeObserver(), this);
                }
            }
        });


    }
}

/*
 * OkHttp interceptor that adds headers identifying the device and the user to requests for the
 * app's own base URL. It prefers the token or session id held in AppState; when that is blank, it
 * copies the stored value from UserSettings into AppState so later requests can read it directly.
 */
package app.network.callback;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.Application;

import java.io.IOException;

import app.settings.FlagStore;
import app.settings.UserSettings;

import session.AppState;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        String url = original.url().toString();
        String baseUrl = Application.Companion.getInstance().getBaseContext().getResources().getString(R.string.base_url);
        // The base URL is read from resources on every request, and URLs to other hosts pass
        // through unchanged.
        if (url.startsWith(baseUrl)) {
            builder.addHeader("Accept", "application/json");
            // A request carrying No-Auth gets only the Accept header, and the No-Auth header
            // itself is still sent.
            if (original.header("No-Auth") == null) {
                builder.addHeader("device", FlagStore.isEnabled() ? "android_tablet" : "android_mobile");
                AppState appState = AppState.INSTANCE;
                String token = appState.getToken();
                if (token != null && !StringsKt.isBlank(token)) {
                    builder.addHeader("Authorization", appState.getToken());
                } else {
                    UserSettings.Companion userSettings = UserSettings.Companion;
                    if (!StringsKt.isBlank(userSettings.getToken())) {
                        appState.setToken(userSettings.getToken());
                        builder.addHeader("Authorization", appState.getToken());
                    } else {
                        String uuid = appState.getSessionId();
                        if (uuid != null && !StringsKt.isBlank(uuid)) {
                            builder.addHeader("uuid", appState.getSessionId());
                        } else if (!StringsKt.isBlank(userSettings.getUuid())) {
                            appState.setSessionId(userSettings.getUuid());
                            builder.addHeader("uuid", appState.getSessionId());
                        }
                    }
                }
                builder.build();
            }
        }
        return chain.proceed(builder.build());
    }
}

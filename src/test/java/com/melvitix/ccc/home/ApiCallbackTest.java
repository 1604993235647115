/*
 * Checks, against the test server, how calls behave when the token expires, when a refresh is
 * refused, when no guest uuid exists yet, and when the member is banned. The state lives in shared
 * singletons. AppState holds the live token, session id and member info, and UserSettings holds
 * what is persisted. ApiHelper holds the token of a refresh under way, with the calls waiting on
 * it in its pending list. Each test starts signed out and reads these once the calls settle.
 */
package com.melvitix.ccc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.network.datamodel.LoginResponse;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Call;

import app.home.HomeRepositoryImpl;
import app.melvitix.viewmodel.UserRepositoryImpl;
import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.ApiHelper;
import app.settings.UserSettings;
import server.Store;
import session.AppState;

/** The session rules every call rests on: ApiCallback's answers to 401, 403 and 410. */
public class ApiCallbackTest extends AppTestBase {
    @Before
    public void newUser() {
        signedOut();
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheWaitingCallsAreReplayed() {
        logIn();
        String expired = AppState.INSTANCE.getToken();
        // From here the token in AppState is expected to be refused, so both fetches below meet
        // the expiry.
        server.store.expireTokens();

        UserRepositoryImpl first = new UserRepositoryImpl();
        UserRepositoryImpl second = new UserRepositoryImpl();
        // The two fetches go out back to back and are expected to share one refresh.
        first.fetchUserInfo();
        second.fetchUserInfo();
        waitUntil(() -> first.getUserInfo().getValue() != null && second.getUserInfo().getValue() != null);

        assertEquals("reader@example.com", first.getUserInfo().getValue().getEmail());
        String token = AppState.INSTANCE.getToken();
        assertNotEquals(expired, token);
        assertEquals(token, UserSettings.Companion.getToken());
        // One refresh: exactly one session is live again.
        assertEquals(1, server.store.sessions.values().stream().filter(s -> s.expires > System.currentTimeMillis()).count());
        // The token carries a Bearer prefix; cutting its 7 characters leaves the session's key in
        // the store, e.g. "Bearer abc" gives "abc".
        Store.Session session = server.store.sessions.get(token.substring("Bearer ".length()));
        assertEquals(session.refresh, UserSettings.Companion.getRefreshToken());
        // An empty ApiHelper token means no refresh is under way any more.
        assertEquals("", ApiHelper.INSTANCE.getToken());
    }

    @Test
    public void aRefusedRefreshEndsAndDropsTheWaitingCalls() throws Exception {
        logIn();
        waitUntil(() -> AppState.INSTANCE.getUserInfo() != null);
        server.store.expireTokens();
        // A refresh is under way, so a call that finds its token expired waits for it.
        ApiHelper.INSTANCE.setToken(AppState.INSTANCE.getToken());
        UserRepositoryImpl repository = new UserRepositoryImpl();
        repository.fetchUserInfo();
        waitUntil(() -> !ApiHelper.INSTANCE.getPendingRequests().isEmpty());

        // Kotlin's $default form takes a mask: 7 sets bits 0 to 2, so the first three parameters
        // take their defaults and only the fourth, "no longer valid", is passed; execute() then
        // sends the request synchronously.
        Call<LoginResponse> refresh = ApiRequestsKt.refreshToken$default(ApiClient.Companion.getApi(), null, 0, null, "no longer valid", 7, null);
        // The refusal is handed straight to the refresh callback, as if it had come back from the
        // call.
        new ApiCallback.LoginCallback().onResponse(refresh, refresh.execute());
        // No refresh is left running, so the next expiry starts one; the waiting call is dropped.
        assertEquals("", ApiHelper.INSTANCE.getToken());
        assertTrue(ApiHelper.INSTANCE.getPendingRequests().isEmpty());
        assertNull(repository.getUserInfo().getValue());
    }

    @Test
    public void aCallWithoutUuidFetchesOneAndIsSentAgain() {
        HomeRepositoryImpl home = new HomeRepositoryImpl();
        home.getNewHomeData();
        waitUntil(() -> home.getHomeData().getValue() != null);

        String uuid = UserSettings.Companion.getUuid();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, AppState.INSTANCE.getSessionId());
        assertTrue(server.store.guests.contains(uuid));
        // The home data arrived on the resent call and carries every seeded banner.
        assertEquals(server.store.banners.size(), home.getHomeData().getValue().getBanner().size());
    }

    @Test
    public void aDeletedAccountIsLoggedOutAndGetsAGuestUuid() {
        logIn();
        // The sign-in's own load of the member's info is in before the account goes.
        waitUntil(() -> AppState.INSTANCE.getUserInfo() != null);
        Store.Member member = server.store.member(1);
        // The banned member's next call is refused; the flag is cleared in finally so later tests
        // find the seed member usable.
        member.banned = true;
        try {
            UserRepositoryImpl repository = new UserRepositoryImpl();
            repository.fetchUserInfo();
            // The logout shows as a null live token together with a new, non-empty uuid.
            waitUntil(() -> AppState.INSTANCE.getToken() == null && !UserSettings.Companion.getUuid().isEmpty());

            assertEquals("", UserSettings.Companion.getToken());
            assertEquals("", UserSettings.Companion.getRefreshToken());
            assertNull(AppState.INSTANCE.getUserInfo());
            assertNull(repository.getUserInfo().getValue());
            assertTrue(server.store.guests.contains(UserSettings.Companion.getUuid()));
        } finally {
            member.banned = false;
        }
    }
}

package com.melvitix.ccc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvitix.ccc.AppTestBase;

import org.junit.Before;
import org.junit.Test;

import app.home.HomeRepositoryImpl;
import app.melvitix.viewmodel.UserRepositoryImpl;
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
        server.store.expireTokens();

        UserRepositoryImpl first = new UserRepositoryImpl();
        UserRepositoryImpl second = new UserRepositoryImpl();
        first.fetchUserInfo();
        second.fetchUserInfo();
        waitUntil(() -> first.getUserInfo().getValue() != null && second.getUserInfo().getValue() != null);

        assertEquals("reader@example.com", first.getUserInfo().getValue().getEmail());
        String token = AppState.INSTANCE.getToken();
        assertNotEquals(expired, token);
        assertEquals(token, UserSettings.Companion.getToken());
        // One refresh: exactly one session is live again.
        assertEquals(1, server.store.sessions.values().stream().filter(s -> s.expires > System.currentTimeMillis()).count());
        Store.Session session = server.store.sessions.get(token.substring("Bearer ".length()));
        assertEquals(session.refresh, UserSettings.Companion.getRefreshToken());
        assertEquals("", ApiHelper.INSTANCE.getToken());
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
        assertEquals(server.store.banners.size(), home.getHomeData().getValue().getBanner().size());
    }

    @Test
    public void aDeletedAccountIsLoggedOutAndGetsAGuestUuid() {
        logIn();
        Store.Member member = server.store.member(1);
        member.banned = true;
        try {
            UserRepositoryImpl repository = new UserRepositoryImpl();
            repository.fetchUserInfo();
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

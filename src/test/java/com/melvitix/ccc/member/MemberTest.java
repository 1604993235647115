/*
 * Exercises the member tab and the screens it opens, profile editing, settings, account deletion
 * and About, against the in-process store through the Screens helpers that start, leave and return
 * to activities. Each test begins signed out from guest; memberTab signs in, starts MainActivity
 * and waits until the profile card shows the stored nickname. A screen opened from the tab is
 * built by hand from the intent the tab started, and when it finishes, deliverResult hands its
 * result back before backTo returns to the caller, following the order of the system's activity
 * stack. Assertions read the store directly, so the UI is compared with the server-side record
 * rather than fixed values.
 */
package com.melvitix.ccc.member;

import static com.melvitix.ccc.account.Screens.backTo;
import static com.melvitix.ccc.account.Screens.deliverResult;
import static com.melvitix.ccc.account.Screens.leave;
import static com.melvitix.ccc.account.Screens.selectTab;
import static com.melvitix.ccc.account.Screens.selectedTab;
import static com.melvitix.ccc.account.Screens.startApp;
import static com.melvitix.ccc.account.Screens.started;
import static com.melvitix.ccc.account.Screens.startedIntent;
import static com.melvitix.ccc.account.Screens.tap;
import static com.melvitix.ccc.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.account.Screens;
import com.melvitix.ccc.service.FirebaseMsgService;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.WebViewActivity;
import com.melvitix.ccc.view.login.LoginActivity;
import com.melvitix.ccc.view.user.SettingActivity;
import com.melvitix.ccc.view.user.aboutCCC.AboutUsActivity;
import com.melvitix.ccc.view.user.edit_portfolio.EditGenderActivity;
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.network.api.ApiClient;
import server.Store;
import session.AppState;

/** The member tab, the profile, the settings and About, as a member uses them. */
public class MemberTest extends AppTestBase {
    /**
     * memberTab waits for this member's nickname right after logIn, so that wait relies on logIn
     * signing in as this account.
     */
    private static final String READER = "reader@example.com";

    @Before
    public void guest() {
        // The answers to an earlier test's calls arrive before this test begins.
        waitUntil(() -> ApiClient.Companion.getClient().dispatcher().runningCallsCount() == 0);
        // Each test then starts as a guest; any test needing a member signs in itself.
        Screens.signedOut();
    }

    /**
     * Looked up on each call, so every read follows the store's current state.
     */
    private static Store.Member reader() {
        return server.store.memberByEmail(READER);
    }

    /**
     * Returns null while the member fragment is absent or hidden, so waits on it pass only once
     * the member tab is showing.
     */
    private static View memberPage(ActivityController<MainActivity> main) {
        Fragment page = main.get().getSupportFragmentManager().findFragmentByTag("UserFragment");
        return page == null || page.isHidden() ? null : page.getView();
    }

    /**
     * EditText extends TextView, so this also reads input fields such as the gift code box.
     */
    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The member signs in and opens the member tab, which shows their profile card. */
    private static ActivityController<MainActivity> memberTab() {
        logIn();
        // Screens left from earlier steps are cleared before the new MainActivity starts.
        Screens.destroyScreens(true);
        ActivityController<MainActivity> main = startApp();
        // Index 3 is the member tab, the same tab MemberTabTestBase selects.
        selectTab(main.get(), 3);
        // Matching the stored nickname shows the profile request has answered, not only that the
        // fragment is attached.
        waitUntil(() -> memberPage(main) != null && reader().nickname.equals(shown(memberPage(main), R.id.tvNickname)));
        return main;
    }

    @Test
    public void memberTabShowsTheFiguresAndAGuestTheLogin() {
        ActivityController<MainActivity> guestApp = startApp();
        selectTab(guestApp.get(), 3);
        // As a guest the member tab starts LoginActivity instead, so the app is left, the login
        // finished without signing in, and the app resumed.
        leave(guestApp);
        started(LoginActivity.class).get().finish();
        backTo(guestApp);
        // Backing out of login sends the guest to tab 0 with no member page showing.
        assertEquals(0, selectedTab(guestApp.get()));
        assertNull(memberPage(guestApp));

        Store.Member m = reader();
        // The same test then signs in, so both the guest and member views are checked in order.
        View page = memberPage(memberTab());
        assertEquals(String.valueOf(m.coin), shown(page, R.id.tvCoin));
        assertEquals(String.valueOf(m.point), shown(page, R.id.tvPoint));
        assertEquals(READER, shown(page, R.id.tvEmail));
        // Level is 1 plus exp divided by 100 in whole steps: exp 250 gives Lv.3, while the bar
        // shows the raw exp.
        assertEquals("Lv." + (1 + m.exp / 100), shown(page, R.id.tvLevel));
        assertEquals(m.exp, ((ProgressBar) page.findViewById(R.id.progressExp)).getProgress());
        // The mail badge is derived from the store's unread mails for this member.
        long unreadMail = server.store.mails.stream().filter(x -> x.member == m.id && x.is_readed == 0).count();
        assertEquals(String.valueOf(unreadMail), shown(page, R.id.tvMailUnread));
        // A zero count hides the badge with INVISIBLE, not GONE.
        assertEquals(unreadMail == 0 ? View.INVISIBLE : View.VISIBLE, page.findViewById(R.id.tvMailUnread).getVisibility());
    }

    @Test
    public void giftCodeCreditsOnce() {
        View page = memberPage(memberTab());
        // The balance is read before redeeming so the check works whatever the seed gives.
        int points = reader().point;
        type(page, R.id.edtGiftCode, "WELCOME50");
        tap(page.findViewById(R.id.btnSendGiftCode));
        // The card updates from the server's answer, so the test waits for points plus 50 on
        // screen.
        waitUntil(() -> String.valueOf(points + 50).equals(shown(page, R.id.tvPoint)));
        assertEquals(points + 50, reader().point);
        // A successful code clears the input field.
        assertEquals("", shown(page, R.id.edtGiftCode));

        type(page, R.id.edtGiftCode, "WELCOME50");
        // The same code is sent a second time to check it is refused.
        tap(page.findViewById(R.id.btnSendGiftCode));
        waitUntil(() -> page.findViewById(R.id.groupGiftCodeError).getVisibility() == View.VISIBLE);
        assertEquals("You have already used this gift code.", shown(page, R.id.tvGiftCodeError));
        // The balance is unchanged after the refusal, so the code credits only once.
        assertEquals(points + 50, reader().point);
    }

    /**
     * request is a one-slot array so the caller also gets the intent that started the profile,
     * which deliverResult needs later.
     */
    private static ActivityController<EditPortfolioActivity> openProfile(ActivityController<MainActivity> main, Intent[] request) {
        tap(memberPage(main).findViewById(R.id.imgEditUser));
        // MainActivity is left before the requested screen is built from the intent it started, in
        // the order the system would use.
        leave(main);
        request[0] = startedIntent(EditPortfolioActivity.class);
        ActivityController<EditPortfolioActivity> profile = Robolectric.buildActivity(EditPortfolioActivity.class, request[0]).setup();
        // The form is ready once it shows the member's email from the server.
        waitUntil(() -> READER.equals(shown(profile.get().getWindow().getDecorView(), R.id.tvEmailEditPortfolio)));
        return profile;
    }

    @Test
    public void editsTheProfileAndVerifiesAMobile() throws IOException {
        ActivityController<MainActivity> main = memberTab();
        Intent[] request = new Intent[1];
        ActivityController<EditPortfolioActivity> profileScreen = openProfile(main, request);
        EditPortfolioActivity profile = profileScreen.get();
        View form = profile.getWindow().getDecorView();

        type(form, R.id.edtMobileEditPortfolio, "0987654321");
        tap(profile.findViewById(R.id.btnSendSmsEditPortfolio));
        waitUntil(() -> profile.findViewById(R.id.vgSmsCodeEditPortfolio).getVisibility() == View.VISIBLE);
        // The code is taken from the store's last code for this number, the one an SMS would
        // carry.
        type(form, R.id.edtSmsCodeEditPortfolio, server.store.lastCode("0987654321"));
        tap(profile.findViewById(R.id.btnVerifyMobileEditPortfolio));
        // Success shows both in the store's mobile and in the code row hiding again.
        waitUntil(() -> "0987654321".equals(reader().mobile) && profile.findViewById(R.id.vgSmsCodeEditPortfolio).getVisibility() == View.GONE);

        tap(profile.findViewById(R.id.imgAvatarEditPortfolio));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The avatar tap asks for content with ACTION_GET_CONTENT; the test answers it as a picker
        // would.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is written under the activity's files directory and returned as a file
        // Uri with RESULT_OK.
        File image = new File(profile.getFilesDir(), "portrait.jpg");
        Files.write(image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        Uri picked = Uri.fromFile(image);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is done once the store keeps an avatar under the member id and the member has
        // an avatar value.
        waitUntil(() -> server.store.avatars.containsKey(reader().id) && reader().avatar != null);

        tap(profile.findViewById(R.id.tvGenderEditPortfolio));
        leave(profileScreen);
        Intent pickGender = startedIntent(EditGenderActivity.class);
        EditGenderActivity gender = Robolectric.buildActivity(EditGenderActivity.class, pickGender).setup().get();
        // The option is found by its view tag "other" inside the selector.
        gender.findViewById(R.id.genderSelector).findViewWithTag("other").performClick();
        tap(gender.findViewById(R.id.btnApplyGender));
        // Applying saves the gender and finishes the screen; the store is checked before the
        // result goes back.
        waitUntil(gender::isFinishing);
        assertEquals("other", reader().gender);
        // The gender screen's result is handed to the profile, which must then show the new value.
        deliverResult(profile, pickGender, gender);
        backTo(profileScreen);
        assertEquals("other", shown(form, R.id.tvGenderEditPortfolio));

        type(form, R.id.edtNicknameEditPortfolio, "Robin R.");
        type(form, R.id.edtBirthdayEditPortfolio, "1996-05-20");
        type(form, R.id.edtDescriptionEditPortfolio, "Reads at night.");
        tap(profile.findViewById(R.id.btnSaveEditPortfolio));
        // Saving finishes the profile screen once the server accepts the form.
        waitUntil(profile::isFinishing);
        Store.Member m = reader();
        assertEquals("Robin R.", m.nickname);
        assertEquals("1996-05-20", m.birthday);
        assertEquals("Reads at night.", m.description);
        assertEquals("other", m.gender);
        // Set by the SMS step earlier in this test.
        assertNotNull(m.mobile_verified_at);

        deliverResult(main.get(), request[0], profile);
        backTo(main);
        // The member tab refreshes after the profile's result, so it waits for the new nickname.
        waitUntil(() -> "Robin R.".equals(shown(memberPage(main), R.id.tvNickname)));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        // With no verified time the member is unverified, and the diamond button opens the profile
        // with the verify hint showing.
        reader().mobile_verified_at = null;
        ActivityController<MainActivity> main = memberTab();
        tap(memberPage(main).findViewById(R.id.btnAddDiamond));
        leave(main);
        Intent request = startedIntent(EditPortfolioActivity.class);
        EditPortfolioActivity profile = Robolectric.buildActivity(EditPortfolioActivity.class, request).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvVerifyMobileHint).getVisibility());

        View form = profile.getWindow().getDecorView();
        // Toasts are collected from here on, so only this attempt's messages are counted.
        List<String> toasts = Screens.toasts(profile);
        type(form, R.id.edtMobileEditPortfolio, "0911222333");
        tap(profile.findViewById(R.id.btnSendSmsEditPortfolio));
        waitUntil(() -> server.store.lastCode("0911222333") != null && profile.findViewById(R.id.vgSmsCodeEditPortfolio).getVisibility() == View.VISIBLE);
        // Whichever of the two codes differs from the real one is typed, so the code is wrong
        // whatever the store generated.
        type(form, R.id.edtSmsCodeEditPortfolio, server.store.lastCode("0911222333").equals("000000") ? "111111" : "000000");
        tap(profile.findViewById(R.id.btnVerifyMobileEditPortfolio));
        waitUntil(() -> !toasts.isEmpty());
        // Exactly one toast, with this text, must appear.
        assertEquals(List.of("The verification code is wrong or has expired."), toasts);
        assertNull(reader().mobile_verified_at);
        // The code row stays open so the member can try again.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.vgSmsCodeEditPortfolio).getVisibility());
        // A verified time is put back on the member record for tests run after this one.
        reader().mobile_verified_at = "2025-04-01 10:05:00";
    }

    /**
     * Same one-slot request pattern as openProfile.
     */
    private static SettingActivity openSettings(ActivityController<MainActivity> main, Intent[] request) {
        tap(memberPage(main).findViewById(R.id.btnSetting));
        leave(main);
        request[0] = startedIntent(SettingActivity.class);
        return Robolectric.buildActivity(SettingActivity.class, request[0]).setup().get();
    }

    @Test
    public void turnsPushAndReplyNotificationsOffAndOn() {
        // A device token is registered through the messaging service first, so the store holds a
        // device record for the push switch to change.
        Robolectric.buildService(FirebaseMsgService.class).create().get().onNewToken("device-push-token");
        SettingActivity settings = openSettings(memberTab(), new Intent[1]);
        SwitchCompat push = settings.findViewById(R.id.switchPushSetting);
        SwitchCompat reply = settings.findViewById(R.id.switchReplySetting);
        // Both switches start on.
        waitUntil(() -> push.isChecked() && reply.isChecked());
        Store.DeviceToken device = server.store.deviceTokens.stream().filter(d -> d.token.equals("device-push-token")).findFirst().get();

        push.performClick();
        // Turning push off sets the device status to 1 and turning it on sets 0.
        waitUntil(() -> device.status == 1 && !push.isChecked());
        push.performClick();
        waitUntil(() -> device.status == 0 && push.isChecked());

        reply.performClick();
        // The switch follows the server's answer; the next tap waits for it.
        waitUntil(() -> reader().reply_notification_setting == 0 && !reply.isChecked());
        reply.performClick();
        // Turning replies back on must set the member's setting to 1 and check the switch.
        waitUntil(() -> reader().reply_notification_setting == 1 && reply.isChecked());
    }

    @Test
    public void settingsOpenTheHelpArticlesAndTheTerms() {
        SettingActivity settings = openSettings(memberTab(), new Intent[1]);
        tap(settings.findViewById(R.id.btnServiceSetting));
        // The help page is a fragment tagged service inside the settings screen.
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("service") != null);
        RecyclerView articles = settings.getSupportFragmentManager().findFragmentByTag("service").getView().findViewById(R.id.rvArticles);
        // The seeded help section is expected to hold four articles.
        assertEquals(4, articles.getAdapter().getItemCount());

        tap(settings.findViewById(R.id.btnTermsSetting));
        WebViewActivity terms = started(WebViewActivity.class).get();
        WebView page = terms.findViewById(R.id.wbvWebContent);
        // The terms page loads web_base_url followed by /terms_service.
        assertEquals(settings.getString(R.string.web_base_url) + "/terms_service", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logoutFromSettingsReturnsHomeAsAGuest() {
        ActivityController<MainActivity> main = memberTab();
        Intent[] request = new Intent[1];
        SettingActivity settings = openSettings(main, request);
        // The stored token carries the Bearer prefix; stripping it gives the key the store's
        // sessions use.
        String session = AppState.INSTANCE.getToken().substring("Bearer ".length());
        tap(settings.findViewById(R.id.btnLogoutSetting));
        // Logout must both finish the settings screen and remove the session on the server.
        waitUntil(() -> settings.isFinishing() && !server.store.sessions.containsKey(session));

        deliverResult(main.get(), request[0], settings);
        backTo(main);
        assertEquals(0, selectedTab(main.get()));
        // A null or empty token both count as signed out.
        assertTrue(AppState.INSTANCE.getToken() == null || AppState.INSTANCE.getToken().isEmpty());
        selectTab(main.get(), 3);
        // The member tab, chosen as a guest, must now start AutoLoginActivity.
        startedIntent(com.melvitix.ccc.view.login.AutoLoginActivity.class);
    }

    @Test
    public void deletesTheAccountWithItsCode() {
        // A new member is added so deletion leaves the seeded reader intact for the other tests.
        Store.Member m = new Store.Member();
        m.id = server.store.newId();
        m.email = "leaving@example.com";
        m.password = "bye12345";
        m.nickname = "Leaving";
        server.store.members.add(m);
        Screens.logInAs("leaving@example.com", "bye12345");
        // Waits for the session token before starting the app as this member.
        waitUntil(() -> AppState.INSTANCE.getToken() != null && !AppState.INSTANCE.getToken().isEmpty());
        Screens.destroyScreens(true);
        ActivityController<MainActivity> main = startApp();
        selectTab(main.get(), 3);
        // The card must show this new member's nickname, not the reader's.
        waitUntil(() -> memberPage(main) != null && "Leaving".equals(shown(memberPage(main), R.id.tvNickname)));
        Intent[] request = new Intent[1];
        SettingActivity settings = openSettings(main, request);

        tap(settings.findViewById(R.id.btnDeleteAccountSetting));
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("deleteAccount") != null);
        View page = settings.getSupportFragmentManager().findFragmentByTag("deleteAccount").getView();
        // Deletion waits for the terms to be agreed.
        assertFalse(page.findViewById(R.id.confirmDeleteButton).isEnabled());
        ((CheckBox) page.findViewById(R.id.agreeCheckBox)).setChecked(true);
        assertTrue(page.findViewById(R.id.confirmDeleteButton).isEnabled());
        // Confirming sends a code to the member's email and opens a dialog with an input.
        page.findViewById(R.id.confirmDeleteButton).performClick();
        // Waits for both the code in the store and an EditText in the latest dialog.
        waitUntil(() -> server.store.lastCode(m.email) != null && ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class) != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(ask.getWindow().getDecorView(), EditText.class).setText(server.store.lastCode(m.email));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(settings::isFinishing);
        // Deletion marks the member banned in the store rather than removing the record.
        assertTrue(m.banned);
        deliverResult(main.get(), request[0], settings);
        backTo(main);
        // After deletion the app returns to tab 0.
        assertEquals(0, selectedTab(main.get()));
    }

    @Test
    public void aboutShowsItsSections() {
        ActivityController<MainActivity> main = memberTab();
        tap(memberPage(main).findViewById(R.id.btnAboutCCC));
        leave(main);
        AboutUsActivity about = started(AboutUsActivity.class).get();
        // Waits for a known banner headline, since the sections load from the server.
        waitUntil(() -> Screens.showsText(about.findViewById(R.id.vgBannerNews), "The reading app opens its doors"));
        RecyclerView publications = about.findViewById(R.id.rvPublicationAboutUs);
        // The seeded publications section is expected to list three entries.
        assertEquals(3, publications.getAdapter().getItemCount());

        tap(about.findViewById(R.id.imgFollowYoutube));
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The follow icon opens the channel page with ACTION_VIEW and its web address as the data.
        assertEquals(Uri.parse("https://www.youtube.com/user/ExampleChannel"), link.getData());
    }
}

package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.account.UserFragment;
import app.melvitix.viewmodel.UserRepositoryImpl;
import app.network.callback.AppProviders;
import app.settings.TapTimer;

/** Signs in, opens the member tab of MainActivity and follows its entries to the screens of the inbox area. */
abstract class MemberTabTestBase extends AppTestBase {
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;
    private ActivityController<? extends Activity> screenController;

    @Before
    public void freshRepository() {
        AppProviders.INSTANCE.setPrimaryProvider(new UserRepositoryImpl());
    }

    /** The member tab after sign-in, with the member's info loaded. */
    protected UserFragment openMemberTab() {
        logIn();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(3).select();
        waitUntil(() -> userFragment() != null && userFragment().getViewModel().getUserInfo().getValue() != null);
        return userFragment();
    }

    protected UserFragment userFragment() {
        return (UserFragment) main.getSupportFragmentManager().findFragmentByTag("UserFragment");
    }

    /** Taps the member tab's entry and starts the screen it asks for, as the system would. */
    protected <T extends Activity> T tapEntry(int entryId, Class<T> screen) {
        if (main == null) openMemberTab();
        tap(main.findViewById(entryId));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        screenController = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(screenController.get());
    }

    /** Leaves the screen last opened from the member tab, which then resumes. */
    protected void backToMemberTab() {
        mainController.pause();
        screenController.get().finish();
        screenController.pause().stop().destroy();
        mainController.resume();
    }

    protected static void tap(View view) {
        TapTimer.setLastTapTime(0);
        view.performClick();
        waitUntil(() -> true);
    }

    protected static int rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the row of the list that shows the text, once it is laid out. */
    protected static void tapRow(Activity screen, int listId, String text) {
        waitUntil(() -> row(screen.findViewById(listId), text) != null);
        tap(row(screen.findViewById(listId), text));
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

package com.melvitix.ccc.wallet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import org.robolectric.Robolectric;

import app.settings.TapTimer;
import server.Store;

/** The member tab of the app's launcher, and what the wallet screens show. */
abstract class WalletTestBase extends AppTestBase {
    /** Signs in, starts MainActivity and opens its member tab once the member's coins show. */
    static MainActivity openMemberTab() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(3).select();
        waitUntil(() -> main.findViewById(R.id.tvCoin) != null && ((TextView) main.findViewById(R.id.tvCoin)).getText().length() > 0);
        return main;
    }

    /** Taps an entry of the member tab and starts the screen its Intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        tap(from.findViewById(entry));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(View view) {
        TapTimer.setLastTapTime(0);
        view.performClick();
    }

    /** Waits until the list holds laid-out rows and returns the first. */
    static View firstRow(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        waitUntil(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    /** Every text shown on the screen, one line each. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Records the messages of the app's own toasts (ContextUtils.showToast) on the screen from now on. */
    static List<String> toasts(Activity activity) {
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if ("Toast".equals(child.getTag())) shown.add(((TextView) child.findViewById(R.id.toastMessage)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    static Store.Member member() {
        return server.store.member(1);
    }
}

package com.melvitix.ccc.shelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.settings.TapTimer;

/** Opens the bookshelf as a user does (MainActivity's third tab) and reads what its lists show. */
abstract class ShelfTestBase extends AppTestBase {

    /** Builds MainActivity and picks the bookshelf tab, which opens on the collections once they have loaded. */
    static ActivityController<MainActivity> openShelf() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tabLayoutMain)).getTabAt(2).select();
        waitUntil(() -> {
            RecyclerView list = main.get().findViewById(R.id.rvCollect);
            return list != null && (list.getAdapter().getItemCount() > 0
                    || main.get().findViewById(R.id.vgEmptyCollect).getVisibility() == View.VISIBLE);
        });
        return main;
    }

    static void tap(View view) {
        TapTimer.setLastTapTime(0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts under the given id of the rows the list shows, top to bottom. */
    static List<String> names(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these texts under the id, top to bottom. */
    static void waitForNames(RecyclerView list, int id, List<String> expected) {
        try {
            waitUntil(() -> names(list, id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(list, id));
        }
    }

    /** The row of the list whose text under the given id is the name. */
    static View row(RecyclerView list, int id, String name) {
        int i = names(list, id).indexOf(name);
        return i < 0 ? null : list.getChildAt(i);
    }
}

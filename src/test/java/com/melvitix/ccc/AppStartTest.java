/*
 * Checks a plain launch of MainActivity under Robolectric: settings are ready, the web paths
 * include reader_comic/, and the tab bar has four tabs with home first and selected.
 */
package com.melvitix.ccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.settings.UserSettings;
import session.AppState;

public class AppStartTest extends AppTestBase {
    @Test
    public void applicationStartsAndMainActivityShowsItsTabBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(UserSettings.getPreferences());
        assertTrue(AppState.INSTANCE.getWebPaths().contains("reader_comic/"));
        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        // setup() runs the activity through create, start and resume, so the tab bar is already
        // built when it is read here.
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_home), tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}

/*
 * Shows the privacy rules screen from activity_privacy_rules with a white status bar and a back
 * icon that closes the activity. Views are found through findCachedView, which stores findViewById
 * results in viewCache by resource ID.
 */
package com.melvitix.ccc.view.login;

import kotlin.Unit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvitix.ccc.R;

import g8.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import app.settings.ClickGuard;

public final class PrivacyRulesActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // White status bar with dark icons
    private final void setupStatusBar() {
        Window window = getWindow();
        // Translucent status is cleared and bar backgrounds are enabled so that the white status
        // bar colour can apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The light status bar flag exists only from API 23, so older versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_rules);
        setupStatusBar();
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackPrivacyRules);
        // The back icon closes only this activity, through a click listener wrapped by ClickGuard.
        ClickGuard.setGuardedClickListener(imageView, () -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * Null lookups are not cached, so a missing ID is searched again on every call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map.put(id, findViewById);
            return findViewById;
        }
        return view;
    }
}

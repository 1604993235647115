/*
 * Shows the service-terms screen. onCreate inflates the layout, makes the status bar white with
 * dark icons where supported, and wires the back image so that a click closes the activity. Views
 * are found through findCachedView, which stores each found view in viewCache by id, so lookups
 * work only after setContentView has run.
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

import app.settings.ClickGuard;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * ServiceRulesActivity 顯示服務條款的畫面。
 */
public final class ServiceRulesActivity extends AppCompatActivity {
    /**
     * Maps a view id to its view. findCachedView fills it, and only views that were actually found
     * are stored, so a missing id is searched again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * 設定白色狀態列，並在支援的版本使用深色狀態列圖示
     */
    private final void setupTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // FLAG_TRANSLUCENT_STATUS
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status-bar icons stay readable on the white bar set below; this flag exists
            // only from API 23, hence the version check.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Passing the same value as flags and mask turns on just that one bit and leaves other
        // window flags unchanged; setStatusBarColor has no effect unless it is set.
        window.setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.setStatusBarColor(Color.WHITE);
    }

    // 服務條款的 Activity
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_service_rules);

        // 設定狀態列
        setupTransparentStatusBar();

        // 返回鈕
        ImageView btnCloseRules = (ImageView)findCachedView(ViewIds.imgBackServiceRules);
        // Throws a NullPointerException naming the view if the layout has no such id, rather than
        // failing later inside the click setup.
        Intrinsics.checkNotNullExpressionValue(btnCloseRules, "imgBackServiceRules");

        // Function0<Unit> 返回鈕的動作
        final class BackClickAction extends Lambda implements Function0 {
            /**
             * finishScreen() 結束此Activity的畫面。
             */
            public final void finishScreen() {
                ServiceRulesActivity.this.finish();
            }

            /**
             * invoke() 的核心實作。
             */
            @Override
            public Object invoke() {
                finishScreen();
                return Unit.INSTANCE;
            }

            /**
             * BackClickAction() 類別建構式。
             */
            BackClickAction() {
                // The argument is the Kotlin lambda arity: invoke takes no parameters.
                super(0);
            }
        }
        // ClickGuard registers the back action on the image; the action ends this screen via
        // finish().
        ClickGuard.setGuardedClickListener(btnCloseRules, new BackClickAction());

    }

    /**
     * findCachedView() 從快取中快速取出對應元件做使用，避免每次都重新從視圖樹搜尋。
     */
    public View findCachedView(int id) {
        // Looks in the cache first and falls back to the view tree only on a miss; null results
        // are returned without being cached.
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }

            cache.put(id, view);
        }

        return view;
    }

}

package com.melvitix.ccc.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import app.settings.TapTimer;

/** Finds what a screen shows by its text, taps like a user and opens the screen a tap started. */
public final class Screens {
    private Screens() {}

    /** The shown label (not an input) whose text is exactly the given one, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view or, for a plain label, the row that holds it. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        TapTimer.setLastTapTime(0);
        view.performClick();
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("\"" + text + "\" is not shown");
        tap(view);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Creates and resumes the screen that the last tap started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("No screen was started");
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Reads a Robolectric view tree as text for the tests. texts collects the non-empty texts of
 * visible views depth first. column reads one text view from each RecyclerView row, scrolling to
 * each row. withText and rowWith find a view or an attached row by exact text.
 */
package com.melvitix.ccc.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows: the texts of its shown views, in layout order. */
public final class Screen {
    private Screen() {}

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of view textId in each row of a list, top to bottom, scrolling each row into view. */
    public static List<String> column(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // A list with no adapter reads as empty.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Scrolling and idling 20 ms lets the list lay out row i, so rows beyond the screen
            // can be read too.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row with no holder or no view of textId is skipped, so the result can be shorter
            // than the item count; callers wait on its size for that.
            TextView text = row == null ? null : row.itemView.findViewById(textId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The shown view whose text is exactly this, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly; the first hit in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows this text. */
    public static View rowWith(RecyclerView list, String text) {
        // Only rows laid out as children are searched, with no scrolling, so a row off screen
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

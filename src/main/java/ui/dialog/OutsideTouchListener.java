package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 點擊範圍外關閉dialog，並輔助點擊還原至所有view上
 */
public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int insetLeft;
    private final int insetTop;

    private final int touchSlop;

    /**
     * Only the left and top of hostWindowRect are kept; they shift the content bounds before the
     * touch position is compared with them.
     */
    public OutsideTouchListener(Dialog dialog, Rect hostWindowRect) {
        this.dialog = dialog;
        this.insetLeft = hostWindowRect.left;
        this.insetTop = hostWindowRect.top;
        ViewConfiguration viewConfig = ViewConfiguration.get(dialog.getContext());
        // Window touch slop scaled for the dialog context's display, used below to push the faked
        // position past the outside threshold.
        this.touchSlop = viewConfig.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        int left = decorView.getLeft() + insetLeft;
        int right = left + decorView.getWidth();
        int top = decorView.getTop() + insetTop;
        int bottom = top + decorView.getHeight();
        RectF boundsRect = new RectF(left, top, right, bottom);

        // Touches inside the content bounds return false, so normal view dispatch still handles
        // them.
        if (boundsRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // Dismiss the dialog when the user performs a gesture that started outside
        MotionEvent lastEvent = MotionEvent.obtain(event);
        // Only the copy from obtain is changed; the incoming event keeps its own action for other
        // listeners.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

// This is going to dismiss the dialog, but we want to send exactly
// one ACTION_DOWN event +before+ we dismiss it.
// Fake the event's position, or else it might get dropped by the
// platform depending on whether it started within the "main" window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below P this overrides any action set above with DOWN and moves the point just
            // beyond the slop, e.g. slop 16 gives (-17, -17).
            lastEvent.setAction(MotionEvent.ACTION_DOWN);
            lastEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // On the up event the click runs before the dialog sees the event, and the dialog's result
        // becomes this listener's result.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return dialog.onTouchEvent(lastEvent);
    }
}

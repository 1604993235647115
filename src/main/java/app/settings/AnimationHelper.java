/*
 * Plays view animations loaded from animation resources on a given View. The two fade methods
 * start the animation, then fetch it back from the view and attach a listener that runs the
 * caller's callback when the animation ends. The two slide methods only start their animation and
 * report nothing back. The Context is used only to load the resource.
 */
package app.settings;

import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvitix.ccc.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationHelper {
    public final void fadeIn(View view, Context context, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        // getAnimation() returns the animation that startAnimation() just set, so this line must
        // follow it. From here on, the listener decides when the callback runs.
        view.getAnimation().setAnimationListener(new FadeInListener(callback));
    }

    /**
     * Turns the end of a fade-in into a call of the stored callback. Start and repeat events are
     * ignored, so a repeating animation calls back only when it finally ends.
     */
    public static final class FadeInListener implements Animation.AnimationListener {
        FadeInListener(Function0<Unit> function0) {
            callback = function0;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            callback.invoke();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        final Function0<Unit> callback;
    }

    public final void fadeOut(View view, Context context, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        view.getAnimation().setAnimationListener(new FadeOutListener(callback));
    }

    /**
     * Works like FadeInListener, but for the fade-out: only the end event invokes the callback.
     */
    public static final class FadeOutListener implements Animation.AnimationListener {
        FadeOutListener(Function0<Unit> function0) {
            callback = function0;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            callback.invoke();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        final Function0<Unit> callback;
    }

    public final void slideUp(View view, Context context) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slid_up));
    }

    public final void slideUpBack(View view, Context context) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_back));
    }
}

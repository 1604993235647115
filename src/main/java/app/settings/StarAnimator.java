/*
 * Toggles a star view's selected state and plays a matching Lottie animation over it. The static
 * star is hidden while the animation runs. When the animation ends or is cancelled, the Lottie
 * view is hidden and the star shown again. The listener is attached before playback starts, so the
 * start event is caught.
 */
package app.settings;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;

public final class StarAnimator {
    public static final void toggleStar(LottieAnimationView animStar, View star) {
        Intrinsics.checkNotNullParameter(animStar, "animStar");
        Intrinsics.checkNotNullParameter(star, "star");
        // The selected state is flipped first, and the new state chooses the animation. Becoming
        // selected plays the gold bounce; becoming unselected plays the white fade.
        star.setSelected(!star.isSelected());
        playStarAnimation(animStar, star.isSelected(), star);
    }

    private static final void playStarAnimation(LottieAnimationView animView, boolean goodSelected, View star) {
        attachAnimatorListener(animView, star);
        animView.setVisibility(View.VISIBLE);
        if (goodSelected) {
            // These names are asset files loaded by file name, so renaming the files stops
            // playback from finding them.
            animView.setAnimation("ccc24-stargold-bounce.json");
        } else {
            animView.setAnimation("ccc24-starwhite-fade.json");
        }
        animView.playAnimation();
    }

    /**
     * Hides the static star while the Lottie view plays. On end or cancel, the Lottie view is
     * hidden and the star shown again. Each call replaces any earlier listener.
     */
    private static final void attachAnimatorListener(LottieAnimationView animView, View star) {
        animView.removeAllAnimatorListeners();
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                star.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                animView.setVisibility(View.INVISIBLE);
                star.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                animView.setVisibility(View.INVISIBLE);
                star.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
            }
        });
    }
}

/*
 * Keeps one of two star views visible at a time. While the Lottie animation plays, the static star
 * image is hidden. When the animation ends or is cancelled, the animation view is hidden and the
 * static star is shown again. Repeats change nothing.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class BookStarAnimatorListener implements Animator.AnimatorListener {
    final LottieAnimationView starAnimation;
    final ImageView starView;

    BookStarAnimatorListener (LottieAnimationView starAnimation, ImageView starView) {
        this.starAnimation = starAnimation;
        this.starView = starView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        starView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        starAnimation.setVisibility(View.INVISIBLE);
        starView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        starAnimation.setVisibility(View.INVISIBLE);
        starView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}
}

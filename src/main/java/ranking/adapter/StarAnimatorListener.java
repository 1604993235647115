/*
 * Swaps a Lottie star animation with a static star icon. The icon is hidden while the animation
 * plays. When the animation ends or is cancelled, the animation view is hidden and the icon is
 * shown again. RankingAdapter attaches a new instance before each star animation, so the icon's
 * new selected state appears only once the animation is over.
 */
package ranking.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;

public final class StarAnimatorListener implements Animator.AnimatorListener {
    final LottieAnimationView lottieView;
    final ImageView targetIcon;

    StarAnimatorListener(LottieAnimationView lottieView, ImageView targetIcon) {
        this.lottieView = lottieView;
        this.targetIcon = targetIcon;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 動畫開始時，讓圖標暫時隱藏
        this.targetIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 動畫結束後，讓 Lottie 動畫暫時隱藏，顯示圖標
        this.lottieView.setVisibility(View.INVISIBLE);
        // The icon returns with whatever selected state the adapter set while the animation was
        // running.
        this.targetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 動畫取消時，確保圖標可見
        this.lottieView.setVisibility(View.INVISIBLE);
        // Cancelling restores the same state as a normal end, so the icon never stays hidden.
        this.targetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Repeats change nothing; the icon stays hidden until the animation ends or is cancelled.
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}

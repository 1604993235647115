/*
 * Holds shared animation helpers: five interpolator instances, each created once in the static
 * initializer and reused by every caller, plus linear interpolation over ints and floats.
 * lerpClamped maps a position inside a sub-range onto a value range, pins positions outside that
 * sub-range to the end values, and delegates the in-range step to lerp.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationUtils2 {
  
  public static final TimeInterpolator linearInterpolator;
  public static final TimeInterpolator fastOutLinearInInterpolator;
  public static final TimeInterpolator fastOutSlowInInterpolator;
  public static final TimeInterpolator linearOutSlowInInterpolator;
  public static final TimeInterpolator decelerateInterpolator;

  public static int lerpInt(int startValue, int endValue, float fraction) {
    // Only the offset is rounded, e.g. 10 to 20 at fraction 0.25 gives 10 + round(2.5) = 13; the
    // fraction is not clamped, so 1.5 gives 25.
    return startValue + Math.round(fraction * (endValue - startValue));
  }
  public static float lerp(float startLineValueCoordinate, float endLineValueCoordinate, float fraction) {
    return startLineValueCoordinate + fraction * (endLineValueCoordinate - startLineValueCoordinate);
  }
  public static float lerpClamped(float startLineValueCoordinate,
                                  float endLineValueCoordinate,
                                  float startLineFractionCoordinate,
                                  float endLineFractionCoordinate,
                                  float fractionWithinLine) {
    if (fractionWithinLine < startLineFractionCoordinate)
      return startLineValueCoordinate;
    if (fractionWithinLine > endLineFractionCoordinate)
      return endLineValueCoordinate;

    // Rescales the position into 0..1 within the sub-range: with range 0.2..0.6 and position 0.4
    // the fraction is 0.5, giving the midpoint of the two values.
    float fraction = (fractionWithinLine - startLineFractionCoordinate) / (endLineFractionCoordinate - startLineFractionCoordinate);
    return lerp(startLineValueCoordinate, endLineValueCoordinate, fraction);
  }

  static {
    linearInterpolator = new LinearInterpolator();
    fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    decelerateInterpolator = new DecelerateInterpolator();
  }
}

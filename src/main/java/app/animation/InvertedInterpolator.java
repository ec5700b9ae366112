package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

// Mirrors the wrapped interpolator's output, so the animation runs from 1 down to 0.
public class InvertedInterpolator implements Interpolator {
  private Interpolator interpolator;
  public InvertedInterpolator() {
    this(new DecelerateInterpolator());
  }
  /**
   * The wrapped interpolator is stored as given. A null here only fails later, with a
   * NullPointerException on the first getInterpolation call.
   */
  public InvertedInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
  }
  @Override
  public float getInterpolation(float input) {
    // With the default DecelerateInterpolator, an input of 0.5 maps to 0.75, so this returns 0.25.
    return (1 - interpolator.getInterpolation(input));
  }
}

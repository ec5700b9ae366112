/*
 * Maps progress to an elastic ease-out curve that overshoots and settles at 1. At input 0 the sine
 * term is sin(-π/2) = -1, so output is 0.
 */
package app.animation2;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {

    private float factor;

    public ElasticOutInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2.0, -10.0f * input) * Math.sin(2 * Math.PI * (input - factor / 4) / factor) + 1.0f);
    }
}

/*
 * Maps input t to (t−1)^5+1: 0→0, 0.5→0.96875, 1→1, decelerating strongly.
 */
package mate.steel.com.t620.ui;

import android.view.animation.Interpolator;

final class DecelerateQuintInterpolator implements Interpolator
{
    public float getInterpolation(float input)
    {
        final float f = input - 1.0f;
        return f * f * f * f * f + 1.0f;
    }
}

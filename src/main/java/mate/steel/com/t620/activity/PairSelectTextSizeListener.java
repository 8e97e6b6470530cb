/*
 * A one-shot pre-draw hook that sizes three labels of PairSelectActivity in pixels, scaled from
 * the shorter side of the screen.
 */
package mate.steel.com.t620.activity;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;

class PairSelectTextSizeListener implements ViewTreeObserver.OnPreDrawListener {

    PairSelectTextSizeListener(PairSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // The listener unregisters itself first, so the sizing happens only before the first
        // frame.
        this.activity.pairAllText.getViewTreeObserver().removeOnPreDrawListener(this);

        int shortSide = Math.min(Math.abs(ScreenUtils.getScreenHeight()), Math.abs(ScreenUtils.getScreenWidth()));

        // This scales 24 px per 600 px of short side, using integer math. An 800 px side gives
        // 800*24/600 = 32 px, and a 1080 px side gives 43 px after truncation.
        int textSize = shortSide * 24 / 600;

        // textSize is applied as a raw pixel size.
        this.activity.pairAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.activity.pairPositionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.activity.switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Returning false cancels this draw pass, so the next pass draws with the new sizes.
        return false;
    }

    final PairSelectActivity activity;
}

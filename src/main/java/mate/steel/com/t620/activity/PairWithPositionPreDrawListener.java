/*
 * Runs once before the first draw of the position-pairing screen. It wires tyre info views to the
 * activity's click handler, adjusts their text sizes, and then sets the title.
 */
package mate.steel.com.t620.activity;

import android.view.ViewTreeObserver;

import mate.steel.com.t620.R;

class PairWithPositionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    PairWithPositionPreDrawListener(PairWithPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Index 0 is skipped, and i runs from 1 up to the smaller of 4 and the number of tyre
        // images. With 6 images it covers 1 to 4; with 2 it covers 1 to 2. tyreInfoViews must hold
        // entries up to that index.
        for (int i = 1; ; i++) {
            if ((i >= 5) || (i >= 1 + this.activity.carView.tyreImageViews.size())) {
                this.activity.titleView.setText(R.string.descri_tyre_pair);
                break;
            }

            this.activity.tyreInfoViews.get(i).contentView.setOnClickListener(this.activity);
            this.activity.adjustTextSizes(this.activity.tyreInfoViews.get(i));
        }
        // Returning false cancels this draw pass so the next pass reflects the changes.
        return false;
    }

    final PairWithPositionActivity activity;
}

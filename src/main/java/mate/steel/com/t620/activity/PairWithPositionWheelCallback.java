/*
 * Handles the result of selecting a wheel for pairing. When it returns true, the callback records
 * which position is pairing and animates that tyre icon.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.R;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.ui.TyreIconUtils;

class PairWithPositionWheelCallback implements ResultCallback<Boolean> {

    PairWithPositionWheelCallback(PairWithPositionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(Boolean selected) {
        if (selected.booleanValue()) {
            // The inactivity timer is stopped and going back is blocked while pairing runs.
            // PairWithPositionTyreCallback undoes both when the tyre data arrives.
            this.activity.cancelAutoFinish();

            this.activity.canGoBack = false;

            this.activity.pairingPosition = this.position;
            // position indexes carView.tyreImageViews, so it must be a valid index into that list.
            TyreIconUtils.animateIcon(this.activity.carView.tyreImageViews.get(this.position), R.drawable.icon_carriage_wheel_cgange_green, R.drawable.icon_carriage_wheel_normal_gray);
        }
    }

    final PairWithPositionActivity activity;
    final int position;
}

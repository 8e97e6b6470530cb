/*
 * Receives the paired tyre data and ends a pairing step. It allows going back again, restarts the
 * inactivity timer, and resets pairingPosition to -1 before handing the data to updatePairedTyre.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;

class PairWithPositionTyreCallback implements ResultCallback<TyreInfoBean> {

    PairWithPositionTyreCallback(PairWithPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TyreInfoBean tyreInfo) {
        this.activity.canGoBack = true;
        this.activity.restartAutoFinishTimer();

        this.activity.pairingPosition = -1;

        this.activity.updatePairedTyre(tyreInfo);
    }

    final PairWithPositionActivity activity;
}

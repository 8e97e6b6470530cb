/*
 * Handles the result of a pairing request. A true result opens the activity's pairing dialog, and
 * false does nothing. Unboxing means a null result would throw.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

class PairWithPositionResultCallback implements ResultCallback<Boolean> {

    PairWithPositionResultCallback(PairWithPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success) {
        if (success.booleanValue()) {
            this.activity.showPairingDialog();
        }
    }

    final PairWithPositionActivity activity;
}

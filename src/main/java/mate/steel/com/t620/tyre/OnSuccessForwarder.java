/*
 * Success callback for a step with no data to return: on true it clears resetPending, calls
 * onSuccess with null and then onDone with true; on false it does nothing, leaving resetPending
 * unchanged.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class OnSuccessForwarder implements ResultCallback<Boolean> {
    final ResultCallback onDone;
    final ResultCallback onSuccess;
    final TyreManager manager;

    OnSuccessForwarder(TyreManager manager, ResultCallback onSuccess, ResultCallback onDone) {
        this.manager = manager;
        this.onSuccess = onSuccess;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if (aBoolean) {
            this.manager.resetPending = false;
            if (this.onSuccess != null) {
                this.onSuccess.onResult(null);
            }
            if (this.onDone != null) {
                this.onDone.onResult(true);
            }
        }
    }
}

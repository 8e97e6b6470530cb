/*
 * Completion callback for a tyre collection: any result clears the manager's resetPending flag,
 * and only true hands the shared collected map to onSuccess and then true to onDone.
 */
package mate.steel.com.t620.tyre;

import java.util.HashMap;

import mate.steel.com.t620.connection2.ResultCallback;

class CollectDoneCallback implements ResultCallback<Boolean> {
    final HashMap collected;
    final ResultCallback onDone;
    final ResultCallback onSuccess;
    final TyreManager manager;

    CollectDoneCallback(TyreManager manager, ResultCallback onSuccess, HashMap collected, ResultCallback onDone) {
        this.manager = manager;
        this.onSuccess = onSuccess;
        this.collected = collected;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        // Cleared before the check, so a false result also ends the pending state, unlike
        // OnSuccessForwarder, which clears it only on true.
        this.manager.resetPending = false;
        if (aBoolean) {
            if (this.onSuccess != null) {
                // The map itself is passed, so later writes to it are seen by the receiver.
                this.onSuccess.onResult(this.collected);
            }
            if (this.onDone != null) {
                this.onDone.onResult(true);
            }
        }
    }
}

/*
 * Turns a true outcome into onResult(false) on the wrapped callback; a false outcome, or a null
 * callback, produces no call at all.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class FailureForwarder implements ResultCallback<Boolean> {
    final TyreManager owner;
    final ResultCallback callback;

    FailureForwarder(TyreManager owner, ResultCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if(aBoolean && this.callback != null) {
            this.callback.onResult(false);
        }
    }
}

/*
 * Passes null to the wrapped callback when it receives true, so a caller expecting data learns
 * that none came; false, or no callback, makes no call.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class NullResultForwarder implements ResultCallback<Boolean> {
    final TyreManager owner;
    final ResultCallback callback;

    NullResultForwarder(TyreManager owner, ResultCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if(aBoolean && this.callback != null) {
            this.callback.onResult(null);
        }
    }
}

/*
 * Callback adapter that, on true, calls the wrapped callback with null as its result; false gives
 * no call, so the receiver hears of success only.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class NullResultCallback implements ResultCallback<Boolean> {
    final ResultCallback callback;
    final TyreManager manager;

    NullResultCallback(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if (aBoolean && this.callback != null) {
            this.callback.onResult(null);
        }
    }
}

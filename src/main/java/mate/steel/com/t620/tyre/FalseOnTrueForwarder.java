/*
 * Callback adapter that, when given true, reports false to the wrapped callback; a false input or
 * a missing wrapped callback gives no call.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class FalseOnTrueForwarder implements ResultCallback<Boolean> {
    final ResultCallback callback;
    final TyreManager manager;

    FalseOnTrueForwarder(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if (aBoolean && this.callback != null) {
            this.callback.onResult(false);
        }
    }
}

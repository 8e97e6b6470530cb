/*
 * Delivers the value fixed at construction to the wrapped callback once a true outcome arrives;
 * false, or a null callback, delivers nothing.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;

class ResultForwarder implements ResultCallback<Boolean> {
    final TyreManager owner;
    final ResultCallback callback;
    /**
     * Held by reference, so each true outcome passes this same object.
     */
    final Object value;

    ResultForwarder(TyreManager owner, ResultCallback callback, Object value) {
        this.value = value;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        if(aBoolean && this.callback != null) {
            this.callback.onResult(this.value);
        }
    }
}

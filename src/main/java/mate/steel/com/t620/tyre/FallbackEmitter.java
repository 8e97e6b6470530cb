/*
 * Ends a tyre request with a placeholder: whatever Boolean arrives, it emits one TyreInfoBean with
 * position -1 and then completes, so the subscriber gets a value instead of an error.
 */
package mate.steel.com.t620.tyre;

import io.reactivex.ObservableEmitter;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;

class FallbackEmitter implements ResultCallback<Boolean> {
    final RetryingTyreSource retrySource;
    final ObservableEmitter emitter;

    FallbackEmitter(RetryingTyreSource retrySource, ObservableEmitter emitter) {
        this.emitter = emitter;
        this.retrySource = retrySource;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        TyreInfoBean fallback = new TyreInfoBean();
        fallback.setPosition(-1);
        // Unlike TyreInfoEmitter, no isDisposed check comes before emitting.
        this.emitter.onNext(fallback);
        this.emitter.onComplete();
    }
}

/*
 * Feeds one tyre result into the emitter of a RetryingTyreSource, signalling an error on null so
 * the stream can be retried.
 */
package mate.steel.com.t620.tyre;

import io.reactivex.ObservableEmitter;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;

class TyreInfoEmitter implements ResultCallback<TyreInfoBean> {
    final RetryingTyreSource retrySource;
    final ObservableEmitter emitter;

    TyreInfoEmitter(RetryingTyreSource retrySource, ObservableEmitter emitter) {
        this.emitter = emitter;
        this.retrySource = retrySource;
    }

    @Override
    public synchronized void onResult(TyreInfoBean tyreInfoBean) {
        // After disposal nothing is emitted and attempts is left unchanged.
        if(this.emitter.isDisposed()) {
            return;
        }

        if(tyreInfoBean != null) {
            this.emitter.onNext(tyreInfoBean);
            this.emitter.onComplete();
        }
        else if(this.retrySource.attempts < this.retrySource.maxAttempts) {
            this.emitter.tryOnError(new NullPointerException());
            this.retrySource.attempts++;
        }
        else {
            // Once attempts reaches maxAttempts, a position -1 bean completes the stream instead
            // of another error.
            TyreInfoBean fallback = new TyreInfoBean();
            fallback.setPosition(-1);
            this.emitter.onNext(fallback);
            this.emitter.onComplete();
        }
    }
}

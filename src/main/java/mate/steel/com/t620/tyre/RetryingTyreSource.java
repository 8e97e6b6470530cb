/*
 * Sends a tyre-detail request to owner for position each time it is subscribed, routing the result
 * to TyreInfoEmitter and the fallback to FallbackEmitter.
 */
package mate.steel.com.t620.tyre;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import mate.steel.com.t620.bean.TyreInfoBean;

class RetryingTyreSource implements ObservableOnSubscribe<TyreInfoBean> {
    final TyreManager owner;
    final int position;
    final int maxAttempts;
    /**
     * Starts at 1 and is raised by TyreInfoEmitter on each error; it lives on this instance, so it
     * carries across resubscriptions.
     */
    int attempts;

    RetryingTyreSource(TyreManager owner, int position, int maxAttempts) {
        this.maxAttempts = maxAttempts;
        this.attempts = 1;
        this.position = position;
        this.owner = owner;
    }

    @Override
    public synchronized void subscribe(ObservableEmitter<TyreInfoBean> emitter) throws Exception {
        // A disposed emitter has no listener, so no request is sent.
        if(emitter.isDisposed()) {
            return;
        }

        this.owner.requestTyreDetail(this.position, new TyreInfoEmitter(this, emitter), new FallbackEmitter(this, emitter));
    }
}

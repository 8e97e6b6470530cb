/*
 * Reprocesses the current tyre data first, then makes sure the service's data subscription exists;
 * subscribeData skips when one is still live.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.tyre.TyreManager;

class SubscribeRunnable implements Runnable {

    final TyreDataCallback callback;

    SubscribeRunnable(TyreDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.service.handleTyreData(TyreManager.getInstance().getTyres());
        callback.service.subscribeData();
    }
}

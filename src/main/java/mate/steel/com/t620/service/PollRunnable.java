/*
 * Each run asks TyreManager for the device status; a disconnect removes pending runs from the
 * service handler.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.tyre.TyreManager;

class PollRunnable implements Runnable {

    final HandlerService service;

    PollRunnable(HandlerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        TyreManager.getInstance().requestStatus();
    }
}

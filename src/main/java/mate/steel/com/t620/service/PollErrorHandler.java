/*
 * Callback for a heartbeat write: a false result is logged under HandlerService's log tag, and a
 * true one does nothing.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.utils.DeviceStore;

/**
 * Hears whether the heartbeat could be written.
 */
class PollErrorHandler implements ResultCallback<Boolean> {

    final HandlerService service;

    PollErrorHandler(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean written) {
        // written is unboxed here, so a null result would throw.
        if (!written) {
            DeviceStore.writeTagLog(HandlerService.logTag, "heartbeat write failed");
        }
    }
}

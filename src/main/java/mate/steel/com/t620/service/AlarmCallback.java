/*
 * Callback that writes one log line under HandlerService's tag when an alarm sound sequence ends.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.utils.DeviceStore;

/**
 * Hears the end of an alarm sound sequence.
 */
class AlarmCallback implements ResultCallback<Boolean> {

    final HandlerService service;

    AlarmCallback(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        // The Boolean result is ignored, so the same line is logged whatever it holds, even null.
        DeviceStore.writeTagLog(HandlerService.logTag, "alarm sounds played");
    }
}

package mate.steel.com.t620.service;

import mate.steel.com.t620.activity.UsbActivity;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.DeviceStore;

/**
 * Result of the heartbeat sent once the link is open: true when the receiver answered, false on
 * timeout. An answer starts the tyre status query (and opens the main screen when the service was
 * started for it); no answer sends the heartbeat again while the link is up.
 */
class PollTask implements ResultCallback<Boolean> {

    final HandlerService service;

    PollTask(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            DeviceStore.writeLog("---HandShake success---");
            service.handler.post(service.pollRunnable);
            if (service.openedFromMainScreen) {
                service.openedFromMainScreen = false;
                UsbActivity.launchMainScreen(service);
            }
        } else if (TyreManager.getInstance().isConnected()) {
            DeviceStore.writeLog("---HandShake timeout---");
            service.startPolling();
        }
    }
}

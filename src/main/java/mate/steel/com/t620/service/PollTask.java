package mate.steel.com.t620.service;

import mate.steel.com.t620.activity.UsbActivity;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.DeviceStore;

/**
 * Result of the heartbeat sent while the link is open: true when the receiver answered, false on
 * timeout. An answer queries the tyre status (and opens the main screen once when the service was
 * started for it); the next heartbeat follows POLL_INTERVAL later, or at once after a timeout.
 * Nothing is sent once the link is down.
 */
class PollTask implements ResultCallback<Boolean>, Runnable {
    private static final long POLL_INTERVAL = 2000L;

    final HandlerService service;

    PollTask(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            service.handler.removeCallbacks(service.pollRunnable);
            service.handler.post(service.pollRunnable);
            service.handler.postDelayed(this, POLL_INTERVAL);
            if (service.openedFromMainScreen) {
                service.openedFromMainScreen = false;
                UsbActivity.launchMainScreen(service);
            }
        } else if (TyreManager.getInstance().isConnected()) {
            DeviceStore.writeTagLog(HandlerService.logTag, "heartbeat not answered");
            service.handler.post(this);
        }
    }

    @Override
    public void run() {
        service.startPolling();
    }
}

/*
 * Handles the answer to the USB permission request: a grant retries TyreManager.connect, and a
 * denial is logged and a toast is posted to the service's handler through PermissionToastRunnable.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.connection2.BooleanCallback;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.DeviceStore;

class PermissionCallback implements BooleanCallback {

    final HandlerService service;

    PermissionCallback(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            TyreManager.getInstance().connect();
            DeviceStore.writeTagLog(HandlerService.logTag, "try Permission access usb");
        } else {
            DeviceStore.writeTagLog(HandlerService.logTag, "not Permission access usb");
            // Posting to service.handler shows the toast on that handler's thread, whatever thread
            // delivered the answer.
            service.handler.post(new PermissionToastRunnable(this));
        }
    }
}

/*
 * Frame listener that converts each received frame with DeviceInfo.getDeviceInfo and passes the
 * result to the callback; the frame reaches getDeviceInfo with no null or length check here.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.bean.DeviceInfo;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class DeviceInfoHandler implements FrameListener {
    final ResultCallback callback;
    final TyreManager manager;

    DeviceInfoHandler(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        if (this.callback != null) {
            this.callback.onResult(DeviceInfo.getDeviceInfo(bytes));
        }
    }
}

/*
 * Write callback that stores each written frame through DeviceStore.saveFrame with true as the
 * first argument; the connection reference is not used.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.utils.DeviceStore;

class WrittenFrameLogger implements ResultCallback<byte[]> {
    final TpmsConnection connection;

    WrittenFrameLogger(TpmsConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onResult(byte[] data) {
        DeviceStore.saveFrame(true, data);
    }
}

package standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the USB cable to the simulated receiver: a shadow of UsbDeviceConnection (set in
 * robolectric.properties) that carries bulk transfers to and from SimulatedReceiver.current and
 * accepts FTDI control transfers. Robolectric's own shadow cannot answer bulk reads.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowReceiverConnection {
    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected boolean setInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected String getSerial() {
        return "A1B2C3";
    }

    /**
     * Carries no request to any device and reports the full length as transferred whenever the
     * receiver is plugged in, unlike Android, which returns the bytes actually moved or a negative
     * value on failure.
     */
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        SimulatedReceiver receiver = SimulatedReceiver.current;
        return receiver != null && receiver.plugged ? Math.max(length, 0) : -1;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset, int length, int timeout) {
        return controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        SimulatedReceiver receiver = SimulatedReceiver.current;
        if (receiver == null || !receiver.plugged) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            return receiver.read(buffer, offset, length);
        }
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        receiver.write(data, length);
        return length;
    }
}

/*
 * Defines the contract for the USB serial drivers: subclasses supply permission handling,
 * parameters, open, read and write. The overloads here chain setParams before open, read with a 50
 * ms default timeout, and ignore the write timeout. Device matching is delegated to
 * UsbDriverSelector.
 */
package mate.steel.com.t620.usb.driver;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import java.io.IOException;

import mate.steel.com.t620.connection2.UsbDriverSelector;

/**
 * A USB serial driver: open with baud rate, data bits, stop bits and parity, read, write, close.
 */
public abstract class SerialDriver {
    static final int READ_TIMEOUT = 50;

    public static boolean isSupported(UsbDevice device) {
        return UsbDriverSelector.isSupportedDevice(device);
    }

    public abstract boolean isConnected();

    public abstract void setPermissionIntent(PendingIntent intent);

    public abstract boolean setParams(int baudRate, int dataBits, int stopBits, int parity);

    public abstract boolean open();

    public abstract int read(byte[] buffer, int timeoutMillis) throws IOException;

    public abstract int write(byte[] data) throws IOException;

    public boolean open(int baudRate, int dataBits, int stopBits, int parity) {
        // open is attempted only when setParams accepts the values.
        return setParams(baudRate, dataBits, stopBits, parity) && open();
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer, READ_TIMEOUT);
    }

    public int write(byte[] data, int timeoutMillis) throws IOException {
        // timeoutMillis is ignored, and the subclass write uses its own timeout.
        return write(data);
    }

    public void close() {
    }
}

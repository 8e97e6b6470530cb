/*
 * Matches only the FTDI device with product id 0x6001 and a non-null device, and otherwise
 * inherits all open, read, write and close logic from FtdiDriver.
 */
package mate.steel.com.t620.usb.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * FTDI FT232R (0403:6001).
 */
public class Ft232Driver extends FtdiDriver {
    public Ft232Driver(UsbManager manager) {
        super(manager);
    }

    public static boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_FTDI && device.getProductId() == 0x6001;
    }

    @Override
    boolean supports(UsbDevice device) {
        return isSupported(device);
    }
}

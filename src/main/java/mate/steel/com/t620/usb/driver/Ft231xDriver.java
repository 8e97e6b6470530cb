/*
 * Matches only the FTDI device with product id 0x6015 and a non-null device, and otherwise
 * inherits all open, read, write and close logic from FtdiDriver.
 */
package mate.steel.com.t620.usb.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * FTDI FT231X (0403:6015).
 */
public class Ft231xDriver extends FtdiDriver {
    public Ft231xDriver(UsbManager manager) {
        super(manager);
    }

    public static boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_FTDI && device.getProductId() == 0x6015;
    }

    @Override
    boolean supports(UsbDevice device) {
        return isSupported(device);
    }
}

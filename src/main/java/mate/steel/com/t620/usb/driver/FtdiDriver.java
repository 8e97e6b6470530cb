/*
 * Drives a single-port FTDI serial chip through Android USB host APIs. open takes the first
 * attached device the subclass supports and gets USB permission. It then claims interface 0, picks
 * its bulk endpoints and sends reset, baud rate, line format and flow control requests in that
 * order. setParams only stores the line settings, which take effect at the next open, so they must
 * be set before opening. read removes the two status bytes from each packet of a bulk transfer,
 * and write sends a single bulk transfer. close releases the interface and clears connection,
 * which isConnected checks.
 */
package mate.steel.com.t620.usb.driver;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * FTDI single-port chip (vendor 0x0403) driven with the FTDI vendor control requests. Each bulk-in
 * packet starts with 2 modem-status bytes, which read() strips.
 */
abstract class FtdiDriver extends SerialDriver {
    static final int VENDOR_FTDI = 0x0403;
    private static final int REQTYPE_OUT = 0x40;
    private static final int SIO_RESET = 0, SIO_SET_FLOW_CTRL = 2, SIO_SET_BAUD_RATE = 3, SIO_SET_DATA = 4;
    private static final int WRITE_TIMEOUT = 1000;

    private final UsbManager usbManager;
    private PendingIntent permissionIntent;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointIn, endpointOut;
    /**
     * With these defaults, dataValue gives 8 (all stop and parity bits zero) and setBaudRate gives
     * value 0x4138.
     */
    private int baudRate = 9600, dataBits = 8, stopBits = 0, parity = 0;

    FtdiDriver(UsbManager manager) {
        usbManager = manager;
    }

    abstract boolean supports(UsbDevice device);

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public void setPermissionIntent(PendingIntent intent) {
        permissionIntent = intent;
    }

    @Override
    public boolean setParams(int baudRate, int dataBits, int stopBits, int parity) {
        // Values are not checked here and the result is always true. An open connection keeps its
        // old settings until it is closed and opened again.
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        return true;
    }

    /**
     * Without USB permission, asks for it through the permission intent and returns false; the
     * permission broadcast then leads to a new connect.
     */
    @Override
    public synchronized boolean open() {
        // An existing connection is returned as is, so any parameters set since it was opened are
        // not sent.
        if (connection != null) return true;
        UsbDevice device = null;
        for (UsbDevice d : usbManager.getDeviceList().values()) {
            if (supports(d)) {
                device = d;
                break;
            }
        }
        // Only the first supported device in the device list is tried.
        if (device == null || device.getInterfaceCount() < 1) return false;
        if (!usbManager.hasPermission(device)) {
            if (permissionIntent != null) usbManager.requestPermission(device, permissionIntent);
            return false;
        }
        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null) return false;
        UsbInterface intf = device.getInterface(0);
        // Claiming with force true detaches a kernel driver if needed. On failure the opened
        // connection is closed so it is not left dangling.
        if (!conn.claimInterface(intf, true)) {
            conn.close();
            return false;
        }
        UsbEndpoint in = null, out = null;
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            // Any bulk endpoint that is not IN is taken as OUT. If there are several, the last one
            // of each direction wins.
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep;
            else out = ep;
        }
        // FTDI requests address the port as interface id plus one, so interface 0 becomes index 1.
        int index = intf.getId() + 1;
        // The first failing request short-circuits the rest. The interface is then released and
        // the connection closed, so the driver stays unopened.
        if (in == null || out == null
                || conn.controlTransfer(REQTYPE_OUT, SIO_RESET, 0, index, null, 0, WRITE_TIMEOUT) < 0
                || !setBaudRate(conn)
                || conn.controlTransfer(REQTYPE_OUT, SIO_SET_DATA, dataValue(), index, null, 0, WRITE_TIMEOUT) < 0
                || conn.controlTransfer(REQTYPE_OUT, SIO_SET_FLOW_CTRL, 0, index, null, 0, WRITE_TIMEOUT) < 0) {
            conn.releaseInterface(intf);
            conn.close();
            return false;
        }
        // The fields are set only after every step has succeeded, so isConnected never reports a
        // half-configured device.
        connection = conn;
        usbInterface = intf;
        endpointIn = in;
        endpointOut = out;
        return true;
    }

    /**
     * SET_DATA value: data bits, parity in bits 8-10, stop bits in bits 11-12. Stop bits come as
     * 1/2 or as 0/4096, parity as 0/1/2 or as 0/256/512.
     */
    private int dataValue() {
        // Example: dataBits 8, stopBits 2 and parity 1 give 8 | 0x100 | 0x1000 = 0x1108.
        int stop = (stopBits == 2 || stopBits == 4096) ? 0x1000 : 0;
        // Small codes are shifted into bits 8-10, so 2 becomes 0x200, while 512 is passed through
        // as it is.
        int par = parity < 256 ? parity << 8 : parity;
        return dataBits | par | stop;
    }

    /**
     * Divisor of the 3 MHz base clock in eighths; the fraction goes in value bits 14-15 and
     * index bit 0 (9600 baud gives value 0x4138).
     */
    private boolean setBaudRate(UsbDeviceConnection conn) {
        int[] fractionCode = {0, 3, 2, 4, 1, 5, 6, 7};
        // 24,000,000 is the 3 MHz clock times 8. For 9600 baud this gives 2500 eighths, and for
        // 115200 it gives 208.33, which rounds to 208.
        int eighths = (int) Math.round(24000000.0 / baudRate);
        // The low three bits of the eighths pick the chip's fraction code. Example: 2500 & 7 = 4
        // maps to code 1.
        int code = fractionCode[eighths & 7];
        // Example: (2500 >> 3) = 312 = 0x138, and code 1 sets bit 14, giving 0x4138.
        int value = ((eighths >> 3) & 0x3FFF) | ((code & 3) << 14);
        // Bit 2 of the fraction code travels as the request index, which is 0 for both examples
        // above.
        return conn.controlTransfer(REQTYPE_OUT, SIO_SET_BAUD_RATE, value, code >> 2, null, 0, WRITE_TIMEOUT) >= 0;
    }

    @Override
    public int read(byte[] buffer, int timeoutMillis) throws IOException {
        UsbDeviceConnection conn = connection;
        if (conn == null) throw new IOException("device not open");
        // raw has the same length as buffer, so the stripped data always fits.
        byte[] raw = new byte[buffer.length];
        int count = conn.bulkTransfer(endpointIn, raw, raw.length, timeoutMillis);
        // A negative transfer result, such as a timeout, is passed straight through.
        if (count < 0) return count;
        // A max packet size of 2 or less would leave no room for data, so 64 is used instead.
        int packetSize = endpointIn.getMaxPacketSize() > 2 ? endpointIn.getMaxPacketSize() : 64;
        int length = 0;
        for (int start = 0; start < count; start += packetSize) {
            int end = Math.min(start + packetSize, count);
            // Example: 130 bytes in 64-byte packets split into 64, 64 and 2 bytes, yielding 62 +
            // 62 + 0 = 124 data bytes. A packet of only 2 status bytes adds nothing.
            if (end - start > 2) {
                System.arraycopy(raw, start + 2, buffer, length, end - start - 2);
                length += end - start - 2;
            }
        }
        return length;
    }

    @Override
    public int write(byte[] data) throws IOException {
        UsbDeviceConnection conn = connection;
        if (conn == null) throw new IOException("device not open");
        // Returns the number of bytes sent or a negative value, with a fixed 1000 ms timeout.
        return conn.bulkTransfer(endpointOut, data, data.length, WRITE_TIMEOUT);
    }

    @Override
    public synchronized void close() {
        // Calling close again is harmless. The endpoints stay set, but read and write check
        // connection first.
        if (connection == null) return;
        connection.releaseInterface(usbInterface);
        connection.close();
        connection = null;
    }
}

package standin;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the TPMS receiver box (a device, so not rebuilt): a simulated receiver behind an
 * FTDI FT232R (0403:6001), plugged in through Robolectric's ShadowUsbManager. It keeps its own
 * state (sensor table, alarm limits, learn mode, device info) and answers the app's frames from
 * that state; ShadowReceiverConnection carries the bytes.
 */
public class SimulatedReceiver {
    public static volatile SimulatedReceiver current;

    /** position -> {sensor id, pressure raw (x 0.025 bar), temperature deg C, state}. */
    public final TreeMap<Integer, int[]> sensors = new TreeMap<>();
    /** Sensors in range while learning: each {sensor id, pressure raw, temperature, state}. */
    public final List<int[]> inRange = new ArrayList<>();
    public int airHigh = 33, airLow = 17, tempHigh = 80;
    public boolean muted;
    /** -1: not learning; 0: learning all; 1-4: learning that position. */
    public int learning = -1;
    /** The position that learning all fills next: 1 RF, 2 LF, 3 RR, 4 LR. */
    private int nextPosition;
    public String serialNumber = "20181026000123";
    public final List<byte[]> received = new ArrayList<>();
    public final UsbDevice device;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    volatile boolean plugged;

    public SimulatedReceiver() {
        UsbInterface usbInterface = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI",
                "FT232R USB UART", "6.00", new UsbConfiguration[]{configuration}, "A1B2C3",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "A1B2C3";
            }
        });
        sensors.put(1, new int[]{0x1A0001, 100, 25, 0});
        sensors.put(2, new int[]{0x1A0002, 98, 26, 0});
        sensors.put(3, new int[]{0x1A0003, 96, 27, 0});
        sensors.put(4, new int[]{0x1A0004, 94, 28, 0});
    }

    /** Plugs the receiver in: the device appears with permission, and the system broadcast goes out. */
    public void plugIn(Context context) {
        current = this;
        plugged = true;
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    public void unplug(Context context) {
        plugged = false;
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    public synchronized void setPressure(int position, double bar) {
        sensors.get(position)[1] = (int) Math.round(bar / 0.025);
    }

    public synchronized void setState(int position, int state) {
        sensors.get(position)[3] = state;
    }

    /** A sensor comes into range; in learn mode the receiver learns it at once. */
    public synchronized void sensorInRange(int id, double bar, int temperature) {
        inRange.add(new int[]{id, (int) Math.round(bar / 0.025), temperature, 0});
        learnInRange();
    }

    /** Bytes the app wrote to the bulk-out endpoint. */
    synchronized void write(byte[] data, int length) {
        input.write(data, 0, length);
        byte[] bytes = input.toByteArray();
        int i = 0;
        while (i + 4 <= bytes.length) {
            if ((bytes[i] & 255) != 0xAA || bytes[i + 1] != 0x41 || (bytes[i + 2] & 255) != 0xA1) {
                i++;
                continue;
            }
            int frameLength = bytes[i + 3] & 255;
            if (i + frameLength > bytes.length) {
                break;
            }
            byte[] frame = new byte[frameLength];
            System.arraycopy(bytes, i, frame, 0, frameLength);
            if (frameLength >= 6 && checksum(frame, frameLength - 1) == frame[frameLength - 1]) {
                received.add(frame);
                answer(frame);
            }
            i += Math.max(frameLength, 1);
        }
        input.reset();
        input.write(bytes, i, bytes.length - i);
    }

    /** One FTDI bulk-in packet: two modem-status bytes, then up to 62 bytes of data. */
    synchronized int read(byte[] buffer, int offset, int length) {
        if (!plugged) {
            return -1;
        }
        byte[] data = pending.toByteArray();
        int n = Math.min(Math.min(data.length, 62), length - 2);
        // The two status bytes are always 0x01 0x60 here, whatever the line state, whereas an
        // FT232R reports its current modem and line status in them.
        buffer[offset] = 0x01;
        buffer[offset + 1] = 0x60;
        System.arraycopy(data, 0, buffer, offset + 2, n);
        pending.reset();
        pending.write(data, n, data.length - n);
        return n + 2;
    }

    private void answer(byte[] frame) {
        int command = frame[4] & 255;
        int sub = frame.length > 6 ? frame[5] & 255 : -1;
        switch (command) {
            case 0x11:
                send(0x11, 0xAA);
                break;
            case 'c':
                if (sub == 0) {
                    send('c', 0, sensors.size());
                    for (Integer position : sensors.keySet()) {
                        send(concat(new byte[]{'c', 0}, record(position)));
                    }
                } else if (sensors.containsKey(sub)) {
                    send(concat(new byte[]{'c'}, record(sub)));
                } else {
                    send('c', 0xFF);
                }
                break;
            case 'f':
                if (sub == 0xFF) {
                    learning = -1;
                    send('f', 0xFF);
                } else {
                    learning = sub;
                    nextPosition = 1;
                    send('f', 0xAA);
                    learnInRange();
                }
                break;
            case 'i':
                int[] a = sensors.remove(frame[5] & 255), b = sensors.remove(frame[6] & 255);
                if (a != null) sensors.put(frame[6] & 255, a);
                if (b != null) sensors.put(frame[5] & 255, b);
                send('i', 0xAA);
                break;
            case 'b':
                if (frame.length == 18) {
                    airHigh = frame[6] & 255;
                    airLow = frame[7] & 255;
                    tempHigh = (frame[16] & 255) - 50;
                    send('b', 0xAA);
                } else {
                    send('b', 0, airHigh, airLow, airHigh, airLow, 0, 0, 0, 0, 0, 0, tempHigh + 50);
                }
                break;
            case 'h':
                if (sub == 0x0F) {
                    muted = true;
                    send('h', 0xAA);
                }
                break;
            case 0x71:
                send(0x71, 0xAA);
                break;
            case 'g':
                byte[] info = new byte[32];
                java.util.Arrays.fill(info, (byte) 0xFF);
                info[0] = 'g';
                info[1] = (byte) 0xAA;
                info[2] = 0x01;
                info[3] = 0x05;
                hex("20181026134320", info, 4);
                hex(serialNumber, info, 14);
                info[30] = 0x01;
                info[31] = 0x01;
                send(info);
                break;
            default:
                break;
        }
    }

    private void learnInRange() {
        while (learning >= 0 && !inRange.isEmpty()) {
            int[] sensor = inRange.remove(0);
            int position = learning == 0 ? nextPosition++ : learning;
            for (Integer p : new ArrayList<>(sensors.keySet())) {
                if (sensors.get(p)[0] == sensor[0]) sensors.remove(p);
            }
            sensors.put(position, sensor);
            if (learning != 0) {
                send(concat(new byte[]{'f'}, record(position)));
                learning = -1;
            } else if (position == 4) {
                // All four learned: the count, then the four records together.
                send('f', 0, sensors.size());
                for (Integer p : sensors.keySet()) {
                    send(concat(new byte[]{'f', 0}, record(p)));
                }
                learning = -1;
            }
        }
    }

    private byte[] record(int position) {
        int[] s = sensors.get(position);
        return new byte[]{(byte) position, (byte) (s[0] >> 16), (byte) (s[0] >> 8), (byte) s[0],
                (byte) ((s[1] >> 8) & 3), (byte) s[1], (byte) (s[2] + 50), (byte) s[3]};
    }

    private static void hex(String digits, byte[] out, int at) {
        if (digits.length() % 2 == 1) digits += "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out[at + i / 2] = (byte) Integer.parseInt(digits.substring(i, i + 2), 16);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private void send(int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) bytes[i] = (byte) payload[i];
        send(bytes);
    }

    /** Receiver -> app: AA A1 41 LEN payload CS. */
    private void send(byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0xA1;
        frame[2] = 0x41;
        frame[3] = (byte) frame.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        pending.write(frame, 0, frame.length);
    }

    private static byte checksum(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += frame[i];
        return (byte) sum;
    }
}

/*
 * SerialDriver that delegates to one of two concrete drivers, chosen from the USB devices
 * currently attached. setParams picks the driver, gives it a fresh permission PendingIntent and
 * passes the settings on; later calls then go to that driver. While no driver has been chosen,
 * each call returns false or -1, or does nothing. Driver instances are cached by class name, so
 * switching back to a type reuses the same object.
 */
package mate.steel.com.t620.connection2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.HashMap;

import mate.steel.com.t620.usb.driver.Ft231xDriver;
import mate.steel.com.t620.usb.driver.Ft232Driver;
import mate.steel.com.t620.usb.driver.SerialDriver;

public class UsbDriverSelector extends SerialDriver {
    @Override
    public boolean isConnected() {
        if(currentDriver==null) return false;
        return currentDriver.isConnected();
    }

    @Override
    public void setPermissionIntent(PendingIntent intent) {
        if(currentDriver==null) return;
        currentDriver.setPermissionIntent(intent);
    }

    private PendingIntent createPermissionIntent(int requestCode) {
        // One-shot broadcast of the permission action that UsbEventReceiver listens for.
        return PendingIntent.getBroadcast(context, requestCode, new Intent(UsbSerialLink.usbPermissionAction), PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Keyed by each driver's simple class name, holding one instance per driver type.
     */
    private HashMap<String,SerialDriver> driverCache = new HashMap<>();
    private UsbManager usbManager;
    private SerialDriver currentDriver;
    private Context context;

    public UsbDriverSelector(Context context, UsbManager manager){
        this.context = context;
        usbManager = manager;
    }

    public static boolean isSupportedDevice(UsbDevice device){
        return Ft231xDriver.isSupported(device)||Ft232Driver.isSupported(device);
    }

    /**
     * Returns true if any attached device is supported; when none is found, currentDriver keeps
     * its previous value.
     */
    private boolean findDriver(){
        boolean found = false;

        HashMap<String, UsbDevice> deviceList =  usbManager.getDeviceList();
        if (deviceList == null) return found;

        // The loop stops at the first supported device, and each device is checked against
        // Ft231xDriver before Ft232Driver. HashMap order is unspecified, so with several supported
        // devices the choice is not fixed.
        for (UsbDevice usbDevice : deviceList.values()) {
            if(Ft231xDriver.isSupported(usbDevice)){
                found = true;
                // The current driver is kept if it is already of the matching type.
                if(!(currentDriver instanceof Ft231xDriver)){
                    currentDriver = driverCache.get(Ft231xDriver.class.getSimpleName());
                    if(currentDriver==null){
                        currentDriver = new Ft231xDriver(usbManager);
                        driverCache.put(Ft231xDriver.class.getSimpleName(), currentDriver);
                    }
                }
                break;
            }else if(Ft232Driver.isSupported(usbDevice)){
                found = true;
                if(!(currentDriver instanceof Ft232Driver)){
                    currentDriver = driverCache.get(Ft232Driver.class.getSimpleName());
                    if(currentDriver==null){
                        currentDriver = new Ft232Driver(usbManager);
                        driverCache.put(Ft232Driver.class.getSimpleName(), currentDriver);
                    }
                }
                break;
            }
        }

        return found;
    }

    @Override
    public boolean setParams(int baudRate, int dataBits, int stopBits, int parity) {
        // Settings cannot change while connected.
        if(isConnected()) return false;
        findDriver();
        if(currentDriver==null) return false;
        // The request code is 0 to 99, because Math.random() is below 1 and the cast truncates;
        // for example, 0.734 gives 73.
        currentDriver.setPermissionIntent(createPermissionIntent((int)(Math.random()*100)));
        return currentDriver.setParams(baudRate, dataBits, stopBits, parity);
    }

    @Override
    public int write(byte[] bytes) throws IOException {
        if(currentDriver==null) return -1;
        return currentDriver.write(bytes);
    }

    @Override
    public int read(byte[] buffer, int timeoutMillis) throws IOException {
        if(currentDriver==null) return -1;
        return currentDriver.read(buffer, timeoutMillis);
    }

    @Override
    public boolean open() {
        if(currentDriver==null) return false;
        return currentDriver.open();
    }

    @Override
    public void close() {
        if(currentDriver==null) return;
        currentDriver.close();
    }
}

/*
 * Broadcast receiver for a UsbSerialLink that reacts to USB attach, detach and permission results.
 * Attach and detach act only when the link has a driver and the device passes
 * SerialDriver.isSupported. Attach connects if autoConnect is set and the link is not yet
 * connected; detach disconnects a connected link. A permission result is passed to the link's
 * permissionCallback.
 */
package mate.steel.com.t620.connection2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import mate.steel.com.t620.usb.driver.SerialDriver;

class UsbEventReceiver extends BroadcastReceiver {

    final UsbSerialLink owner;

    UsbEventReceiver(UsbSerialLink connection) {
        super();
        owner = connection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (owner.driver!=null&&SerialDriver.isSupported(device)) {
                // A link that is already connected is left alone, so repeated attach broadcasts do
                // not reconnect it.
                if(owner.autoConnect&&!owner.isConnected(null)) owner.connect();
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (owner.driver!=null&&SerialDriver.isSupported(device)) {
                if(owner.isConnected(null)){
                    AppLogger.info(">>>>>>>>>>>USB\u65ad\u5f00<<<<<<<<<<<");
                    owner.disconnect(null);
                }
            }
        } else if (UsbSerialLink.usbPermissionAction.equals(action)) {
            synchronized (this) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                    // A grant whose intent carries no device reports nothing.
                    if (usbDevice != null) {
                        if(owner.permissionCallback!=null) owner.permissionCallback.onResult(true);
                    }
                } else {
                    // A denial is logged and reported as false.
                    Log.d(UsbSerialLink.logTag, "permission denied for device " + usbDevice);
                    if(owner.permissionCallback!=null) owner.permissionCallback.onResult(false);
                }
            }
        }
    }
};

/*
 * A serial link to a USB device that implements DeviceLink. The constructor builds the driver
 * through UsbDriverSelector and registers usbReceiver for attach, detach and permission
 * broadcasts. init or setParams store the four line settings, and connect validates them for some
 * driver types and then opens the driver with them, reporting progress to the StateListener. read
 * and write then pass bytes through that same driver field, so parameters must be set before
 * connect to take effect, and onDestroy is needed to unregister the receiver.
 */
package mate.steel.com.t620.connection2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

import mate.steel.com.t620.connection.DeviceLink;
import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.usb.driver.Ft231xDriver;
import mate.steel.com.t620.usb.driver.Ft232Driver;
import mate.steel.com.t620.usb.driver.SerialDriver;

class UsbSerialLink implements DeviceLink {

    static final String logTag = UsbSerialLink.class.getSimpleName();

    /**
     * This is static, so a non-null permissionAction given to any instance replaces the action for
     * every later instance.
     */
    public static String usbPermissionAction =
            UsbSerialLink.class.getName()  + ".UsbFT232Connecttion.ACTION_USB_PERMISSION";
    /**
     * The single driver shared by connect, read, write, disconnect and isConnected; each checks it
     * for null before use, connect only at the open call.
     */
    SerialDriver driver = null;

    /**
     * Defaults are 9600 baud, 8 data bits, parity 0 and stop bits 1; checkSerialParams may rewrite
     * mStopBits into the driver's value in place.
     */
    private int mBaudrate = 9600;
    private int mDataBits = 8;
    private int mParity = 0;
    private int mStopBits = 1;

    /**
     * Reused by every read, which zero-fills it first; its length bounds what one driver read can
     * fill.
     */
    private byte[] readBuffer = new byte[1024];
    /**
     * One shared zero-length array, returned whenever the driver reports a negative count.
     */
    private byte[] emptyByte = new byte[0];
    private Context mContext;
    private StateListener statusListener;
    final BooleanCallback permissionCallback;
    final boolean autoConnect;


    public UsbSerialLink(Context context, String permissionAction, StateListener statusCallback,
                                final BooleanCallback permissionCallback, boolean autoConnect) {
        this.statusListener = statusCallback;
        this.permissionCallback = permissionCallback;
        this.autoConnect = autoConnect;
        // The application context is kept, so the receiver registered below outlives any activity
        // and stays registered until onDestroy.
        mContext = context.getApplicationContext();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        driver = new UsbDriverSelector(mContext, usbManager);
        if (permissionAction != null) {
            usbPermissionAction = permissionAction;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The filter copies the action's current value, so a later instance changing the static
        // field does not change what this receiver listens for.
        filter.addAction(usbPermissionAction);
        // usbReceiver is an instance field initializer, which Java runs before this constructor
        // body, so it is already built when registered here.
        mContext.registerReceiver(usbReceiver, filter);
    }

    /**
     * Listener order, as called here: onConnecting when an attempt starts, onConnected after a
     * successful open, onConnectFailed on failure or rejected parameters.
     */
    @Override
    public final synchronized boolean connect() {
        boolean isSuccess = false;
        if (statusListener != null) {
            statusListener.onConnecting();
        }
        // The check runs only for these two driver types and may convert mStopBits before open
        // reads it; rejected settings report onConnectFailed and return before the driver is
        // touched.
        if ((driver instanceof Ft232Driver || driver instanceof Ft231xDriver)
                && !checkSerialParams()) {
            if (statusListener != null) {
                statusListener.onConnectFailed();
            }
            return isSuccess;
        }

        // A null driver counts as a failed open and takes the onConnectFailed path.
        isSuccess = driver == null ? false : driver.open(mBaudrate, mDataBits, mStopBits, mParity);
        if (isSuccess) {
            if (statusListener != null) {
                statusListener.onConnected();
            }
            isSuccess = true;
        } else {
            if (statusListener != null) {
                statusListener.onConnectFailed();
            }
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    public final void onDestroy() {
        if (mContext == null) {
            return;
        }
        // Pairs with registerReceiver in the constructor; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so this runs once per instance.
        mContext.unregisterReceiver(usbReceiver);
    }



    @Override
    public final byte[] read(byte[] data) {

        if (driver == null) {
            return null;
        }
        // Three outcomes: null when there is no driver or the driver throws, the shared empty
        // array for a negative count, otherwise a new array copied from the buffer, e.g. a count
        // of 5 returns bytes 0 to 4.
        byte[] ret = null;
        Arrays.fill(readBuffer, (byte) 0);
        int numBytesRead = 0;
        try {
            numBytesRead = driver.read(readBuffer);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        if (numBytesRead < 0) {
            ret = emptyByte;
        } else {
            ret = new byte[numBytesRead];
            for (int i = 0; i < numBytesRead; i++) {
                ret[i] = readBuffer[i];
            }
        }

        return ret;
    }

    // 写数据调用驱动的write接口将数据发送给设备
    @Override
    public final boolean write(byte[] writeBytes) throws IOException {
        boolean result = false;
        if (writeBytes != null && driver != null) {
            // Only a negative driver result is a failure; zero or more returns true.
            if (driver.write(writeBytes, -1) < 0) {
                result = false;
            } else {
                result = true;
            }
        } else {
            // Reached for null data and also when there is no driver; both return false.
            Log.e(logTag, ">>>>write data fail because data is null<<<<");
            result = false;
        }
        return result;
    }

    // 检查波特率/数据位/停止位/校验位
    private final boolean checkSerialParams() {
        // Only the listed rates pass; e.g. 14400 logs an error and fails the connect.
        switch (mBaudrate) {
            case 4800:
            case 9600:
            case 19200:
            case 38400:
            case 57600:
            case 115200:
            case 230400:
                break;
            default:
                Log.e(logTag, ">>>>>>>>>>>mBaudrate is wrong");
                return false;
        }

        // Data bits must be 5 to 8.
        switch (mDataBits) {
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                Log.e(logTag, ">>>>>>>>>>>mDataBits is wrong");
                return false;
        }

        // 1 和 2 转换为驱动的停止位取值
        switch (mStopBits) {
            // 0 and 4096 pass unchanged, so after a first connect converts 1 to 0 or 2 to 4096,
            // later connects accept the stored value again.
            case 0:
            case 4096:
                break;
            case 1:
                mStopBits = 0;
                break;
            case 2:
                mStopBits = 4096;
                break;
            default:
                Log.e(logTag, ">>>>>>>>>>>mStopBits is wrong");
                return false;
        }

        // Parity must be exactly 0, 256 or 512; the default 0 passes.
        switch (mParity) {
            case 0:
            case 256:
            case 512:
                break;
            default:
                Log.e(logTag, ">>>>>>>>>>>mParity is wrong");
                return false;
        }

        return true;
    }

    // 接收USB插拔及权限广播
    BroadcastReceiver usbReceiver = new UsbEventReceiver(this);



    @Override
    public void setListener(StateListener listener) {
        // Replaces the listener for later connect and disconnect calls; null silences them, since
        // every call site checks for null.
        this.statusListener = listener;
    }

    @Override
    public final void init(Bundle extra) {
        // A null bundle keeps the current settings; a missing key falls back to 9600, 8, 1 or 0,
        // not to the stored value.
        if (extra == null) {
            return;
        }

        int baudRate = 9600;
        int dataBits = 8;
        int stopBits = 1;
        int parity = 0;

        baudRate = extra.getInt("UsbFT232Connecttion.EXTRA_INIT_BAUDRATE", baudRate);
        dataBits = extra.getInt("UsbFT232Connecttion.EXTRA_INIT_DATA_BIT", dataBits);
        stopBits = extra.getInt("UsbFT232Connecttion.EXTRA_INIT_STOP_BIT", stopBits);
        parity = extra.getInt("UsbFT232Connecttion.EXTRA_INIT_PARITY", parity);

        setParams(baudRate, dataBits, stopBits, parity);
    }

    public final void setParams(int mBaudrate, int mDataBits, int mStopBits,
                                int mParity) {
        // Values are stored without checks; bad ones are caught only when connect runs
        // checkSerialParams, and only for the two checked driver types.
        this.mBaudrate = mBaudrate;
        this.mDataBits = mDataBits;
        this.mStopBits = mStopBits;
        this.mParity = mParity;
    }

    @Override
    public final boolean disconnect(Object[] args) {
        if (driver != null) {
            driver.close();
        }
        // The listener hears of the disconnect even when there is no driver, and the method
        // returns true in every case.
        if (statusListener != null) {
            statusListener.onDisconnected();
        }
        return true;
    }

    @Override
    public final boolean isConnected(Object[] args) {
        // A local copy makes the null check and the call use the same reference.
        SerialDriver sDriver = driver;
        if (sDriver == null) {
            return false;
        }
        return sDriver.isConnected();
    }
}

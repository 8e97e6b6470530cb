/*
 * Wraps a DeviceLink built as a UsbSerialLink and exposes connect, disconnect, raw reads and
 * logged writes with an optional minimum gap between them. The constructor configures the link
 * once, and every later call is forwarded to that link. writeBytes is synchronized, so two writes
 * on one instance never overlap. connect is synchronized, so two callers cannot start a connection
 * at the same time.
 */
package mate.steel.com.t620.connection2;

import android.content.Context;
import android.os.Bundle;

import mate.steel.com.t620.connection.DeviceLink;
import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.utils.AppHelper;

public class BaseSerialConnection {
    private DeviceLink link;
    /**
     * Minimum gap in milliseconds between two writes; zero or less skips the wait in writeBytes.
     */
    private int minWriteInterval = 0;
    /**
     * Time of the last write attempt in milliseconds; -1 until the first write.
     */
    private long lastWriteTime = -1;
    private ResultCallback<byte[]> writeCallback;

    public BaseSerialConnection(Context context, String permissionAction, StateListener l, BooleanCallback permissionCallback,boolean autoConnect) {
        link = new UsbSerialLink(context,permissionAction, l, permissionCallback, autoConnect);
        // Serial settings are handed to the link once, at construction: 9600 baud, 8 data bits, 1
        // stop bit and parity value 0.
        Bundle bundle = new Bundle();
        bundle.putInt("UsbFT232Connecttion.EXTRA_INIT_BAUDRATE",9600);
        bundle.putInt("UsbFT232Connecttion.EXTRA_INIT_DATA_BIT",8);
        bundle.putInt("UsbFT232Connecttion.EXTRA_INIT_STOP_BIT",1);
        bundle.putInt("UsbFT232Connecttion.EXTRA_INIT_PARITY",0);
        link.init(bundle);
    }

    void setListener(StateListener internalListener) {
        link.setListener(internalListener);
    }

    public boolean isConnected(Object[] params){return link.isConnected(params);}

    protected byte[] readBytes(){
        return link.read(null);
    }

    public void setWriteCallback(ResultCallback<byte[]> writeCallback) {
        this.writeCallback = writeCallback;
    }

    public void destroy(){
        if(link==null) return;
        link.onDestroy();
    }

    protected synchronized boolean writeBytes(byte[] bytes) {
        try {
            //保证两次写入之间的最小间隔
            if(minWriteInterval>0){
                // Example: with an interval of 50 ms and a last write 20 ms ago, spanTime is 20,
                // so the thread sleeps 30 ms before writing.
                long spanTime = System.currentTimeMillis() - lastWriteTime;
                if(spanTime<minWriteInterval){
                    try {
                        Thread.currentThread().sleep(minWriteInterval - spanTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The time is stamped before the write, so the gap runs from the start of one attempt
            // to the next, failed writes included.
            lastWriteTime = System.currentTimeMillis();
            boolean result = link.write(bytes);
            AppLogger.debug("write = " + AppHelper.toHexString(bytes, true) + "\nresult = " + result);
            // The callback gets the bytes even when the link reports that the write failed.
            if(writeCallback!=null) writeCallback.onResult(bytes);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public synchronized boolean connect(){
        // An existing connection counts as success and the link is not touched.
        if(isConnected(null)) return true;
        return link.connect();
    }

    public boolean disconnect(Object[] params) {
        return link==null?false:link.disconnect(params);
    }
}

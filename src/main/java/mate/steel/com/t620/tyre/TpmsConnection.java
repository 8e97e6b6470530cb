/*
 * USB serial connection that routes every incoming frame to TyreManager through a
 * FrameReaderAdapter and records every written frame through a WrittenFrameLogger. sendCommand
 * builds a read request for one command and attaches a DelegatingFrameHandler, so reply frames
 * pass the given filter before reaching the listener.
 */
package mate.steel.com.t620.tyre;

import android.content.Context;

import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.connection2.BooleanCallback;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.connection2.UsbSerialConnection;
import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.frame.FrameListener;
import mate.steel.com.t620.frame.FrameParser;

public class TpmsConnection extends UsbSerialConnection {
    private ResultCallback<byte[]> writeCallback = new WrittenFrameLogger(this);
    private FrameParser frameReader = new FrameReaderAdapter(this);

    public TpmsConnection(Context context, String permissionAction, StateListener state, BooleanCallback permissionCallback, boolean autoConnect) {
        super(context, permissionAction, state, permissionCallback, autoConnect);
        // Both fields are initialised after super returns and before this line, so the listener
        // and callback set here are not null.
        setDataListener(this.frameReader);
        setWriteCallback(this.writeCallback);
    }

    public ReadRequest sendCommand(byte[] command, FrameFilter filter, FrameListener listener) {
        ReadRequest request = super.createReadRequest(command);
        // When createReadRequest returns null, the caller gets null and no filter is attached.
        if (request != null) {
            request.setFilter(new DelegatingFrameHandler(this, filter, listener));
        }
        return request;
    }
}

/*
 * Receives link state events for a UsbSerialConnection and updates its read thread, request queue
 * and pending write-thread work. It then forwards each event to the caller's deviceListener, if
 * one is set.
 */
package mate.steel.com.t620.connection2;

import mate.steel.com.t620.connection.StateListener;

class ConnectionEventHandler implements StateListener {
    final UsbSerialConnection owner;
    ConnectionEventHandler(UsbSerialConnection connection){
        owner = connection;
    }

    @Override
    public void onDisconnected() {
        // The queue is emptied before the cancel below, so onRequestFinished finds nothing to
        // start next.
        owner.requestQueue.clear();
        owner.stopReadThread();

        if(owner.currentRequest!=null&&!owner.currentRequest.isFinished()){
            // For a timed request, complete runs its callback with true before cancel marks the
            // request finished and removes its timeout.
            owner.currentRequest.complete();
            owner.currentRequest.cancel();
        }
        if(owner.deviceListener!=null) owner.deviceListener.onDisconnected();
        // Drops every pending task on the write thread: queued raw writes, request starts and
        // timeout runnables.
        owner.clearWriteCallbacks();
    }

    @Override
    public void onConnecting() {
        if(owner.deviceListener!=null) owner.deviceListener.onConnecting();
    }

    @Override
    public void onConnected() {
        // The reader is started before the listener hears about the connection.
        owner.startReadThread();
        if(owner.deviceListener!=null) owner.deviceListener.onConnected();
    }

    @Override
    public void onConnectFailed() {
        if(owner.deviceListener!=null) owner.deviceListener.onConnectFailed();
        owner.clearWriteCallbacks();
    }
}

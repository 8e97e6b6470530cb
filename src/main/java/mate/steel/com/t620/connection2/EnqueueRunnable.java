/*
 * Write-thread task posted by enqueue that starts the newly queued request when no other request
 * is active.
 */
package mate.steel.com.t620.connection2;

class EnqueueRunnable implements Runnable {
    final UsbSerialConnection owner;
    EnqueueRunnable(UsbSerialConnection u){
        owner = u;
    }
    @Override
    public void run() {
        owner.processNextRequest("enqueue");
    }
}

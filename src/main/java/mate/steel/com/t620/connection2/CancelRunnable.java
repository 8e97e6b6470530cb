/*
 * Write-thread task posted by onRequestFinished that starts the next queued request after a
 * cancellation.
 */
package mate.steel.com.t620.connection2;

class CancelRunnable implements Runnable {
    final UsbSerialConnection owner;
    CancelRunnable(UsbSerialConnection u){
        owner = u;
    }

    @Override
    public void run() {
        owner.processNextRequest("cancel last request");
    }
}

/*
 * Write-thread task posted by onTimeout that starts the next queued request after a timed-out
 * request has finished.
 */
package mate.steel.com.t620.connection2;

class AfterTimeoutRunnable implements Runnable {
    final UsbSerialConnection owner;
    AfterTimeoutRunnable(UsbSerialConnection u){
        owner = u;
    }

    @Override
    public void run() {
        owner.processNextRequest("time out2");
    }
}

/*
 * Write-thread task for a raw write, skipped if the link is no longer connected when it runs.
 */
package mate.steel.com.t620.connection2;

class WriteRunnable implements Runnable {
    final byte[] data;
    final UsbSerialConnection owner;
    WriteRunnable(UsbSerialConnection u, byte[] d){
        owner = u;
        data = d;
    }

    @Override
    public void run() {
        if(owner.isConnected(null)) owner.writeBytes(data);
    }
}

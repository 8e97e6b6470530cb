/*
 * Main-thread task posted by notifyCallback that passes one boolean write result to its callback,
 * unless the callback is null.
 */
package mate.steel.com.t620.connection2;

class CallbackRunnable implements Runnable {
    final boolean success;
    final UsbSerialConnection owner;
    final ResultCallback<Boolean> callback;
    CallbackRunnable(UsbSerialConnection u, ResultCallback<Boolean> c,boolean s){
        owner = u;
        callback = c;
        success = s;
    }
    @Override
    public void run() {
        if(callback!=null) callback.onResult(success);
    }
}

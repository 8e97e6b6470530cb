/*
 * Main-thread task that reports a timeout to the request callback with true, the same value
 * complete passes.
 */
package mate.steel.com.t620.connection2;

class TimeoutNotifyRunnable implements Runnable {
    final TimedRequest request;
    TimeoutNotifyRunnable(TimedRequest r){
        request = r;
    }
    @Override
    public void run() {
        if(request.callback!=null){
            request.callback.onResult(true);
        }
    }
}

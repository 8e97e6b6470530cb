/*
 * Write-thread task that ends a timed request still unfinished when its delay expires. It finishes
 * the request, posts the timeout callback and lets the connection move on to the next request.
 */
package mate.steel.com.t620.connection2;

class TimeoutRunnable implements Runnable {

    final TimedRequest request;

    TimeoutRunnable(TimedRequest r){
        request = r;
    }

    @Override
    public void run() {
        try {
            request.timeoutRunnable = null;
            if (!request.isFinished()) {
                request.finish();//time out
                request.notifyTimeout();
                if(request.timeoutListener!=null) request.timeoutListener.onTimeout(request);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}

/*
 * Main-thread task posted by start that reports true to the start callback if its weak reference
 * still holds it.
 */
package mate.steel.com.t620.connection2;

class StartCallbackRunnable implements Runnable {
    final Request request;
    StartCallbackRunnable(Request request){
        this.request = request;
    }
    @Override
    public void run() {
        if(request.startCallback!=null&&request.startCallback.get()!=null){
            request.startCallback.get().onResult(true);
        }
    }
}

/*
 * Main-thread task posted by notifyFinish that reports true to the finish callback. It checks the
 * callback again because the weak reference may have been cleared after the task was posted.
 */
package mate.steel.com.t620.connection2;

class FinishCallbackRunnable implements Runnable {
    final Request request;
    FinishCallbackRunnable(Request request){
        this.request = request;
    }
    @Override
    public void run() {
        if(request.finishCallback!=null&&request.finishCallback.get()!=null){
            ResultCallback<Boolean> callback = request.finishCallback.get();
            callback.onResult(true);
        }
    }
}

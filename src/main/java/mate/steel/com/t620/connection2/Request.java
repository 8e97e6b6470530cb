/*
 * Base class for queued serial operations. It tracks started and finished flags, belongs to one
 * UsbSerialConnection through attach, and posts start and finish callbacks to that connection's
 * main handler. finish and cancel each take effect only once.
 */
package mate.steel.com.t620.connection2;

import java.lang.ref.WeakReference;

public abstract class Request {
    private boolean finished;
    private boolean started;
    private UsbSerialConnection connection;
    /**
     * Callbacks are held weakly, so the caller must keep its own reference or the callback is
     * silently skipped.
     */
    WeakReference<ResultCallback<Boolean>> finishCallback;
    WeakReference<ResultCallback<Boolean>> startCallback;
    boolean enqueued;

    private synchronized void notifyFinish(){
        // A finish callback is posted only if the request was started; a request cancelled while
        // still queued reports nothing.
        if(started&&connection!=null&&connection.mainHandler!=null&&finishCallback!=null&&finishCallback.get()!=null) connection.mainHandler.post(new FinishCallbackRunnable(this));
        started = false;
    }

    public void submit(){
        // attach must be called first, since it is the only place that sets connection.
        connection.enqueue(this);
    }

    final boolean isFinished() {
        return finished;
    }

    void finish() {
        if (!finished){
            finished = true;
            notifyFinish();
        }
    }

    void start() {
        started = true;
        if(connection!=null&&connection.mainHandler!=null&&startCallback!=null&&startCallback.get()!=null) connection.mainHandler.post(new StartCallbackRunnable(this));
    }

    Request attach(UsbSerialConnection owner) {
        this.connection = owner;
        return this;
    }


    public void setStartCallback(ResultCallback<Boolean> callback) {
        this.startCallback = new WeakReference<>(callback);
    }

    public void complete() {

    }

    public void cancel(){
        // finished is set before onRequestFinished runs, so that method already treats this
        // request as finished.
        if(!finished){
            finished = true;
            connection.onRequestFinished(this);
            notifyFinish();
        }
    }
}

/*
 * Request queue over a USB serial link. enqueue adds requests, and processNextRequest runs them
 * one at a time on the write thread. Each request is written, then either finished at once or, for
 * a ReadRequest with a positive timeout, kept as currentRequest until the parse thread matches a
 * chunk or the timeout ends it. Whatever ends a request posts a task that calls processNextRequest
 * again, while a separate read thread feeds received chunks to the parse thread. Callbacks run on
 * the main thread, and the queue checks synchronize on this connection.
 */
package mate.steel.com.t620.connection2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import mate.steel.com.t620.connection.StateListener;

public class UsbSerialConnection extends BaseSerialConnection implements TimeoutListener {
    DataMatcher dataListener;

    /**
     * Waiting requests in arrival order; processNextRequest takes them from the head.
     */
    final Deque<Request> requestQueue = new ConcurrentLinkedDeque<>();

    /**
     * The request being run or awaited; null or finished means the queue may advance.
     */
    Request currentRequest;

    Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread writeThread = new HandlerThread("Usb_WriteThread");
    Handler writeHandler;
    private HandlerThread parseThread;
    Handler parseHandler;

    StateListener deviceListener;
    private Thread readThread;
    private StateListener internalListener;


    public UsbSerialConnection(Context context, String permissionAction, StateListener l, BooleanCallback permissionCallback, boolean autoConnect){
        // The link starts with no listener; setListener below routes its events through
        // ConnectionEventHandler to l.
        super(context,permissionAction, null, permissionCallback, autoConnect);
        // The write thread runs request processing, raw writes and timeouts; the parse thread
        // matches received data.
        writeThread.start();
        writeHandler = new Handler(writeThread.getLooper());
        parseThread = new HandlerThread("parseThread");
        parseThread.start();
        parseHandler = new Handler(parseThread.getLooper());
        internalListener = new ConnectionEventHandler(this);
        deviceListener = l;
        setListener(internalListener);
    }

    final void clearWriteCallbacks(){
        if (writeHandler != null) {
            // Removes every pending task on the write thread, including queued raw writes, pending
            // request starts and timeout runnables.
            writeHandler.removeCallbacksAndMessages(null);
        }
    }

    final void startReadThread() {
        // Any earlier reader is interrupted first; stopReadThread does not wait for it to end.
        stopReadThread();
        readThread = new Thread(new ReadLoop(this));
        readThread.setName("readDataThread");
        readThread.start();
    }

    final void stopReadThread() {
        try {
            if (readThread != null){
                readThread.interrupt();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public WriteRequest createWriteRequest(byte[] data) {
        WriteRequest writeRequest = null;
        // Null data gives a null request; the request is attached but not queued until it is
        // submitted.
        if(data!=null) writeRequest = (WriteRequest) new WriteRequest().attach(this);
        if(writeRequest!=null) writeRequest.data = data;
        return writeRequest;
    }

    public void write(byte[] data){
        try {
            // Bypasses the queue. Null or empty data is ignored, and the write happens only if the
            // link is still connected when the task runs.
            if (data != null && data.length > 0) writeHandler.post(new WriteRunnable(this, data));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void setDataListener(DataMatcher dataListener){
        this.dataListener = dataListener;
    }

    public ReadRequest createReadRequest(byte[] data) {
        ReadRequest readRequest = null;
        if(data!=null) readRequest = (ReadRequest) new ReadRequest().attach(this);
        if(readRequest!=null) readRequest.data = data;
        return readRequest;
    }

    void onRequestFinished(Request request) {
        synchronized(this) {
            if (request != null) {
                try {
                    requestQueue.remove(request);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                if (request == currentRequest) {
                    // Only an unfinished request is finished and cleared here. cancel marks its
                    // request finished before calling, so that request stays in currentRequest in
                    // its finished state.
                    if (!currentRequest.isFinished()) {
                        currentRequest.finish();//finish request
                        currentRequest = null;//remove current request
                    }
                }
            }

            if (currentRequest == null || currentRequest.isFinished()) {
                if (requestQueue.size() > 0) {
                    // The next request starts on the write thread, not on the caller's thread.
                    writeHandler.post(new CancelRunnable(this));
                }
            }
        }
    }

    /**
     * The parameter shadows the field; this.currentRequest below refers to the field.
     */
    void enqueue(Request currentRequest) {
        if (isConnected(null)) {
            // A request is queued at most once, because enqueued is never cleared. While
            // disconnected nothing is queued and the flag stays false.
            if (currentRequest != null&&!currentRequest.enqueued) {
                requestQueue.add(currentRequest);
                currentRequest.enqueued = true;
                AppLogger.debug(">>>>>>>>>>>>>>mTaskQueue size = " + requestQueue.size());
                synchronized (this) {
                    if (this.currentRequest == null || this.currentRequest.isFinished()) {
                        writeHandler.post(new EnqueueRunnable(this));
                    }
                }
            }
        } else {
            AppLogger.debug(">>>>>>>>>>>>>>\u8bbe\u5907\u672a\u8fde\u63a5<<<<<<<<<<<<");
        }
    }

    void processNextRequest(String form) {
        synchronized (this){
            try {
                // Does nothing while a request is still running, so extra posted tasks have no
                // effect.
                if (this.currentRequest == null || this.currentRequest.isFinished()) {
                    AppLogger.info(">>>>>>>>>>do next request form "+form);
                    this.currentRequest = requestQueue.poll();
                    if (this.currentRequest != null) {
                        boolean autoFinish = true;
                        this.currentRequest.start();//start request
                        boolean result = false;
                        // Example: with a queue of [WriteRequest A, ReadRequest B with timeout
                        // 500], A is written and finished, then the recursion writes B, which
                        // stays current until a match or its timeout.
                        if (this.currentRequest instanceof ReadRequest) {
                            ReadRequest r = (ReadRequest) this.currentRequest;
                            // When disconnected, nothing is written and the write-result callback
                            // gets false.
                            result = isConnected(null)?writeBytes(r.data):false;
                            notifyCallback(r.writeResultCallback, result);
                            if (r.timeout > 0) {
                                autoFinish = false;
                            }
                        }else if(this.currentRequest instanceof WriteRequest){
                            WriteRequest r = (WriteRequest) this.currentRequest;
                            result = isConnected(null)?writeBytes(r.data):false;
                            notifyCallback(r.callback, result);
                        }
                        if(autoFinish){
                            this.currentRequest.finish();
                            // The recursion drains requests that finish at once; it stops at an
                            // empty queue or at a read that must wait.
                            processNextRequest("self");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyCallback(ResultCallback<Boolean> callback, boolean result) {
        if(callback!=null&&mainHandler!=null) mainHandler.post(new CallbackRunnable(this,callback,result));
    }

    @Override
    public void onTimeout(TimedRequest request) {
        synchronized(this) {
            // Ignored if the timed-out request is no longer current.
            if (currentRequest == request) {
                // Timeouts scheduled by TimedRequest run on the write thread and take this branch;
                // other callers post to that thread instead.
                if (Looper.myLooper() == writeHandler.getLooper()) {
                    if (currentRequest == null || currentRequest.isFinished()) {
                        if (requestQueue.size() > 0) processNextRequest("time out1");
                    }
                } else {
                    if (currentRequest == null || currentRequest.isFinished()) {
                        if (requestQueue.size() > 0) writeHandler.post(new AfterTimeoutRunnable(this));
                    }
                }
            }
        }
    }

}

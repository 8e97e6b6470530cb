/*
 * Runs on the parse thread once for each chunk the read loop receives. It first hands the chunk to
 * the connection's dataListener. It then tries to end the current request, if that request is a
 * ReadRequest waiting with a positive timeout. A match finishes that request and, when more
 * requests are queued, asks the write thread to continue.
 */
package mate.steel.com.t620.connection2;

/**
 * 用于处理数据匹配
 */
class ReadDataDispatcher implements Runnable {
    final byte[] data;
    final ReadLoop owner;
    ReadDataDispatcher(ReadLoop readLoop, byte[] data){
        this.owner = readLoop;
        this.data = data;
    }
    @Override
    public void run() {
        if(owner.owner.dataListener != null) owner.owner.dataListener.matches(data);
        if(owner.owner.currentRequest instanceof ReadRequest){
            ReadRequest readRequest = (ReadRequest)owner.owner.currentRequest;
            if(readRequest!=null&&readRequest.timeout>0){
                synchronized(this) {
                    boolean matched;
                    // A null filter accepts the first chunk that arrives.
                    if(readRequest.filter!=null){
                        matched = readRequest.filter.matches(data);
                    }else{
                        matched = true;
                    }
                    if(matched){
                        // The field is cleared before finishing so that processNextRequest can
                        // take the next request from the queue.
                        owner.owner.currentRequest = null;
                        if(!readRequest.isFinished()) {
                            readRequest.finish();//read finished
                            if(owner.owner.requestQueue.size()>0){
                                owner.owner.writeHandler.post(new ReadThreadChecker(this));
                            }
                        }
                    }
                }
            }
        }
    }
}

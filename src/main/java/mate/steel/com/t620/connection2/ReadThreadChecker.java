/*
 * Write-thread task that starts the next queued request. It checks again first, because another
 * task may have started a request since this one was posted.
 */
package mate.steel.com.t620.connection2;

class ReadThreadChecker implements Runnable {
    final ReadDataDispatcher parent;

    ReadThreadChecker(ReadDataDispatcher readDataDispatcher){
        parent = readDataDispatcher;
    }

    @Override
    public void run() {
        if(parent.owner.owner.currentRequest==null||parent.owner.owner.currentRequest.isFinished()) parent.owner.owner.processNextRequest("read thread");
    }
}

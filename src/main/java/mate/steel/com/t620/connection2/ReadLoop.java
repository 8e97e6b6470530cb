/*
 * Body of the read thread. After a short start delay it reads from the link until the thread is
 * interrupted, pausing 70 ms after each read. Every non-empty chunk is posted to the parse thread,
 * so matching never runs on the reading thread.
 */
package mate.steel.com.t620.connection2;

class ReadLoop implements Runnable {
    final UsbSerialConnection owner;
    ReadLoop(UsbSerialConnection c){
        owner = c;
    }

    @Override
    public void run() {
        AppLogger.info(">>>>>>>>>>>>>>\u5f00\u59cb\u8bfb\u53d6\u6570\u636e<<<<<<<<<<<<");
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        if(Thread.currentThread().isInterrupted()) return;
        try {
            byte[] bytes;
            while (!Thread.currentThread().isInterrupted()) {
                // Each read is dispatched separately, so filters see single chunks, not assembled
                // replies.
                bytes = owner.readBytes();
                Thread.sleep(70);
                if (bytes != null && bytes.length >= 1) {
                    owner.parseHandler.post(new ReadDataDispatcher(this, bytes));
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        AppLogger.info(">>>>>>>>>>>>>>\u7ed3\u675f\u8bfb\u53d6\u6570\u636e<<<<<<<<<<<<");
    }
}

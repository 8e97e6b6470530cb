/*
 * Runnable that holds the given request but does nothing when run, leaving the request untouched.
 */
package mate.steel.com.t620.request;

/**
 * 通知调用者无事发生
 */
class NoopNotifier implements Runnable {
    final BaseRequest request;

    NoopNotifier(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // do nothing
    }
}

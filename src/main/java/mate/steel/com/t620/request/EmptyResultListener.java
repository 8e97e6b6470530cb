/*
 * Listener for the time resync sent after error 107. It holds the failed request but ignores the
 * result, so the failed request is never notified.
 */
package mate.steel.com.t620.request;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * ResultCallback的空实现
 */
class EmptyResultListener implements ResultCallback<PlainRequest<String>> {
    final BaseRequest request;

    EmptyResultListener(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(PlainRequest<String> result) {
        // do nothing
    }
}

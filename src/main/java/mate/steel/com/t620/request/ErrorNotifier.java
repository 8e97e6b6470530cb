/*
 * Posted to the main thread when the server answers "False" with an ordinary error code. It calls
 * onError only if a callback is set.
 */
package mate.steel.com.t620.request;

/**
 * 通知调用者服务器返回失败
 */
class ErrorNotifier implements Runnable {
    final BaseRequest request;

    ErrorNotifier(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onError(request);
        }
    }
}

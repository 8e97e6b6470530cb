/*
 * Runnable that reports a failed request to that request's callback, if one is set.
 */
package mate.steel.com.t620.request;

/**
 * 网络请求发生异常时通知调用者（回调onException）
 */
class ExceptionNotifier implements Runnable {
    final BaseRequest request;

    ExceptionNotifier(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // With no callback set, the failure is dropped without notice.
        if (request.callback != null) {
            request.callback.onException(request);
        }
    }
}

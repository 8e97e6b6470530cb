/*
 * Posted after data has been parsed on status "True". It calls onFinish only if a callback is set,
 * so getData is ready there.
 */
package mate.steel.com.t620.request;

/**
 * 通知调用者网络请求一切顺利
 */
class FinishNotifier implements Runnable {
    final BaseRequest request;

    FinishNotifier(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onFinish(request);
        }
    }
}

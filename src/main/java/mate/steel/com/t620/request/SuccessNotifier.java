package mate.steel.com.t620.request;

/**
 * 网络请求发生异常时通知调用者（回调onSuccess）
 */
class SuccessNotifier implements Runnable {
    final BaseRequest request;

    SuccessNotifier(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onSuccess(request);
        }
    }
}

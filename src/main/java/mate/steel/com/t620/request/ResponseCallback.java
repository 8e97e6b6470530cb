/*
 * ErrorNotifier and FinishNotifier call onError and onFinish through runOnMain, each only when a
 * callback is set.
 */
package mate.steel.com.t620.request;

/**
 * 处理从网络返回数据，主要处理3种情况：onException(网络请求发生异常)、onError(服务器返回失败)、onFinish(数据解析完成)。
 * <p>
 * 只有在onFinish的情况下，BaseRequest内的data字段已经被解析成了你需要的对象， 在其他情况下，data字段是为空的
 */
public abstract class ResponseCallback<T> {

    public abstract void onException(BaseRequest<T> request);

    public abstract void onError(BaseRequest<T> request);

    public abstract void onFinish(BaseRequest<T> request);

}

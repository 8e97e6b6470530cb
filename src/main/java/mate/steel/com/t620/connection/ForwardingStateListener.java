package mate.steel.com.t620.connection;

/**
 * 消息转发
 */
public class ForwardingStateListener implements StateListener {
    /**
     * May be null. Every callback is then dropped without error.
     */
    private StateListener delegate;

    public ForwardingStateListener(StateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onConnected() {
        if (delegate != null)
            delegate.onConnected();
    }

    @Override
    public void onDisconnected() {
        if (delegate != null)
            delegate.onDisconnected();
    }

    @Override
    public void onError() {
        if (delegate != null)
            delegate.onError();
    }

    @Override
    public void onComplete() {
        if (delegate != null)
            delegate.onComplete();
    }

}

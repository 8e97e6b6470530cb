/*
 * Passes each of the four StateListener callbacks straight to the delegate given at construction.
 * A null delegate is accepted, and every callback then does nothing, so subclasses can override
 * single callbacks and still forward the rest.
 */
package mate.steel.com.t620.connection;

/**
 * 消息转发
 */
public class ForwardingStateListener implements StateListener {
    private StateListener delegate;

    public ForwardingStateListener(StateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDisconnected() {
        if (delegate != null)
            delegate.onDisconnected();
    }

    @Override
    public void onConnecting() {
        if (delegate != null)
            delegate.onConnecting();
    }

    @Override
    public void onConnected() {
        if (delegate != null)
            delegate.onConnected();
    }

    @Override
    public void onConnectFailed() {
        if (delegate != null)
            delegate.onConnectFailed();
    }

}

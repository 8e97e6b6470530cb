package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection.ForwardingStateListener;
import mate.steel.com.t620.connection.StateListener;

class TyreCacheResetListener extends ForwardingStateListener {
    final TyreManager owner;

    TyreCacheResetListener(TyreManager owner, StateListener listener) {
        super(listener);
        this.owner = owner;
    }

    /**
     * Called when the link closes the device. Both collections are cleared so a reconnect
     * starts from empty state; the wrapped listener hears onDisconnected last, after the reset.
     */
    @Override
    public void onDisconnected() {
        this.owner.tyres.clear();
        this.owner.distortedPositions.clear();
        this.owner.stopPollingIfIdle();
        this.owner.expectedCount = 0;
        super.onDisconnected();
    }

    /**
     * Called once the device is open. The cached device info is dropped before
     * forwarding, so the wrapped listener's request reads it afresh.
     */
    @Override
    public void onConnected() {
        this.owner.clearDeviceInfo();
        super.onConnected();
    }
}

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
     * Clears both collections before refreshTyres so a reconnect starts from empty state. The
     * wrapped listener hears onDisconnected last, after the reset.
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
     * Reports the failed load to the owner before forwarding, so the owner's state is updated
     * first.
     */
    @Override
    public void onConnected() {
        this.owner.clearDeviceInfo();
        super.onConnected();
    }
}

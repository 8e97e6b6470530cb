/*
 * Adds connection lifecycle to ByteTransport: Bundle setup, state listener, connect, disconnect,
 * connection check and teardown.
 */
package mate.steel.com.t620.connection;

import android.os.Bundle;

public interface DeviceLink extends ByteTransport {

    void init(Bundle args);

    void setListener(StateListener listener);

    boolean connect();

    boolean disconnect(Object[] args);

    boolean isConnected(Object[] args);

    void onDestroy();
}

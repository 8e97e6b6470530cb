/*
 * Four connection-state callbacks: disconnected, connecting, connected and connect failed.
 */
package mate.steel.com.t620.connection;

public interface StateListener {

    void onDisconnected();

    void onConnecting();

    void onConnected();

    void onConnectFailed();
}

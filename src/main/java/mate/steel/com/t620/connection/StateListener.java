package mate.steel.com.t620.connection;

/**
 * Connection state callbacks, registered through DeviceLink.setListener.
 */
public interface StateListener {

    void onConnected();

    void onDisconnected();

    void onError();

    void onComplete();
}

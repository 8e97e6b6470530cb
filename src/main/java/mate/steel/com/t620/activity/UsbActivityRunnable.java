package mate.steel.com.t620.activity;

import mate.steel.com.t620.settings.AppSettings;

/**
 * The delayed handshake start UsbActivity posts shortly after boot.
 */
class UsbActivityRunnable implements Runnable {

    private final UsbActivity activity;

    UsbActivityRunnable(UsbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks for the main screen after the handshake only when the floating window is closed.
        activity.startHandShakeService(!AppSettings.isFloatingWindowOpen());
    }
}

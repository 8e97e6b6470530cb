/*
 * Checks how the app handles a lost receiver link. With the receiver plugged in and the main
 * screen running, unplugging it shows a dialog. Plugging it back in and delivering the
 * USB-attached intent to UsbActivity, as the system would, closes that dialog and marks
 * TyreManager as connected again.
 */
package mate.steel.com.t620;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.activity.UsbActivity;
import mate.steel.com.t620.tyre.TyreManager;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 3: the receiver unplugged and plugged in again. */
@RunWith(RobolectricTestRunner.class)
public class LinkLostTest {
    AndroidSystem android;
    SimulatedReceiver receiver;
    MainScreenActivity main;

    /**
     * Each test starts from a connected main screen. It is given 3000 ms so the first exchange
     * with the receiver can finish.
     */
    @Before
    public void start() {
        android = new AndroidSystem();
        receiver = new SimulatedReceiver();
        receiver.plugIn(android.app);
        main = android.launch(MainScreenActivity.class);
        android.run(3000);
    }

    @Test
    public void unplugShowsTheDialogAndPlugInClearsIt() {
        receiver.unplug(android.app);
        android.run(1000);
        // The latest dialog is kept so the same instance can be checked again after the reconnect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());

        receiver.plugIn(android.app);
        // The attach intent carries the receiver's device as its extra. It needs NEW_TASK because
        // it is started from the application context and not from an activity.
        android.startActivity(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setClass(android.app, UsbActivity.class)
                .putExtra(UsbManager.EXTRA_DEVICE, receiver.device).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        android.run(3000);
        assertFalse(dialog.isShowing());
        assertTrue(TyreManager.getInstance().isConnected());
    }
}

package mate.steel.com.t620;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.activity.UsbActivity;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.ui.dialog.BaseDialog;
import mate.steel.com.t620.utils.ApiConfig;
import standin.AndroidSystem;
import standin.SimulatedReceiver;
import standin.UpdateServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the update server offers a newer version; it is downloaded, offered and installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    AndroidSystem android = new AndroidSystem();
    SimulatedReceiver receiver = new SimulatedReceiver();

    /** The update dialog on screen, or null. */
    static BaseDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass().getSimpleName().equals("UpdateConfirmDialog") && d.isShowing()) {
                return (BaseDialog) d;
            }
        }
        return null;
    }

    /** Runs the looper until the server has answered the given number of checks, then a while on. */
    static void runUntilChecked(AndroidSystem android, UpdateServer server, int checks) {
        for (int i = 0; i < 50 && server.devsns.size() < checks; i++) {
            android.run(200);
        }
        assertEquals(checks, server.devsns.size());
        android.run(2000);
    }

    /** The receiver unplugged and plugged in again: the app reconnects and reads its device info. */
    static void replug(AndroidSystem android, SimulatedReceiver receiver) {
        receiver.unplug(android.app);
        android.run(1000);
        receiver.plugIn(android.app);
        android.startActivity(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setClass(android.app, UsbActivity.class)
                .putExtra(UsbManager.EXTRA_DEVICE, receiver.device).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void newerVersionIsOfferedAndInstalledDeclinedOnlyUnlessForced() throws Exception {
        UpdateServer server = new UpdateServer();
        ApiConfig.formalBaseUrl = server.baseUrl;
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        runUntilChecked(android, server, 1);
        assertEquals(receiver.serialNumber, server.devsns.get(0));

        BaseDialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        dialog.confirmButton.performClick();
        Intent install = shadowOf(android.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("mate.steel.com.t620.fileProvider", install.getData().getAuthority());
        File apk = new File(install.getData().getPath().substring("/root".length()));
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));

        // Declined: the same version is not offered on the next check.
        dialog.cancelButton.performClick();
        replug(android, receiver);
        runUntilChecked(android, server, 2);
        assertNull(updateDialog());

        // Forced ("99"): offered although declined, without cancel or close.
        server.upgradeType = "99";
        replug(android, receiver);
        runUntilChecked(android, server, 3);
        dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.closeButton.getVisibility());

        // A download that is not on disk yet reports the verified APK to its caller's callback.
        assertTrue(apk.delete());
        AtomicReference<DownloadTask> downloaded = new AtomicReference<>();
        UpdateUtils.downloadAppUpdate(downloaded::set);
        for (int i = 0; i < 50 && downloaded.get() == null; i++) {
            android.run(200);
        }
        assertArrayEquals(server.apk, Files.readAllBytes(downloaded.get().getFile().toPath()));
        server.stop();
    }
}

/*
 * Runs two update checks against the local UpdateServer. The first offers the version the app
 * already has, the second offers 2.0 with a wrong MD5, and both must leave no update dialog.
 */
package mate.steel.com.t620;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.utils.ApiConfig;
import standin.AndroidSystem;
import standin.SimulatedReceiver;
import standin.UpdateServer;

import static mate.steel.com.t620.AppUpdateTest.replug;
import static mate.steel.com.t620.AppUpdateTest.runUntilChecked;
import static mate.steel.com.t620.AppUpdateTest.updateDialog;
import static org.junit.Assert.*;

/** Job 12: nothing is offered for the installed version, nor for a download whose MD5 is wrong. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNotOfferedTest {
    @Test
    public void sameVersionAndWrongMd5OfferNothing() throws Exception {
        UpdateServer server = new UpdateServer();
        server.version = "1.0";
        // Set before launch so that the checks the app makes go to the local server.
        ApiConfig.formalBaseUrl = server.baseUrl;
        AndroidSystem android = new AndroidSystem();
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        runUntilChecked(android, server, 1);
        assertTrue(server.apkDownloads.isEmpty());
        assertNull(updateDialog());

        server.version = "2.0";
        server.md5 = "0123456789ABCDEF0123456789ABCDEF";
        replug(android, receiver);
        runUntilChecked(android, server, 2);
        // The APK is downloaded this time, so only the MD5 comparison keeps the offer from
        // showing.
        assertFalse(server.apkDownloads.isEmpty());
        assertNull(updateDialog());
        server.stop();
    }
}

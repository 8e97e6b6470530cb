package mate.steel.com.t620;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.settings.AppSettings;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: with "forever" the app stays in front; with 5 s it moves to the background 5 s after the stay time starts. */
@RunWith(RobolectricTestRunner.class)
public class StayTimeTest {
    @Test
    public void appGoesToTheBackgroundAfterTheStayTime() {
        AndroidSystem android = new AndroidSystem();
        AppSettings.setShowTime("-1");
        new SimulatedReceiver().plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        android.run(6000);
        assertFalse(shadowOf(main).isTaskMovedToBack());

        AppSettings.setShowTime("1");
        // The stay time counts again from the answer to the phone permission request.
        main.onRequestPermissionsResult(531, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        android.run(4000);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        android.run(1500);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}

/*
 * Checks the in-app update. The update factory is made to offer a flexible update before the main
 * screen starts. After 1000 ms of running, the update info reports INSTALLED, so the app started
 * the flexible flow and completed the install once the download finished.
 */
package mate.steel.com.t620;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import standin.AndroidSystem;

import static org.junit.Assert.*;

/** Job 13: an update Play offers is taken in the flexible flow and, once downloaded, installed. */
@RunWith(RobolectricTestRunner.class)
public class PlayUpdateTest {
    @Test
    public void offeredUpdateIsDownloadedAndCompleted() {
        // The flag must be set before launch, because the main screen checks for updates as it
        // starts.
        AppUpdateManagerFactory.setFlexibleUpdateAvailable(true);
        AndroidSystem android = new AndroidSystem();
        android.launch(MainScreenActivity.class);
        android.run(1000);
        assertEquals(InstallStatus.INSTALLED,
                AppUpdateManagerFactory.create(android.app).getAppUpdateInfo().getResult().installStatus());
    }
}

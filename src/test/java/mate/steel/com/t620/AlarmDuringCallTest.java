package mate.steel.com.t620;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.audio.AudioPlayer;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: no alarm sound during a phone call, whether or not the phone permission was granted; the alarm sounds once the call ends. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDuringCallTest {
    @Test
    public void alarmWaitsForTheCallToEnd() {
        AndroidSystem android = new AndroidSystem();
        TelephonyManager phone = android.app.getSystemService(TelephonyManager.class);
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.setState(3, 0x04);
        receiver.plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        main.onRequestPermissionsResult(531, permission, new int[]{PackageManager.PERMISSION_DENIED});
        android.run(3000);
        assertTrue(AudioPlayer.getInstance().isPlaying());

        // Permission refused: a call starts while the alarm plays, and another tyre alarms during it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        receiver.setState(1, 0x10);
        android.run(3000);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals("2.5", StartTest.text(main, R.id.tyreRF, R.id.tvAirValue));

        // Permission granted: the alarm sounds again once the call ends.
        shadowOf(android.app).grantPermissions(permission);
        main.onRequestPermissionsResult(531, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        android.run(500);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }
}

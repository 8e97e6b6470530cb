package mate.steel.com.t620;

import android.Manifest;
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

/** Job 4: no alarm sound during a phone call; the alarm sounds once the call ends. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDuringCallTest {
    @Test
    public void alarmWaitsForTheCallToEnd() {
        AndroidSystem android = new AndroidSystem();
        shadowOf(android.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = android.app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.setState(3, 0x04);
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        android.run(3000);
        assertFalse(AudioPlayer.getInstance().isPlaying());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        android.run(500);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }
}

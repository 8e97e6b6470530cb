/*
 * Checks the sound settings and the reset from the Settings screen. The alarm sound switch and the
 * buzzer mute each take effect only after the confirm dialog, not on the tap. Reset is run after
 * the unit, stay time and all three receiver limits are set to other values. After it is
 * confirmed, every one of them is back at its default, and the rows show the new values.
 */
package mate.steel.com.t620;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static mate.steel.com.t620.Screens.*;
import static org.junit.Assert.*;

/** Job 9: alarm sound off and the receiver's buzzer muted, each after asking; reset to the defaults. */
@RunWith(RobolectricTestRunner.class)
public class SoundsResetTest {
    @Test
    public void soundOffMuteAndResetToDefaults() {
        AndroidSystem android = new AndroidSystem();
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        android.run(3000);
        tap(android, android.top.findViewById(R.id.btnSetting));
        Activity settings = android.top;

        // The tap alone only opens the confirm dialog. The setting is still on until it is
        // confirmed.
        tap(android, settings.findViewById(R.id.idIncludeAlarmSoundSwitchVehicleMachine).findViewById(R.id.imageVSwitch));
        assertTrue(AppSettings.isAlarmSoundOpen());
        confirm(android);
        assertFalse(AppSettings.isAlarmSoundOpen());

        // As with the sound switch, the receiver is sent the mute only after the user confirms.
        tap(android, settings.findViewById(R.id.textVAlarmSoundDeviceClose));
        assertFalse(receiver.muted);
        confirm(android);
        assertTrue(receiver.muted);

        // Values different from the defaults are set first, so each assertion after reset shows a
        // real change.
        TyreManager.getInstance().setApUnit("Psi");
        AppSettings.setShowTime("1");
        receiver.airHigh = 40;
        receiver.airLow = 20;
        receiver.tempHigh = 90;
        tap(android, settings.findViewById(R.id.textVReset));
        confirm(android);
        // Row 0 is the pressure unit, back to Bar from Psi.
        assertEquals("Bar", value(settings, 0));
        assertEquals("3", AppSettings.getShowTime());
        assertTrue(AppSettings.isAlarmSoundOpen());
        // The receiver stores 33 and 17, and the rows show them as 3.3 and 1.7 in Bar. The
        // temperature limit is 80 both in the receiver and on row 4.
        assertEquals(33, receiver.airHigh);
        assertEquals(17, receiver.airLow);
        assertEquals(80, receiver.tempHigh);
        assertEquals("3.3", value(settings, 1));
        assertEquals("1.7", value(settings, 2));
        assertEquals("80", value(settings, 4));
    }
}

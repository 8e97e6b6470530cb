/*
 * Robolectric test of the alarm-limit settings. A simulated receiver with an upper pressure limit
 * of 30 is plugged in, and the settings screen must show the limits it reports. Changing the upper
 * limit on the wheel must write all three limits back. A lower limit above the upper one must be
 * refused with a toast and leave the receiver unchanged.
 */
package mate.steel.com.t620;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.activity.SettingsActivity;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static mate.steel.com.t620.Screens.*;
import static org.junit.Assert.*;

/** Job 7: the alarm limits read from the receiver, picked on the wheel and written back; a lower above the upper refused. */
@RunWith(RobolectricTestRunner.class)
public class AlarmLimitsTest {
    @Test
    public void limitsPickedOnTheWheelReachTheReceiver() {
        AndroidSystem android = new AndroidSystem();
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.airHigh = 30;
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        android.run(3000);
        tap(android, android.top.findViewById(R.id.btnSetting));
        SettingsActivity settings = (SettingsActivity) android.top;
        // Receiver value 30 shows as 3.0, and the 1.7 shown matches airLow 17 checked later, so
        // pressure limits appear in tenths.
        assertEquals("3.0", value(settings, 1));
        assertEquals("1.7", value(settings, 2));
        assertEquals("80", value(settings, 4));

        tap(android, row(settings, 1));
        // Two wheel steps raise 3.0 to 3.2, which reaches the receiver as 32 along with the
        // unchanged lower and temperature limits.
        drag(android, android.top.findViewById(R.id.numberWheelView), 2);
        back(android);
        assertEquals(32, receiver.airHigh);
        assertEquals(17, receiver.airLow);
        assertEquals(80, receiver.tempHigh);
        assertEquals("3.2", value(settings, 1));

        tap(android, row(settings, 2));
        // Twenty steps in the same direction would take 1.7 to 3.7, above the upper 3.2, so the
        // toast appears and airLow stays 17.
        drag(android, android.top.findViewById(R.id.numberWheelView), 20);
        back(android);
        assertEquals(settings.getString(R.string.strPressureLowerLimitError), toast());
        assertEquals(17, receiver.airLow);
        assertEquals("1.7", value(settings, 2));
    }
}

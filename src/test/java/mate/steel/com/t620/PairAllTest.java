/*
 * Checks pair-all pairing. The helper opens a connected main screen and taps Settings, then tyre
 * match, then the given pairing button. The test then brings four sensors into range one by one.
 * Each must show its pressure at its tyre position, the receiver must store its ID in the slot
 * numbered 1 to 4, and the learning field must end at -1. After three steps back, the main screen
 * shows the learned values.
 */
package mate.steel.com.t620;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 11, pair all: Settings > tyre match > pair all; the four sensors the receiver learns are shown, then on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PairAllTest {
    /**
     * Shared with PairWithPositionTest, which passes a different last button. After each tap the
     * app runs for 1000 ms, so the next screen is in front before its view is looked up.
     */
    static AndroidSystem open(SimulatedReceiver receiver, int button) {
        AndroidSystem android = new AndroidSystem();
        receiver.plugIn(android.app);
        android.launch(MainScreenActivity.class);
        android.run(3000);
        for (int id : new int[]{R.id.btnSetting, R.id.textVTireMatch, button}) {
            android.top.findViewById(id).performClick();
            android.run(1000);
        }
        return android;
    }

    @Test
    public void fourLearnedSensorsAppearAtTheirPositions() {
        SimulatedReceiver receiver = new SimulatedReceiver();
        AndroidSystem android = open(receiver, R.id.btnPairAll);
        for (int i = 1; i <= 4; i++) {
            // Sensor i gets ID 0x1B0000 + i and pressure 2.0 + i/10. For i = 3 that is 2.3 bar,
            // which shows as "2.3".
            receiver.sensorInRange(0x1B0000 + i, 2.0 + i / 10.0, 30);
            android.run(2000);
        }
        // Slots 1 to 4 appear in the order right front, left front, right rear, left rear.
        int[] tyres = {R.id.tyreRF, R.id.tyreLF, R.id.tyreRR, R.id.tyreLR};
        for (int i = 1; i <= 4; i++) {
            assertEquals(0x1B0000 + i, receiver.sensors.get(i)[0]);
            assertEquals("2." + i, StartTest.text(android.top, tyres[i - 1], R.id.tvAirValue));
        }
        assertEquals(-1, receiver.learning);

        // Three backs undo the three taps made in open.
        for (int i = 0; i < 3; i++) {
            Screens.back(android);
        }
        assertTrue(android.top instanceof MainScreenActivity);
        android.run(2000);
        // Left rear holds sensor 4, so it shows 2.0 + 4/10, which is 2.4.
        assertEquals("2.4", StartTest.text(android.top, R.id.tyreLR, R.id.tvAirValue));
    }
}

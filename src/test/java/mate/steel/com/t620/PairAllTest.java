package mate.steel.com.t620;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 11, pair all: Settings > tyre match > pair all; a sensor the receiver learns is shown, the other positions fetched. */
@RunWith(RobolectricTestRunner.class)
public class PairAllTest {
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
    public void aLearnedSensorAppearsAtItsPosition() {
        SimulatedReceiver receiver = new SimulatedReceiver();
        AndroidSystem android = open(receiver, R.id.btnPairAll);
        receiver.sensorInRange(0x1B0005, 2.2, 30);
        android.run(3000);
        assertEquals("2.2", StartTest.text(android.top, R.id.tyreLR, R.id.tvAirValue));
        assertEquals("2.5", StartTest.text(android.top, R.id.tyreRF, R.id.tvAirValue));
    }
}

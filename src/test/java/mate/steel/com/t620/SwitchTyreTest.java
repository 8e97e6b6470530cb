/*
 * Drives the swap screen against the simulated receiver. One picked tyre plus the confirm button
 * only raises a toast. Two picked tyres swap both the shown readings and the receiver's own sensor
 * table.
 */
package mate.steel.com.t620;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 11, swap: two picked tyres trade places on screen and in the receiver; one pick only gives the toast. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTyreTest {
    @Test
    public void twoPickedTyresSwapPlaces() {
        SimulatedReceiver receiver = new SimulatedReceiver();
        AndroidSystem sys = PairAllTest.open(receiver, R.id.btnSwitch);
        sys.top.findViewById(R.id.tyreRF).performClick();
        sys.top.findViewById(R.id.btnSetting).performClick();
        sys.run(500);
        // ToastUtils puts the text in its own view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(sys.app.getString(R.string.strSelSwitchTyre), toast.getText().toString());

        // Position 1 is RF and position 4 is LR in the receiver. Its 'i' answer swaps the two
        // table entries.
        sys.top.findViewById(R.id.tyreLR).performClick();
        sys.top.findViewById(R.id.btnSetting).performClick();
        sys.run(2000);
        // LR's raw 94 is 2.35 bar, shown as 2.3; RF's raw 100 is 2.5 bar.
        assertEquals("2.3", StartTest.text(sys.top, R.id.tyreRF, R.id.tvAirValue));
        assertEquals("2.5", StartTest.text(sys.top, R.id.tyreLR, R.id.tvAirValue));
        assertEquals(0x1A0004, receiver.sensors.get(1)[0]);
        assertEquals(0x1A0001, receiver.sensors.get(4)[0]);
    }
}

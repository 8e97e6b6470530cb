/*
 * Checks pairing by position. After tapping the left-front tyre, a sensor that comes into range is
 * learned there and its pressure is shown. After tapping the right-rear tyre and letting more than
 * 180 s pass on the main looper with no sensor, the timeout dialog appears with its message.
 */
package mate.steel.com.t620;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mate.steel.com.t620.ui.dialog.BaseDialog;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 11, pair one position: a tapped tyre learns its sensor; learning nothing in 180 s shows the timeout dialog. */
@RunWith(RobolectricTestRunner.class)
public class PairWithPositionTest {
    @Test
    public void aTappedPositionLearnsItsSensorOrTimesOut() {
        SimulatedReceiver receiver = new SimulatedReceiver();
        AndroidSystem android = PairAllTest.open(receiver, R.id.btnPairPosition);
        // Tapping a tyre starts learning for that position only. The sensor brought into range
        // next is expected to show on left front.
        android.top.findViewById(R.id.tyreLF).performClick();
        android.run(1000);
        receiver.sensorInRange(0x1B0005, 2.2, 30);
        android.run(2000);
        assertEquals("2.2", StartTest.text(android.top, R.id.tyreLF, R.id.tvAirValue));

        android.top.findViewById(R.id.tyreRR).performClick();
        android.run(1000);
        // There is no dialog before the time runs out, so the dialog found after the wait comes
        // from the timeout.
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the main looper 181 s ahead passes the 180 s limit by one second, without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        android.run(1000);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(android.app.getString(R.string.descri_pair_timeout), dialog.messageView.getText().toString());
    }
}

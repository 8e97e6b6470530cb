/*
 * Checks a normal start with the receiver plugged in. HandlerService must be running, and the four
 * tyre tiles must show the receiver's pressures, temperature and unit. A pressure change the
 * receiver reports later must reach the screen within 3000 ms, and the serial number read from the
 * receiver must be kept in TyreManager.
 */
package mate.steel.com.t620;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.service.HandlerService;
import mate.steel.com.t620.tyre.TyreManager;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Jobs 1, 2, 15: the app started with the receiver plugged in, as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AndroidSystem android;
    SimulatedReceiver receiver;
    MainScreenActivity main;

    @Before
    public void start() {
        android = new AndroidSystem();
        receiver = new SimulatedReceiver();
        receiver.plugIn(android.app);
        main = android.launch(MainScreenActivity.class);
        // The app runs for 3000 ms, so the first readings have reached the screen before any test
        // reads it.
        android.run(3000);
    }

    /**
     * Reads a text view inside one tyre tile. PairAllTest and PairWithPositionTest use it too.
     */
    static String text(android.app.Activity activity, int tyre, int view) {
        return ((TextView) activity.findViewById(tyre).findViewById(view)).getText().toString();
    }

    @Test
    public void startShowsTheReceiversTyresAndFollowsTheirChanges() {
        assertNotNull(android.services.get(HandlerService.class.getName()));
        assertEquals("2.5", text(main, R.id.tyreRF, R.id.tvAirValue));
        assertEquals("25", text(main, R.id.tyreRF, R.id.tvTpValue));
        assertEquals("2.4", text(main, R.id.tyreLF, R.id.tvAirValue));
        assertEquals("2.3", text(main, R.id.tyreLR, R.id.tvAirValue));
        assertEquals("Bar", text(main, R.id.tyreRR, R.id.tvAirUnit));

        // Position 1 is shown on the right-front tile, so its pressure changes from 2.5 to 2.0
        // there.
        receiver.setPressure(1, 2.0);
        android.run(3000);
        assertEquals("2.0", text(main, R.id.tyreRF, R.id.tvAirValue));
        // Job 15: the device info read from the receiver keeps its serial number.
        assertEquals(receiver.serialNumber, TyreManager.getDeviceSn());
    }
}

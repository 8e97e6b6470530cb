/*
 * Switches the pressure unit to Psi and the temperature unit to deg F on the settings screen. It
 * then checks that the limits there and the right-front readings on the main screen are converted.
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
import static mate.steel.com.t620.StartTest.text;
import static org.junit.Assert.*;

/** Job 6: Psi and deg F picked in the settings; the settings and the main screen redraw in them. */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    @Test
    public void psiAndFahrenheitShowOnTheMainScreen() {
        AndroidSystem android = new AndroidSystem();
        new SimulatedReceiver().plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        android.run(3000);
        tap(android, main.findViewById(R.id.btnSetting));
        SettingsActivity settings = (SettingsActivity) android.top;
        // As the asserted values below show, row 0 picks the pressure unit and row 3 the
        // temperature unit, and option 1 is Psi or deg F.
        tap(android, row(settings, 0));
        tap(android, option(android.top, 1));
        back(android);
        tap(android, row(settings, 3));
        tap(android, option(android.top, 1));
        back(android);
        assertEquals("Psi", value(settings, 0));
        // 3.3 bar is 47.86 Psi, shown as 47.8; the receiver's tempHigh of 80 deg C is 80 x 1.8 +
        // 32 = 176 deg F.
        assertEquals("47.8", value(settings, 1));
        assertEquals("℉", value(settings, 3));
        assertEquals("176", value(settings, 4));

        back(android);
        // RF's raw 100 is 2.5 bar, or 36.26 Psi shown as 36.2; its 25 deg C is 77 deg F.
        assertEquals("36.2", text(main, R.id.tyreRF, R.id.tvAirValue));
        assertEquals("Psi", text(main, R.id.tyreRF, R.id.tvAirUnit));
        assertEquals("77", text(main, R.id.tyreRF, R.id.tvTpValue));
        assertEquals("℉", text(main, R.id.tyreRF, R.id.tvTpUnit));
    }
}

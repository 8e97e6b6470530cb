/*
 * Checks the floating tyre overlay from start to finish. The main screen asks for the overlay
 * permission. Granting it attaches the floating button. A drag on the button saves its new
 * position. An alarm that arrives while the settings screen is in front swaps the button for the
 * four-tyre window. The window's right-top tile then shows tyre 1's pressure in the expected
 * colour.
 */
package mate.steel.com.t620;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.features.TpmsOverlay;
import mate.steel.com.t620.service.MyApplication;
import mate.steel.com.t620.settings.AppSettings;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the floating button asks for the overlay permission, drags and keeps its place; an alarm away from the main screen brings up the 4-tyre window. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    @Test
    public void floatingWindowShowsTheTyres() {
        AndroidSystem android = new AndroidSystem();
        // The floating window must be turned on before the main screen starts, so that the screen
        // asks for the overlay permission as it opens.
        AppSettings.setFloatingWindowOpen(true);
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        // Peeking leaves the permission request in the started-activity queue. The same intent is
        // then handed back as the result below.
        Intent ask = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Overlay drawing is granted before the result is delivered, because the result handler
        // checks the permission when it receives it.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        android.run(3000);
        TpmsOverlay overlay = MyApplication.instance.overlay;
        assertTrue(overlay.floatingButton.isAttached());

        View button = overlay.floatingButton.getView();
        // The finger goes down at (10,10) and is lifted at (50,40), a move of 40 right and 30
        // down. The saved X of 40 and Y of 30 below hold these deltas.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 40, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 40, 0));
        assertEquals(40, AppSettings.getFloatingWindowX());
        assertEquals(30, AppSettings.getFloatingWindowY());

        // Opening settings takes the main screen out of the front. This is the condition under
        // which an alarm brings up the four-tyre window instead of the button.
        main.findViewById(R.id.btnSetting).performClick();
        receiver.setState(1, 0x10);
        android.run(3000);
        assertTrue(overlay.getFloatingWindow().isAttached());
        assertFalse(overlay.floatingButton.isAttached());
        // Tyre 1 is shown in the right-top tile. Its pressure reads 2.5, the same value StartTest
        // sees on tyreRF at start.
        TextView press = overlay.getFloatingWindow().getView().findViewById(R.id.layoutTpmsValueRightTop).findViewById(R.id.textViewPress);
        assertEquals("2.5", press.getText().toString());
        assertEquals(0xFFE60012, press.getCurrentTextColor());
    }
}

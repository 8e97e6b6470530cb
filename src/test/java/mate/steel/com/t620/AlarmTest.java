package mate.steel.com.t620;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.audio.AudioPlayer;
import mate.steel.com.t620.settings.AppSettings;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 4: faulty tyres show their alarm on the main screen and play the alarm sound, unless it is switched off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    @Test
    public void faultyTyresShowTheirAlarmAndPlayTheSound() {
        AndroidSystem android = new AndroidSystem();
        SimulatedReceiver receiver = new SimulatedReceiver();
        receiver.setState(1, 0x08);
        receiver.setState(2, 0x20);
        receiver.plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        android.run(3000);
        TextView air = main.findViewById(R.id.tyreRF).findViewById(R.id.tvAirValue);
        assertEquals(main.getColor(R.color.color_e60012), air.getCurrentTextColor());
        assertEquals("- -", StartTest.text(main, R.id.tyreLF, R.id.tvAirValue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivWarn).getVisibility());
        assertEquals("Left front Right front", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString().trim());
        assertTrue(AudioPlayer.getInstance().isPlaying());

        receiver.setState(1, 0);
        receiver.setState(2, 0);
        android.run(3000);
        assertEquals(View.GONE, main.findViewById(R.id.ivWarn).getVisibility());
        assertFalse(AudioPlayer.getInstance().isPlaying());

        AppSettings.setAlarmSoundOpen(false);
        receiver.setState(2, 0x10);
        android.run(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivWarn).getVisibility());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }
}

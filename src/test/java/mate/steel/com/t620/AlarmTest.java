/*
 * Robolectric test driving a simulated receiver through tyre states. Alarm flags on two tyres must
 * show a red value, a "- -" placeholder, the warning icon, both tyre names in the title, and the
 * alarm sound. Clearing the flags must hide the icon and stop the sound, and with sound switched
 * off an alarm shows without sound. Finally, errors fired through Robolectric's MediaPlayer shadow
 * check that a failed loop track hands over to the lost-tyre sequence, and that a failure there
 * ends playback.
 */
package mate.steel.com.t620;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.audio.AudioPlayer;
import mate.steel.com.t620.settings.AppSettings;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: faulty tyres show their alarm on the main screen and play the alarm sound, unless it is switched off; a failed track moves on or ends it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    @Test
    public void faultyTyresShowTheirAlarmAndPlayTheSound() throws Exception {
        AndroidSystem android = new AndroidSystem();
        SimulatedReceiver receiver = new SimulatedReceiver();
        // The title and text checks below show tyre 1 as the left front, displayed as "- -", and
        // tyre 2 as the right front, displayed in red.
        receiver.setState(1, 0x08);
        receiver.setState(2, 0x20);
        receiver.plugIn(android.app);
        MainScreenActivity main = android.launch(MainScreenActivity.class);
        // Three seconds of looper time let the new receiver states reach the screen before the
        // assertions.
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

        // Sound off: the next alarm still shows the icon but must not start playback.
        AppSettings.setAlarmSoundOpen(false);
        receiver.setState(2, 0x10);
        android.run(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivWarn).getVisibility());
        assertFalse(AudioPlayer.getInstance().isPlaying());

        // Sound on, two tyres lost: a track that fails in the loop hands over to the lost tyres'
        // sequence, and a track that fails there ends the alarm; nothing more plays.
        AppSettings.setAlarmSoundOpen(true);
        receiver.setState(3, 0x20);
        receiver.setState(4, 0x20);
        android.run(3000);
        // The player is private, so reflection reads the mediaPlayer field to reach its shadow and
        // fire error callbacks.
        Field field = AudioPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(AudioPlayer.getInstance()));
        DataSource loopTrack = player.getDataSource();
        // After the first error, playback continues with a different data source, which is
        // compared just below.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        DataSource sequenceTrack = player.getDataSource();
        assertNotEquals(loopTrack, sequenceTrack);
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // After the second error and 1.5 s, nothing plays and the data source is still the
        // sequence track, so no further track was loaded.
        android.run(1500);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals(sequenceTrack, player.getDataSource());
    }
}

package standin;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for Android's media engine (set in robolectric.properties): Robolectric's MediaPlayer
 * plays only sources it was told about, so every sound the app opens plays silently for one second.
 */
@Implements(MediaPlayer.class)
public class ShadowSoundPlayer extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo(1000, 0));
        }
        super.doSetDataSource(dataSource);
    }
}

/*
 * Holds one process-wide MediaPlayer loaded with a single raw sound, plus the audio manager and
 * focus listener that its completion listener uses to give up audio focus. init must run before
 * setVolume or any playback, since it creates the player and fetches the audio manager.
 */
package mate.steel.com.t620.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import mate.steel.com.t620.R;

public class AudioPlayer {
    private MediaPlayer mediaPlayer;

    private static final AudioPlayer instance = new AudioPlayer();

    private AudioPlayer() {
    }

    private Context context;
    private boolean initialized = false;
    private boolean prepared = false;

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Must be called with a non-null context; only its application context is kept, so the player
     * does not hold on to an activity.
     */
    public void init(Context applicationContext) {

        if (applicationContext == null) {
            throw new NullPointerException(">>>>>>>>>>>>>>>>>>>>>NullPointerException : applicationContext is null<<<<<<<<<<<<<<<<<");
        }

        context = applicationContext.getApplicationContext();
        mediaPlayer = MediaPlayer.create(context, R.raw.leak_slow_bit);
        // MediaPlayer.create returns an already prepared player, hence prepared is set without
        // calling prepare.
        prepared = true;
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));

        float leftVolume = 0.7f;
        float rightVolume = 0.7f;
        setVolume(leftVolume, rightVolume);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        initialized = true;

    }

    AudioManager audioManager;

    // 当当前的App丢失和重获焦点的时候的监听器
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    /**
     * Throws NullPointerException if init has not created the player yet.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        // 设置范围为0.0至1.0
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }


}

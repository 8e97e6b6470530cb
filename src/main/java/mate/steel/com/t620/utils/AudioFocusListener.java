/*
 * Focus listener handed to the audio manager for AudioPlayer; it ignores every focus change, so
 * losing focus never pauses playback.
 */
package mate.steel.com.t620.utils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayer player;

    AudioFocusListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // 不处理焦点变化
    }
}

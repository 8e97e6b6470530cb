/*
 * When the sound finishes, gives up the audio focus held with AudioPlayer's shared focus listener;
 * relies on init having set the audio manager.
 */
package mate.steel.com.t620.utils;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    PlaybackCompletionListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
		// Release focus on audio output
		this.player.audioManager.abandonAudioFocus(this.player.focusListener);
    }
}

/*
 * Playback error listener that returns false, so MediaPlayer treats the error as unhandled and
 * then calls the completion listener, which abandons focus.
 */
package mate.steel.com.t620.utils;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;


    PlaybackErrorListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
    }
}

/*
 * Advances through the sequence after each track and counts a pass each time the index wraps. With
 * two tracks the order is 0, 1, 0, 1; then the tracks are closed and completion is reported. A
 * failed track ends playback at once.
 */
package mate.steel.com.t620.audio;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 顺序播放每一段结束后的回调
 */
class SequenceCallback implements ResultCallback<Boolean> {
    final AssetSequencePlayer player;

    SequenceCallback(AssetSequencePlayer player) {
        this.player = player;
    }

    @Override
    public void onResult(Boolean success) {
        if (success) {
            if (player.sequenceTracks == null) {
                return;
            }

            if (player.sequenceIndex < (player.sequenceTracks.size() - 1)) {
                player.sequenceIndex++;
            } else {
                player.passCount++;
                player.sequenceIndex = 0;
            }

            if (player.passCount < 2) {
                player.playSequence();
            } else {
                player.closeTracks(player.sequenceTracks);
                player.onPlaybackComplete();
            }
        } else {
            player.onPlaybackComplete();
        }
    }
}

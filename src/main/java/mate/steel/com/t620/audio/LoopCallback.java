/*
 * Advances the looping phase after each track. Indices wrap, so with three tracks playback runs 0,
 * 1, 2, 0 and so on until 30 seconds have passed since start() recorded startTime. After that, the
 * loop tracks are closed and the two-pass sequence begins.
 */
package mate.steel.com.t620.audio;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 播放结束后会回调这个类
 * 用于处理循环播放文件
 */
class LoopCallback implements ResultCallback<Boolean> {
    final AssetSequencePlayer player;

    LoopCallback(AssetSequencePlayer player) {
        this.player = player;
    }

    @Override
    public void onResult(Boolean success) {
        // A failed loop track ends the loop phase at once and hands over to the sequence.
        if (success) {
            // Null once release() has run, so a late result after release starts nothing.
            if (player.loopTracks == null) {
                return;
            }
            if (player.loopIndex < player.loopTracks.size() - 1) {
                player.loopIndex++;
            } else {
                player.loopIndex = 0;
            }
            if (System.currentTimeMillis() - player.startTime < 30000) {
                player.playLoop();
            } else {
                player.closeTracks(player.loopTracks);
                player.restartSequence();
            }
        } else if (player.loopTracks != null) {
            player.closeTracks(player.loopTracks);
            player.restartSequence();
        }
    }
}

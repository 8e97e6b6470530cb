/*
 * Reacts to audio focus changes for the shared AudioPlayer. A permanent loss stops playback, a
 * transient loss pauses, a duckable loss halves the volume, and regaining focus restores full
 * volume and resumes. Any other code is ignored.
 */
package mate.steel.com.t620.audio;

import android.media.AudioManager;

/**
 * 实现的一个Audio焦点处理类, 与Android手机系统一致实现
 * 一些对Audio焦点的处理，使用了pause、stop、setVolume和start等方法
 */
class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayer player;

    AudioFocusHandler(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (AudioManager.AUDIOFOCUS_LOSS == focusChange) {
            // Reporting success before stopping lets the current loop or sequence callback advance
            // as if the track had finished.
            if (player.isPlaying()) {
                player.notifyResult(true);//帮助AudioPlayer实现一个onCompletion回调
            }
            player.stopPlayback();
        } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == focusChange) {
            //Audio焦点失去，暂停播放
            player.mediaPlayer.pause();
        } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == focusChange) {
            //降低音量
            player.mediaPlayer.setVolume(0.5f, 0.5f);
        } else if (AudioManager.AUDIOFOCUS_GAIN == focusChange) {
            //重新获取到Audio焦点
            player.mediaPlayer.setVolume(1.0f, 1.0f);//restore volume
            player.mediaPlayer.start();
        }
    }
}

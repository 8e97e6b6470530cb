package mate.steel.com.t620.audio;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.util.List;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * Plays the loop tracks in turn for about 30 s from start(), then the sequence tracks twice
 * through, all via the shared AudioPlayer. canPlay() gates every track.
 */
public abstract class AssetSequencePlayer {
    long startTime;
    List<AssetFileDescriptor> loopTracks;
    //记录当前 循环播放的索引
    int loopIndex = 0;
    //List<AssetFileDescriptor>集合
    List<AssetFileDescriptor> sequenceTracks;
    //记录当前 顺序播放的索引
    int sequenceIndex = 0;
    //顺序播放已完成的遍数
    int passCount = 0;
    /**
     * 循环播放的callback
     */
    private ResultCallback<Boolean> loopCallback =new LoopCallback(AssetSequencePlayer.this);

    //called when playback ends or fails. 当播放结束时候会回调这个方法
    public abstract void onPlaybackComplete();

    //return true to indicate the current loop or sequence should be played.
    //return false to prevent playback.
    public abstract boolean canPlay();

    /**
     * @param loopTracks the looped assets to play.
     * @param sequenceTracks a sequence of assets to play twice.
     */
    public AssetSequencePlayer(List<AssetFileDescriptor> loopTracks, List<AssetFileDescriptor> sequenceTracks) {
        this.loopTracks = loopTracks;    //传入一个List<AssetFileDescriptor
        this.sequenceTracks = sequenceTracks;    //传入一个List<AssetFileDescriptor
    }

    /**
     * Plays the current asset of the sequence.
     * 这个核心方法
     */
    final void playSequence() {
        // When canPlay() is false nothing plays and no callback fires. Playback stops here without
        // onPlaybackComplete().
        if (canPlay()) {
            AudioPlayer.getInstance().play(sequenceTracks.get(sequenceIndex), new SequenceCallback(AssetSequencePlayer.this));
        }
    }

    /**
     * Restarts the sequence unless it is empty,
     * otherwise reports that playback is complete.
     */
    final void restartSequence() {
        if (sequenceTracks != null && sequenceTracks.size() > 0) {
            // The pass count restarts so the sequence plays two full passes again.
            passCount = 0;
            playSequence();
            return;
        }
        //当前播放顺序的数据被清空，正常情况下是不能停止循环播放
        onPlaybackComplete();
    }

    /**
     * Plays a looped asset. As needed, listens
     * for audio player's onResult callback.
     * 循环播放音频, loopTracks 为空时改为顺序播放
     */
    public void playLoop() {
        // With no loop tracks the 30 s loop phase is skipped and the sequence plays directly.
        if (loopTracks == null || loopTracks.isEmpty()) {
            restartSequence();
            return;
        }
        if (canPlay()) {
            //这里先获取到整个循环的tracks，然后根据索引，获取到当前播放的片段具体索引，然后播放
            AudioPlayer.getInstance().play(loopTracks.get(loopIndex), loopCallback);
        }
    }

    //call this method to start loop and to record startTime.
    public void start() {
        AudioPlayer.getInstance().setCompletionCallback(loopCallback);
        // Must be set before playLoop(), since LoopCallback measures the loop phase from it.
        this.startTime = System.currentTimeMillis();
        this.playLoop();
    }

    //call this method to release resources.
    public void release() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlayback();
        }
        // Tracks are closed and the lists nulled, so a later callback finds null and returns
        // without playing.
        closeTracks(loopTracks);
        closeTracks(sequenceTracks);
        loopTracks = null;
        sequenceTracks = null;
    }

    /**
     * A close failure is only logged, and the remaining descriptors are still closed.
     */
    final void closeTracks(List<AssetFileDescriptor> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        for (AssetFileDescriptor track : tracks) {
            try {
                track.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

package mate.steel.com.t620.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * A single shared player. Each play() replaces the current callback, so only the latest caller
 * receives the result.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AudioPlayer instance;
    MediaPlayer mediaPlayer;//播放器
    private AudioManager audioManager;//管理全局声音焦点
    private TelephonyManager telephonyManager;//判断电话状态
    private ResultCallback<Boolean> completionCallback;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusHandler(AudioPlayer.this);
    private Context appContext;


    //构造函数中实例化  AudioManager、TelephonyManager
    public AudioPlayer(Context context) {
        this.appContext = context.getApplicationContext();
        // The application context is kept so this long-lived instance holds no Activity.
        this.audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        setupMediaPlayer();
    }

    //创建新的mediaPlayer
    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Keeps the CPU awake during playback, which needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);//设置MediaPlayer保持CPU唤醒
        mediaPlayer.setOnCompletionListener(AudioPlayer.this);  //设置一个监听器
        mediaPlayer.setOnErrorListener(AudioPlayer.this); //设置一个监听器
    }

    //开始播放方法，只有这个方法被内部类在正确的时机调起
    private void startPlayback() {
        //callState，当前电话状态 （来电、未接来电，通话、空闲）
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            // During a ringing or active call nothing plays but success is reported, so sequences
            // and loops move on to their next track.
            notifyResult(true);//帮助AudioPlayer实现一个onCompletion回调
            return;
        }
        //不降低音量
        mediaPlayer.setVolume(1.0f, 1.0f);//start at full volume
        try {
            // prepare() is synchronous. An IOException reports false, which ends a sequence.
            mediaPlayer.prepare(); //prepare player
        } catch (IOException ex) {
            ex.printStackTrace();
            notifyResult(false);//帮助AudioPlayer实现一个onCompletion回调
            return;
        }
        //handling audio focus change events (AUDIOFOCUS与系统一致)，focusListener 是焦点监听器回调
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        mediaPlayer.start();  //真正的开始  start playback
    }


    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        mediaPlayer.stop();
        audioManager.abandonAudioFocus(focusListener);//abandon 丢弃
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Focus is released after each track. The next play() requests it again.
        audioManager.abandonAudioFocus(focusListener);
        notifyResult(true);
    }

    /**
     * Called to indicate an error.
     *
     * @param player the MediaPlayer the error pertains to
     * @param what   the type of error that has occurred:
     *               - {@link MediaPlayer#MEDIA_ERROR_UNKNOWN}
     *               - {@link MediaPlayer#MEDIA_ERROR_SERVER_DIED}
     * @param extra  an extra code, specific to the error. Typically
     *               implementation dependant.
     * @return True if the method handled the error, false if it didn't.
     * Returning false, or not having an OnErrorListener at all, will
     * cause the OnCompletionListener to be called.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.d("MultiPlayer", "Error: " + what + "," + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                // After the media server dies the old player is unusable, so it is released and
                // replaced by a new one with the same listeners.
                player.release();
                setupMediaPlayer();
                notifyResult(false);//帮助AudioPlayer实现一个onCompletion回调
                return true;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            default:
                break;
        }
        // Handled here, so MediaPlayer does not also call onCompletion and report true after this
        // false.
        notifyResult(false);
        return true;
    }

    //获取单例
    public static AudioPlayer getInstance() {
        // Created lazily on first use with the application from Utils.getApp().
        if (instance == null) {
            instance = new AudioPlayer(Utils.getApp());
        }
        return instance;
    }

    public void play(AssetFileDescriptor track, ResultCallback<Boolean> callback) {
        try {
            // Set first so that even an early failure below reaches this caller's callback.
            this.completionCallback = callback;
            if (isPlaying()) {
                stopPlayback();
            }
            // reset() returns the player to idle so setDataSource is allowed for the new track.
            mediaPlayer.reset();
            // Plays only the asset's slice of the underlying file, given by its start offset and
            // length.
            mediaPlayer.setDataSource(track.getFileDescriptor(), track.getStartOffset(), track.getLength());
            startPlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyResult(false);
        }
    }

    void notifyResult(boolean result) {
        // With no callback set, results are dropped.
        if (completionCallback != null) {
            completionCallback.onResult(result);
        }
    }

    public void setCompletionCallback(ResultCallback<Boolean> completionCallback) {
        this.completionCallback = completionCallback;
    }
}

/*
 * Plays the two rounds of alarm sounds queued by UpdateUtils.playAlarms and keeps the shared
 * UpdateUtils alarm state consistent. When playback completes it frees the alarmPlayer slot and
 * reports true, and before playing it stops everything during a phone call or restarts with newer
 * alarm lists that are waiting.
 */
package mate.steel.com.t620.alarm;

import android.content.res.AssetFileDescriptor;

import java.util.List;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.audio.AssetSequencePlayer;
import mate.steel.com.t620.service.PhoneStateManager;

final class AlarmQueueTask extends AssetSequencePlayer {

    final ResultCallback callback;

    AlarmQueueTask(List<AssetFileDescriptor> firstRound, List<AssetFileDescriptor> secondRound, ResultCallback callback) {
        super(firstRound, secondRound);
        this.callback = callback;
    }

    @Override
    public void onPlaybackComplete() {
        UpdateUtils.alarmPlayer = null;
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public boolean canPlay() {
        // During a call every alarm sound is stopped and playback is refused, while any pending
        // lists stay where they are.
        if (PhoneStateManager.getInstance().isInCall()) {
            UpdateUtils.stopAlarmSounds();
            return false;
        }
        // Returns true only when no call is active and neither pending list holds alarms.
        boolean ready = (UpdateUtils.pendingFirstAlarms == null || UpdateUtils.pendingFirstAlarms.isEmpty())
                && (UpdateUtils.pendingSecondAlarms == null || UpdateUtils.pendingSecondAlarms.isEmpty());
        if (!ready) {
            UpdateUtils.stopAlarmSounds();
            UpdateUtils.playAlarms(UpdateUtils.pendingFirstAlarms, UpdateUtils.pendingSecondAlarms, callback);
            return false;
        }
        return true;
    }
}

package mate.steel.com.t620.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.DownloadTask;

import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.events.FileHolder;
import mate.steel.com.t620.tyre.TyreManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the phone's call state. A call stops the alarm sounds and none start while it is on;
 * while it listens, the registered service plays the alarms of the current tyres again when the
 * call ends. Also hands a downloaded update APK to the main screen.
 */
public class PhoneStateManager {

    public interface UpdateListener {
        void onApkDownloaded(DownloadTask task);
    }

    private static final PhoneStateManager instance = new PhoneStateManager();

    private HandlerService service;
    private PhoneStateListener callListener;
    private boolean inCall = false;

    private final UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onApkDownloaded(DownloadTask task) {
            EventBus.getDefault().post(new FileHolder(task.getFile()));
        }
    };

    public static PhoneStateManager getInstance() {
        return instance;
    }

    public void register(HandlerService service) {
        this.service = service;
    }

    /**
     * Asks the phone itself, which needs no permission at the app's target SDK, so that a call
     * counts also when READ_PHONE_STATE was refused and nothing listens.
     */
    public boolean isInCall() {
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    /**
     * Needs READ_PHONE_STATE; called on the main thread.
     */
    public void startListening(Context context) {
        if (callListener == null) {
            callListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    boolean wasInCall = inCall;
                    inCall = state != TelephonyManager.CALL_STATE_IDLE;
                    if (inCall) {
                        UpdateUtils.stopAlarmSounds();
                    }
                    if (wasInCall && !inCall && service != null) {
                        service.alarmCount = 0;
                        service.handleTyreData(TyreManager.getInstance().getTyres());
                    }
                }
            };
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}

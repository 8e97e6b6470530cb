/*
 * A started service that owns the tyre monitor's life cycle. onCreate resets TyreManager and hands
 * it this service's connection, permission, data and serial-number callbacks, shows a
 * notification, and each onStartCommand connects. Tyre data enters handleTyreData, which compares
 * the abnormal sum with alarmCount, plays or stops alarm sounds, may bring the main screen forward
 * and dispatches the data through MainThreadUtils. The helper listeners and runnables in this
 * package share the handler, pollRunnable and alarmCount fields, and the static instance is set in
 * onCreate.
 */
package mate.steel.com.t620.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.LanguageManager;
import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.bean.TireAlarmBean;
import mate.steel.com.t620.bean.TireAlarmBean.AlarmType;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.TyreInfoCollection;
import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.connection2.BooleanCallback;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.events.BooleanHolder;
import mate.steel.com.t620.events.TyresResetEvent;
import mate.steel.com.t620.features.FloatWindow;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.MainThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandlerService extends Service {

    static final String logTag = "HandlerService";
    /**
     * Created with the service on its main thread, so runnables posted here, such as the
     * permission toast, run on that thread.
     */
    Handler handler = new Handler();
    private long lastRequestTime = -1;
    /**
     * 轮询任务
     */
    Runnable pollRunnable = new PollRunnable(this);
    /**
     * Read only from the first start intent's afterOpenMainScreen extra.
     */
    boolean openedFromMainScreen = false;
    private boolean intentHandled = false;

    private StateListener connectionListener = new ConnectionStatusListener(this);
    private BooleanCallback permissionCallback = new PermissionCallback(this);
    private ResultCallback<Boolean> tyreDataCallback = new TyreDataCallback(this);

    private ResultCallback<Boolean> alarmCallback = new AlarmCallback(this);
    private ResultCallback<String> snCallback = new UpdateCheckCallback();
    /**
     * The last abnormal sum seen by hasAlarmChanged; connecting and the voice-state event reset it
     * to 0 to force alarms to replay.
     */
    int alarmCount = 0;

    static public HandlerService instance;

    private Disposable dataSubscription;
    private ReadRequest pollTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageManager.applyLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterAbnormalVoiceStateEvent(BooleanHolder event) {

        if (event == null) {
            return;
        }
        // A true flag zeroes alarmCount before reprocessing, so any nonzero abnormal sum counts as
        // changed and the alarms replay; with no abnormal tyres the sum is 0 and nothing plays. A
        // false flag does nothing.
        if (event.getFlag()) {
            alarmCount = 0;
            handleTyreData(TyreManager.getInstance().getTyres());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterReSetting(TyresResetEvent event) {
        if (event != null) {
            // Stops sounds without zeroing alarmCount, so handleTyreData restarts them only if the
            // abnormal sum has changed.
            UpdateUtils.stopAlarmSounds();
            handleTyreData(TyreManager.getInstance().getTyres());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageManager.applyLanguage(this);
        // The isRegistered check avoids EventBus's exception for registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instance = this;
        // Whatever TyreManager held before is closed and disconnected before init takes this
        // service's listener and callbacks.
        TyreManager.getInstance().closeDevice();
        TyreManager.getInstance().disconnect();
        TyreManager.getInstance().init(getApplicationContext(), null, connectionListener, permissionCallback, true);
        TyreManager.getInstance().setSwitchCallback(tyreDataCallback);
        TyreManager.getInstance().setSnCallback(snCallback);

        Intent notificationIntent = new Intent(this, MainScreenActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getText(R.string.app_name));
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification through clear-all; reusing id 1 replaces it rather
        // than adding another.
        notification.flags = Notification.FLAG_NO_CLEAR;

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, notification);

        PhoneStateManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops every pending handler message, including pollRunnable posts, before the poll task
        // is cancelled.
        handler.removeCallbacksAndMessages(null);
        stopPolling();
        if (dataSubscription != null) {
            dataSubscription.dispose();
        }
        PhoneStateManager.getInstance().register(null);
        if (AppUtils.isAppDebug()) {
            Toast.makeText(this, "service is onDestroy", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start reads the extra, even if that intent is null; every start still
        // connects below.
        if (!intentHandled) {
            if (intent != null) {
                openedFromMainScreen = intent.getBooleanExtra(
                        "afterOpenMainScreen", false);
            }
            intentHandled = true;
        }
        TyreManager.getInstance().connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 是否已经更新胎压状态（气压/温度变化）
    private boolean hasAlarmChanged(HashMap<Integer, TyreInfoBean> bean) {
        // Compares the new sum with alarmCount and stores it either way; e.g. alarmCount 3 with a
        // new sum 3 returns false, and a new sum 0 returns true and stores 0.
        int sumCurrent = 0;
        boolean hasChanged = false;
        // 胎压状态和之前状态不一样 返回true
        sumCurrent = sumAbnormalState(bean);
        if (sumCurrent != alarmCount) {
            hasChanged = true;
        }
        alarmCount = sumCurrent;
        return hasChanged;
    }

    final void startPolling() {
        // Cancelling first keeps at most one task in pollTask.
        stopPolling();
        pollTask = TyreManager.getInstance().queryWithTimeout(new PollTask(this),
                2000, new PollErrorHandler(this));
    }

    final void subscribeData() {
        // Subscribes only when there is no live subscription, so repeated calls do not stack
        // fetches.
        if (dataSubscription == null || dataSubscription.isDisposed()) {
            dataSubscription = TyreManager.getInstance().fetchMissing(TyreManager.getInstance().getTyres(), null);
        }
    }

    private void bringToFront() {
        MyApplication application = (MyApplication) getApplication();
        // Acts only when no activity is started; leftover created activities are finished first so
        // the main screen opens alone.
        if (!application.hasStartedActivity()) {
            if (application.hasLiveActivity()) {
                application.finishAllActivities();
            }
            Intent intent = new Intent(this, MainScreenActivity.class);
            // NEW_TASK is required to start an activity from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(intent);
            }
        }
    }

    private void stopPolling() {
        if (pollTask != null) {
            pollTask.cancel();
        }
    }

    void handleTyreData(Object obj) {
        // Null or a non-TyreInfoCollection returns with nothing dispatched; an empty collection
        // skips the alarm work but is still dispatched.
        if (obj == null) {
            return;
        }
        if (!(obj instanceof TyreInfoCollection)) {
            return;
        }
        TyreInfoCollection<Integer, TyreInfoBean> tyreData = (TyreInfoCollection<Integer, TyreInfoBean>) obj;
        if (tyreData.size() > 0) {
            // Must run once per update, since it also stores the new sum in alarmCount.
            boolean alamUpdate = hasAlarmChanged(tyreData);
            // Tyres are visited at positions 2, 1, 4, 3, which sets the order of alarms in both
            // lists; a missing position yields null and adds nothing.
            int pos[] = {2, 1, 4, 3};
            ArrayList<TireAlarmBean> mHightAlarmList = new ArrayList<>();//警报list
            ArrayList<TireAlarmBean> mLowAlarmList = new ArrayList<>();//警报list
            boolean needPop = false;
            for (int p = 0; p < pos.length; p++) {
                TyreInfoBean tyreInfo = tyreData.get(pos[p]);
                if (collectAlarms(tyreInfo, mHightAlarmList, mLowAlarmList)) {
                    needPop = true;
                }
            }
            // Sounds change only when the sum changed: play when either list has entries,
            // otherwise stop.
            if (alamUpdate) {
                try {
                    if ((mHightAlarmList != null && mHightAlarmList.size() > 0)
                            || (mLowAlarmList != null && mLowAlarmList.size() > 0)) {
                        UpdateUtils.playAlarms(mHightAlarmList, mLowAlarmList, alarmCallback);
                    } else {
                        UpdateUtils.stopAlarmSounds();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Independent of the sum check, so every update with an alarm tries to bring the main
            // screen up unless the floating window is on and overlay drawing is allowed.
            if (needPop && (!AppSettings.isFloatingWindowOpen() || !FloatWindow.canDrawOverlays())) {
                bringToFront();
            }
        }

        MainThreadUtils.post(new TyreInfoDispatch(this, tyreData));
    }

    private boolean collectAlarms(TyreInfoBean bean,
                                  ArrayList<TireAlarmBean> mHightAlarmList, ArrayList<TireAlarmBean> mLowAlarmList) {
        boolean needPop = false;
        // Null inputs return false and add nothing.
        if (bean == null || mHightAlarmList == null || mLowAlarmList == null) {
            return needPop;
        }
        // The high list gets air high, air low, fast leak and TpHight; the low list gets TyreLose
        // and LowPower. A slow leak sets the result but queues no alarm.
        if (bean.isHightAp()) {
            mHightAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.AirHight));
            needPop = true;
        }
        if (bean.isLowAp()) {
            mHightAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.AirLow));
            needPop = true;
        }
        if (bean.isFastLeak()) {
            mHightAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.FastLeak));
            needPop = true;
        }
        if (bean.isSlowLeak()) {
            needPop = true;
        }
        if (bean.isTpAbnormal()) {
            mHightAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.TpHight));
            needPop = true;
        }
        if (bean.isTyreLongInvalid()) {
            mLowAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.TyreLose));
            needPop = true;
        }

        if (bean.isLowPower()) {
            mLowAlarmList.add(new TireAlarmBean(bean.getPosition(), AlarmType.LowPower));
            needPop = true;
        }

        return needPop;
    }

    // 累加前四个轮胎中异常胎压的状态值
    private int sumAbnormalState(HashMap<Integer, TyreInfoBean> bean) {
        int sumAbnormal = 0;
        if (bean == null || bean.size() <= 0) {
            return sumAbnormal;
        }
        Collection<TyreInfoBean> tis = bean.values();
        if (tis == null) {
            return sumAbnormal;
        }

        for (TyreInfoBean t : tis) {
            if (t == null) {
                continue;
            }
            // Only abnormal tyres at positions below 5 count, each adding the low 8 bits of its
            // state; e.g. states 0x0103 and 0x02 add 3 + 2 = 5.
            if (t.isAbnormal() && t.getPosition() < 5) {
                sumAbnormal += 0x00ff & t.getState();
            }
        }
        return sumAbnormal;
    }

}

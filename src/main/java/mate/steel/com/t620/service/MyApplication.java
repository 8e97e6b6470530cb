/*
 * Application setup and app-wide state. onCreate resolves and stores the base directory,
 * initialises the utility, crash, sound and language libraries, registers an ActivityTracker,
 * records the app version, starts a ClearCachesTask thread and builds the OkDownload singleton.
 * ActivityTracker keeps created and started counts, live activities and a stack of resumed ones,
 * which HandlerService and the activities read through hasLiveActivity, hasStartedActivity,
 * shouldFinish and moveToBackground. tryGoBackground, markBackground and onPermissionsResult share
 * the backgroundReported flag that guards the delayed backgroundRunnable.
 */
package mate.steel.com.t620.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.ProcessFileStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Stack;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.LanguageManager;
import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.features.TpmsOverlay;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.AudioPlayer;
import mate.steel.com.t620.utils.DeviceStore;
import mate.steel.com.t620.utils.DevicePaths;
import mate.steel.com.t620.utils.PrefsUtils;
import mate.steel.com.t620.yingyan.TraceClient;

public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * Taken from preferences in onCreate, or replaced by the app's external files directory when
     * that path does not exist.
     */
    private static String appBaseDir = "";
    private ActivityTracker activityTracker = new ActivityTracker();
    public TpmsOverlay overlay;
    private static TraceClient traceClient;
    private AudioPlayer soundPlayer = AudioPlayer.getInstance();
    public Handler mainHandler = new Handler();
    /**
     * Set by tryGoBackground or markBackground; while set, tryGoBackground returns at once until
     * onPermissionsResult clears it.
     */
    private boolean backgroundReported = false;
    private CrashUtils.OnCrashListener crashListener = new CrashHandler(this);
    private Runnable backgroundRunnable = new BackgroundTask(this);

    public static String getAppBaseDir() {
        return appBaseDir;
    }

    final void clearCaches() {
        // Each delete has its own try, so a failure on one path does not skip the others.
        try {
            FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.t620_vietnam/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/steelmate/" + DevicePaths.getDeviceModelName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third path is cleared only above API level 29 (Q).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/steel/mate/cache/devices"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startInitThread() {
        // ClearCachesTask runs on a new thread, so onCreate does not wait for it.
        new Thread(new ClearCachesTask(this)).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        LanguageManager.attachContext(base);
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it follows super.attachBaseContext.
        MultiDex.install(this);
    }

    @SuppressLint("MissingPermission")
    public void initCrashReporting() {
        File crashDir = new File(DevicePaths.getCrashDirectory());
        // The directory is created before CrashUtils.init points at it.
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }
        CrashUtils.init(DevicePaths.getCrashDirectory(), crashListener);
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * startedCount counts activities between onStart and onStop; createdCount counts those
         * between onCreate and onDestroy.
         */
        private int startedCount = 0;
        private int createdCount = 0;
        /**
         * Keyed by hashCode; removal in onActivityDestroyed uses the same key.
         */
        private HashMap<Integer, Activity> liveActivities = new HashMap<>();
        private Stack<Activity> resumedStack = new Stack<>();

        public int getCreatedCount() {
            return createdCount;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdCount++;
            liveActivities.put(activity.hashCode(), activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdCount--;
            liveActivities.remove(activity.hashCode());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pops the top entry without checking which activity paused; the stack follows the
            // resumed activity as long as each pause matches the latest resume.
            if (resumedStack.empty() == false)
                resumedStack.pop();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedStack.push(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            DeviceStore.debug(new Object[]{"onActivityResumed>>>>>>>>>>>>>>>"
                    + startedCount});
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            DeviceStore.debug(new Object[]{"onActivityPaused>>>>>>>>>>>>>>>"
                    + startedCount});
        }

        public boolean isActivityOpen(Activity activity) {
            return hasOpenInstanceOf(activity.getClass());
        }

        /**
         * Matches by class name, so the activity passed to isActivityOpen counts itself while it
         * is live.
         */
        public boolean hasOpenInstanceOf(Class clazz) {
            if (clazz == null) {
                return false;
            }
            Collection<Activity> list = liveActivities.values();
            if (list == null || list.size() <= 0) {
                return false;
            }

            for (Activity a : list) {
                if (a.getClass().getName().equals(clazz.getName())) {
                    return true;
                }
            }
            return false;
        }

        protected void finishAll() {
            Collection<Activity> list = liveActivities.values();
            if (list == null) {
                return;
            }
            // Copying first keeps removals from onActivityDestroyed out of the loop.
            ArrayList<Activity> temp = new ArrayList<>();
            temp.addAll(list);
            for (Activity ac : temp) {
                if (ac != null) {
                    ac.finish();
                }
            }
        }
    }

    public boolean hasLiveActivity() {
        return activityTracker.getCreatedCount() > 0;
    }

    public boolean hasStartedActivity() {
        // True while some activity is between onStart and onStop; HandlerService.bringToFront
        // skips relaunching then.
        return activityTracker.startedCount > 0;
    }

    public void markBackground() {
        backgroundReported = true;
    }

    public synchronized void tryGoBackground() {
        if (backgroundReported) {
            return;
        }

        // elapsedRealtime is milliseconds since boot, so the engine-start toast shows only in the
        // first two minutes after boot.
        if (SystemClock.elapsedRealtime() < 120000) {
            ToastUtils.showShort(getString(R.string.strEngineStart));
        }

        backgroundReported = true;
        // Removing first leaves at most one pending backgroundRunnable.
        mainHandler.removeCallbacks(backgroundRunnable);
        int showTime = AppSettings.getShowTimeSeconds();
        DeviceStore.writeLog("------try go background------ showTime = " + showTime);
        // A negative show time posts nothing; otherwise seconds become milliseconds, e.g. 5 posts
        // after 5000 ms and 0 posts with no delay.
        if (showTime > -1) {
            mainHandler.postDelayed(backgroundRunnable, showTime * 1000);
        }
    }

    /**
     * Moves the resumed activity's task behind the others; with none resumed the app is already in
     * the background.
     */
    final void moveToBackground() {
        if (!activityTracker.resumedStack.empty()) {
            // moveTaskToBack(true) moves the task even when that activity is not its root.
            activityTracker.resumedStack.peek().moveTaskToBack(true);
        }
    }

    /**
     * Opens the link to the receiver (nothing happens while it is open) and starts the stay time.
     */
    public void startConnection() {
        TyreManager.getInstance().connect();
        tryGoBackground();
    }

    /**
     * The main screen was opened for an attached receiver.
     */
    public void restartConnection() {
        DeviceStore.writeLog("------usb attached------");
        startConnection();
    }

    /**
     * True for a second live instance of the activity's class.
     */
    public boolean shouldFinish(Activity activity) {
        for (Activity a : activityTracker.liveActivities.values()) {
            // Compares exact classes and skips the activity itself and any instance already
            // finishing.
            if (a != activity && a.getClass() == activity.getClass() && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stay time counts again from the answer to the permission request.
     */
    public synchronized void onPermissionsResult() {
        // Without an earlier tryGoBackground or markBackground, nothing happens.
        if (backgroundReported) {
            backgroundReported = false;
            tryGoBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = getSharedPreferences("", Context.MODE_PRIVATE);
        // A stored directory is used only when not null or empty; if the resulting path does not
        // exist, the external files directory replaces it and commit writes it synchronously.
        if (!TextUtils.isEmpty(sp.getString("appBaseDir", null))) {
            appBaseDir = sp.getString("appBaseDir", null);
        }
        if (!new File(appBaseDir).exists()) {
            appBaseDir = getExternalFilesDir("").getAbsolutePath();
            sp.edit().putString("appBaseDir", appBaseDir).commit();
        }

        MultiDex.install(this);
        MyApplication.instance = this;
        LanguageManager.init(this, MainScreenActivity.class);
        // The blankj utilities used later (FileUtils, ToastUtils, CrashUtils) need Utils.init
        // first.
        Utils.init(this);
        DeviceStore.init(this, DevicePaths.getLogDirectory());
        initCrashReporting();
        soundPlayer.init(this);
        registerActivityLifecycleCallbacks(activityTracker);
        overlay = new TpmsOverlay();
        String lastAppVersion = PrefsUtils.getString("PER_KEY_LAST_LOCAL_APP_VERSION", "");
        String currentAppVersion = AppUtils.getAppVersionName();
        // When the stored version is absent or differs, stores the current one and resets
        // LAST_CANCEL_APP_UPDATE_VERSION to the string "null".
        if ("".equals(lastAppVersion) || !currentAppVersion.equals(lastAppVersion)) {
            PrefsUtils.putString("PER_KEY_LAST_LOCAL_APP_VERSION", currentAppVersion);
            PrefsUtils.putString("LAST_CANCEL_APP_UPDATE_VERSION", "null");
        }
        startInitThread();

        OkDownload.setSingletonInstance(new OkDownload.Builder(this)
                .processFileStrategy(new ProcessFileStrategy())
                .build());
    }

    public boolean isActivityOpen(Activity activity) {
        return activityTracker.isActivityOpen(activity);
    }

    public void finishAllActivities() {
        try {
            activityTracker.finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the trace client when enabled, otherwise deactivates it.
     *
     * @param enable whether tracing should be active
     */
    public static void setTraceEnabled(boolean enable) {
        // Nothing happens while traceClient is null.
        if (traceClient != null) {
            if (!enable)
                traceClient.setActive(false);
            else
                traceClient.reset();
        }
    }

}

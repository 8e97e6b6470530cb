package mate.steel.com.t620.activity;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Runs 300 ms after the service is started: sets up the Play in-app update manager, listens for
 * its install states and checks for an update.
 */
class StartupDelayTask implements Runnable {

    private final MainScreenActivity activity;

    StartupDelayTask(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appUpdateManager == null) {
            activity.appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        activity.appUpdateManager.registerListener(activity.installStateListener);
        activity.checkAppUpdate();
    }
}

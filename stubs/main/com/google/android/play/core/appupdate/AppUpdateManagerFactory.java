/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core is not served and
 * the Play Store service cannot be had here). Only the members the app calls are present.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play update service: it answers "no update available" unless a test calls
 * {@link #setFlexibleUpdateAvailable(boolean)}. A started flexible flow "downloads" on the main
 * looper (listeners see DOWNLOADING, then DOWNLOADED); completeUpdate() installs it (INSTALLED),
 * after which no update is offered.
 */
public final class AppUpdateManagerFactory {
    private static boolean flexibleUpdateAvailable = false;
    private static int installStatus = InstallStatus.UNKNOWN;

    private AppUpdateManagerFactory() {
    }

    /** Test hook: offer (or withdraw) a flexible update from the stand-in Play service. */
    public static synchronized void setFlexibleUpdateAvailable(boolean available) {
        flexibleUpdateAvailable = available;
        installStatus = InstallStatus.UNKNOWN;
    }

    public static AppUpdateManager create(Context context) {
        return new StandInManager();
    }

    private static final class StandInManager implements AppUpdateManager {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            synchronized (AppUpdateManagerFactory.class) {
                boolean available = flexibleUpdateAvailable && installStatus != InstallStatus.INSTALLED;
                return new Task<>(new AppUpdateInfo(
                        available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                        installStatus, available), null);
            }
        }

        @Override
        public synchronized void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                    || appUpdateType != AppUpdateType.FLEXIBLE || !info.isUpdateTypeAllowed(appUpdateType)) {
                return false;
            }
            publish(InstallStatus.DOWNLOADING);
            publish(InstallStatus.DOWNLOADED);
            return true;
        }

        @Override
        public Task<Void> completeUpdate() {
            synchronized (AppUpdateManagerFactory.class) {
                if (installStatus != InstallStatus.DOWNLOADED) {
                    return new Task<>(null, new IllegalStateException("no downloaded update"));
                }
            }
            publish(InstallStatus.INSTALLING);
            publish(InstallStatus.INSTALLED);
            return new Task<>(null, null);
        }

        private void publish(final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (AppUpdateManagerFactory.class) {
                        installStatus = status;
                    }
                    List<InstallStateUpdatedListener> copy;
                    synchronized (StandInManager.this) {
                        copy = new ArrayList<>(listeners);
                    }
                    for (InstallStateUpdatedListener l : copy) {
                        l.onStateUpdate(new InstallState(status));
                    }
                }
            });
        }
    }
}

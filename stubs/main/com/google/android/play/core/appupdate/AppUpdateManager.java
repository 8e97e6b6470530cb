/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core is not served and
 * the Play Store service cannot be had here). Only the members the app calls are present.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws android.content.IntentSender.SendIntentException;

    Task<Void> completeUpdate();
}

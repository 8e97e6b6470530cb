/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core is not served and
 * the Play Store service cannot be had here). Only the members the app calls are present.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final boolean flexibleAllowed;

    AppUpdateInfo(int updateAvailability, int installStatus, boolean flexibleAllowed) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.flexibleAllowed = flexibleAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return flexibleAllowed && appUpdateType == com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE;
    }
}

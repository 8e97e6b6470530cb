/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core is not served and
 * the Play Store service cannot be had here). Only the members the app calls are present.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}

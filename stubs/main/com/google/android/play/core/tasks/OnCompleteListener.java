/*
 * Stand-in for Google Play Core in-app updates (com.google.android.play:core is not served and
 * the Play Store service cannot be had here). Only the members the app calls are present.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}

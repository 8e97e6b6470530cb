/*
 * Defers handling of an activity result for the settings screen. The request code, result code and
 * intent are captured at construction so run can execute later. If FloatWindow accepts them as an
 * overlay permission result, the application's overlay shows its floating button.
 */
package mate.steel.com.t620.activity;

import android.content.Intent;

import mate.steel.com.t620.features.FloatWindow;
import mate.steel.com.t620.service.MyApplication;

class SettingsActivityResultRunnable implements Runnable {

    SettingsActivityResultRunnable(SettingsActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (FloatWindow.handleOverlayPermissionResult(this.requestCode, this.resultCode, this.data)) {
            MyApplication.instance.overlay.showFloatingButton();
        }
    }

    final int requestCode;

    final int resultCode;
    final Intent data;
    final SettingsActivity activity;
}

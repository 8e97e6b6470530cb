/*
 * Holds the three arguments of an activity result so they can be handled later as a Runnable, then
 * passes them to FloatWindow's overlay-permission check when run.
 */
package mate.steel.com.t620.activity;

import android.content.Intent;

import mate.steel.com.t620.features.FloatWindow;
import mate.steel.com.t620.service.MyApplication;

/**
 * 功能描述：Runnable implementation
 */
class ActivityResultRunnable implements Runnable {
	private final MainScreenActivity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	ActivityResultRunnable(MainScreenActivity activity, int requestCode, int resultCode, Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public void run() {
		// The floating button is shown only when the permission check returns true. Any other
		// result does nothing.
		if (FloatWindow.handleOverlayPermissionResult(requestCode, resultCode, data)) {
			MyApplication.instance.overlay.showFloatingButton();
		}
	}

}

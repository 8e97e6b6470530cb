/*
 * When the Play Core app-update info task fails, logs a marker line and prints the exception's
 * stack trace.
 */
package mate.steel.com.t620.activity;

import com.google.android.play.core.tasks.OnFailureListener;

import mate.steel.com.t620.connection2.AppLogger;

/**
 * 功能描述：OnFailureListener implementation
 */
class AppUpdateFailureListener implements OnFailureListener {

	private final MainScreenActivity activity;

	AppUpdateFailureListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		AppLogger.debug(">>>>>>>>>>> fail2");
		e.printStackTrace();
	}

}

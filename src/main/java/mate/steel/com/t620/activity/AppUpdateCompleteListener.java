/*
 * Logs a marker and prints the exception when a Play Core app-update info task completes
 * unsuccessfully. Successful completions are ignored here.
 */
package mate.steel.com.t620.activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import mate.steel.com.t620.connection2.AppLogger;

/**
 * 功能描述：OnCompleteListener implementation
 */
class AppUpdateCompleteListener implements OnCompleteListener<AppUpdateInfo> {

	private final MainScreenActivity activity;

	AppUpdateCompleteListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<AppUpdateInfo> task) {
		if (!task.isSuccessful()) {
			// Any error raised while reading or printing the exception is swallowed rather than
			// propagated.
			try {
				AppLogger.debug(">>>>>>>>>>> fail3");
				task.getException().printStackTrace();
			} catch (Exception e) {
			}
		}
	}

}

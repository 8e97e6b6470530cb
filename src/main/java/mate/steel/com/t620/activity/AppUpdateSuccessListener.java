/*
 * Handles a successful Play Core app-update lookup. A download that has already finished is
 * completed at once. Otherwise an available flexible update starts the update flow, and the
 * activity's updateChecking flag blocks a second start.
 */
package mate.steel.com.t620.activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import mate.steel.com.t620.connection2.AppLogger;

/**
 * 功能描述：OnSuccessListener implementation
 */
class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

	private final MainScreenActivity activity;

	AppUpdateSuccessListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AppUpdateInfo info) {
		if (info != null) {
			try {
				// A download already finished takes priority: the update is completed rather than
				// starting another flow.
				if (info.installStatus() == InstallStatus.DOWNLOADED) {
					AppLogger.debug("下载完毕，开始执行安装");
					activity.completeAppUpdate();
				} else if ((info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
						&& info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
						&& !activity.updateChecking
				) {
					// The flag is set before the call and then replaced by the call's return
					// value, so a flow that did not start leaves checking cleared for a later
					// attempt.
					activity.updateChecking = true;
					activity.updateChecking = activity.appUpdateManager.startUpdateFlowForResult(
							info,
							AppUpdateType.FLEXIBLE,
							activity,
							activity.updateRequestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception clears the flag so that a later lookup may try again.
				activity.updateChecking = false;
			}
		} else {
			AppLogger.debug(">>>>>>>>>>> fail");
		}
	}

}

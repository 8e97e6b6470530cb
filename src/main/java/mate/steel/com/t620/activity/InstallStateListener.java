/*
 * Listens for Play Core install-state updates. It logs each state and asks the main screen
 * activity to complete the update once the download reaches DOWNLOADED.
 */
package mate.steel.com.t620.activity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import mate.steel.com.t620.connection2.AppLogger;

/**
 * 功能描述：InstallStateUpdatedListener implementation
 */
class InstallStateListener implements InstallStateUpdatedListener {

	private final MainScreenActivity activity;
	InstallStateListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateUpdate(InstallState state) {
		AppLogger.info(state.toString());
		// Every other status is only logged.
		if (state.installStatus() == InstallStatus.DOWNLOADED) {
			activity.completeAppUpdate();
		}
	}

}

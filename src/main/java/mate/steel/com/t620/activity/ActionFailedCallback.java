/*
 * Receives the Boolean outcome of an action and, when it reports failure, asks the main screen
 * activity to show its disconnect dialog.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 功能描述：ResultCallback implementation
 */
class ActionFailedCallback implements ResultCallback<Boolean> {

	private final MainScreenActivity activity;

	ActionFailedCallback(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean actionSuccess) {
		if (!actionSuccess) {
			activity.showDisconnectDialog();
		}
	}

}

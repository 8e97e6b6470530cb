/*
 * When the result asks for the confirm dialog, stops the auto-finish, disables the pairing screen
 * and resets the tyre icons. A false result is ignored.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 功能描述：ResultCallback implementation
 */
class PairStateCallback implements ResultCallback<Boolean> {

	private final PairAllActivity activity;

	PairStateCallback(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean showConfirmDialog) {
		if (showConfirmDialog) {
			activity.cancelAutoFinish();
			activity.enabled = false;
			activity.resetTyreIcons();
		}
	}

}

/*
 * Shows the pairing activity's pairing dialog when the start request reports true. A false result
 * does nothing.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 功能描述：ResultCallback implementation
 */
class PairStartCallback implements ResultCallback<Boolean> {

	private final PairAllActivity activity;

	PairStartCallback(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean started) {
		if (started) {
			activity.showPairingDialog();
		}
	}

}

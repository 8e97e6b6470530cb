/*
 * Stores the Boolean result of a pairing request in the pairing activity's sessionStarted flag and
 * takes no other action.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 功能描述：ResultCallback implementation
 */
class PairFlagCallback implements ResultCallback<Boolean> {

	private final PairAllActivity activity;

	PairFlagCallback(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean started) {
		activity.sessionStarted = started;
	}

}

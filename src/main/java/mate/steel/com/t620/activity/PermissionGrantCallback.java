/*
 * Permission result handler for SendLogsClickListener. It sends log feedback through that
 * listener's activity when permission is granted and does nothing when it is denied.
 */
package mate.steel.com.t620.activity;

import com.blankj.utilcode.util.PermissionUtils;

class PermissionGrantCallback implements PermissionUtils.SimpleCallback {
	private final SendLogsClickListener owner;

	PermissionGrantCallback(SendLogsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onGranted() {
		owner.activity.sendLogFeedback();
	}

	@Override
	public void onDenied() {

	}
}

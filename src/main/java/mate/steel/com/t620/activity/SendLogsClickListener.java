/*
 * Sends log feedback at once when requestPermission returns true. On a false return, the
 * PermissionGrantCallback passed in sends it when the permission is granted.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * 功能描述：requests the permission, then sends the log feedback
 */
class SendLogsClickListener implements View.OnClickListener {

	final VersionActivity activity;

	SendLogsClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.requestPermission(true, new PermissionGrantCallback(this))) {
			activity.sendLogFeedback();
		}
	}

}

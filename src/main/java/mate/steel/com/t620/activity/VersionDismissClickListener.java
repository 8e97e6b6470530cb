/*
 * Click handler that dismisses the version activity's uploadDialog. That field must be set before
 * the click arrives.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * 功能描述：dismisses uploadDialog
 */
class VersionDismissClickListener implements View.OnClickListener {
	private final VersionActivity activity;

	VersionDismissClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uploadDialog.dismiss();
	}
}

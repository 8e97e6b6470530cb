/*
 * Confirm handler for the update-confirm dialog. It installs the activity's apkFile through
 * AppHelper using the application context and leaves the dialog open.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import mate.steel.com.t620.utils.AppHelper;

class ConfirmUpdateClickListener implements View.OnClickListener {
	private final UpdateConfirmDialog dialog;

	ConfirmUpdateClickListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppHelper.installApk(dialog.activity.getApplication(), dialog.activity.apkFile);
	}
}

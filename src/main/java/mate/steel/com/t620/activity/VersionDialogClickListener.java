/*
 * Creates the version activity's APK download dialog on the first click, with this listener as its
 * owner, then shows it. Later clicks reuse the same dialog.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * 功能描述：shows apkDownloadDialog, creating it on first use
 */
class VersionDialogClickListener implements View.OnClickListener {

	final VersionActivity activity;

	VersionDialogClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.apkDownloadDialog == null) {
			activity.apkDownloadDialog = new ApkDownloadDialog(this, activity);
		}
		activity.apkDownloadDialog.show();
	}

}

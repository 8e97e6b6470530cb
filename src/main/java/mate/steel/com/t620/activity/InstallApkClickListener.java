/*
 * Confirm handler for the APK download dialog. It installs the file whose path is stored in
 * preferences, reaching the application through the dialog's owner listener.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import java.io.File;

import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.PrefsUtils;

class InstallApkClickListener implements View.OnClickListener {
	private final ApkDownloadDialog dialog;

	InstallApkClickListener(ApkDownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppHelper.installApk(dialog.owner.activity.getApplication(), new File(PrefsUtils.getString("PER_KEY_APP_DOWN_PATH", "")));
	}
}

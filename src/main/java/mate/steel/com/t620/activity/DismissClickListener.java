/*
 * Click handler for the APK download dialog's cancel button. It only dismisses that dialog.
 */
package mate.steel.com.t620.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final ApkDownloadDialog dialog;

	DismissClickListener(ApkDownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

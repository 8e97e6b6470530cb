/*
 * Builds a confirmation dialog with no title, sized to the screen orientation. Its cancel button
 * dismisses it, and its confirm button installs the downloaded APK through the owning listener's
 * activity.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.ui.dialog.BaseDialog;

class ApkDownloadDialog extends BaseDialog {
	/**
	 * Package-visible so that InstallApkClickListener can reach the version activity through it.
	 */
	final VersionDialogClickListener owner;

	ApkDownloadDialog(VersionDialogClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected int getDialogWidth() {
		// The width is a fixed fraction of the screen width: 255/512 in landscape, so a
		// 2048-pixel-wide screen gives 1020, and 325/384 in portrait, so 768 gives 650.
		if (ScreenUtils.isLandscape()) {
			return (ScreenUtils.getScreenWidth() * 255 / 512);
		} else {
			return (ScreenUtils.getScreenWidth() * 325 / 384);
		}
	}

	@Override
	protected void setupViews() {
		setCloseEnabled(true);
		buttonPanel.setVisibility(View.VISIBLE);
		titleText.setText(null);
		titleText.setVisibility(View.GONE);
		cancelButton.setText(R.string.strCancel);
		confirmButton.setText(R.string.strConfirm);
		buttonDivider.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		extraView.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		confirmButton.setOnClickListener(new InstallApkClickListener(this));
	}
}

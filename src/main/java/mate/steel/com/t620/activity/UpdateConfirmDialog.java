/*
 * Update confirmation dialog for the main screen, shown without a title. Cancel records the
 * declined version and dismisses the dialog. Confirm installs the activity's downloaded APK.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.ui.dialog.BaseDialog;

class UpdateConfirmDialog extends BaseDialog {
	final MainScreenActivity activity;

	UpdateConfirmDialog(MainScreenActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected int getDialogWidth() {
		// Uses the same width rule as the APK download dialog: 255/512 of the screen width in
		// landscape and 325/384 in portrait. For example, a portrait screen 1080 wide gives 914.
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
		cancelButton.setOnClickListener(new CancelUpdateClickListener(this));
		confirmButton.setOnClickListener(new ConfirmUpdateClickListener(this));
	}
}

/*
 * Click handler that dismisses the main screen activity's disconnectDialog. That field must
 * already be set when the click arrives.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * 功能描述：dismisses disconnectDialog
 */
class ClosePopupClickListener implements View.OnClickListener {

	private final MainScreenActivity activity;

	ClosePopupClickListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.disconnectDialog.dismiss();
	}

}

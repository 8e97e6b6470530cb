/*
 * Cancel handler for the update-confirm dialog. It saves the current Android version from the app
 * base info under a preferences key, then dismisses the dialog.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.utils.PrefsUtils;

class CancelUpdateClickListener implements View.OnClickListener {
	private final UpdateConfirmDialog dialog;

	CancelUpdateClickListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppBaseInfoBean baseInfoBean = AppSettings.getAppBaseInfo();
		// An empty string is stored when the base info or its version is null.
		PrefsUtils.putString(
				"LAST_CANCEL_APP_UPDATE_VERSION",
				(baseInfoBean != null && baseInfoBean.getAppversionAndroid() != null) ? baseInfoBean.getAppversionAndroid() : ""
		);
		dialog.dismiss();
	}
}

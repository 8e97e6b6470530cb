/*
 * When the version screen's dialog is cancelled, disposes the activity's upload subscription, but
 * only if one exists and is not yet disposed.
 */
package mate.steel.com.t620.activity;

import android.content.DialogInterface;

/**
 * 功能描述：DialogInterface.OnCancelListener implementation
 */
class VersionCancelListener implements DialogInterface.OnCancelListener {

	private final VersionActivity activity;

	VersionCancelListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.uploadDisposable != null && !activity.uploadDisposable.isDisposed()) {
			activity.uploadDisposable.dispose();
		}
	}

}

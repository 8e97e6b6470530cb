/*
 * Shows the permission-denied toast, with the service behind the PermissionCallback as its
 * context.
 */
package mate.steel.com.t620.service;

import android.widget.Toast;

import mate.steel.com.t620.R;

class PermissionToastRunnable implements Runnable {

	final PermissionCallback callback;

	PermissionToastRunnable(PermissionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.service,
				R.string.descri_not_permission, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Click handler that closes the main screen activity by calling finish, whichever view was
 * clicked.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * 功能描述：finishes the activity
 */
class FinishClickListener implements View.OnClickListener {

	private final MainScreenActivity activity;

	FinishClickListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

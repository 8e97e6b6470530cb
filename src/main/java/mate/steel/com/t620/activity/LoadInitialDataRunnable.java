/*
 * When run, cancels any pending check task posted on the activity's handler and then loads the
 * initial data directly.
 */
package mate.steel.com.t620.activity;

/**
 * 功能描述：Runnable implementation
 */
class LoadInitialDataRunnable implements Runnable {

	private final MainScreenActivity activity;

	LoadInitialDataRunnable(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(activity.pendingCheckTask);
		activity.loadInitialData();
	}

}

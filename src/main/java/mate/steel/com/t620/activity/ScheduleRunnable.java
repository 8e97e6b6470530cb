/*
 * Debounces the activity's pending check task. Each run removes any queued copy and reposts it 800
 * ms later, so only the last of several quick runs fires.
 */
package mate.steel.com.t620.activity;

/**
 * 功能描述：Runnable implementation
 */
class ScheduleRunnable implements Runnable {

	private final MainScreenActivity activity;
	ScheduleRunnable(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(activity.pendingCheckTask);
		activity.handler.postDelayed(activity.pendingCheckTask, 800);
	}

}

/*
 * Runs once before the main screen's first draw, removing itself first. It schedules the refresh
 * runnable 100 ms ahead, fills the tyre views from TyreManager's tyres, and adjusts text sizes for
 * positions 1 to 4.
 */
package mate.steel.com.t620.activity;

import android.view.ViewTreeObserver;

import mate.steel.com.t620.tyre.TyreManager;

/**
 * 功能描述：OnPreDrawListener implementation
 */
class TyreLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final MainScreenActivity activity;

	TyreLayoutPreDrawListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);

		activity.handler.removeCallbacks(activity.refreshRunnable);
		// Removing the runnable before posting it keeps only one refresh queued.
		activity.handler.postDelayed(activity.refreshRunnable, 100);

		activity.updateTyreInfos(TyreManager.getInstance().getTyres(), true);
		for (int i = 1; i < 5 && i < activity.carBean.tyreImageViews.size() + 1; i++) {
			activity.adjustTextSizes(activity.tyreViewBeans.get(i));
		}

		return false;
	}
}

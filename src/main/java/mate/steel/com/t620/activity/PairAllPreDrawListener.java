/*
 * Runs once before the pairing screen's first draw, removing itself first, and sizes each tyre's
 * texts from the laid-out content area.
 */
package mate.steel.com.t620.activity;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

/**
 * 功能描述：OnPreDrawListener implementation
 */
class PairAllPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final PairAllActivity activity;

	PairAllPreDrawListener(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);

		// Covers positions 1 to 4, capped by the number of tyre image views. With three views, i
		// runs from 1 to 3.
		for (int i = 1; i < 5 && i < activity.carView.tyreImageViews.size() + 1; i++) {
			activity.adjustTextSize(activity.tyreViewBeans.get(i));

			Rect frame = new Rect();
			activity.getWindow().getDecorView().findViewById(android.R.id.content).getDrawingRect(frame);
			int rectWidth = frame.right;
			int rectHeight = frame.bottom;
			// The description text is 26/600 of the content area's shorter side. A 1200 by 1920
			// area gives 52 px.
			activity.tyreDescViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.min(Math.abs(rectWidth), Math.abs(rectHeight)) * 26 / 600
			);
		}

		return false;
	}

}

/*
 * One-shot pre-draw hook on SwitchTyreActivity's content view that sizes the tyre texts after
 * layout has given their views heights.
 */
package mate.steel.com.t620.activity;

import android.view.ViewTreeObserver;

/**
 * Sizes the tyre texts once, after layout gives their views a height.
 */
class TyreImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SwitchTyreActivity activity;

    TyreImagePreDrawListener(SwitchTyreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so later draws don't size the texts again.
        activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Runs from 1 up to 4 or the number of tyre images, whichever is smaller; for example, 2
        // images gives i = 1 and 2.
        for (int i = 1; i < 5 && i < activity.carView.tyreImageViews.size() + 1; i++) {
            activity.adjustTextSizes(activity.tyreInfoViews.get(i));
        }
        // Returning false cancels this drawing pass.
        return false;
    }
}

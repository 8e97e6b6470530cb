package mate.steel.com.t620.activity;

import android.view.ViewTreeObserver;

/**
 * Restores the saved selection and shows the tyres once the screen is laid out.
 */
class SwitchTyrePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SwitchTyreActivity activity;

    SwitchTyrePreDrawListener(SwitchTyreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.restoreSelection();
        return false;
    }
}

/*
 * Handles the confirm button of a ConfirmDialog. It dismisses the dialog first, then forwards the
 * click to the owner's confirmListener when one is set.
 */
package mate.steel.com.t620.alarm;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmDialog owner;

    ConfirmClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.confirmListener != null) {
            owner.confirmListener.onClick(v);
        }
    }
}

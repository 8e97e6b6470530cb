/*
 * Handles the cancel button of a ConfirmDialog. It dismisses the dialog first, then forwards the
 * click to the owner's cancelListener when one is set.
 */
package mate.steel.com.t620.alarm;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConfirmDialog owner;

    CancelClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
         owner.dismiss();
        if (owner.cancelListener != null) {
            owner.cancelListener.onClick(v);
        }
    }
}

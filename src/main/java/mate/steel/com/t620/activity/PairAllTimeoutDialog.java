/*
 * A timeout dialog for the pair-all screen, marked non-dismissible. Tapping its message closes the
 * auto-finishing activities and the owning PairAllActivity through TimeoutDialogClickListener.
 */
package mate.steel.com.t620.activity;

import android.content.Context;

import mate.steel.com.t620.R;
import mate.steel.com.t620.ui.dialog.BaseDialog;

class PairAllTimeoutDialog extends BaseDialog {

    PairAllTimeoutDialog(PairAllActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void setupViews() {
        setDismissible(false);
        messageView.setText(R.string.descri_pair_timeout);
        messageView.setOnClickListener(new TimeoutDialogClickListener(this));
    }

    final PairAllActivity activity;

}

/*
 * A timeout dialog for position pairing, marked non-dismissible. Its message shows the timeout
 * text, and tapping it closes the screen through PairWithPositionTimeoutListener.
 */
package mate.steel.com.t620.activity;

import android.content.Context;

import mate.steel.com.t620.R;
import mate.steel.com.t620.ui.dialog.BaseDialog;

class PairWithPositionTimeoutDialog extends BaseDialog {

    PairWithPositionTimeoutDialog(PairWithPositionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void setupViews() {
        setDismissible(false);
        messageView.setText(R.string.descri_pair_timeout);
        messageView.setOnClickListener(new PairWithPositionTimeoutListener(this));
    }

    final PairWithPositionActivity activity;
}

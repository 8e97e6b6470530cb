/*
 * A BaseDialog with a message and cancel and confirm buttons. Their texts are string resource ids
 * passed to setText. setupViews binds the texts, the cancel button's visibility and the three
 * click handlers. Both buttons dismiss the dialog before calling the caller's listener, while the
 * message listener is attached directly and does not dismiss.
 */
package mate.steel.com.t620.alarm;

import android.content.Context;
import android.view.View;

import mate.steel.com.t620.ui.dialog.BaseDialog;

final class ConfirmDialog extends BaseDialog {

    final boolean showCancel;

    /**
     * These are resource ids, not literal text, and each must name a valid string.
     */
    final int messageText;
    final int cancelText;
    final int confirmText;
    final View.OnClickListener messageListener;
    final View.OnClickListener cancelListener;
    final View.OnClickListener confirmListener;

    ConfirmDialog(Context context, boolean showCancel, int messageText, int cancelText, int confirmText, View.OnClickListener messageListener, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context);
        this.showCancel = showCancel;
        this.messageText = messageText;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.messageListener = messageListener;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void setupViews() {
        setCancelVisible(showCancel);
        messageView.setText(messageText);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        messageView.setOnClickListener(messageListener);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

}

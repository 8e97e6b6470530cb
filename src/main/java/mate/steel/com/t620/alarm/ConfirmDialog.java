package mate.steel.com.t620.alarm;

import android.content.Context;
import android.view.View;

import mate.steel.com.t620.ui.dialog.BaseDialog;

final class ConfirmDialog extends BaseDialog {

    final boolean showCancel;

    final int firstText;
    final int secondText;
    final int thirdText;
    final View.OnClickListener firstListener;
    final View.OnClickListener secondListener;
    final View.OnClickListener thirdListener;

    ConfirmDialog(Context context, boolean showCancel, int _f, int _s, int _t, View.OnClickListener first, View.OnClickListener secondListener, View.OnClickListener thirdListener) {
        super(context);
        this.showCancel = showCancel;
        firstText = _f;
        secondText = _s;
        thirdText = _t;
        firstListener = first;
        this.secondListener = secondListener;
        this.thirdListener = thirdListener;
    }

    @Override
    protected void setupViews() {
        setCancelVisible(showCancel);
        messageView.setText(firstText);
        cancelButton.setText(secondText);
        confirmButton.setText(thirdText);
        messageView.setOnClickListener(firstListener);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

}

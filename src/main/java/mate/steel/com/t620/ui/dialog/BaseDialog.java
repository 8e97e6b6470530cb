package mate.steel.com.t620.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import mate.steel.com.t620.R;

/**
 * The app's dialog frame (R.layout.dialog_base): a title, a message, an extra view, a close
 * button (gone until setCloseEnabled) and a button panel (gone until a subclass shows it) with
 * cancel, divider and confirm. Views exist from the first show(); subclasses fill them in
 * setupViews().
 */
public abstract class BaseDialog extends Dialog {

    public TextView titleText;
    public TextView messageView;
    public View extraView;
    public View closeButton;
    public View buttonPanel;
    public TextView cancelButton;
    public View buttonDivider;
    public TextView confirmButton;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText = findViewById(R.id.dialogTitle);
        messageView = findViewById(R.id.dialogMessage);
        extraView = findViewById(R.id.dialogExtra);
        closeButton = findViewById(R.id.dialogClose);
        buttonPanel = findViewById(R.id.dialogButtonPanel);
        cancelButton = findViewById(R.id.dialogCancel);
        buttonDivider = findViewById(R.id.dialogButtonDivider);
        confirmButton = findViewById(R.id.dialogConfirm);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupViews();
    }

    protected abstract void setupViews();

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shows or hides the close button, which dismisses the dialog.
     */
    protected void setCloseEnabled(boolean enabled) {
        closeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the button panel; the cancel button and its divider only when asked.
     */
    protected void setCancelVisible(boolean visible) {
        buttonPanel.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * false keeps the dialog up on back and on outside taps.
     */
    protected void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}

/*
 * Handler bound to the creating thread's looper: what 3 requests a relayout of the picker, what 2
 * forwards arg1, arg2 and obj to respondPickedValueChanged, and other codes are ignored.
 */
package mate.steel.com.t620.ui;

import android.os.Handler;
import android.os.Message;

class PickerRefreshHandler extends Handler
{
    final NumberPickerView picker;
    
    PickerRefreshHandler(final NumberPickerView picker) {
        this.picker = picker;
    }
    
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 3: {
                this.picker.requestLayout();
                break;
            }
            case 2: {
                this.picker.respondPickedValueChanged(message.arg1, message.arg2, message.obj);
                break;
            }
            default: {}
        }
    }
}

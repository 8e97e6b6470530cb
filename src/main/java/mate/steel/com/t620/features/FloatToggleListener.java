package mate.steel.com.t620.features;

import android.view.View;

class FloatToggleListener implements View.OnClickListener {
    final TpmsOverlay controller;
    FloatToggleListener(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The reverse of FloatCloseListener: the button appears first, then the window hides.
        controller.showFloatingButton();
        controller.floatingWindow.hide();
    }
}

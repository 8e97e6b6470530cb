package mate.steel.com.t620.features;

import android.view.View;

class FloatWindowClickListener implements View.OnClickListener {
    final TpmsOverlay controller;
    FloatWindowClickListener(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The reverse of FloatButtonClickListener: the button appears first, then the window hides.
        controller.showFloatingButton();
        controller.floatingWindow.hide();
    }
}

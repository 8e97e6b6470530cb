/*
 * When the floating button is clicked, shows the floating window through TpmsOverlay, then hides
 * the button itself.
 */
package mate.steel.com.t620.features;

import android.view.View;

class FloatButtonClickListener implements View.OnClickListener {

    final TpmsOverlay controller;
    FloatButtonClickListener(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.showFloatingWindow();
        controller.floatingButton.hide();

    }
}

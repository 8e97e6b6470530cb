/*
 * When run, switches from the floating window back to the floating button, but only while
 * TpmsOverlay reports no alarm.
 */
package mate.steel.com.t620.features;

class FloatHideRunnable implements Runnable {
    final TpmsOverlay controller;
    FloatHideRunnable(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        if (  ! controller.hasAlarm())
        {
            controller.showFloatingButton();
            controller.floatingWindow.hide();
        }
    }
}

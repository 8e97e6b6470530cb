package mate.steel.com.t620.features;

class FloatShowRunnable implements Runnable {
    final TpmsOverlay controller;
    FloatShowRunnable(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        // While an alarm is active, the full window stays up instead of collapsing to the button.
        if (  ! controller.hasAlarm())
        {
            controller.showFloatingButton();
            controller.floatingWindow.hide();
        }
    }
}

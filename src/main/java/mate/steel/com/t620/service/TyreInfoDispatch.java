package mate.steel.com.t620.service;

import mate.steel.com.t620.bean.TyreInfoCollection;

/**
 * Hands the tyres to the floating window on the main thread.
 */
class TyreInfoDispatch implements Runnable {

    final HandlerService service;
    final TyreInfoCollection tyreData;

    TyreInfoDispatch(HandlerService service, TyreInfoCollection tyreData) {
        this.service = service;
        this.tyreData = tyreData;
    }

    @Override
    public void run() {
        MyApplication.instance.overlay.update(tyreData);
    }
}

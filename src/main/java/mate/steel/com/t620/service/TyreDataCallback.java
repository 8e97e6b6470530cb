package mate.steel.com.t620.service;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * TyreManager's switch callback: fired when new tyre data has been stored.
 */
class TyreDataCallback implements ResultCallback<Boolean> {

    final HandlerService service;

    TyreDataCallback(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        service.handler.post(new SubscribeRunnable(this));
    }
}

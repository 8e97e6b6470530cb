package mate.steel.com.t620.service;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * TyreManager's switch callback: fired when new tyre data has been stored.
 */
class ConnectCallback implements ResultCallback<Boolean> {

    final HandlerService service;

    ConnectCallback(HandlerService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean result) {
        service.handler.post(new SubscribeRunnable(this));
    }
}

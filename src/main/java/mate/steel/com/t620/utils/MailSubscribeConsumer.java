/*
 * Receives the Disposable when the stream is subscribed and calls the callback's onFinish at that
 * moment, which in Rx comes before any emitted item; without a callback it does nothing.
 */
package mate.steel.com.t620.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class MailSubscribeConsumer implements Consumer<Disposable> {
    final MailSender outer;
    final MailSender.SendCallback listener;

    MailSubscribeConsumer(MailSender sender, MailSender.SendCallback callback) {
        outer = sender;
        listener = callback;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        if (listener == null) {
            return;
        }
        listener.onFinish();
    }

}

/*
 * Turns mail events into a result for the callback: MESSAGE_DELIVERED gives onResult(true), while
 * MESSAGE_NOT_DELIVERED and a DISCONNECTED connection event give onResult(false). Opened, closed
 * and partially delivered events report nothing, and neither does any event when no callback was
 * given.
 */
package mate.steel.com.t620.utils;

import io.reactivex.functions.Consumer;

import javax.mail.event.ConnectionEvent;
import javax.mail.event.MailEvent;
import javax.mail.event.TransportEvent;

class MailEventConsumer implements Consumer<MailEvent> {
    final MailSender outer;
    final MailSender.SendCallback listener;

    MailEventConsumer(MailSender sender, MailSender.SendCallback callback) {
        outer = sender;
        listener = callback;
    }

    @Override
    public void accept(MailEvent mailEvent) throws Exception {
        if (listener == null) {
            return;
        }

        if (mailEvent instanceof ConnectionEvent) {
            ConnectionEvent ce = (ConnectionEvent) mailEvent;
            // DISCONNECTED is the only connection type treated as failure; a CLOSED event passes
            // through here without a result.
            if (ConnectionEvent.DISCONNECTED == ce.getType()) {
                listener.onResult(false);
            }
        } else if (mailEvent instanceof TransportEvent) {
            TransportEvent te = (TransportEvent) mailEvent;
            int type = te.getType();
            if (TransportEvent.MESSAGE_DELIVERED == type) {
                listener.onResult(true);
            } else if (TransportEvent.MESSAGE_NOT_DELIVERED == type) {
                listener.onResult(false);
            }
        }

    }

}

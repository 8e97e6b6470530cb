/*
 * Forwards JavaMail's three transport outcomes, delivered, not delivered and partially delivered,
 * as onNext items on the emitter. Each is logged first, and nothing is emitted once the emitter is
 * disposed. This listener never completes or fails the stream itself.
 */
package mate.steel.com.t620.utils;

import io.reactivex.ObservableEmitter;

import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;

import mate.steel.com.t620.connection2.AppLogger;

class MailTransportListener implements TransportListener {
    final MailSendSubscriber outer;
    final ObservableEmitter emitter;

    MailTransportListener(MailSendSubscriber subscriber, ObservableEmitter emitter) {
        outer = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void messageDelivered(TransportEvent mailEvent) {
        AppLogger.log(">>>>>>>messageDelivered");
        if (emitter.isDisposed()) return;
        emitter.onNext(mailEvent);
    }

    @Override
    public void messageNotDelivered(TransportEvent mailEvent) {
        AppLogger.log(">>>>>>>messageNotDelivered");
        if (emitter.isDisposed()) return;
        emitter.onNext(mailEvent);
    }

    @Override
    public void messagePartiallyDelivered(TransportEvent mailEvent) {
        AppLogger.log(">>>>>>>messagePartiallyDelivered");
        if (emitter.isDisposed()) return;
        // Partially delivered events are passed on, but MailEventConsumer only turns the delivered
        // and not delivered types into a result.
        emitter.onNext(mailEvent);
    }

}

package mate.steel.com.t620.utils;

import io.reactivex.ObservableEmitter;

import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;

import mate.steel.com.t620.connection2.AppLogger;

/**
 * Forwards JavaMail connection events into the Rx stream. The consumer acts only on DISCONNECTED.
 * JavaMail delivers the events in order on its own event thread, and CLOSED comes last, so the
 * stream completes there, after the transport events have been emitted.
 */
class MailConnectionListener implements ConnectionListener {
    final MailSendSubscriber outer;
    final ObservableEmitter emitter;

    MailConnectionListener(MailSendSubscriber subscriber, ObservableEmitter emitter) {
        outer = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void closed(ConnectionEvent e) {
        AppLogger.log(">>>>>>>closed");
        // Skips emitting once downstream has disposed.
        if (emitter.isDisposed()) return;
        emitter.onNext(e);
        emitter.onComplete();
    }

    @Override
    public void disconnected(ConnectionEvent e) {
        AppLogger.log(">>>>>>>disconnected");
        if (emitter.isDisposed()) return;
        emitter.onNext(e);
    }

    @Override
    public void opened(ConnectionEvent e) {
        AppLogger.log(">>>>>>>opened");
        if (emitter.isDisposed()) return;
        emitter.onNext(e);
    }

}

/*
 * Error handler for the mail stream: prints the throwable and, when a callback was given, reports
 * failure through onResult(false).
 */
package mate.steel.com.t620.utils;

import io.reactivex.functions.Consumer;

class MailErrorConsumer implements Consumer<Throwable> {
    final MailSender outer;
    final MailSender.SendCallback listener;

    MailErrorConsumer(MailSender sender, MailSender.SendCallback callback) {
        outer = sender;
        listener = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (listener != null) {
            listener.onResult(false);
        }
    }

}

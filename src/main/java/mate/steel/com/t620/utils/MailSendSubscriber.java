package mate.steel.com.t620.utils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.MailEvent;

class MailSendSubscriber implements ObservableOnSubscribe<MailEvent> {
    final MailSender sender;
    final MailSender.MailParams params;

    MailSendSubscriber(MailSender sender, MailSender.MailParams mailParams) {
        this.sender = sender;
        this.params = mailParams;
    }

    /**
     * Builds the session, message and SMTP transport on every call, and gives the emitter to both
     * transport listeners before connecting, so they see the connect and send events.
     */
    @Override
    public void subscribe(ObservableEmitter<MailEvent> emitter) throws Exception {
        // 1。 初始化邮件会话
        Session session = this.sender.createSession(this.params.host, this.params.port, this.params.username, this.params.password);
        // 2。 构建邮件
        Message message = this.sender.buildMessage(session, this.params);
        // 3。 创建邮件传输
        Transport transport = session.getTransport("smtp");
        // 4。 添加邮件传输监听
        //邮件连接事件监听器
        transport.addConnectionListener(new MailConnectionListener(this, emitter));
        //邮件发送事件监听器
        transport.addTransportListener(new MailTransportListener(this, emitter));
        // 5。 建立连接
        try {
            // A failed connect or login ends the stream with onError and nothing is sent. Send
            // and close catch their own MessagingException and only print it.
            transport.connect(this.params.host, this.params.username, this.params.password);
        } catch (MessagingException e) {
            e.printStackTrace();
            throw e;
        }
        // 6。 发送邮件
        try {
            transport.sendMessage(message, message.getAllRecipients());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // 7。 关闭连接
        try {
            transport.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // 8。 发送信号结束订阅: the listeners' events come on JavaMail's event thread, so the
        // stream ends there on the CLOSED event (MailConnectionListener.closed), after them.
    }
}

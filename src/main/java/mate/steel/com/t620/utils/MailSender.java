/*
 * Sends a mail with file attachments over SMTP on a background thread and reports to a
 * SendCallback on the main thread. send builds default MailParams and hands them to
 * sendInBackground, whose Rx chain runs MailSendSubscriber; that subscriber calls back into
 * createSession and buildMessage, which attaches each file or one zip of them. Events and errors
 * from that stream go to MailEventConsumer and MailErrorConsumer, each given the callback.
 */
package mate.steel.com.t620.utils;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailSender {
    private MailSender() {
    }

    private static MailSender instance;

    /**
     * Lazily creates the single instance; the lock is taken only when the field is still null.
     */
    public static MailSender getInstance() {
        if (instance == null) {
            synchronized (MailSender.class) {
                instance = new MailSender();
            }
        }
        return instance;
    }

    public Disposable send(String subject, String
            body, List<File> attachments, boolean zip, String zipName, SendCallback callback) {
        // With no attachments nothing is sent: the callback gets onResult(false) right away and
        // null is returned, so callers must allow for a null Disposable.
        if (attachments == null || attachments.size() <= 0) {
            if (callback != null) {
                callback.onResult(false);
            }
            return null;
        }
        // Default params use the fixed account as login, sender and recipient; the zip flag and
        // name are set afterwards because createDefault does not take them.
        MailParams mailParams = MailParams.createDefault(subject, body, attachments);
        mailParams.zipAttachments = zip;
        mailParams.zipName = zipName;
        return sendInBackground(mailParams, callback);
    }

    public Disposable sendInBackground(MailParams params, final SendCallback callback) {
        // The mail work subscribes on the io scheduler because that subscribeOn sits closest to
        // the source; the later subscribeOn to the main thread applies only above it, so the
        // doOnSubscribe consumer runs on the main thread. observeOn delivers events and errors on
        // the main thread, and doFinally runs DeleteFileAction once the stream terminates or is
        // disposed.
        return Observable.create(new MailSendSubscriber(this, params)).doFinally(new DeleteFileAction(this, params)).subscribeOn(Schedulers.io()).doOnSubscribe(new MailSubscribeConsumer(this, callback))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MailEventConsumer(this, callback), new MailErrorConsumer(this, callback));
    }

    /**
     * With mail.smtp.auth set to true, the session authenticates with the SmtpAuthenticator built
     * from the same username and password, over TLS when the server offers STARTTLS. Properties
     * values are strings, so the port arrives as a string.
     */
    final Session createSession(String host, final String port, final String username, final String password) {
        Properties props = new Properties();

        // 设置发送邮件的邮件服务器地址
        props.setProperty("mail.smtp.host", host);
        // 设置邮件服务器端口
        props.setProperty("mail.smtp.port", port);
        // 需要经过授权，也就是有户名和密码的校验，这样才能通过验证（一定要有这一条）
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.starttls.enable", "true");
        // 设置用户的认证方式
        return Session.getInstance(props, new SmtpAuthenticator(this, username, password));
    }

    /**
     * A MessagingException at any step is printed and the message built so far is still returned,
     * so the caller may get a message missing later parts.
     */
    Message buildMessage(Session session, MailParams params) {
        MimeMessage message = new MimeMessage(session);
        try {
            // 设置邮件主题
            message.setSubject(params.subject);
            // 设置邮件发送时间
            message.setSentDate(new Date());
            // 设置邮件发送者的地址
            message.setFrom(new InternetAddress(params.from));
            InternetAddress to = new InternetAddress(params.to);
            // 设置邮件接收方的地址
            message.addRecipient(Message.RecipientType.TO, to);

            MimeMultipart multiPart = new MimeMultipart();
            //添加文字的正文部分
            MimeBodyPart contentPart = new MimeBodyPart();
            contentPart.setText(params.body);

            multiPart.addBodyPart(contentPart);

            // Unzipped mode attaches each file separately; files that no longer exist are skipped
            // because createAttachment returns null for them.
            if (!params.zipAttachments) {
                //添加附件
                for (int i = 0; i < params.attachments.size(); i++) {
                    BodyPart attachmentPart = createAttachment(params.attachments.get(i));
                    if (attachmentPart != null) {
                        multiPart.addBodyPart(attachmentPart);
                    }
                }
            } else {
                try {
                    File zipFile = params.getZipFile();
                    // If zipping returns false or throws IOException, the mail carries only the
                    // text body.
                    if (ZipUtils.zipFiles(params.attachments, zipFile)) {
                        BodyPart attachmentPart = createAttachment(zipFile);
                        if (attachmentPart != null) {
                            multiPart.addBodyPart(attachmentPart);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 将上面“混合”属性的 MimeMultipart 对象作为邮件内容
            message.setContent(multiPart);
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Returns null for a null or missing file; otherwise the part streams the file from its
     * absolute path, and the name goes through MimeUtility.encodeText so non-ASCII names survive
     * in the header. On an exception the part is still returned, possibly without data or name.
     */
    private static BodyPart createAttachment(File file) {
        if (file == null || !file.exists()) return null;
        // 添加图片&附件
        BodyPart attachmentPart = new MimeBodyPart();
        FileDataSource fds = new FileDataSource(file.getAbsolutePath());
        try {
            attachmentPart.setDataHandler(new DataHandler(fds));
            attachmentPart.setFileName(MimeUtility.encodeText(file.getName()));
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return attachmentPart;
    }

    /**
     * Holder of everything one mail needs; fields are public and mutable, and getZipFile rewrites
     * zipName.
     */
    public static class MailParams {
        public String host;
        public String port;
        public String username;
        public String password;
        public String from;
        public String to;
        public String subject;
        public String body;
        public List<File> attachments;
        public boolean zipAttachments;
        public String zipName;

        public MailParams(String host, String port, String username, String password, String from, String to, String subject, String body, List<File> attachments) {
            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;
            this.from = from;
            this.to = to;
            this.subject = subject;
            this.body = body;
            this.attachments = attachments;
        }

        /**
         * SMTP server of createDefault; the start or a test can point it at another server.
         */
        public static String defaultHost = "smtp.mailhost.example";
        public static String defaultPort = "25";

        /**
         * Server defaultHost:defaultPort, with the same account used as login, sender and recipient.
         */
        public static MailParams createDefault(String subject, String body, List<File> attachments) {
            return create(defaultHost, defaultPort, "debug@mailhost.example",
                    "YOUR_SMTP_PASSWORD", "debug@mailhost.example", subject, body, attachments);
        }

        /**
         * The login username is also used as the sender address, while the recipient is passed
         * separately.
         */
        public static MailParams create(String host, String port, String
                username, String password, String to, String subject, String body, List<File> attachments) {
            return new MailParams(host, port, username, password, username, to, subject, body, attachments);
        }

        /**
         * Falls back to the subject when zipName is empty and appends .zip if missing, storing the
         * result back in zipName; e.g. zipName null with subject "logs" gives "logs.zip" in the
         * app cache directory. A null subject with an empty zipName throws NullPointerException.
         */
        final File getZipFile() {
            if (TextUtils.isEmpty(zipName)) {
                zipName = subject;
            }
            if (!zipName.endsWith(".zip")) {
                zipName = zipName + ".zip";
            }
            return new File(Utils.getApp().getCacheDir().getAbsoluteFile(), zipName);
        }
    }

    /**
     * send calls onResult(false) directly for empty attachments; other calls come from the
     * consumers attached in sendInBackground.
     */
    public interface SendCallback {
        void onResult(boolean isSuccessful);

        void onFinish();
    }
}

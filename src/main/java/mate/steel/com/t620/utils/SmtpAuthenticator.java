/*
 * Authenticator that gives the JavaMail session the username and password it was built with,
 * returning the same credentials each time the session asks.
 */
package mate.steel.com.t620.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class SmtpAuthenticator extends Authenticator {
    final MailSender owner;
    final String username;
    final String password;


    SmtpAuthenticator(MailSender outer, String _username, String _password) {
        owner = outer;
        username = _username;
        password = _password;

    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }
}

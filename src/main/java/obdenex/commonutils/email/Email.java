/*
 * Each send builds a fresh session from the chosen provider constant, which bundles an address
 * suffix, an SMTP host and a port. The override system properties are read on every call, so
 * setting them before a send redirects that send. Authentication and STARTTLS are always
 * requested, and the username serves as both the sender and the login.
 */
package obdenex.commonutils.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text email through a provider's SMTP server. The system properties mail.smtp.host
 * and mail.smtp.port, when set, take the place of the provider's server and port.
 */
public class Email {

    public enum EmailProvider {
        GMAIL("@gmail.com", "smtp.gmail.com", 587),
        OUTLOOK("@outlook.com", "smtp-mail.outlook.com", 587),
        YAHOO("@yahoo.com", "smtp.mail.yahoo.com", 587);

        private final String suffix;
        private final String smtpHost;
        private final int smtpPort;

        EmailProvider(String suffix, String smtpHost, int smtpPort) {
            this.suffix = suffix;
            this.smtpHost = smtpHost;
            this.smtpPort = smtpPort;
        }

        /**
         * The address suffix, such as "@gmail.com", that follows the user's name.
         */
        @Override
        public String toString() {
            return suffix;
        }
    }

    public static void sendEmail(EmailProvider provider, String recipient, String username, String password,
            String subject, String text) throws MessagingException {
        Properties props = new Properties();
        // The provider host is only the fallback, so tests can point delivery at a local server
        // just by setting the property.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", provider.smtpHost));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", String.valueOf(provider.smtpPort)));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        // getInstance makes a new session each call rather than sharing the default one, so each
        // call's host and port stay separate from earlier calls.
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        // The username must be a full address, because it is used as-is for the From header and
        // for the SMTP login.
        message.setFrom(new InternetAddress(username));
        // parse accepts a comma-separated list of recipients, and a malformed one fails with an
        // AddressException, which is a MessagingException.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
        message.setSubject(subject);
        message.setText(text);
        // Connects, authenticates, sends and closes in one step; a refused connection or rejected
        // login surfaces here as a MessagingException.
        Transport.send(message, username, password);
    }
}

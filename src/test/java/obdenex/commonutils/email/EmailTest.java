/*
 * Binds a free local port, releases it, and points the SMTP override properties at it, so the send
 * meets a refused connection. The test checks that this refusal reaches the caller as a
 * MessagingException.
 */
package obdenex.commonutils.email;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.ServerSocket;

import javax.mail.MessagingException;

import org.junit.jupiter.api.Test;

/**
 * Delivery is tested through BugReporter's Submit; this is the failure path.
 */
class EmailTest {

    @Test
    void refusedConnectionThrowsMessagingException() throws IOException {
        int closedPort;
        // Port 0 asks the system for any free port; closing the socket leaves that number almost
        // surely unbound.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // These properties stay set for the rest of the JVM, so later tests must set their own
        // host and port.
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(closedPort));

        assertThrows(MessagingException.class, () -> Email.sendEmail(Email.EmailProvider.GMAIL, "bugs@example.org", "name@gmail.com", "secret", "Crash", "It crashed."));
    }
}

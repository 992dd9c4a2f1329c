/*
 * An in-process SMTP server runs on the library's test port with authentication turned off. Before
 * any test, the override properties point Email at it, so a Submit delivers there instead of to a
 * real provider. Each test builds a new reporter and reaches its private Swing fields by
 * reflection, then types text and clicks buttons as a user would.
 */
package obdenex.commonutils.gui.bugreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

class BugReporterTest {

    /**
     * With authentication disabled, the server accepts whatever login Email always sends.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
            .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

    /**
     * This must run before any submit, because Email reads these properties at send time.
     */
    @BeforeAll
    static void pointMailAtGreenMail() {
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
    }

    private final BugReporter reporter = new BugReporter();

    @SuppressWarnings("unchecked")
    private <T> T component(String name) throws ReflectiveOperationException {
        Field field = BugReporter.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(reporter);
    }

    private void type(String fieldName, String text) throws ReflectiveOperationException {
        // setText notifies the field's document listeners at once, so the Submit button's state is
        // current when the next assertion runs.
        this.<JTextComponent>component(fieldName).setText(text);
    }

    @Test
    void mailtoLinkShowsConfiguredRecipient() throws Exception {
        JLabel link = component("jLabel1");

        // The label holds HTML, so the check looks for the recipient both in the mailto target and
        // as the visible link text.
        assertTrue(link.getText().contains("mailto:bugs@example.org'>bugs@example.org"), link.getText());
    }

    @Test
    void submitIsEnabledOnlyWhileAllFieldsAreFilledAndSendsReport() throws Exception {
        JButton submit = component("submitButton");
        type("emailUsernameTextField", "name");
        type("emailPasswordField", "secret");
        type("emailSubjectTextField", "Crash");
        // Three of the four fields are filled, so Submit must stay disabled.
        assertFalse(submit.isEnabled());
        type("emailBodyTextArea", "It crashed.");
        assertTrue(submit.isEnabled());
        // Emptying any one field must disable Submit again, not just filling the last one enable
        // it.
        type("emailSubjectTextField", "");
        assertFalse(submit.isEnabled());
        type("emailSubjectTextField", "Crash");

        // doClick runs the listener on this thread, so the message is read right afterwards
        // without waiting.
        submit.doClick();

        MimeMessage message = greenMail.getReceivedMessages()[0];
        // The typed name arrives with the provider suffix appended, so the sender is built from
        // the name plus the suffix.
        assertEquals("name@gmail.com", message.getFrom()[0].toString());
        assertEquals("bugs@example.org", message.getAllRecipients()[0].toString());
        assertEquals("Crash", message.getSubject());
        assertEquals("It crashed.", GreenMailUtil.getBody(message));
    }
}

import java.awt.EventQueue;

import obdenex.commonutils.gui.bugreport.BugReporter;

/**
 * Opens the bug reporter window, as a program that uses this library would.
 */
public class BugReporterExample {

    public static void main(String[] args) {
        // Swing components must be built and shown on the event dispatch thread.
        EventQueue.invokeLater(() -> new BugReporter().setVisible(true));
    }
}

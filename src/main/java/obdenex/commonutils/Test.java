package obdenex.commonutils;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.dom4j.DocumentException;

import obdenex.commonutils.exception.UncaughtExceptionHandler;
import obdenex.commonutils.jar.JarProperties;
import obdenex.commonutils.logging.Level;
import obdenex.commonutils.logging.Logger;
import obdenex.commonutils.updater.UpdaterSettingsPanel;

/**
 * Manual harness that logs the jar's build properties and then opens the updater settings panel in
 * a window of its own.
 */
public class Test {

    public static void main(String[] args) {
        // Installed first so that any uncaught exception from the logging or Swing setup below
        // reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());

        Logger.log(Level.INFO, "Version: " + JarProperties.getApplicationVersion());
        Logger.log(Level.INFO, "Build date: " + JarProperties.getBuildDate());
        Logger.log(Level.INFO, "Build number: " + JarProperties.getBuildNumber());

        try {
            JFrame jf = new JFrame("Updater Properties");
            jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            jf.setSize(300, 250);

            // The relative path resolves against the working directory, so the config file read
            // here depends on where the program is started.
            jf.add(new UpdaterSettingsPanel(new File("updaterConfig.xml")));

            jf.setLocationRelativeTo(null);
            // pack() runs after setSize(), so it replaces the 300x250 size with the preferred
            // size.
            jf.pack();
            jf.setVisible(true);
        } catch (IOException | DocumentException ex) {
            java.util.logging.Logger.getLogger(Test.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }
}

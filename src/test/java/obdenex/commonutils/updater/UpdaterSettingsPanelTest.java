/*
 * Writes a two-setting config into a per-test temporary directory and builds the panel from it.
 * The test then sorts the panel's components by type, checks the labels and field values in order,
 * edits one field, clicks Save and reads the file again. A second test checks that a missing file
 * fails in the constructor.
 */
package obdenex.commonutils.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obdenex.commonutils.xml.XMLReader;

class UpdaterSettingsPanelTest {

    @TempDir
    Path dir;

    @Test
    void showsEachSettingAndSavesEditedValueBackToFile() throws Exception {
        Path config = dir.resolve("updaterConfig.xml");
        // The root has two children, so the panel should show two label and field pairs and one
        // button.
        Files.writeString(config, "<updater><updateUrl>http://localhost/a</updateUrl><checkOnStartup>true</checkOnStartup></updater>");
        UpdaterSettingsPanel panel = new UpdaterSettingsPanel(config.toFile());

        List<String> labels = new ArrayList<>();
        List<JTextField> fields = new ArrayList<>();
        JButton save = null;
        // getComponents returns the components in the order they were added: label, field, label,
        // field, then the button.
        for (Component c : panel.getComponents()) {
            if (c instanceof JLabel) {
                labels.add(((JLabel) c).getText());
            } else if (c instanceof JTextField) {
                fields.add((JTextField) c);
            } else if (c instanceof JButton) {
                save = (JButton) c;
            }
        }
        assertEquals(List.of("updateUrl", "checkOnStartup"), labels);
        assertEquals("http://localhost/a", fields.get(0).getText());
        assertEquals("true", fields.get(1).getText());

        fields.get(1).setText("false");
        // doClick runs save on this thread, so the file has been written before the next line.
        save.doClick();

        // The file is parsed again from disk rather than through the panel's Document, which
        // proves the edit was written out.
        assertEquals("false", XMLReader.read(new FileInputStream(config.toFile())).getRootElement().elementText("checkOnStartup"));
    }

    @Test
    void missingConfigFileThrowsFileNotFoundException() {
        // The missing file fails when the constructor opens it, before any parsing.
        assertThrows(FileNotFoundException.class, () -> new UpdaterSettingsPanel(dir.resolve("none.xml").toFile()));
    }
}

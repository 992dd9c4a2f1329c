/*
 * The constructor parses the file once, keeps the Document, and adds one label and text field pair
 * per direct child of the root. It also records which element each field edits. Save copies every
 * field's text into its element and writes the whole kept Document over the file. Content outside
 * those children's text goes back unchanged, because the same in-memory tree is written.
 */
package obdenex.commonutils.updater;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

import obdenex.commonutils.logging.Level;
import obdenex.commonutils.logging.Logger;
import obdenex.commonutils.xml.XMLReader;

/**
 * Shows each setting of the updater's XML config, a child of its root element, as a name and an
 * editable value; Save writes the edited values back into the same file.
 */
public class UpdaterSettingsPanel extends JPanel {

    private final File configFile;
    private final Document document;
    /**
     * A LinkedHashMap keeps the settings in the order they were added, which is also their order
     * on screen.
     */
    private final Map<Element, JTextField> settingFields = new LinkedHashMap<>();

    public UpdaterSettingsPanel(File configFile) throws IOException, DocumentException {
        this.configFile = configFile;
        // XMLReader closes the stream; a missing file fails here with FileNotFoundException before
        // any component is built.
        document = XMLReader.read(new FileInputStream(configFile));

        // Zero rows lets GridLayout add rows as needed, so each label sits beside its field in two
        // columns.
        setLayout(new GridLayout(0, 2, 5, 5));
        // Only the root's direct children become settings, and each field starts with that
        // element's own text.
        for (Element setting : document.getRootElement().elements()) {
            JTextField field = new JTextField(setting.getText(), 20);
            settingFields.put(setting, field);
            add(new JLabel(setting.getName()));
            add(field);
        }
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(evt -> save());
        add(saveButton);
    }

    private void save() {
        for (Map.Entry<Element, JTextField> entry : settingFields.entrySet()) {
            // Only the in-memory tree changes here; the file is untouched until the write below.
            entry.getKey().setText(entry.getValue().getText());
        }
        // An IOException is only logged, so save returns normally and the panel shows no error.
        try (OutputStream out = new FileOutputStream(configFile)) {
            XMLWriter writer = new XMLWriter(out);
            writer.write(document);
            // XMLWriter buffers its own output, and closing the underlying stream would not push
            // that buffer out, so the flush must come first.
            writer.flush();
        } catch (IOException ex) {
            Logger.log(Level.ERROR, ex, null);
        }
    }
}

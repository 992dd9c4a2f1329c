/*
 * Feeds small XML strings to XMLReader as UTF-8 byte streams. One test reads a child element's
 * text from the parsed Document, and the other checks that malformed input is reported as a
 * DocumentException.
 */
package obdenex.commonutils.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.junit.jupiter.api.Test;

class XMLReaderTest {

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void parsesXmlIntoDocument() throws Exception {
        Document doc = XMLReader.read(xml("<config><mailTo>a@example.org</mailTo></config>"));

        assertEquals("a@example.org", doc.getRootElement().elementText("mailTo"));
    }

    @Test
    void rejectsMalformedXml() {
        // The mailTo element is never closed, so the mismatched end tag makes the parser fail.
        assertThrows(DocumentException.class, () -> XMLReader.read(xml("<config><mailTo></config>")));
    }
}

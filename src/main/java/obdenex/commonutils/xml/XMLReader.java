package obdenex.commonutils.xml;

import java.io.IOException;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Parses XML into a dom4j Document.
 */
public class XMLReader {

    /**
     * Parses the stream and closes it.
     */
    public static Document read(InputStream inputStream) throws DocumentException, IOException {
        // The stream is closed even when parsing fails, so callers can pass a freshly opened
        // stream.
        try (InputStream in = inputStream) {
            return new SAXReader().read(in);
        }
    }
}

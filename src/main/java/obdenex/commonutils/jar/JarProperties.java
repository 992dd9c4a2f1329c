package obdenex.commonutils.jar;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import obdenex.commonutils.logging.Level;
import obdenex.commonutils.logging.Logger;

/**
 * Build properties that the build writes into the manifest of the jar this class is loaded from.
 */
public class JarProperties {

    public static String getApplicationVersion() {
        return getManifestAttribute("Implementation-Version");
    }

    public static String getBuildDate() {
        return getManifestAttribute("Build-Date");
    }

    public static String getBuildNumber() {
        return getManifestAttribute("Build-Number");
    }

    /**
     * Returns null when this class was not loaded from a jar.
     */
    private static String getManifestAttribute(String name) {
        try {
            // The code source is the jar when packaged, or a classes directory when run from a
            // build's output.
            File location = new File(JarProperties.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // A classes directory is not a file, so there is no manifest to read.
            if (!location.isFile()) {
                return null;
            }
            try (JarFile jarFile = new JarFile(location)) {
                Manifest manifest = jarFile.getManifest();
                // A jar with no manifest, or a manifest without the attribute, also yields null.
                return manifest == null ? null : manifest.getMainAttributes().getValue(name);
            }
        } catch (IOException | URISyntaxException ex) {
            // Read failures are logged and turned into null, never thrown to the caller.
            Logger.log(Level.ERROR, ex, null);
            return null;
        }
    }
}

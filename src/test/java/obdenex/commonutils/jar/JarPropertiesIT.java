/*
 * Checks the three manifest values against expected ones that the build passes in as system
 * properties. It also requires the build number to be all digits.
 */
package obdenex.commonutils.jar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Run by failsafe against the packaged jar, whose manifest the build wrote.
 */
class JarPropertiesIT {

    @Test
    void readsBuildPropertiesFromJarManifest() {
        // If both values were missing, null would equal null and this would pass; the digit check
        // below catches that case.
        assertEquals(System.getProperty("expected.version"), JarProperties.getApplicationVersion());
        assertEquals(System.getProperty("expected.buildDate"), JarProperties.getBuildDate());
        assertEquals(System.getProperty("expected.buildNumber"), JarProperties.getBuildNumber());
        assertTrue(JarProperties.getBuildNumber().matches("\\d+"), JarProperties.getBuildNumber());
    }
}

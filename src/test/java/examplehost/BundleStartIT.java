/*
 * Starts the packed jar in ExampleHost and counts the bundle's registered services by their first
 * object class. It checks one installation node service, thirteen program node services and three
 * daemon services. It then stops the host and expects the bundle back in RESOLVED.
 */
package examplehost;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/** Starts the packed bundle in the example host, as the README's start does, and stops it. */
class BundleStartIT {

    @Test
    void theActivatorRegistersTheScreensAndDaemonsAndTheBundleStops() throws Exception {
        ExampleHost host = new ExampleHost();
        try {
            host.start(new File("target/vision-1.0.0.jar"), true);

            // OBJECTCLASS lists the names a service was registered under. Only the first name is
            // counted, and groupingBy with counting maps each name to its number of services, e.g.
            // thirteen program nodes to 13L.
            Map<String, Long> registered = Arrays.stream(host._bundle.getRegisteredServices())
                    .map(reference -> ((String[]) reference.getProperty(Constants.OBJECTCLASS))[0])
                    .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
            assertEquals(1L, registered.get("com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService"));
            assertEquals(13L, registered.get("com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService"));
            assertEquals(3L, registered.get("com.ur.urcap.api.contribution.DaemonService"));
        } finally {
            // Runs even when an assertion fails. After the stop, the bundle should be installed
            // but no longer active.
            host.stop();
        }
        assertEquals(Bundle.RESOLVED, host._bundle.getState());
    }
}

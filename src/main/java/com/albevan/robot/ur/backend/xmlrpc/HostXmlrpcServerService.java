/*
 * Registers a shell-script daemon with the platform. init stores the contribution and installs the
 * daemon folder, getExecutable points at the script inside that folder, and start launches the
 * daemon. init must run before start, because start uses the stored contribution.
 */
package com.albevan.robot.ur.backend.xmlrpc;

import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerBackend;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

public class HostXmlrpcServerService implements DaemonService, XmlrpcServerBackend {

    private DaemonContribution _daemonContribution;

    public void init(DaemonContribution daemonContribution) {
        _daemonContribution = daemonContribution;

        // The URL is a fixed literal; if it were malformed, the exception is ignored and init
        // returns normally without installing anything.
        try {
            daemonContribution.installResource(new URL("file:com/albevan/copilot/features/copilotInstallation/daemon/"));
        } catch (MalformedURLException ignored) {
        }
    }

    public URL getExecutable() {
        try {
            return new URL("file:com/albevan/copilot/features/copilotInstallation/daemon/trajectory_service.sh");
        } catch (MalformedURLException ignored) {
        }
        // Reached only when the fixed URL literal cannot be parsed.
        return null;
    }

    public void start() {
        _daemonContribution.start();
    }

    /**
     * Reports DaemonService itself as the service class to register.
     */
    public Optional<Class<?>> getServiceClass() {
        return Optional.of(DaemonService.class);
    }
}

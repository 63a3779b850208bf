/*
 * Installs and starts a Python daemon shipped as a classpath resource. The daemon file is located
 * through the class loader, its folder is derived by removing the file name from that URL, and the
 * folder is installed. init must be called before startDaemon.
 */
package com.albevan.robot.ur.daemon;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

public class UrBashDaemonService implements DaemonService {

    private static final String DEAMON_FILENAME = "urbash.py";

    private DaemonContribution _daemonContribution;

    public void init(DaemonContribution daemonContribution) {
        _daemonContribution = daemonContribution;
        daemonContribution.installResource(getDaemonDirectoryUrl());
    }

    public URL getExecutable() {
        return getDaemonFileUrl();
    }

    public void startDaemon() {
        _daemonContribution.start();
    }

    /**
     * For example, ".../daemon/urbash.py" becomes ".../daemon/". replace removes every occurrence
     * of the file name in the URL text, not only the last one.
     */
    private URL getDaemonDirectoryUrl() {
        try {
            return new URL(getDaemonFileUrl().toString().replace(DEAMON_FILENAME, ""));
        } catch (MalformedURLException exception) {
            // Rethrows the checked exception as unchecked, so init does not need to declare it.
            throw new RuntimeException(exception);
        }
    }

    private URL getDaemonFileUrl() {
        return getClass().getClassLoader().getResource(DEAMON_FILENAME);
    }
}

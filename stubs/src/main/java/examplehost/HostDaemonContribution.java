// The example host: the host's side of DaemonContribution, installing a daemon's files from the bundle
// and running its executable with /bin/bash.
package examplehost;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A daemon's URLs ("file:some/path") name entries of the plug-in's bundle. installResource copies them
 * to the same path in the bundle's data area, where the plug-in looks them up (getDataFile); start()
 * runs the executable there, its output going to daemon.log in the daemon's directory. The
 * state is RUNNING while the process lives, STOPPED after stop() or a clean exit, ERROR when it could
 * not start or exited with a non-zero code.
 */
public class HostDaemonContribution implements DaemonContribution {
    private static final Logger LOGGER = LoggerFactory.getLogger(HostDaemonContribution.class);
    private static final long STOP_WAIT_S = 5;

    private final Bundle _bundle;
    private final DaemonService _service;
    private final File _directory;
    private Process _process;
    private State _state = State.STOPPED;

    public HostDaemonContribution(Bundle bundle, DaemonService service, File directory) {
        _bundle = bundle;
        _service = service;
        _directory = directory;
        directory.mkdirs();
    }

    @Override public synchronized State getState() { return _state; }

    @Override
    public void installResource(URL resource) {
        Enumeration<URL> entries = _bundle.findEntries(bundlePath(resource), "*", true);
        while (entries != null && entries.hasMoreElements()) {
            URL entry = entries.nextElement();
            File target = _bundle.getBundleContext().getDataFile(bundlePath(entry));
            if (entry.getPath().endsWith("/")) {
                continue;
            }
            try (InputStream in = entry.openStream()) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                target.setExecutable(true);
            } catch (IOException ex) {
                LOGGER.error("Cannot install " + entry, ex);
            }
        }
        if (entries == null) {
            LOGGER.error("The bundle has no daemon resource at " + resource);
        }
    }

    @Override
    public synchronized void start() {
        if (_process != null) {
            return;
        }
        try {
            File script = _bundle.getBundleContext().getDataFile(bundlePath(_service.getExecutable()));
            _process = new ProcessBuilder("/bin/bash", script.getPath()).directory(script.getParentFile()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(_directory, "daemon.log"))).start();
            _state = State.RUNNING;
            LOGGER.info("Daemon started: " + script);
            _process.onExit().thenAccept(this::exited);
        } catch (IOException | RuntimeException ex) {
            LOGGER.error("Cannot start the daemon " + _service.getExecutable(), ex);
            _state = State.ERROR;
        }
    }

    @Override
    public void stop() {
        Process process;
        synchronized (this) {
            process = _process;
            _process = null;
            _state = State.STOPPED;
        }
        if (process == null) {
            return;
        }
        process.descendants().forEach(ProcessHandle::destroy);
        process.destroy();
        try {
            if (!process.waitFor(STOP_WAIT_S, TimeUnit.SECONDS)) {
                process.descendants().forEach(ProcessHandle::destroyForcibly);
                process.destroyForcibly();
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private synchronized void exited(Process process) {
        if (_process == process) {
            _process = null;
            _state = process.exitValue() == 0 ? State.STOPPED : State.ERROR;
            LOGGER.info("Daemon exited with code " + process.exitValue() + ": " + _service.getExecutable());
        }
    }

    /** The bundle entry path that a daemon URL names, without a leading slash. */
    private static String bundlePath(URL url) {
        return url.getPath().replaceFirst("^/", "");
    }
}

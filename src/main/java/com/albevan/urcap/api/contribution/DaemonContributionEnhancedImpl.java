package com.albevan.urcap.api.contribution;

import com.albevan.daemon.DaemonObserver;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a host daemon whose process serves a local port. A start counts as done once that port
 * accepts connections; when it does not within the timeout, the daemon is stopped and reported in
 * ERROR with the code {@link #ERROR_CODE_START_TIMEOUT}. Starts and stops run one at a time on a
 * single worker thread.
 */
public class DaemonContributionEnhancedImpl implements DaemonContributionEnhanced {
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_START_TIMEOUT = 100;

    private static final Logger LOGGER = LoggerFactory.getLogger(DaemonContributionEnhancedImpl.class);
    private static final String LOCALHOST = "127.0.0.1";
    private static final int PORT_POLL_DELAY_MS = 500;
    private static final int CONNECT_TIMEOUT_MS = 1000;

    private final DaemonContribution _daemon;
    private final int _port;
    private final int _startTimeoutMs;
    private final CopyOnWriteArrayList<DaemonObserver> _observers = new CopyOnWriteArrayList<>();
    private final ExecutorService _executor = Executors.newSingleThreadExecutor();

    public DaemonContributionEnhancedImpl(DaemonContribution daemon, int port, int startTimeoutMs) {
        _daemon = daemon;
        _port = port;
        _startTimeoutMs = startTimeoutMs;
    }

    @Override
    public void addObserver(DaemonObserver observer) {
        _observers.add(observer);
    }

    @Override
    public DaemonContribution.State getState() {
        return _daemon.getState();
    }

    @Override
    public void installResource(URL url) {
        _daemon.installResource(url);
    }

    @Override
    public void startAsync() {
        _executor.submit(new Runnable() {
            @Override
            public void run() {
                startAndWaitForPort();
            }
        });
    }

    @Override
    public void stop() {
        _daemon.stop();
        notifyObservers(ERROR_CODE_NONE, _daemon.getState());
    }

    @Override
    public void stopAsync() {
        _executor.submit(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    private void startAndWaitForPort() {
        LOGGER.info(String.format("Starting daemon serving port %s", _port));
        _daemon.start();
        long deadline = System.currentTimeMillis() + _startTimeoutMs;
        while (System.currentTimeMillis() < deadline) {
            // The first look comes after a pause, so a process that fails at once counts as failed
            // even when another process already serves the port.
            try {
                Thread.sleep(PORT_POLL_DELAY_MS);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
            DaemonContribution.State state = _daemon.getState();
            if (state != DaemonContribution.State.RUNNING) {
                // A daemon stopped meanwhile was already reported by stop(); only a failure is new.
                if (state == DaemonContribution.State.ERROR) {
                    notifyObservers(ERROR_CODE_NONE, state);
                }
                return;
            }
            if (isPortOpen()) {
                notifyObservers(ERROR_CODE_NONE, DaemonContribution.State.RUNNING);
                return;
            }
        }
        LOGGER.error(String.format("Daemon did not open port %s within %s ms", _port, _startTimeoutMs));
        _daemon.stop();
        notifyObservers(ERROR_CODE_START_TIMEOUT, DaemonContribution.State.ERROR);
    }

    private boolean isPortOpen() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(LOCALHOST, _port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    private void notifyObservers(int errorCode, DaemonContribution.State state) {
        for (DaemonObserver observer : _observers) {
            observer.stateChanged(errorCode, state);
        }
    }
}

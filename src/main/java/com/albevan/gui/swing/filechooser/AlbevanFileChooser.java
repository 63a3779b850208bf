package com.albevan.gui.swing.filechooser;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extension of the {@link JFileChooser} with Albevan-specific style and behavior added on top.
 */
public class AlbevanFileChooser extends JFileChooser {
    private static final int INTERNAL_GAP = 15;
    private static final int BORDER_WIDTH = 4;
    private static final Color BORDER_COLOR = AlbevanStyle.ALBEVAN_BLUE;
    private static final int POLLING_RATE_MS = 500;

    private static Logger LOGGER = LoggerFactory.getLogger(AlbevanFileChooser.class);

    private final AtomicBoolean _watchThreadRunning = new AtomicBoolean(false);
    private Path _currentDirectoryPath;
    private Thread _watchThread;

    /**
     * Creates a new {@link AlbevanFileChooser} starting in the given directory.
     *
     * @param currentDirectoryPath the directory in which to start the file selection dialog
     */
    public AlbevanFileChooser(File currentDirectoryPath) {
        configureBorder();

        // Update `this` with the given currentDirectoryPath
        setCurrentDirectory(currentDirectoryPath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCurrentDirectory(File directory) {
        // A null directory goes straight to JFileChooser and leaves any running watch as it is.
        if (directory == null) {
            super.setCurrentDirectory(directory);
            return;
        }

        final Path newPath = directory.toPath();
        final boolean directoryChanged = !newPath.equals(_currentDirectoryPath);

        // While the JFileChooser constructor runs, this class's fields are not yet initialized.
        // This null check skips watching if the override is reached from there. An unchanged path
        // keeps the current watch thread.
        if (_watchThreadRunning != null && directoryChanged) {
            // Stop watching the directory...
            stopWatchingDirectory();
            // ...update the path to watch...
            _currentDirectoryPath = newPath;
            // ... then start watching the directory again
            startWatchingDirectory();
        }

        super.setCurrentDirectory(directory);
    }

    /**
     * Called by the garbage collector when there are no more references to the object.
     */
    @Override
    protected void finalize() {
        // The watch thread only ends through stopWatchingDirectory, so it is stopped here when the
        // chooser is collected.
        stopWatchingDirectory();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (_currentDirectoryPath != null && !_watchThreadRunning.get()) {
            startWatchingDirectory();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeNotify() {
        stopWatchingDirectory();
        super.removeNotify();
    }

    private void configureBorder() {
        final Border lineBorder = BorderFactory.createLineBorder(BORDER_COLOR, BORDER_WIDTH);
        final Border gapBorder = BorderFactory.createEmptyBorder(INTERNAL_GAP, INTERNAL_GAP, INTERNAL_GAP, INTERNAL_GAP);
        this.setBorder(BorderFactory.createCompoundBorder(lineBorder, gapBorder));
    }

    /**
     * Starts watching the current directory in a separate thread.
     */
    private void startWatchingDirectory() {
        _watchThreadRunning.set(true);
        // A new thread is started on every directory change. The previous one exits on its own
        // once it sees the interrupt or the cleared flag.
        _watchThread = new Thread(this::watchDirectory);
        _watchThread.setDaemon(true);
        _watchThread.start();
    }
    
    /**
     * Watches the current directory for new events to forward to the file-browser.
     */
    private void watchDirectory() {
        // The try-with-resources closes the WatchService whenever the loop ends, including on
        // interrupt. If registration throws, the error is logged and the thread just ends.
        try (final WatchService watchService = FileSystems.getDefault().newWatchService()) {
            _currentDirectoryPath.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

            // The 500 ms poll timeout makes the loop recheck the running flag at least twice a
            // second.
            while (_watchThreadRunning.get()) {
                WatchKey watchKey;
                try {
                    // Periodically poll for file changes
                    watchKey = watchService.poll(POLLING_RATE_MS, TimeUnit.MILLISECONDS);
                    if (watchKey == null) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    // Exit when the thread is interrupted
                    break;
                }

                // Every event queues its own rescan on the Swing event thread, because Swing
                // components must only be touched there. A burst of N events triggers N rescans.
                for (WatchEvent<?> event : watchKey.pollEvents()) {
                    // Refresh the root directory when a change happens
                    SwingUtilities.invokeLater(this::rescanCurrentDirectory);
                }

                // reset() must be called to receive further events on this key. It returns false
                // once the directory is no longer watchable, for example after deletion, which
                // ends the thread.
                final boolean valid = watchKey.reset();
                if (!valid) {
                    break;
                }
            }
        } catch (IOException e) {
            LOGGER.error("Error while watching for directory changes in file chooser", e);
        }
    }

    /**
     * Stops listening for event only if the {@code _watchThreadRunning} is {@code true} before.
     */
    private void stopWatchingDirectory() {
        // getAndSet makes repeated calls no-ops, so stopping twice, or during finalize after a
        // stop, does nothing.
        if (!_watchThreadRunning.getAndSet(false)) {
            return;
        }
        
        // Interrupt the watch thread so that a pending poll returns immediately
        _watchThread.interrupt();
    }
}

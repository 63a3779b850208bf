/*
 * Runs a shell command repeatedly on a private single-thread scheduler and logs non-zero exits
 * together with the command's combined output. start stores the command and schedules runScript
 * with a fixed delay in milliseconds. Each run replaces _process, and shutdown destroys that
 * process before stopping the scheduler. Because the runs use a fixed delay on one thread, a slow
 * command postpones the next run rather than overlapping it.
 */
package com.albevan.commons.threading;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadedProcessExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadedProcessExecutor.class);

    private final ScheduledExecutorService _executorService;
    private String _command;
    private Process _process;

    public ThreadedProcessExecutor() {
        _executorService = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Calling start again adds a second run series on the same thread and replaces the command
     * that both series read.
     */
    public void start(String command, int initialDelay, long delay) {
        _command = command;
        _executorService.scheduleWithFixedDelay(this::runScript, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    private void runScript() {
        try {
            // bash -c allows pipes, redirection and other shell syntax in command. Its errors join
            // the output, which is read whole before waitFor.
            _process = new ProcessBuilder("bash", "-c", _command).redirectErrorStream(true).start();
            String output;
            try (InputStream stdout = _process.getInputStream()) {
                output = IOUtils.toString(stdout, StandardCharsets.UTF_8);
            }
            int exitCode = _process.waitFor();
            if (exitCode != 0) {
                // A failed run that produced no output is not logged at all.
                if (!output.isEmpty()) {
                    LOGGER.error("Process failed with exit code: " + exitCode + ": " + output);
                }

            }
        } catch (IOException | InterruptedException exception) {
            // Catching here keeps these failures from escaping runScript, which under
            // scheduleWithFixedDelay would suppress every later run.
            LOGGER.error(String.format("Error while executing command: %s", _command), exception);
        }
    }

    public void shutdown() {
        // Only the most recent run's process is held, and it may already have exited.
        if (_process != null) {
            _process.destroy();
        }
        if (_executorService != null) {
            // shutdown does not interrupt a run in progress, and later periodic runs are dropped.
            _executorService.shutdown();
        }
    }


}

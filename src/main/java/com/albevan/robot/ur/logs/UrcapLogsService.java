/*
 * Runs a log-copying shell script bundled on the classpath. copySaveLogsScript writes the script
 * to a fixed file in /tmp and marks it executable. saveLogs then runs that same file with the
 * target directory as its argument. saveLogs does not copy the script itself, so
 * copySaveLogsScript must have succeeded first. I/O errors, interruption and non-zero exit codes
 * all surface as SaveLogsException.
 */
package com.albevan.robot.ur.logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class UrcapLogsService {
    private static final String TEMP_DIRECTORY = "/tmp";
    private static final String UR_MAGIC_SCRIPT_PATH = "/com/albevan/copy_logs/urmagic_albevan_copy_logs.sh";
    private static final String COPY_LOG_SCRIPT_NAME = "urmagic_albevan_copy_logs.sh";

    /**
     * The chmod process is awaited before returning, so the script is executable once this call
     * succeeds, and a failing chmod raises SaveLogsException.
     */
    public void copySaveLogsScript() throws SaveLogsException {
        File scriptFile = getScriptFile();
        copyScriptInDirectory(scriptFile);
        waitForScriptCompletion(makeScriptExecutable(scriptFile));
    }

    /**
     * Runs the copy-logs script, writing the logs into the given directory.
     *
     * @param directoryToSaveLogs
     * @throws SaveLogsException
     */
    public void saveLogs(File directoryToSaveLogs) throws SaveLogsException {
        File scriptFile = getScriptFile();
        Process process = executeBashScript(scriptFile, directoryToSaveLogs);
        waitForScriptCompletion(process);
    }

    /**
     * Overwrites any existing file at that path; the finally block closes both streams even when
     * the copy fails.
     */
    private void copyScriptInDirectory(File file) throws SaveLogsException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = UrcapLogsService.class
                    .getResourceAsStream(UR_MAGIC_SCRIPT_PATH);
            outputStream = new FileOutputStream(file);
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The single-string exec splits the command on whitespace, which works here because the fixed
     * /tmp script path has no spaces; the process is returned unawaited so the caller decides when
     * to wait.
     */
    private Process makeScriptExecutable(File scriptFile) throws SaveLogsException {
        Process process;
        try {
            process = Runtime.getRuntime().exec("chmod +x " + scriptFile.getAbsolutePath());
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        }
        return process;
    }

    private Process executeBashScript(File scriptFile, File directoryToSaveLogs)
            throws SaveLogsException {
        Process p;
        try {
            // Passing an array keeps a target path with spaces as one argument. The script's
            // output is discarded, so a full pipe never blocks it before waitFor.
            String[] commands = new String[] { scriptFile.getAbsolutePath(),
                    directoryToSaveLogs.getAbsolutePath() };
            // Merging stderr into stdout means the error output is discarded too.
            p = new ProcessBuilder(commands).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException exception) {
            throw new SaveLogsException(exception.getMessage());
        }
        return p;
    }

    /**
     * Both public methods resolve the same path, /tmp/urmagic_albevan_copy_logs.sh, which is how
     * saveLogs finds the file written by copySaveLogsScript.
     */
    private File getScriptFile() {
        File directory = new File(TEMP_DIRECTORY);
        return new File(directory, COPY_LOG_SCRIPT_NAME);
    }

    /**
     * Restores the thread's interrupt flag before wrapping the interruption, so callers can still
     * see that the thread was interrupted.
     */
    private void waitForScriptCompletion(Process process) throws SaveLogsException {
        try {
            waitForProcess(process);
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            throw new SaveLogsException(exception.getMessage());
        }
    }

    /**
     * Blocks until the process ends; an exit value of 1, for example, becomes the message "Process
     * failed with exit value : 1".
     */
    private void waitForProcess(Process p) throws InterruptedException, SaveLogsException {
        int exitVal = p.waitFor();
        if (exitVal != 0) {
            throw new SaveLogsException(String.format("Process failed with exit value : %d", exitVal));
        }
    }
}

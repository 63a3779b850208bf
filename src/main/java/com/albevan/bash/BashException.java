package com.albevan.bash;

/**
 * Raised by BashScript when the process ends with a non-zero exit status, or with one of the
 * negative BashScript error codes.
 */
public class BashException extends Exception {

    public BashException(final int exitCode) {
        super("Bash script failed with exit code " + exitCode);
    }
}

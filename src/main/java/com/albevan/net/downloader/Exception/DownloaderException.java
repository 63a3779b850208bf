package com.albevan.net.downloader.Exception;

/**
 * Base of the failures raised by a Downloader itself, as opposed to I/O failures.
 */
public class DownloaderException extends Exception {

    public DownloaderException(String message) {
        super(message);
    }
}

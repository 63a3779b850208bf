/*
 * Raised when a download is started while another is still running, with a fixed message.
 */
package com.albevan.net.downloader.Exception;

public class DownloadAlreadyInProgressException extends DownloaderException {

    public DownloadAlreadyInProgressException() {
        super("A download is already in progress");
    }
}

/*
 * Raised when a running download stops because of a cancel request.
 */
package com.albevan.net.downloader.Exception;

public class DownloadCanceledException extends DownloaderException {

    public DownloadCanceledException() {
        super("Download canceled");
    }
}

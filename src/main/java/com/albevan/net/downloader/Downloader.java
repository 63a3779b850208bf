package com.albevan.net.downloader;

import java.io.File;
import java.net.URL;

/**
 * Copies the content of a URL into a file, reporting progress to a listener.
 */
public interface Downloader {

    void download(URL sourceUrl, File destinationFile, DownloadProgressListener progressListener) throws Exception;

    /**
     * Asks a running download to stop; the partial file is then deleted.
     */
    void cancel();
}

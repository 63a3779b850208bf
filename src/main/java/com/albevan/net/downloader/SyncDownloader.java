/*
 * Copies a URL's content into a file on the calling thread, reports percent progress to a
 * listener, and deletes the file when any step fails. Each instance runs one download at a time: a
 * synchronized check of the downloading flag rejects overlapping calls, and the flag is cleared in
 * finally. Another thread can call cancel, which sets a volatile flag. The copy loop checks that
 * flag after each read and turns it into an exception, so a cancel also follows the
 * delete-and-rethrow path.
 */
package com.albevan.net.downloader;

import com.google.inject.Inject;
import com.albevan.net.downloader.Exception.DownloadAlreadyInProgressException;
import com.albevan.net.downloader.Exception.DownloadCanceledException;
import com.albevan.net.downloader.Exception.DownloaderException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncDownloader implements Downloader {

    private static final Logger LOGGER = LoggerFactory.getLogger(SyncDownloader.class);

    private static final int KB = 1024;

    private static final int CONNECTION_TIMEOUT_MS = 1000;
    private static final int READ_TIMEOUT_MS = 1000;

    private volatile boolean _isCancelRequest;
    private volatile boolean _isDownloading = false;

    @Inject
    public SyncDownloader() {
        _isCancelRequest = false;
    }

    @Override
    public void download(URL sourceUrl, File destinationFile, DownloadProgressListener progressListener) throws Exception {
        download(sourceUrl.openConnection(), destinationFile, progressListener);
    }

    public void download(URLConnection urlConnection, File destinationFile, DownloadProgressListener progressListener)
            throws Exception {

        // The check and the set sit in one synchronized block so two threads cannot both pass the
        // check; the second one gets DownloadAlreadyInProgressException.
        synchronized (this) {
            if (_isDownloading) {
                throw new DownloadAlreadyInProgressException();
            }
            _isDownloading = true;
        }

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        // Clearing the flag here means a cancel left over from an earlier download does not abort
        // this one.
        _isCancelRequest = false;

        // With one-second timeouts, a stalled connect or read throws, and that failure deletes the
        // partial file.
        urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        urlConnection.setReadTimeout(READ_TIMEOUT_MS);

        try {
            // This is -1 when the server sends no length, and then no progress is reported.
            int sourceNumberBytes = urlConnection.getContentLength();

            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(destinationFile);

            copyStreams(inputStream, outputStream, sourceNumberBytes, progressListener);
            progressListener.onCompleted(destinationFile);

        } catch (Exception ex) {
            //delete incomplete file
            destinationFile.delete();
            // Rethrowing lets the caller see the original failure, including
            // DownloadCanceledException.
            throw ex;
        } finally {
            closeStreams(outputStream, inputStream);
            _isDownloading = false;
        }
    }

    @Override
    public void cancel() {
        _isCancelRequest = true;
    }

    private void copyStreams(InputStream inputStream, FileOutputStream outputStream, int sourceNumberBytes,
                             DownloadProgressListener progressListener) throws IOException, DownloaderException {
        byte[] buffer = new byte[KB];
        int completedBytes = 0;
        int numberBytesRead;
        while ((numberBytesRead = inputStream.read(buffer)) != -1) {
            // The flag is read only after a read returns, so the chunk just read is dropped, and a
            // blocked read ends only on data, end of stream or the read timeout.
            if (_isCancelRequest) {
                throw new DownloadCanceledException();
            }

            outputStream.write(buffer, 0, numberBytesRead);

            //update progress
            completedBytes += numberBytesRead;
            // For example, with a content length of 4096 and 1024 bytes copied so far, the
            // listener gets 25.0; a length of 0 or -1 skips the report.
            if (sourceNumberBytes > 0) {
                progressListener.onProgressChanged((100.0 * completedBytes) / sourceNumberBytes);
            }
        }
    }

    private void closeStreams(FileOutputStream outputStream, InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                LOGGER.error("Failed to close input stream");
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ex) {
                LOGGER.error("Failed to close output stream");
            }
        }
    }
}

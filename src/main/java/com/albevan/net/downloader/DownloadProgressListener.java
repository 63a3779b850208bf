package com.albevan.net.downloader;

import java.io.File;

public interface DownloadProgressListener {

    /**
     * @param progress percentage of the bytes downloaded, from 0 to 100
     */
    void onProgressChanged(double progress);

    void onCompleted(File destinationFile);
}

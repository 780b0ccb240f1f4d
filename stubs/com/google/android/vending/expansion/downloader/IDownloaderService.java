/*
 * Stand-in for the APK expansion downloader library (not served by any registry here): only the
 * members this project calls. File names and presence checks are real; the download itself sits
 * behind Google Play licensing, which this stand-in always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * What the app asks of the download service.
 */
public interface IDownloaderService {

    void requestPauseDownload();

    void requestContinueDownload();

    /**
     * Tells the service where to send its reports.
     */
    void onClientUpdated(Messenger clientMessenger);
}

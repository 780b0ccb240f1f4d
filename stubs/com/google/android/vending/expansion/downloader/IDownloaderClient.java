/*
 * Stand-in for the APK expansion downloader library (not served by any registry here): only the
 * members this project calls. File names and presence checks are real; the download itself sits
 * behind Google Play licensing, which this stand-in always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * What the download service reports to the app.
 */
public interface IDownloaderClient {
    int STATE_IDLE = 1;
    int STATE_FETCHING_URL = 2;
    int STATE_CONNECTING = 3;
    int STATE_DOWNLOADING = 4;
    int STATE_COMPLETED = 5;
    int STATE_PAUSED_BY_REQUEST = 6;
    int STATE_PAUSED_WIFI_DISABLED = 7;
    int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 8;
    int STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION = 9;
    int STATE_PAUSED_ROAMING = 10;
    int STATE_PAUSED_SDCARD_UNAVAILABLE = 11;
    int STATE_FAILED_UNLICENSED = 12;
    int STATE_FAILED_FETCHING_URL = 13;
    int STATE_FAILED_CANCELED = 14;
    int STATE_FAILED = 15;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}

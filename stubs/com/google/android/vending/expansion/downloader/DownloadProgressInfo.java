/*
 * Stand-in for the APK expansion downloader library (not served by any registry here): only the
 * members this project calls. File names and presence checks are real; the download itself sits
 * behind Google Play licensing, which this stand-in always refuses.
 */
package com.google.android.vending.expansion.downloader;

/**
 * Bytes done of the whole download.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
}

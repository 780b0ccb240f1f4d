package com.zaltedor.opensdk.utils.obbtool;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion file download service, declared in the manifest.
 */
public class SampleDownloaderService extends DownloaderService {
}

/*
 * Stand-in for the APK expansion downloader library (not served by any registry here): only the
 * members this project calls. File names and presence checks are real; the download itself sits
 * behind Google Play licensing, which this stand-in always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * The app's end of the connection to the download service.
 */
public interface IStub {

    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}

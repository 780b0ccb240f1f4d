package com.zaltedor.opensdk;

/**
 * Activity events that the host activity forwards through YXSDK. Every method does nothing by
 * default, so a listener overrides only what it needs.
 */
public class ActivityCallbackAdapter {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

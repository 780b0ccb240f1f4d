package com.privolin.game.main;

import android.app.Activity;

import com.privolin.game.utils.PermissionUtils;
import com.zaltedor.opensdk.YXSDK;

/**
 * The launcher activity, in the Unity player activity's place: forwards its events to the SDK.
 */
public class MainActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        YXSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YXSDK.getInstance().onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils asks with code 121 and does not check the code itself.
        if (requestCode == 121) {
            PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}

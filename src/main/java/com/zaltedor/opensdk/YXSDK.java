package com.zaltedor.opensdk;

import android.app.Application;

import com.privolin.game.utils.SDKCallback;
import com.privolin.game.utils.SDKStatusCode;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;

import java.util.Map;

/**
 * The SDK's entry: holds the Application, the settings loaded from assets and the activity
 * callback that the host activity forwards to.
 */
public class YXSDK {
    private static final String TAG = YXSDK.class.getSimpleName();
    /**
     * The SDK settings file in assets.
     */
    public static final String CONFIG_FILE = "yx_sdk_config.properties";
    /**
     * The operations activities in assets, activity id = its JSON, cached for OperatingDialog.
     */
    public static final String OPERATIONS_FILE = "yx_operations.properties";

    private static YXSDK instance;

    private Application application;
    private SDKParams sdkParams = new SDKParams(null);
    private ActivityCallbackAdapter activityCallback;

    public static synchronized YXSDK getInstance() {
        if (instance == null) {
            instance = new YXSDK();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        this.sdkParams = new SDKParams(SDKTools.getAssetPropConfig(application, CONFIG_FILE));
        LogUtil.iT(TAG, "init, isTest=" + SDKParams.isTest());
        Map<String, String> operations = SDKTools.getAssetPropConfig(application, OPERATIONS_FILE);
        if (operations != null) {
            for (Map.Entry<String, String> operation : operations.entrySet()) {
                SPUtil.setString(application, operation.getKey(), operation.getValue());
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Minutes between two event uploads when the server has not set one.
     */
    public int getEventUploadInterval() {
        return sdkParams.getInt("EventUploadInterval", 5);
    }

    public int getCKAppID() {
        return sdkParams.getInt("CKAppID", 0);
    }

    public int getSubCKAppId() {
        return sdkParams.getInt("SubCKAppId", 0);
    }

    public int getCurrChannel() {
        return sdkParams.getInt("Channel", 0);
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Makes the result's user the current one and hands the result to the game.
     */
    public void onLoginResult(LoginResult result) {
        YXUser.getInstance().setLoginResult(result);
        SDKCallback.unityCallback4QSDK(SDKStatusCode.Login, SDKStatusCode.SUCCESS, result.toJson());
    }
}

package com.zaltedor.opensdk.utils.obbtool;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.widget.PermissionDialog;

/**
 * The storage permission that the expansion file download needs.
 */
public class ObbPermissionUtil {
    private static final String TAG = ObbPermissionUtil.class.getSimpleName();

    /**
     * Starts the download when storage may be written, else asks for it; the answer comes back
     * through ObbDownLoad's activity callback.
     */
    public static void initPermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            ObbDownLoad.getInstance().startDownLoadObb();
        } else {
            LogUtil.iT(TAG, "request WRITE_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ObbDownLoad.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Explains why the permission is needed: agree asks again, cancel ends the app.
     */
    public static void showPermissionDes(final Activity activity) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setOnAgreeClickListener(new PermissionDialog.OnAgreeClickListener() {
            @Override
            public void onAgree(Dialog dialog) {
                initPermission(activity);
            }

            @Override
            public void onCancel(Dialog dialog) {
                System.exit(0);
            }
        });
        dialog.show();
        dialog.setPermissionTitle(activity.getString(UniR.getStringId(activity, "write_premisson_title")));
        dialog.setPermissionContent(activity.getString(UniR.getStringId(activity, "write_external_storage_permission")));
    }
}

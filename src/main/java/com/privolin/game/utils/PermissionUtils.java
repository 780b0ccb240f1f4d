/*
 * Runs Android runtime-permission requests for a Unity game and reports the outcome back to Unity.
 * requestPermission takes positions in the requestPermissions table, checks each one, and then
 * either reports success, shows an explanation dialog that asks again, or sends the user to the
 * system settings page. The activity must forward its permission results to
 * requestPermissionsResult, which records them in SharedPreferences and picks the next step the
 * same way. Every dead end (Close or Go to settings) ends the process with System.exit, and
 * success is reported only through SDKCallback.unityCallback4QOther.
 */
package com.privolin.game.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.widget.Button;

import com.privolin.game.main.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Preferences file holding one boolean per permission string; it reads as true (not yet asked)
     * until requestPermissionsResult writes false for that permission.
     */
    private static final String SharePrefencesStr = "permissionIsFirstSetList";

    /**
     * Callers and dialogs address permissions by position here, and the same position indexes
     * R.array.permissions and R.array.real_perm, so the order must match those resource arrays.
     */
    final private static String[] requestPermissions = new String[] {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_CONTACTS",

            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.BODY_SENSORS",
            "android.permission.READ_SMS"
    };

    //check if get the permission of special usage
    public static boolean checkRecordPermission(Activity activity) {
        // From API 23 the grant state is read from PackageManager; PERMISSION_GRANTED is 0.
        PackageManager packageManager = activity.getPackageManager();
        int result; // if granted, return 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, activity.getPackageName());
            return result == PackageManager.PERMISSION_GRANTED;
        } else { // soluction for api level below 23
            // Below API 23 the answer comes from actually trying to record.
            Log.d(TAG, "use checkAudioPermission for below SDK 23");
            return checkAudioPermission();
        }
    }

    /**
     * Tests the microphone by starting a recorder and reading one buffer; it returns false if
     * start throws, the recorder is not in the recording state, or the read returns no samples,
     * and it releases the recorder on every path.
     */
    private static boolean checkAudioPermission() { // for API < 23
        final int SAMPLE_RATE = 44100;

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // The internal buffer is 100 times the minimum size, while the read below asks for only
        // bufferSize shorts.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize*100);

        short[] audioData = new short[bufferSize];

        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            audioRecord.release();
            Log.d(TAG, "checkAudioPermission无法进入录音初始状态");
            return false;
        }

        // if not granted
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            Log.d(TAG, "checkAudioPermission录音机被占用");
            return false;
        }

        // read returns the number of shorts read, or a negative error code, so anything at or
        // below zero counts as failure.
        int numOfBytes = audioRecord.read(audioData, 0, audioData.length);

        if (numOfBytes <= 0) {
            audioRecord.stop();
            audioRecord.release();
            Log.d(TAG, "checkAudioPermission1录音的结果为空");
            return false;
        }

        audioRecord.stop();
        audioRecord.release();

        return true;
    } // for API < 23

    /**
     * Each entry of index is a decimal position in requestPermissions; for example {"2","6"} means
     * RECORD_AUDIO and CAMERA.
     */
    public static void requestPermission(Activity activity,String[] index) {
        if (activity == null) return;

        Log.i(TAG,"Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
        // Below API 23 runtime permissions do not exist, so success is reported without checking
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onGrantedAll();
            return;
        }

        ArrayList<Integer> needPermission = new ArrayList<>();
        boolean needToSetting = false;

        for (int i = 0; i < index.length; i++) {
            // A non-numeric entry throws NumberFormatException and an out-of-range position throws
            // ArrayIndexOutOfBoundsException; neither is caught here.
            int ind = Integer.parseInt(index[i]);
            String permission = requestPermissions[ind];
            int checkSelect;
            // If the check throws, the whole request stops and no callback reaches Unity.
            try {
                checkSelect = ActivityCompat
                        .checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                Log.e(TAG,"RuntimeException:" + e.getMessage());
                return;
            }

            if (checkSelect != PackageManager.PERMISSION_GRANTED) {// if not granted
                needPermission.add(ind);
                SharedPreferences sp = activity.getApplication().getSharedPreferences(SharePrefencesStr,Activity.MODE_PRIVATE);
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after "don't ask again"; the stored flag tells these apart, so only a permission
                // that has already been answered and has no rationale is treated as permanently
                // denied.
                if (!sp.getBoolean(permission, true) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    needToSetting = true;
                }
            }
        }

        // A permanent denial wins: if camera is blocked in {"2","6"}, the settings dialog lists
        // every missing permission, not just camera.
        if (needToSetting) {
            openSettingActivity(activity,true, needPermission);
        } else if (needPermission.size() > 0) {
            showNotice(activity, needPermission,false);
        } else {
            onGrantedAll();
        }
    }

    /**
     * Opens this app's system details page and then ends the process, so none of this class runs
     * again until the app starts again.
     */
    private static void goSetting(Activity activity){
        // open the app's details settings page, then exit
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        System.exit(0);
    }

    /**
     * Reports event PERMISSION_GRANTED with code SUCCESS on the QOther channel.
     */
    private static void onGrantedAll() {
        Log.d(TAG,"onGrantedAll");
        SDKCallback.unityCallback4QOther(SDKStatusCode.PERMISSION_GRANTED,SDKStatusCode.SUCCESS,"permissions are all granted");
    }

    /**
     * With disableCancel true, arrayList must be non-null; it is turned into a
     * bold-name-plus-description list. With false, generic text is shown and arrayList is not
     * read, which is why callers may pass null. Both buttons end the process.
     */
    private static void openSettingActivity(final Activity activity, boolean disableCancel, ArrayList<Integer> arrayList) {
        StringBuilder permissionName = new StringBuilder();
        String[] simple = activity.getResources().getStringArray(R.array.permissions);
        String[] real = activity.getResources().getStringArray(R.array.real_perm);
        if (disableCancel) {
            for (int i = 0; i < arrayList.size(); ++i) {
                int ind = arrayList.get(i);

                // Bold name from real_perm, then its description from permissions, then a blank
                // line.
                String str = String.format("<b>%s</b><br/>%s<br/><br/>", real[ind], simple[ind]);

                permissionName.append(str);
            }
        } else {
            permissionName.append(activity.getString(R.string.need_to_get_permission));
        }

        String title = activity.getString(R.string.warning);
        String okText = activity.getString(R.string.go_setting);
        String cancelText = activity.getString(R.string.close);

        showMessage(activity, permissionName.toString(), title, okText, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                goSetting(activity);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                System.exit(0);
            }
        });
    }

    /**
     * Case-insensitive linear search; returns -1 if the string is not in the table.
     */
    private static int getPermissionIndex(String permission) {
        for (int i = 0; i < requestPermissions.length; ++i) {
            if (permission.equalsIgnoreCase(requestPermissions[i]))
                return i;
        }

        return -1;
    }

    /**
     * requestCode is logged but not checked, so every forwarded result is handled as a reply to
     * this class's request.
     */
    public static void requestPermissionsResult(Activity activity,int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activity == null) return;

        // toString on these arrays prints an object identity, not their contents.
        Log.i(TAG,"onRequestPermissionsResult requestCode:" + requestCode +
                ",permissions:" + permissions.toString() +
                ",grantResults:" + grantResults.toString() +
                ",length:"+grantResults.length);
        boolean needSetting = false;
        ArrayList<Integer> needPermission = new ArrayList<>();

        //记录权限申请状态
        SharedPreferences.Editor editor = activity.getApplication().getSharedPreferences(SharePrefencesStr,Activity.MODE_PRIVATE).edit();
        for (int i = 0; i < permissions.length; i++) {
            editor.putBoolean(permissions[i], false);
        }
        // commit writes synchronously, so the flags are stored before any later path calls
        // System.exit.
        editor.commit();

        // The loop stops at the first denial without a rationale; later denials are then not
        // collected, because the settings dialog built with null does not use the list.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(getPermissionIndex(permissions[i]));
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    needSetting = true;
                    break;
                }
            }
        }

        // Here the disableCancel meaning is reversed from requestPermission: settings gets generic
        // text, and the retry notice gets a Close button.
        if (needSetting) {
            openSettingActivity(activity,false, null);
        } else if (needPermission.size() > 0) {
            showNotice(activity, needPermission, true);
        } else {
            onGrantedAll();
        }
    }

    /**
     * Builds a non-cancelable dialog whose message is parsed as HTML; a negative button is added
     * only when btn2 is non-null.
     */
    private static void showMessage(Activity context, String message, String title, String btn1, String btn2, DialogInterface.OnClickListener clickListener1, DialogInterface.OnClickListener clickListener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        // The two-argument fromHtml is used on newer API levels and the one-argument form below
        // them.
        builder.setMessage(Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message))
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(btn1, clickListener1);

        if (btn2 != null) {
            builder.setNegativeButton(btn2, clickListener2);
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        // Dialog buttons exist only after show(), so the gray color is applied afterwards;
        // getButton gives null when there is no negative button.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(Color.GRAY);
        }
    }

    /**
     * On the first round (disableCancel false), each permission is listed with a single OK button.
     * After a denial (true), generic text is shown with a retry button and a Close button that
     * exits.
     */
    private static void showNotice(final Activity activity, ArrayList<Integer> permissions, boolean disableCancel) {
        Log.i(TAG,"showNotice: " + permissions.size());

        String[] simple = activity.getResources().getStringArray(R.array.permissions);
        String[] real = activity.getResources().getStringArray(R.array.real_perm);

        StringBuilder permissionName = new StringBuilder();
        if (disableCancel) {
            permissionName.append(activity.getString(R.string.need_to_get_permission));
        }

        List<String> permission_list = new ArrayList<>();
        for (int i = 0; i < permissions.size(); ++i) {
            int ind = permissions.get(i);

            if (!disableCancel) {
                String str = String.format("<b>%s</b><br/>%s<br/><br/>", real[ind], simple[ind]);
                permissionName.append(str);
            }

            permission_list.add(requestPermissions[ind]);
        }

        // Converts the positions back into permission strings, in the same order, for the system
        // request.
        final String[] perms = permission_list.toArray(new String[permission_list.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? Html.fromHtml(permissionName.toString(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(permissionName.toString()))
                .setTitle(R.string.warning)
                .setCancelable(false)
                .setPositiveButton(activity.getString(disableCancel ? R.string.get_permission : R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The system dialog's answer comes back through the activity,
                                // which must forward it to requestPermissionsResult.
                                ActivityCompat.requestPermissions(activity, perms, 121);
                            }
                        });

        // Only the retry round offers a way out, and that way out ends the process.
        if (disableCancel) {
            builder.setNegativeButton(activity.getString(R.string.close),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            System.exit(0);
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(Color.GRAY);
        }
    }

}

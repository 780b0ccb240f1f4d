/*
 * Decides whether the APK expansion (OBB) file must be downloaded before the game starts, then
 * drives the download through the expansion downloader library. initDownObb must run first,
 * because it stores the activity that every later call reads. If the main expansion file for the
 * current version code is already present, only the listener is told. Otherwise activity callbacks
 * are registered, storage permission is requested, and a granted result leads to startDownLoadObb,
 * which binds the downloader service and shows a progress dialog. After that, the service's state
 * and progress callbacks update the dialog, and completion restarts the activity.
 */
package com.zaltedor.opensdk.utils.obbtool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.database.YXEventTool;
import com.zaltedor.opensdk.interfaces.ObbResultListener;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("NewApi")
public class ObbDownLoad implements IDownloaderClient {

    /**
     * Created on the first getInstance call and shared by every caller, so the activity and
     * listener from the most recent initDownObb apply to all later callbacks.
     */
    private static ObbDownLoad instance=null;

    private static final String TAG= ObbDownLoad.class.getSimpleName();

    /**
     * Request code matched in onRequestPermissionsResult; a permission result carrying any other
     * code is ignored.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 100012;


    /**
     * Created in startDownLoadObb and null before that, which is why the lifecycle callbacks check
     * it before connecting or disconnecting.
     */
    private IStub mDownloaderClientStub;
    /**
     * Set in onServiceConnected; while it is null, clicks on the pause button are ignored.
     */
    private IDownloaderService mRemoteService;

    private Activity mContext;
    private TextView mProgressPercent;
    private ProgressBar mPB;
    private Button mPauseButton;
    /**
     * Expected byte length handed to Helpers.doesFileExist; the expansion file only counts as
     * delivered when the check against this size passes.
     */
    private long mFileSize=196101467L;
    /**
     * Mirrors what the button currently shows; setButtonPausedState is its only writer, and the
     * click handler reads it to pick pause or continue.
     */
    private boolean mStatePaused;
    private ObbResultListener obbResultListener;
    private ObbDownLodaDialog dialog;
    /**
     * Makes the completion branch run the restart once, even when STATE_COMPLETED is reported more
     * than once.
     */
    private boolean hasCallBack=false;

    public static ObbDownLoad getInstance(){
        if (instance==null){
            instance=new ObbDownLoad();
        }
        return instance;
    }




    /**
     * Installed on the SDK only when a download is needed; it follows the activity's start and
     * stop so the stub is bound only while the activity is visible.
     */
    ActivityCallbackAdapter activityCallback=new  ActivityCallbackAdapter() {

        @Override
        public void onStart() {

            LogUtil.iT(TAG,"onStart");
            if (mDownloaderClientStub!=null) {
                mDownloaderClientStub.connect(mContext);
            }
            super.onStart();
        }

        @Override
        public void onStop() {

            LogUtil.iT(TAG,"onStop");

            if (mDownloaderClientStub!=null) {
                mDownloaderClientStub.disconnect(mContext);
            }
            super.onStop();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            LogUtil.iT(TAG, "requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
            switch (requestCode) {
                case WRITE_EXTERNAL_STORAGE:
                    // An empty result array (for example, an interrupted request) leaves the
                    // download unstarted and shows no explanation.
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            LogUtil.iT("RegisterDialog", "设备信息 已经获取对应权限");
                            startDownLoadObb();
                        } else {//未获取到授权，弹出授权说明框
                            LogUtil.iT("RegisterDialog", "设备信息 未获取到授权，弹出权限说明框");
                            ObbPermissionUtil.showPermissionDes(mContext);
                        }
                    }
                    break;
            }
        }
    };


    private void setActivityCallBack(){
        YXSDK.getInstance().setActivityCallback(activityCallback);

    }

    private void exit(){
    }

    public void startDownLoadObb() {
        LogUtil.iT(TAG,"执行obb下载代码");
        // The stub must exist before connect and before onServiceConnected, which reads its
        // messenger.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
                SampleDownloaderService.class);

        mDownloaderClientStub.connect(mContext);

        try {
            Intent launchIntent = mContext.getIntent();
            // Rebuilds the launching intent (same activity class, categories and action) so that
            // the pending intent handed to the download service reopens this activity without
            // stacking a new copy.
            Intent intentToLaunchThisActivityFromNotification = new Intent(mContext,
                    mContext.getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // getCategories returns null when the intent has none, so the loop is guarded.
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {

                    intentToLaunchThisActivityFromNotification.addCategory(category);

                }

            }
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                    intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            // NO_DOWNLOAD_REQUIRED means the library found the files already present; any other
            // result means the service was started, so the progress dialog is shown.
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    mContext, pendingIntent, SampleDownloaderService.class);
            Log.i("test","startResult=="+startResult);
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                // The DownloaderService has started downloading the files,
                // show progress
                initializeDownloadUI();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the package lookup inside startDownloadServiceIfRequired fails; no
            // dialog is shown in that case.
            e.printStackTrace();
        }
    }


    public void initDownObb(ObbResultListener obbResultListener,Activity activity){
        LogUtil.iT(TAG,"执行obb初始化");
        // Stored before expansionFilesDelivered, which needs the activity to read the version code
        // and resolve the file path.
        this.mContext=activity;
        this.obbResultListener=obbResultListener;
        if (!expansionFilesDelivered()){
            // Registered before the permission request so that the result, if it arrives with code
            // WRITE_EXTERNAL_STORAGE, reaches activityCallback and starts the download.
            setActivityCallBack();
            ObbPermissionUtil.initPermission(mContext);
        }else {
            beginGame();
        }
    }

    /**
     * Builds and shows the progress dialog; its initView fills mPB, mProgressPercent and
     * mPauseButton, and until then the state and progress callbacks skip all UI work.
     */
    private void initializeDownloadUI() {
        LogUtil.iT(TAG,"初始化ui");
        SubmitExtraDataUtil.submitOrSaveData(20);

        dialog=new ObbDownLodaDialog(mContext) {
            @Override
            protected void initView() {
                mPB = (ProgressBar) contentView.findViewById(UniR.getViewID(mContext,"download_pb"));
                mProgressPercent = (TextView) contentView.findViewById(UniR.getViewID(mContext,"download_progressAsPercentage_tv"));

                mPauseButton = (Button) contentView.findViewById(UniR.getViewID(mContext,"download_pause_btn"));
                mPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRemoteService != null) {
                            if (mStatePaused) {
                                mRemoteService.requestContinueDownload();
                            } else {
                                mRemoteService.requestPauseDownload();
                            }
                            // The label flips at once instead of waiting for the service; a later
                            // state callback sets it again from the reported state.
                            setButtonPausedState(!mStatePaused);
                        }
                    }
                });
            }

            @Override
            protected int getLayoutId() {
                return UniR.getLayoutId("dialog_obb_downloader");
            }
        };
        dialog.show();
    }

    @SuppressLint("NewApi")
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        if (mPauseButton!=null) {
            String str;
            if (paused) {
                str = mContext.getString(UniR.getStringId(mContext,"obb_btn_resume_download"));
            } else {
                str = mContext.getString(UniR.getStringId(mContext,"obb_btn_pause_download"));
            }
            Drawable drawable;
            if (paused) {
                drawable=mContext.getDrawable(UniR.getDrawableId("obb_resume_download"));
            } else {
                drawable=mContext.getDrawable(UniR.getDrawableId("obb_pause_download"));
            }
            mPauseButton.setText(str);
            mPauseButton.setBackground(drawable);
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        LogUtil.iT(TAG,"onServiceConnected");

        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);

        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    // 下载状态改变.
    @Override
    public void onDownloadStateChanged(int newState) {
        LogUtil.iT(TAG,"onDownloadStateChanged");
        boolean paused = false;
        boolean indeterminate = false;
        Log.i("test","newState=="+newState);
        switch (newState) {
            case IDownloaderClient.STATE_IDLE: // 空闲
                paused = false;
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_FETCHING_URL: // 获取URL
                paused = false;
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_CONNECTING: // 连接中
            case IDownloaderClient.STATE_DOWNLOADING:// 下载中
                paused = false;
                indeterminate = false;
                break;

            // The failure states leave both flags false, so the bar turns determinate and the
            // button shows pause.
            case IDownloaderClient.STATE_FAILED_CANCELED: // 已取消
            case IDownloaderClient.STATE_FAILED: // 失败
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:// 获取URL失败.
                exit();
                break;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:// 取消license验证
                paused = true;
                indeterminate = false;
                exit();
                break;
            // States that wait for cellular permission keep both flags false.
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION://暂停需要蜂窝许可
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION://wifi不可以使用需要认证
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST: // 请求暂停
                paused = true;
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_PAUSED_ROAMING: // 漫游暂停
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:// SD卡不可以用暂停
                paused = true;
                indeterminate = false;
                break;
            // Closes the dialog, then once starts the same activity in a fresh cleared task and
            // kills the current process; the return skips the UI update, since the dialog is gone.
            case IDownloaderClient.STATE_COMPLETED: // 下载完成
                if (dialog!=null){
                    if ( dialog.isShowing()){
                        dialog.cancel();
                    }
                }
                LogUtil.iT(TAG,"obb下载完成回调");
                LogUtil.iT(TAG,"!expansionFilesDelivered()="+ expansionFilesDelivered());
                if (!hasCallBack) {
                    hasCallBack = true;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YXEventTool.setOlEvent(22, null, null, null, null);
                            Intent restartIntent = new Intent(mContext,
                                    mContext.getClass());
                            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(restartIntent);
                            LogUtil.i(TAG, "重启");
                            android.os.Process.killProcess(android.os.Process.myPid());// 杀掉原来的进程.
                        }
                    });
                }
                return;
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
            // STATE_PAUSED_WIFI_DISABLED and any state not listed show as paused with an
            // indeterminate bar.
            default:
                paused = true;
                indeterminate = true;
                break;
        }
        // mPB is null until the dialog is built, so early state reports change nothing on screen.
        if (mPB != null) {
            mPB.setIndeterminate(indeterminate);
            setButtonPausedState(paused);
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        LogUtil.iT(TAG,"onDownloadProgress");
        if (mPB!=null) {
            mPB.setMax((int) (progress.mOverallTotal >> 8));
            mPB.setProgress((int) (progress.mOverallProgress >> 8));
            mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100
                    / progress.mOverallTotal) + "%");
        }
    }

    /**
     * Does nothing when no listener was set.
     */
    private void beginGame(){
        if (obbResultListener!=null) {
            LogUtil.iT(TAG,"obb正常，开始游戏");
            obbResultListener.onObbexist();
        }
    }

    /**
     * Builds the main expansion file name from the app's version code and checks it against
     * mFileSize without deleting a mismatched file; this depends on mContext, so it must run after
     * initDownObb has stored it.
     */
    boolean expansionFilesDelivered() {
        boolean fileDeliver=false;
        int mFileVersion=DeviceUtil.getVersionCode(mContext);
            String fileName = Helpers.getExpansionAPKFileName(mContext, true, mFileVersion);
            if (!Helpers.doesFileExist(mContext, fileName, mFileSize, false)) {
                LogUtil.iT(TAG,"obb 不存在");
                fileDeliver=false;
            }else {
                LogUtil.iT(TAG,"obb 存在");
                fileDeliver=true;
            }
        return fileDeliver;
    }


}

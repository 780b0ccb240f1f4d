/*
 * These tests check ObbDownLoad.initDownObb on a started MainActivity. putObb creates the
 * expansion file at its obb path with a chosen length. A 196101467-byte file counts as present and
 * calls the listener once. No file or a 4096000-byte file leads to a storage permission request
 * instead. Denial shows a PermissionDialog. A grant starts SampleDownloaderService and shows a
 * progress dialog whose download, once the main looper idles, ends in an unlicensed failure.
 */
package com.privolin.game.main;

import static com.privolin.game.main.Host.logged;
import static com.privolin.game.main.Host.savedEvents;
import static com.privolin.game.main.Host.setFreeMemory;
import static com.privolin.game.main.Host.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.zaltedor.opensdk.interfaces.ObbResultListener;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.obbtool.ObbDownLoad;
import com.zaltedor.opensdk.utils.obbtool.SampleDownloaderService;
import com.zaltedor.opensdk.widget.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ObbDownLoadTest {
    /**
     * One array serves both to check the permission request and to feed back the result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Counts listener calls. It starts at 0 in every test because JUnit creates a new instance for
     * each one.
     */
    private int obbFound;

    private final ObbResultListener listener = new ObbResultListener() {
        @Override
        public void onObbexist() {
            obbFound++;
        }
    };

    /**
     * setLength gives the file its size without writing content. mkdirs creates the obb directory
     * under the shadow external storage first.
     */
    private void putObb(long size) throws Exception {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.privolin.game.main/main.1.com.privolin.game.main.obb");
        obb.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(obb, "rw");
        file.setLength(size);
        file.close();
    }

    @Test
    public void presentFileStartsTheGame() throws Exception {
        putObb(196101467L);
        ObbDownLoad.getInstance().initDownObb(listener, activity);
        assertEquals(1, obbFound);
        // A present file starts the game without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageShowsTheExplanation() {
        ObbDownLoad.getInstance().initDownObb(listener, activity);
        // -1 is PackageManager.PERMISSION_DENIED for the request code that ObbDownLoad used.
        activity.onRequestPermissionsResult(ObbDownLoad.WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{-1});
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A denial shows only the explanation dialog and sends nothing to Unity.
        assertTrue(unityMessages().isEmpty());
        PermissionDialog explanation = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage permission", ((TextView) explanation.findViewById(UniR.getViewID("tv_permission_title"))).getText().toString());
        assertTrue(explanation.isShowing());
    }

    @Test
    public void wrongSizeFileAsksForStorageThenDownloadStopsUnlicensed() throws Exception {
        // Free memory above 200 MB opens the event log, so the event checked later can be stored.
        setFreeMemory(300_000_000L);
        putObb(4_096_000L);
        // Without this mapping, Robolectric would not connect the client's bindService to the
        // downloader service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SampleDownloaderService.class),
                Robolectric.setupService(SampleDownloaderService.class).onBind(null));
        ObbDownLoad.getInstance().initDownObb(listener, activity);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(ObbDownLoad.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // 0 is PackageManager.PERMISSION_GRANTED, which lets the download start.
        activity.onRequestPermissionsResult(ObbDownLoad.WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{0});
        assertEquals(SampleDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The first event-log row written during this flow has type 20.
        assertEquals(20, savedEvents().getJSONObject(0).getInt("type"));

        // Idling delivers the service's messages to the client, which logs its new state under the
        // tag "test".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("test", "newState==" + IDownloaderClient.STATE_FAILED_UNLICENSED));
        Button pause = (Button) progress.findViewById(UniR.getViewID("download_pause_btn"));
        // After the failure, the button offers Resume with the resume drawable.
        assertEquals("Resume", pause.getText().toString());
        assertEquals(R.drawable.obb_resume_download, shadowOf(pause.getBackground()).getCreatedFromResId());
        // A click flips the button to Pause, but after the next idle it reads Resume again.
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        assertEquals(R.drawable.obb_pause_download, shadowOf(pause.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Resume", pause.getText().toString());
        assertFalse(progress.findViewById(UniR.getViewID("download_pb")) == null);
        // The listener never fires and Unity gets no message, because the file was never accepted.
        assertEquals(0, obbFound);
        assertTrue(unityMessages().isEmpty());
    }
}

/*
 * Runs the whole app once as a walkthrough and prints what happened; it makes no assertions. It
 * grants storage, sets 1 GB of free memory, routes the downloader service binding and starts an
 * event server that returns interval 5. Then it starts MainActivity and makes several of Unity's
 * calls. After advancing the main looper, it prints the Unity messages, the analytics rows, the
 * batches the server received and the events still waiting.
 */
package com.privolin.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.privolin.game.ThinkingAnalyticsWrap;
import com.privolin.game.utils.PermissionUtils;
import com.privolin.game.utils.SDKCallback;
import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.interfaces.ObbResultListener;
import com.zaltedor.opensdk.utils.obbtool.ObbDownLoad;
import com.zaltedor.opensdk.utils.obbtool.SampleDownloaderService;
import com.zaltedor.server.EventLogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app in its Robolectric host and makes a few of Unity's calls (README: Run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Host.Device.class)
public class HostExample {

    /**
     * There are no assertions, so the test fails only when a call throws.
     */
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: INTERNET granted at install (Host.Device), storage granted, memory to
        // spare and a download service that the system binds. Robolectric has started the app.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This is set before the activity starts, so the event log opens with memory to spare and
        // against this Application.
        Host.setFreeMemory(1_000_000_000L);
        // Binding the downloader component returns the binder of a service that Robolectric has
        // set up, so bindService reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SampleDownloaderService.class),
                Robolectric.setupService(SampleDownloaderService.class).onBind(null));
        EventLogServer server = new EventLogServer(Uri.parse(Constants.getEvent_Url()).getPort(), 5);
        server.start();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The superclass of Host.Device is GameApplication, which is the name printed here.
        System.out.println("Started " + app.getClass().getSuperclass().getSimpleName() + " and " + activity.getClass().getSimpleName()
                + (Host.logged("Adjust", "Sandbox") ? ", Adjust in its sandbox" : ""));

        // Unity's calls
        SDKCallback.SetObjectAndMethodName4QOther("GameManager", "OnQOtherCallback");
        PermissionUtils.requestPermission(activity, new String[]{"1"});
        ThinkingAnalyticsWrap.init(activity);
        ThinkingAnalyticsWrap.login("player-1", false);
        ThinkingAnalyticsWrap.track("battle", "{\"stage\":3}");
        ObbDownLoad.getInstance().initDownObb(new ObbResultListener() {
            @Override
            public void onObbexist() {
                System.out.println("Unity: expansion file present, starting the game");
            }
        }, activity);
        // Runs the main-thread tasks that the calls above posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The event upload that the Application posted at start repeats after 5 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The SDKs' background threads get a fixed 2 s to reach the server and log before the
        // results are printed.
        Thread.sleep(2000);

        System.out.println("Unity received: " + Host.unityMessages());
        // Each row of the analytics provider's events table holds its payload in the clickdata
        // column.
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.privolin.game.main.TDContentProvider/events"), null, null, null, null);
        while (cursor.moveToNext()) {
            System.out.println("Analytics event: " + cursor.getString(cursor.getColumnIndex("clickdata")));
        }
        cursor.close();
        System.out.println("Event server received: " + server.getBatches());
        System.out.println("Events waiting for upload: " + Host.savedEvents());
        // Stopping the server frees its port.
        server.stop();
    }
}

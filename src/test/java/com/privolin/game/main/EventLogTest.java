/*
 * These tests check the SDK event log. Events recorded through SubmitExtraDataUtil are stored in a
 * database that UploadEventRunable sends in batches to a local EventLogServer. setUp sets free
 * memory to 300 MB, which also resets the event log's singletons. It then starts the server on the
 * port of the configured event URL, telling it to return 7 as the upload interval, and tearDown
 * stops it. Uploads run on their own threads, so waitFor polls for the batch count and the
 * remaining rows together.
 */
package com.privolin.game.main;

import static com.privolin.game.main.Host.savedEvents;
import static com.privolin.game.main.Host.setFreeMemory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.bean.YXEventBean;
import com.zaltedor.opensdk.database.UploadEventRunable;
import com.zaltedor.opensdk.database.YXEventDaoDbImpl;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.zaltedor.server.EventLogServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EventLogServer server;

    @Before
    public void setUp() throws Exception {
        // This must run before any event is recorded, so the log opens against this test's
        // Application with free memory above the 200 MB threshold.
        setFreeMemory(300_000_000L);
        server = new EventLogServer(Uri.parse(Constants.getEvent_Url()).getPort(), 7);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The loop stops when both counts match or after 20 s. On a timeout, the assertions that
     * follow report the actual counts.
     */
    private static void waitFor(int batches, int rowsLeft, EventLogServer server) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while ((server.getBatches().size() < batches || savedEvents().length() != rowsLeft) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(batches, server.getBatches().size());
        assertEquals(rowsLeft, savedEvents().length());
    }

    /**
     * Call i records type 500 + i, so record(12) yields types 500 to 511.
     */
    private static void record(int count) {
        for (int i = 0; i < count; i++) {
            SubmitExtraDataUtil.submitOrSaveData(500 + i);
        }
    }

    @Test
    public void startedUploadSendsBatchesOfTenAndTakesTheServerInterval() throws Exception {
        record(12);
        JSONArray saved = savedEvents();
        assertEquals(500, saved.getJSONObject(0).getInt("type"));
        assertEquals(1001, saved.getJSONObject(0).getInt("appId"));
        // The DAO's findAllEvents returns the same JSON for row 11 as savedEvents does.
        assertEquals(saved.getJSONObject(11).toString(), new JSONObject(YXEventDaoDbImpl.getInstance(app).findAllEvents().getString(11)).toString());

        // The upload that the Application posted at start; it runs again after the settings' 5 minutes.
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve rows go out as a batch of 10 and a batch of 2, and all rows are deleted
        // afterwards.
        waitFor(2, 0, server);
        assertEquals(10, new JSONArray(server.getBatches().get(0)).length());
        // Index 1 of the second batch is the twelfth event, so its type is 500 + 11 = 511.
        assertEquals(511, new JSONArray(server.getBatches().get(1)).getJSONObject(1).getInt("type"));
        // The interval returned by the server is saved under event_interval.
        assertEquals(7, SPUtil.getInt(app, "event_interval", -1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // After the 5-minute run, the next upload is scheduled 7 minutes ahead, the server's
        // value, not the settings' 5.
        assertEquals(Duration.ofMinutes(7).toMillis(), next);
    }

    @Test
    public void refusedOrFailedUploadKeepsTheEvents() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        record(3);
        // With result code -1, the server still receives the batch, but all 3 rows stay in the
        // log.
        server.setResultCode(-1);
        new UploadEventRunable(handler, app).run();
        waitFor(1, 3, server);

        server.setResultCode(0);
        new UploadEventRunable(handler, app).run();
        waitFor(2, 0, server);
        // Once the code is 0, the kept rows are sent again as an identical payload and then
        // deleted.
        assertEquals(server.getBatches().get(0), server.getBatches().get(1));

        // With the server stopped, the upload cannot connect. There is no batch to wait for, so a
        // fixed sleep is followed by a check that both rows remain.
        server.stop();
        record(2);
        new UploadEventRunable(handler, app).run();
        Thread.sleep(1000);
        assertEquals(2, savedEvents().length());
    }

    @Test
    public void eventsOlderThanSevenDaysArePurgedBeforeUpload() throws Exception {
        YXEventBean old = new YXEventBean();
        old.sid = "old-session";
        // The row is backdated 8 days and added straight through the DAO, bypassing record.
        old.occur_time = System.currentTimeMillis() - Duration.ofDays(8).toMillis();
        old.event_data = "{\"type\":1}";
        YXEventDaoDbImpl.getInstance(app).addCkEvent(old);
        record(1);

        new UploadEventRunable(new Handler(Looper.getMainLooper()), app).run();
        waitFor(1, 0, server);
        JSONArray sent = new JSONArray(server.getBatches().get(0));
        // Only the fresh type-500 event is sent, and the old row is gone too, since no rows are
        // left.
        assertEquals(1, sent.length());
        assertEquals(500, sent.getJSONObject(0).getInt("type"));
    }

    @Test
    public void eventLogStaysClosedAt200MBFreeOrLess() throws Exception {
        // Free memory of exactly 200,000,000 bytes keeps the log closed. Raising it by one byte
        // resets the singletons, and the read still finds 0 rows, so that first event was never
        // stored. The next event is.
        setFreeMemory(200_000_000L);
        record(1);
        setFreeMemory(200_000_001L);
        assertEquals(0, savedEvents().length());
        record(1);
        assertTrue(savedEvents().length() == 1);
    }
}

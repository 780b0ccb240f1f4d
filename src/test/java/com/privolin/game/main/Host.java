package com.privolin.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;

import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.database.DBHelper;
import com.zaltedor.opensdk.database.YXEventDaoDbImpl;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Robolectric host's part that several tests share.
 */
public class Host {

    /**
     * The app on a device that granted INTERNET at install, as Android does: with
     * {@code @Config(application = Host.Device.class)} Adjust starts with the Application.
     */
    public static class Device extends GameApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            super.onCreate();
        }
    }

    /**
     * What Unity was sent, as "object.method: message".
     */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits up to 20 s for the SDKs' own threads to log text under tag.
     */
    public static boolean waitForLog(String tag, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!logged(tag, text) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return logged(tag, text);
    }

    /**
     * The device's free memory; DBHelper opens the event log only above 200 MB. The event log's
     * singletons are pointed at this test's Application.
     */
    public static void setFreeMemory(long bytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        for (Field field : new Field[]{DBHelper.class.getDeclaredField("instance"),
                YXEventDaoDbImpl.class.getDeclaredField("sInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The SDK event log's rows, oldest first.
     */
    public static JSONArray savedEvents() {
        return YXEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).findEventsByCount(1000);
    }

    /**
     * Replaces the SDK settings loaded from assets, as key, value, key, value...
     */
    public static void useSettings(String... keysAndValues) throws Exception {
        Map<String, String> settings = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            settings.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Field params = YXSDK.class.getDeclaredField("sdkParams");
        params.setAccessible(true);
        params.set(YXSDK.getInstance(), new SDKParams(settings));
    }
}

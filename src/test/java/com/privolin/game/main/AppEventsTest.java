/*
 * Runs the Adjust and Facebook event wrappers against their libraries inside Robolectric. It reads
 * the libraries' own log output to see which events went out, in what order and with which values.
 * The helpers build a payment of price 648 in a given currency and a role event of a given call
 * type and level for role r7.
 */
package com.privolin.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.yx.sdk.AdjustSDK;
import com.yx.sdk.FBAppEventsSDK;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.bean.UserExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adjust logs the price 648 as revenue 6.48000, i.e. 648 / 100 written with five decimals.
     */
    private static PayParams pay(String currency, String orderId) {
        PayParams params = new PayParams();
        params.setPrice(648);
        params.setCurrency(currency);
        params.setOrderID(orderId);
        return params;
    }

    private static UserExtraData role(int callType, String level) {
        UserExtraData data = new UserExtraData();
        data.setCallType(callType);
        data.setRoleLevel(level);
        data.setRoleID("r7");
        return data;
    }

    /**
     * What the SDK logged under tag for each message containing marker, from marker on; first
     * waits for last to be logged, unless it is null.
     */
    private static List<String> logs(String tag, String marker, String last) throws InterruptedException {
        if (last != null) {
            Host.waitForLog(tag, last);
        }
        List<String> found = new ArrayList<>();
        // Scans every line logged so far under the tag, so entries from all earlier calls are
        // included, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(marker)) {
                found.add(item.msg.substring(item.msg.indexOf(marker) + marker.length()));
            }
        }
        return found;
    }

    @Test
    @Config(application = Host.Device.class)
    public void adjustTracksTheGamesEventsByToken() throws Exception {
        AdjustSDK adjust = new AdjustSDK(Robolectric.buildActivity(MainActivity.class).setup().get());
        adjust.init();
        adjust.login("u1");
        adjust.paySucess(pay("USD", "o1"));
        adjust.paySucess(pay(null, "o2"));
        adjust.setEvent("Unique_import_LV5");
        adjust.setEvent(role(10, "5"));
        adjust.setEvent(role(10, "99"));
        adjust.setEvent("Unique_import_LV99");
        adjust.setEvent("");
        adjust.setEvent(role(0, null));

        // Traced: login gives lgn001. Each payment gives pur001 plus a tpu001 revenue event, and a
        // null currency is logged as CNY. The LV5 name and call type 10 at level 5 both give
        // lv5001. Level 99, the LV99 name and an empty name give nothing. Call type 0 gives
        // ent001, whose log line ends the wait.
        assertEquals(Arrays.asList("'lgn001')", "'pur001')", "(6.48000 USD, 'tpu001'))", "'pur001')",
                "(6.48000 CNY, 'tpu001'))", "'lv5001')", "'lv5001')", "'ent001')"),
                logs("Adjust", "(event", "ent001"));
    }

    @Test
    public void facebookLogsTheGamesEvents() throws Exception {
        // Marks the advertising id service as unbindable, so the Facebook SDK cannot bind to it in
        // this run.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Debug mode plus the APP_EVENTS behaviour make the SDK log each created event as JSON
        // under FacebookSDK.AppEvents.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FBAppEventsSDK facebook = new FBAppEventsSDK(Robolectric.buildActivity(MainActivity.class).setup().get());
        facebook.init();
        facebook.register("u1");
        facebook.paySucess(pay("USD", "o1"));
        facebook.toOLStore();
        facebook.setEvent(role(2, "1"));
        facebook.setEvent(role(3, "1"));
        facebook.setEvent(role(5, "1"));
        facebook.setEvent(role(10, "5"));

        List<String> events = new ArrayList<>();
        for (String event : logs("FacebookSDK.AppEvents", "Created app event '", "fb_mobile_achievement_unlocked")) {
            // Drops the closing quote that follows the JSON in the log line.
            JSONObject json = new JSONObject(event.substring(0, event.length() - 1));
            // Each entry joins the name, currency, value, content type and level, so
            // fb_mobile_purchaseUSD6.48 is the purchase in USD worth 6.48.
            events.add(json.getString("_eventName") + json.optString("fb_currency") + json.optString("_valueToSum", "")
                    + json.optString("fb_content_type") + json.optString("fb_level"));
        }
        // Eight calls give nine events, listed in log order.
        assertEquals(Arrays.asList("ck_install", "fb_mobile_complete_registration", "fb_mobile_purchaseUSD6.48", "ck_to_store",
                "fb_mobile_tutorial_completion", "ck_create_user31", "ck_unlock_cellr7", "ck_important_level_5105",
                "fb_mobile_achievement_unlocked"), events);
    }

    @Test
    public void facebookWithoutAppIdOnlyLogsThatItIsMissing() throws Exception {
        // Under these settings the wrapper finds no app id: the four calls init, register,
        // paySucess and setEvent produce four missing-id messages, and no app event is created.
        Host.useSettings("isTest", "1");
        FBAppEventsSDK facebook = new FBAppEventsSDK(Robolectric.buildActivity(MainActivity.class).setup().get());
        facebook.init();
        facebook.register("u1");
        facebook.paySucess(pay("USD", "o1"));
        facebook.setEvent(role(3, "1"));
        assertEquals(4, logs("FBAppEventsSDK", "FackBooKAappId is null", null).size());
        assertTrue(logs("FacebookSDK.AppEvents", "Created app event", null).isEmpty());
    }
}

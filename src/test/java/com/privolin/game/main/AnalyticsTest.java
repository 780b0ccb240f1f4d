/*
 * Drives ThinkingAnalyticsWrap the way the game's Unity side would, then reads back what reached
 * the events table of the app's content provider. It checks which calls become records and how
 * super properties, account and guest ids and event timers show up in each record. It also checks
 * that the provider answers only on its events path.
 */
package com.privolin.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privolin.game.ThinkingAnalyticsWrap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Content URI of the provider's events path; any other path on the same authority is refused,
     * as the third test checks.
     */
    private static final Uri EVENTS = Uri.parse("content://com.privolin.game.main.TDContentProvider/events");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Returns every row ordered by _id, so the oldest insert comes first, with the clickdata
     * column parsed as JSON; a row that is not JSON fails the test here.
     */
    private List<JSONObject> records() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        Cursor cursor = resolver.query(EVENTS, null, null, null, "_id");
        while (cursor.moveToNext()) {
            records.add(new JSONObject(cursor.getString(cursor.getColumnIndex("clickdata"))));
        }
        cursor.close();
        return records;
    }

    @Test
    public void unityCallsAreRecordedThroughTheProvider() throws Exception {
        // Nine calls give only three records: track and userSet are stored, while super
        // properties, login, logout and timeEvent only change what later records carry.
        ThinkingAnalyticsWrap.init(Robolectric.buildActivity(MainActivity.class).setup().get());
        ThinkingAnalyticsWrap.setSuperProperties("{\"channel\":\"gp\"}");
        ThinkingAnalyticsWrap.login("u1", false);
        ThinkingAnalyticsWrap.timeEvent("battle");
        ThinkingAnalyticsWrap.track("battle", "{\"stage\":3}");
        ThinkingAnalyticsWrap.userSet("{\"vip\":2}");
        ThinkingAnalyticsWrap.logout();
        // After logout, the guest login with true supplies a distinct id but no account id, as the
        // last record shows.
        ThinkingAnalyticsWrap.login("g9", true);
        ThinkingAnalyticsWrap.track("home", "{}");

        List<JSONObject> records = records();
        assertEquals(3, records.size());
        JSONObject battle = records.get(0);
        assertEquals("track", battle.getString("#type"));
        assertEquals("battle", battle.getString("#event_name"));
        assertEquals("u1", battle.getString("#account_id"));
        assertEquals("gp", battle.getJSONObject("properties").getString("channel"));
        assertEquals(3, battle.getJSONObject("properties").getInt("stage"));
        // #duration is present because timeEvent("battle") ran before this track; home had no
        // timer, so the last record lacks it.
        assertTrue(battle.getJSONObject("properties").has("#duration"));
        assertEquals("user_set", records.get(1).getString("#type"));
        assertEquals(2, records.get(1).getJSONObject("properties").getInt("vip"));
        JSONObject guest = records.get(2);
        assertEquals("g9", guest.getString("#distinct_id"));
        assertFalse(guest.has("#account_id"));
        assertFalse(guest.getJSONObject("properties").has("#duration"));
    }

    @Test
    public void superPropertiesMergeUnderEventPropertiesAndCanBeRemoved() throws Exception {
        ThinkingAnalyticsWrap.init(Robolectric.buildActivity(MainActivity.class).setup().get());
        // When a key is shared, the event property wins over the super property while the key
        // order of the first set is kept: server becomes 2 in place.
        ThinkingAnalyticsWrap.setSuperProperties("{\"channel\":\"gp\",\"server\":1,\"lang\":\"en\"}");
        ThinkingAnalyticsWrap.track("a", "{\"server\":2}");
        ThinkingAnalyticsWrap.unsetSuperProperty("lang");
        ThinkingAnalyticsWrap.track("b", "{}");
        ThinkingAnalyticsWrap.clearSuperProperties();
        // Properties that do not parse drop the event, so only three records remain and the third
        // is d; after clearSuperProperties, d carries no properties at all.
        ThinkingAnalyticsWrap.track("c", "not json");
        ThinkingAnalyticsWrap.track("d", "{}");

        List<JSONObject> records = records();
        assertEquals(3, records.size());
        assertEquals("{\"channel\":\"gp\",\"server\":2,\"lang\":\"en\"}", records.get(0).getJSONObject("properties").toString());
        assertEquals("{\"channel\":\"gp\",\"server\":1}", records.get(1).getJSONObject("properties").toString());
        assertEquals("d", records.get(2).getString("#event_name"));
        assertEquals(0, records.get(2).getJSONObject("properties").length());
    }

    @Test
    public void providerServesOnlyItsEventsPath() {
        ContentValues values = new ContentValues();
        values.put("clickdata", "{}");
        values.put("creattime", 1L);
        // The returned URI appends the new row id, which is 1 for the first insert into the empty
        // table.
        Uri row = resolver.insert(EVENTS, values);
        assertEquals(EVENTS.toString() + "/1", row.toString());

        // An unknown path gives null for insert and query and 0 for delete instead of throwing.
        Uri other = Uri.parse("content://com.privolin.game.main.TDContentProvider/users");
        assertNull(resolver.insert(other, values));
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.delete(other, null, null));

        // Empty ContentValues still inserts a row, as row 2.
        assertEquals(EVENTS.toString() + "/2", resolver.insert(EVENTS, new ContentValues()).toString());
        assertEquals(1, resolver.delete(EVENTS, "_id = ?", new String[]{"1"}));
        // A null selection deletes every remaining row; only row 2 is left, so the count is 1.
        assertEquals(1, resolver.delete(EVENTS, null, null));
        Cursor cursor = resolver.query(EVENTS, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}

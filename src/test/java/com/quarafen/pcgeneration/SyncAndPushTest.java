/*
 * Drives the app through Host against the local backend to check several things: the start-up
 * branches (offline, rejected credentials, incremental sync, empty list, a zone west of UTC), the
 * repeating sync alarm that uploads pending rows, and push handling. Each test gets a fresh Host
 * and session in start. It acts through taps, fired alarms and delivered pushes, then checks what
 * the backend recorded, the local tables, the session values and the posted notifications. Helpers
 * find the sync alarm by its receiver and read notifications from the shadow manager. They also
 * play a second user by calling the backend over HTTP directly.
 */
package com.quarafen.pcgeneration;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarafen.pcgeneration.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.Login.SelectEventActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up rules, background sync and push, from the launcher against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndPushTest {
    Host host;
    /**
     * Reads and writes the same session store the app uses, so a test can plant bad credentials
     * before a launch and later check that they were wiped.
     */
    SessionManager session;

    /**
     * Runs before each test; the session wraps host.app, so it can only be built once the Host
     * exists.
     */
    @Before
    public void start() {
        host = new Host();
        session = new SessionManager(host.app);
    }

    // ---- background sync ----

    @Test
    public void alarmSendsAPendingVoteAndClearsIt() throws Exception {
        logIn("Polls");
        host.tap("Which track do you like best?");
        host.tap("Workshops");
        host.tap("Submit");
        // At this point the vote is only stored locally, marked Pending; it leaves the phone on
        // the next sync.
        assertEquals(1, UserPollDB.find(UserPollDB.class, "status=?", "Pending").size());
        assertEquals(60000, syncAlarm().getIntervalMs());   // the sync repeats every 60 s

        // Firing the alarm runs one sync pass. It posts the pending vote and then marks it sent,
        // so the Pending count drops to zero while the row for poll 601 stays.
        host.fireAlarms();
        List<JsonObject> votes = host.backend.posted("UserPoll");
        assertEquals(1, votes.size());
        assertEquals("501", votes.get(0).get("user_id").getAsString());
        assertEquals("option2", votes.get(0).get("answer").getAsString());
        assertEquals(0, UserPollDB.find(UserPollDB.class, "status=?", "Pending").size());
        assertEquals(1, UserPollDB.find(UserPollDB.class, "poll_id=?", "601").size());
        // The sync runs in the background, so the user is still on the event screen afterwards.
        assertTrue(host.current() instanceof BCCMEventActivity);
    }

    // ---- push ----

    @Test
    public void pushIsStoredNotifiedAndOpensItsPageWhenTapped() throws Exception {
        logIn("My Profile");
        // Host.push builds the push payload. The added image_url makes the app fetch a picture
        // from the local backend for the notification.
        Bundle pictured = Host.push("Keynote moved to Hall B", "802", "Agenda", "All", "101");
        pictured.putString("image_url", "http://127.0.0.1:8765/images/photo.png");
        host.deliverPush("sender", pictured);

        // The push is kept in two tables: the notification itself, and an invitee row tying it to
        // the logged-in user.
        NotificationsDB stored = NotificationsDB.find(NotificationsDB.class, "note_id=?", "802").get(0);
        assertEquals("Keynote moved to Hall B", stored.description);
        assertEquals("All", stored.type);
        assertEquals("501", InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=?", "802").get(0).inviteeId);
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Keynote moved to Hall B", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The width checks that the fetched bitmap was decoded and put into the notification's
        // big-picture extra.
        assertEquals(64, ((Bitmap) shown.get(0).extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // The sync count and the alarm's due time are captured before the tap, so the checks below
        // can show that opening the notification ran one more sync and pulled the next alarm
        // forward.
        int syncs = host.backend.queries("GET /events.json").size();
        long due = syncAlarm().getTriggerAtMs();
        // Sending the content intent stands for the user tapping the notification; settle lets the
        // opened screen come up before it is inspected.
        shown.get(0).contentIntent.send();
        host.settle();
        assertEquals(syncs + 1, host.backend.queries("GET /events.json").size());
        assertTrue(host.current() instanceof BCCMEventActivity);
        host.tap("Main Track");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Opening Keynote"));

        assertTrue(syncAlarm().getTriggerAtMs() < due);   // opened: the read mark is sent at once
        host.fireAlarms();
        JsonObject read = null;
        // Keeps the last read row posted for notification 802, since the same collection can hold
        // rows for other notifications.
        for (JsonObject row : host.backend.posted("InviteeNotification")) {
            read = "802".equals(row.get("notification_id").getAsString()) ? row : read;
        }
        assertEquals("true", read.get("open").getAsString());

        // a push for an event this phone has not synced yet is still announced
        host.deliverPush("sender", Host.push("Welcome to Data Days", "803", "Agenda", "All", "103"));
        // Every shown notification is searched, because event 103 has no local rows and only the
        // announcement itself is expected.
        List<String> announced = new ArrayList<>();
        for (Notification n : notifications()) {
            announced.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(announced.toString(), announced.contains("Welcome to Data Days"));
    }

    // ---- start-up rules ----

    @Test
    public void offlineFirstStartSaysNoInternetAndCloses() throws Exception {
        // With no active network the splash's connectivity check fails before any request is made.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = host.launch();
        assertTrue(host.visibleTexts().contains("No Internet Connection"));
        host.tap("Ok");
        // After Ok the splash finishes with nothing started in its place. The empty query list
        // confirms that no sync was attempted.
        assertTrue(splash.isDestroyed());
        assertNull(host.current());
        assertTrue(host.backend.queries("GET /events.json").isEmpty());
    }

    @Test
    public void rejectedCredentialsAreWipedAndTheSyncRetriedWithoutThem() throws Exception {
        // The first launch runs a normal sync so the session holds real values. The bogus key and
        // token are set only afterwards, so just the second launch uses them.
        host.launch();
        session.setKey("bogus");
        session.setAuthenticationToken("bogus");
        host.launch();
        // The POST still carries the bogus key, while the last GET carries an empty key. This
        // shows the rejected credentials were dropped and the sync retried without them.
        assertEquals("bogus", host.backend.queries("POST /events.json").get(0).get("key"));
        assertEquals("", last(host.backend.queries("GET /events.json")).get("key"));
        assertEquals("", session.getKEY());
        assertEquals("", session.getAuthenticationToken());
        assertTrue(host.current() instanceof SelectEventActivity);
        assertTrue(host.visibleTexts().contains("Tech Summit"));
    }

    @Test
    public void laterSyncAsksOnlyForChangesSinceTheLastSyncTime() throws Exception {
        host.launch();
        // The first sync sends an empty previous_date_time, asking for everything; the session
        // then keeps the sync time for the next request.
        assertEquals("", host.backend.queries("GET /events.json").get(0).get("previous_date_time"));
        String syncTime = session.getPrevTime();
        assertFalse(syncTime.isEmpty());
        // One agenda title is changed after the first sync, so the alarm's sync must both send the
        // stored time and merge the changed row into the table and the agenda screen.
        host.backend.change("agenda", "201", "title", "Opening Keynote in Hall B");

        host.fireAlarms();
        assertEquals(syncTime, last(host.backend.queries("GET /events.json")).get("previous_date_time"));
        assertEquals("Opening Keynote in Hall B", AgendasDB.find(AgendasDB.class, "agenda_id=?", "201").get(0).title);
        host.tap("Tech Summit");
        host.tap("Agenda");
        host.tap("Main Track");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Opening Keynote in Hall B"));
    }

    @Test
    public void emptyEventListSaysNoEventsAvailable() throws Exception {
        host.backend.empty("events");
        host.launch();
        assertTrue(host.current() instanceof SelectEventActivity);
        assertTrue(host.visibleTexts().contains("No events available now."));
    }

    @Test
    public void anEventThatEndedIsPastWestOfUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to one west of UTC and restored in finally, so other tests
        // in the same JVM keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The event's end is set from Host.backendTime(-2) in the backend's format. The event
            // must show under past, not ongoing, even though the device clock is behind UTC.
            host.backend.change("events", "101", "end_event_time", Host.backendTime(-2));
            host.launch();
            assertEquals(View.GONE, host.view(R.id.ongoing_lay).getVisibility());
            assertEquals(View.VISIBLE, host.view(R.id.pastLay).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ---- sync and push rules ----

    @Test
    public void keyRejectedDuringBackgroundSyncLogsOut() throws Exception {
        logIn("My Profile");
        assertFalse(session.getKEY().isEmpty());
        host.backend.reset();   // the backend no longer knows the session: 401 Unauthorized

        // The background sync is refused, so the app signs out. The key and user id are cleared,
        // the user table is emptied, and the event list is shown again.
        host.fireAlarms();
        assertEquals("", last(host.backend.queries("GET /events.json")).get("key"));
        assertEquals("", session.getKEY());
        assertEquals("", session.getUserId());
        assertEquals(0, UserInfoDB.count(UserInfoDB.class, null, null));
        assertTrue(host.current() instanceof SelectEventActivity);
    }

    @Test
    public void chatPushWithTheChatOpenRefetchesInsteadOfNotifying() throws Exception {
        logIn("My Profile");
        // The message is posted to the backend before the push arrives, so the app finds it when
        // it refetches the chat.
        bobSays("Hi Alice");
        host.deliverPush("sender", chat("Hi Alice"));
        // The first push arrives while the chat is closed, so it is notified; tapping it opens the
        // chat.
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        host.settle();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Hi Alice"));

        bobSays("Lunch at noon?");
        host.deliverPush("sender", chat("Lunch at noon?"));
        // The second push arrives with the chat open. The count stays at one, and the message
        // appears through a refetch instead.
        assertEquals(1, notifications().size());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Lunch at noon?"));
    }

    // ---- helpers ----

    private void logIn(String feature) {
        // Opens the seeded event and taps a login-gated feature, then fills in the login popup;
        // the caller continues on that feature's screen.
        host.launch();
        host.tap("Tech Summit");
        host.tap(feature);
        host.logIn("alice@example.com", "secret123");
    }

    private ShadowAlarmManager.ScheduledAlarm syncAlarm() {
        // Other alarms can be scheduled too, so the sync alarm is the one whose pending intent
        // targets the sync receiver; the test fails when none does.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AlarmManagerBroadcastReceiver.class.getName())) {
                return a;
            }
        }
        throw new AssertionError("no sync alarm");
    }

    private List<Notification> notifications() {
        // Returns every notification posted so far in the test, so counts include earlier ones.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Bundle chat(String message) {
        // A chat push with an empty note id, sent by user 502 to member 501, the logged-in user.
        Bundle b = Host.push(message, "", "chat", "Group", "101");
        b.putString("sender_id", "502");
        b.putString("member_ids", "501");
        b.putString("sender_name", "Bob Smith");
        return b;
    }

    /** Bob, on his own phone, logs in and sends Alice a chat message. */
    private void bobSays(String text) throws Exception {
        // Follows the same token flow as the app: get a key and secret, trade them with a device
        // token for an authentication token, then post the chat with both.
        JsonObject k = call("/tokens/get_key.json?email=bob@example.com&password=secret456&mobile_application_code=SPRZQQ&event_id=101");
        String key = k.get("key").getAsString();
        JsonObject s = call("/tokens.json?secret_key=" + k.get("secret_key").getAsString() + "&key=" + key
                + "&token=bobs-phone&platform=android&mobile_application_code=SPRZQQ&event_id=101");
        call("/events/101/chats.json?key=" + key + "&authentication_token=" + s.get("authentication_token").getAsString()
                + "&chat_type=one_on_one&sender_id=502&member_ids=501&platform=android&message=" + URLEncoder.encode(text, "UTF-8"));
    }

    private static JsonObject call(String pathAndQuery) throws Exception {
        // Each call posts an empty JSON body to the local backend and parses the reply as an
        // object. An error status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes("UTF-8"));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list, so a check on a query that was never made fails loudly.
        return list.get(list.size() - 1);
    }
}

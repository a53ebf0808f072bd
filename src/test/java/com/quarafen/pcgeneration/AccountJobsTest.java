/*
 * Drives the app through Host, a Robolectric harness holding the app and a backend, to check the
 * account flows end to end: event highlights with RSVP, registration links, email and social
 * log-in, log-in errors, forgot password and log-out. Each test starts a fresh Host and taps
 * visible texts or views. It then checks the activity on screen, the local tables (UserInfoDB,
 * RSVPDB, EventsDB), the SessionManager key and the rows the backend received. In these tests the
 * app's pending changes reach the backend's posted rows when fireAlarms runs, so checks on posted
 * data call it first.
 */
package com.quarafen.pcgeneration;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.BCCMEvent.BCCMHilightFragment;
import com.quarafen.pcgeneration.BCCMEvent.HighlightActivity;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.RSVPDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.RegisterEventActivity;
import com.quarafen.pcgeneration.Login.SelectEventActivity;
import com.quarafen.pcgeneration.Login.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event highlights and RSVP, registration, log-in (email and social), forgot password, log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A fresh start; with loginAfterSplash the backend answers login_at_after_splash "yes", which opens LoginActivity. */
    private static Host start(boolean loginAfterSplash) throws Exception {
        // Delegates with a new Host, for tests that need no backend edits before launch.
        return start(new Host(), loginAfterSplash);
    }

    /**
     * Takes an existing Host so a test can edit backend data first, as the registration test does,
     * before the app launches and reads it.
     */
    private static Host start(Host host, boolean loginAfterSplash) throws Exception {
        if (loginAfterSplash) {
            // The flag is written by reflection into the backend's private JsonObject named seed;
            // getDeclaredField searches only the backend's runtime class, not its superclasses,
            // and throws NoSuchFieldException if the field is absent.
            Field seed = host.backend.getClass().getDeclaredField("seed");
            seed.setAccessible(true);
            ((JsonObject) seed.get(host.backend)).addProperty("login_at_after_splash", "yes");
        }
        // Launch comes after the seed edit so the app already gets the changed answer when it
        // starts.
        host.launch();
        return host;
    }

    /**
     * Exact match against the texts Host reports as visible, so a substring or a hidden view does
     * not count.
     */
    private static boolean shows(Host host, String text) {
        return host.visibleTexts().contains(text);
    }

    /**
     * A new SessionManager over the app context reads what the app has stored so far, so each call
     * reflects the latest log-in or log-out.
     */
    private static SessionManager session(Host host) {
        return new SessionManager(host.app);
    }

    /**
     * Scans the backend's posted Invitee rows for this id; if several match, the first posted
     * wins, and no match fails the test.
     */
    private static JsonObject invitee(Host host, String id) {
        for (JsonObject o : host.backend.posted("Invitee")) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        throw new AssertionError("no invitee " + id);
    }

    @Test
    public void highlightsShowSlidesCountdownAndAskRsvpOnce() throws Exception {
        // Design Days (event 102) has a single highlight slide, shows a day countdown, and asks
        // the RSVP question once after log-in.
        Host host = start(false);
        assertTrue(host.tap("Design Days") instanceof HighlightActivity);
        assertEquals(1, ((ViewPager) host.view(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, host.view(R.id.indicator).getVisibility());
        EventsDB event = EventsDB.find(EventsDB.class, "p_id=?", "102").get(0);
        // Whole days until the start, truncated by integer division of milliseconds by one day: a
        // start 3.7 days away gives 3, which is expected as "03".
        long days = (BCCMHilightFragment.dateFormatWithTime(event.start_event_time).getTime() - System.currentTimeMillis()) / 86400000L;
        assertEquals(View.VISIBLE, host.view(R.id.countdown).getVisibility());
        // The two digits are split over the day and days views, so their texts are joined before
        // comparing with the zero-padded count.
        assertEquals(String.format("%02d", days), ((TextView) host.view(R.id.day)).getText() + "" + ((TextView) host.view(R.id.days)).getText());

        // Continue leads to the login popup; the RSVP question comes only after the log-in
        // succeeds.
        host.tap("Continue");
        host.logIn("alice@example.com", "secret123");
        assertTrue(shows(host, "Will you come to Design Days?"));
        assertTrue(host.tap("Yes") instanceof BCCMEventActivity);
        // A single RSVP row is expected, so index 0 is the answer just given; it is stored under
        // id 503, the same id the test finds in UserInfoDB for this log-in.
        RSVPDB answer = RSVPDB.listAll(RSVPDB.class).get(0);
        assertEquals("503", answer.rsvpId);
        assertEquals("Yes", answer.invitee_status);
        assertEquals("Yes", UserInfoDB.find(UserInfoDB.class, "user_id=?", "503").get(0).inviteeStatus);
        // The RSVP status appears on the backend's Invitee row only after the alarms run.
        host.fireAlarms();
        assertEquals("Yes", invitee(host, "503").get("invitee_status").getAsString());

        // Back on the highlights the question is not asked again.
        assertTrue(host.tap(host.view(R.id.nav_back_icon)) instanceof HighlightActivity);
        assertFalse(shows(host, "Will you come to Design Days?"));
        assertTrue(shows(host, "Continue"));
    }

    @Test
    public void registerOpensTheFormOrTheBrowserOfTheChosenEvent() throws Exception {
        // The default zone is saved and restored in finally because TimeZone.setDefault is
        // JVM-wide and would otherwise leak into later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Host host = new Host();
            // west of UTC, a registration that opened an hour ago is open
            host.backend.change("registration_settings", "1201", "start_date", Host.backendTime(-1));
            // With true the backend answers so that LoginActivity opens after the splash, where
            // Register is offered.
            start(host, true);
            assertTrue(host.current() instanceof LoginActivity);
            assertTrue(host.tap("Register") instanceof RegisterEventActivity);
            assertTrue(host.tap("Tech Summit") instanceof WebViewActivity);
            WebView form = (WebView) host.current().findViewById(R.id.webView);
            assertEquals("http://127.0.0.1:8765/register/101", shadowOf(form).getLastLoadedUrl());
            assertTrue(host.back() instanceof RegisterEventActivity);
            host.tap("Design Days");
            // host.external holds the intents sent out of the app; the last one is the browser
            // launch for Design Days.
            assertEquals("http://127.0.0.1:8765/register", host.external.get(host.external.size() - 1).getDataString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void logInFromThePopupFillsTheUserAndOpensTheFeature() throws Exception {
        // Logging in from a feature's popup shows both toasts, stores Alice as user 501 with both
        // her event ids, saves a session key and lands on the feature screen.
        Host host = start(false);
        host.tap("Tech Summit");
        host.tap("My Profile");
        host.logIn("alice@example.com", "secret123");
        assertTrue(ShadowToast.showedToast("Logged in successfully."));
        assertTrue(ShadowToast.showedToast("You earned 10 points"));
        UserInfoDB me = UserInfoDB.find(UserInfoDB.class, "user_id=?", "501").get(0);
        assertEquals("Alice Doe", me.name_of_the_invitee);
        // eventIds holds the invitee's events as a comma-separated list, in this order.
        assertEquals("101,102", me.eventIds);
        assertFalse(session(host).getKEY().isEmpty());
        assertTrue(host.current() instanceof BCCMEventActivity);
        assertTrue(shows(host, "Alice Doe"));
    }

    @Test
    public void loginScreenRefusesAMalformedEmailThenLogsInAndLogsOut() throws Exception {
        // A malformed email is refused on the device: the error dialog shows and LoginService is
        // absent from host.services, so no request was made.
        Host host = start(true);
        host.logIn("alice@", "secret123");
        assertTrue(shows(host, "Enter valid Email Id and password"));
        assertFalse(host.services.containsKey(LoginService.class));
        host.tap("OK");

        assertTrue(host.logIn("alice@example.com", "secret123") instanceof SelectEventActivity);
        assertTrue(ShadowToast.showedToast("Logged in successfully."));
        // One log-in leaves two UserInfoDB rows; the log-out below must bring the count back to 0.
        assertEquals(2, UserInfoDB.count(UserInfoDB.class, null, null));
        // the password goes in the request body, not in its address
        assertFalse(host.backend.queries("POST /tokens/get_key.json").get(0).containsKey("password"));

        // On this screen the logout view is tapped directly, then confirmed with Yes.
        host.tap(host.view(R.id.logout));
        assertTrue(shows(host, "Do you want to logout?"));
        assertTrue(host.tap("Yes") instanceof LoginActivity);
        assertEquals("Logout Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserInfoDB.count(UserInfoDB.class, null, null));
        assertTrue(session(host).getKEY().isEmpty());
    }

    @Test
    public void socialLogInReturnsSuccessToThePopup() throws Exception {
        // The Google button completes the log-in without a password, ends on the feature as user
        // 501, and sends a google_id on that invitee's backend row.
        Host host = start(false);
        host.tap("Tech Summit");
        host.tap("My Profile");
        host.tap("Google");
        assertTrue(host.current() instanceof BCCMEventActivity);
        assertTrue(shows(host, "Alice Doe"));
        assertEquals("501", session(host).getUserId());
        assertEquals("1000501", invitee(host, "501").get("google_id").getAsString());
    }

    @Test
    public void loginErrorsStayInThePopup() throws Exception {
        // An empty form is refused locally like a malformed email; a wrong password is refused
        // with the backend's message. Neither stores a user or a session key.
        Host host = start(false);
        host.tap("Tech Summit");
        host.tap("My Profile");
        host.logIn("", "");
        assertTrue(shows(host, "Enter valid Email Id and password"));
        assertFalse(host.services.containsKey(LoginService.class));
        host.tap("OK");

        host.logIn("alice@example.com", "wrong");
        assertTrue(shows(host, "Invalid Email Id and Password."));
        host.tap("OK");
        // After the error dialog closes, the login popup is still shown, as its Forgot password?
        // link proves.
        assertTrue(shows(host, "Forgot password?"));
        assertEquals(0, UserInfoDB.count(UserInfoDB.class, null, null));
        assertTrue(session(host).getKEY().isEmpty());
    }

    @Test
    public void forgotPasswordShowsTheBackendAnswer() throws Exception {
        // The reset request shows the backend's own message in a dialog, for a known address and
        // for an unknown one.
        Host host = start(false);
        host.tap("Tech Summit");
        host.tap("My Profile");
        host.tap("Forgot password?");
        host.type(R.id.edt_email, "alice@example.com");
        host.tap("Submit");
        // The whole list is passed as the failure message so a failing run shows what was on
        // screen.
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("A reset link has been sent to alice@example.com."));

        host.tap("OK");
        // My Profile is tapped again before the second try, reopening the login popup.
        host.tap("My Profile");
        host.tap("Forgot password?");
        host.type(R.id.edt_email, "nobody@example.com");
        host.tap("Submit");
        assertTrue(shows(host, "Error"));
        assertTrue(shows(host, "Email not found"));
    }

    @Test
    public void logOutFromTheDrawerAndFromTheHighlights() throws Exception {
        // Logging out from the drawer keeps the user on the event screen without Alice's name;
        // logging out from the highlights returns to the event list.
        Host host = start(false);
        host.tap("Tech Summit");
        host.tap("My Profile");
        host.logIn("alice@example.com", "secret123");
        host.tap(host.view(R.id.nav_drawer_icon));
        // The drawer slides open only as frames are drawn, which the host does not do: its Logout row is tapped as it stands.
        host.tap(host.view(R.id.logout));
        assertTrue(host.tap("Yes") instanceof BCCMEventActivity);
        assertEquals("Logout Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserInfoDB.count(UserInfoDB.class, null, null));
        assertTrue(session(host).getKEY().isEmpty());
        assertTrue(shows(host, "Agenda"));
        assertFalse(shows(host, "Alice Doe"));

        // The logo leads back to SelectEventActivity, from which Design Days' highlights are
        // opened for the second log-out.
        assertTrue(host.tap(host.view(R.id.logo)) instanceof SelectEventActivity);
        host.tap("Design Days");
        host.tap("Continue");
        host.logIn("alice@example.com", "secret123");
        host.tap(host.view(R.id.logout));
        assertTrue(host.tap("Yes") instanceof SelectEventActivity);
        assertEquals("Logout Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserInfoDB.count(UserInfoDB.class, null, null));
    }
}

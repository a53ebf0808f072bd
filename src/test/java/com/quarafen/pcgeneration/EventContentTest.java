/*
 * Checks Tech Summit's content screens, reached from its grid and slide-out drawer, against the
 * data the Host backend serves. Some tests edit backend rows before enter launches the app, so the
 * app loads the edited data. Others tap through, log in when a popup asks, run fireAlarms and
 * check what was posted, what intent was started or what was written to the calendar. The helpers
 * walk the view tree: find returns the first TextView with a given text in depth-first order,
 * texts gathers visible non-empty texts in the same order, and page picks a pager child by its
 * left edge. Tests that change the default time zone restore it in finally.
 */
package com.quarafen.pcgeneration;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarafen.pcgeneration.BCCMEvent.ConversationImageActivity;
import com.quarafen.pcgeneration.CommonUse.FlexibleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tech Summit's screens, opened from its grid and drawer, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class EventContentTest {
    /**
     * Final and per instance: JUnit makes a new instance, and so a new Host, for each test.
     */
    final Host host = new Host();

    // ---- one test a job ----

    @Test
    public void eventScreenShowsGridDrawerAndUnreadBell() {
        // Setting menu_icon_visibility to no for social sharing hides Share from the grid, while
        // the drawer below still lists it.
        JsonObject share = feature("social_sharings");
        share.addProperty("menu_icon_visibility", "no");
        host.backend.put("event_features", share);
        enter();
        List<String> grid = host.visibleTexts();
        // The first four grid texts must be these feature names, in this order.
        assertEquals(Arrays.asList("Agenda", "Speakers", "Sponsors", "Exhibitors"), grid.subList(0, 4));
        assertFalse(grid.contains("Share"));

        host.tap(host.view(R.id.nav_drawer_icon));
        List<String> drawer = texts(host.view(R.id.slideList));
        assertEquals(Arrays.asList("Agenda", "Speakers", "Sponsors"), drawer.subList(0, 3));
        assertTrue(drawer.toString(), drawer.contains("Share"));
        // find searches only slideList, so the drawer's FAQs row is tapped, not a grid cell with
        // the same text.
        host.tap(find(host.view(R.id.slideList), "FAQs"));
        assertShows("Where do I pick up my badge?");

        host.back();
        host.tap("My Favourites");
        logIn();
        // After log-in the bell shows 1 unread notification.
        assertEquals("1", ((TextView) host.view(R.id.unreadCount)).getText().toString());
    }

    @Test
    public void agendaShowsTheDaysAndAddsTheSessionsToTheCalendar() {
        // Agenda lists today and tomorrow and the tracks; the calendar icon inserts one Events row
        // per session across both days, in the order checked below.
        enter();
        host.tap("Agenda");
        assertShows(day(0), day(1), "Main Track", "Workshops");
        host.tap("Main Track");
        assertShows("Opening Keynote", "Jane Roe", "9:00 AM - 10:00 AM");

        host.tap(host.view(R.id.calenderIcon));
        List<String> titles = new ArrayList<>();
        // Only inserts into CalendarContract.Events count; inserts to any other URI are skipped.
        for (ShadowContentResolver.InsertStatement s : shadowOf(host.app.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                titles.add(s.getContentValues().getAsString(CalendarContract.Events.TITLE));
            }
        }
        assertEquals(Arrays.asList("Opening Keynote", "Hands-on Kotlin", "Scaling Teams", "Testing Android Apps"), titles);
    }

    @Test
    public void agendaDaysKeepTheirDateWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The day labels are compared with today and tomorrow formatted in UTC while the default
        // zone is New York.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            enter();
            host.tap("Agenda");
            SimpleDateFormat utc = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            // Between midnight UTC and midnight in New York the local and UTC dates differ, and
            // the test expects the UTC ones.
            assertShows(utc.format(new Date(now)), utc.format(new Date(now + 86400000L)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ratingFavouritingAndSharingASessionReachTheBackend() {
        installShareApp();
        enter();
        openKeynote();
        host.tap("Rate");
        logIn();
        // The first Rate only opened the login popup, so it is tapped again once logged in.
        host.tap("Rate");
        ((FlexibleRatingBar) host.view(R.id.customRatingBar)).setRating(4);
        host.type(R.id.rate_text, "Great talk");
        host.tap("Post");
        assertShows("Great talk");
        host.tap(host.view(R.id.favorite));
        host.fireAlarms();
        JsonObject rating = only(host.backend.posted("Rating"));
        // s joins the fields with spaces: the rating is posted as 4.0, and a session is typed
        // Agenda for ratings but Sessions for favourites.
        assertEquals("201 Agenda 4.0 Great talk 501", s(rating, "ratable_id", "ratable_type", "rating", "comments", "rated_by"));
        assertEquals("201 Sessions 501", s(only(host.backend.posted("Favorite")), "favoritable_id", "favoritable_type", "invitee_id"));

        host.tap(host.view(R.id.share));
        host.tap("Mail");
        Intent sent = last(host.external);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the start of the shared text is checked, since the rest follows the session's date.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Excited to attend Opening Keynote On "));
    }

    @Test
    public void speakerProfileRatesFavouritesAndShowsThePhoto() {
        // For a speaker, ratings use type Speaker and favourites Speakers; tapping the photo opens
        // ConversationImageActivity with an image set.
        enter();
        host.tap("Speakers");
        assertShows("Jane Roe", "CTO", "John Poe", "Staff Engineer");
        host.tap("John Poe");
        assertShows("John teaches Android testing.");
        host.tap("Rate");
        logIn();
        host.tap("Rate");
        ((FlexibleRatingBar) host.view(R.id.customRatingBar)).setRating(5);
        host.tap("Post");
        host.tap(host.view(R.id.favorite));
        host.fireAlarms();
        assertEquals("302 Speaker 5.0", s(only(host.backend.posted("Rating")), "ratable_id", "ratable_type", "rating"));
        assertEquals("302 Speakers", s(only(host.backend.posted("Favorite")), "favoritable_id", "favoritable_type"));

        host.tap(host.view(R.id.speaker));
        assertTrue(host.current() instanceof ConversationImageActivity);
        assertTrue(((ImageView) host.view(R.id.conversationImage)).getDrawable() != null);
    }

    @Test
    public void sponsorDetailIsFavourited() {
        enterLoggedIn();
        host.tap("Sponsors");
        assertShows("Gold", "Silver");
        host.tap("Gold");
        // The sponsor detail opens from the imagesview of the grid's first cell.
        host.tap(((ViewGroup) host.view(R.id.gridview)).getChildAt(0).findViewById(R.id.imagesview));
        assertShows("Initech", "Gold sponsor.", "http://example.com");
        host.tap(host.view(R.id.favorite));
        host.fireAlarms();
        assertEquals("351 Sponsor", s(only(host.backend.posted("Favorite")), "favoritable_id", "favoritable_type"));
    }

    @Test
    public void exhibitorDetailIsFavourited() {
        enterLoggedIn();
        host.tap("Exhibitors");
        // The exhibitor detail opens from the first cell of speakersGrid.
        host.tap(((ViewGroup) host.view(R.id.speakersGrid)).getChildAt(0));
        assertShows("Vandelay Industries", "Import and export.");
        host.tap(host.view(R.id.favorite));
        host.fireAlarms();
        assertEquals("371 Exhibitor", s(only(host.backend.posted("Favorite")), "favoritable_id", "favoritable_type"));
    }

    @Test
    public void favouritesListWhatTheUserMarkedAndOpenIt() {
        // Five favourites are seeded in the backend before launch; after log-in each tab shows its
        // kind.
        favourite("Sessions", "202");
        favourite("Speakers", "302");
        favourite("Exhibitor", "371");
        favourite("Sponsor", "352");
        favourite("Invitee", "502");
        enter();
        host.tap("My Favourites");
        logIn();
        assertShows("Bob Smith", "Hands-on Kotlin");
        // Tab labels carry padding spaces and are tapped with them, since matching is exact.
        host.tap("   Speakers  ");
        assertShows("Staff Engineer");
        host.tap("   Exhibitors  ");
        // page(3) is the Exhibitors page and page(4) the Sponsors page, found by their left edges.
        assertTrue(page(3).findViewById(R.id.imagesview) != null);
        host.tap("   Sponsors  ");
        host.tap(page(4).findViewById(R.id.imagesview));
        assertShows("Hooli", "Silver sponsor.");
    }

    @Test
    public void awardsShowTheirWinners() {
        host.backend.change("awards", "961", "sequence", "");   // an award with no place in the order
        enter();
        host.tap("Awards");
        host.tap("Best Talk");
        assertShows("Best Talk", "Voted by the attendees.", "Jane Roe");
    }

    @Test
    public void faqsListQuestionsWithAnswers() {
        enter();
        host.tap("FAQs");
        List<String> shown = host.visibleTexts();
        // The first question must come before the second in the screen order.
        assertTrue(shown.toString(), shown.indexOf("Where do I pick up my badge?") < shown.indexOf("Is there Wi-Fi?"));
        assertShows("Q1.", "At the registration desk in the lobby.", "Q2.", "Yes, network TechSummit.");
    }

    @Test
    public void aboutShowsTheEventAndShares() {
        installShareApp();
        enter();
        host.tap("About");
        // From yesterday to tomorrow: the first date drops the year and the second keeps it.
        String dates = format("d MMM", -1) + " - " + format("d MMM yyyy", 1);
        assertShows("Three days of talks and workshops on software.", dates, "Moscone Center, San Francisco");
        host.tap(host.view(R.id.share));
        host.tap("Mail");
        // The shared text joins the description, the dates and the venue with newlines.
        assertEquals("Three days of talks and workshops on software.\n" + dates + "\nMoscone Center, San Francisco",
                last(host.external).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactsAreEmailed() {
        enter();
        host.tap("Contact Us");
        assertShows("Event Desk", "Ask us anything.", "Mobile 5550199");
        host.tap("desk@example.com");
        // The tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND mail intent with the
        // address in EXTRA_EMAIL.
        Intent send = last(host.external).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("desk@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void customPagesLoadTheirSiteOrRenderTheirHtml() {
        JsonObject page = host.backend.posted("custom_page3s").get(0);
        page.addProperty("page_type", "url");
        page.addProperty("site_url", "example.org");
        page.addProperty("open_with", "mobile_browser");
        host.backend.put("custom_page3s", page);
        enter();
        host.tap("Welcome");
        WebView web = host.view(R.id.webView);
        // Welcome renders its HTML through loadDataWithBaseURL, Summit Site loads its URL in the
        // WebView, and Dress Code leaves the app while the grid stays behind.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Hello</h1><p>Welcome to Tech Summit.</p>"));
        host.back();
        host.tap("Summit Site");
        assertEquals("http://example.com", shadowOf((WebView) host.view(R.id.webView)).getLastLoadedUrl());
        host.back();
        host.tap("Dress Code");
        Intent browser = last(host.external);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org", browser.getDataString());
        assertShows("Agenda", "Speakers");
    }

    // ---- rules ----

    @Test
    public void inactiveFeatureShowsItsDescription() {
        // An inactive feature shows its description in a Please Note dialog, from the grid and
        // from the drawer alike.
        JsonObject awards = feature("awards");
        awards.addProperty("status", "inactive");
        awards.addProperty("description", "Awards are announced on the last day.");
        host.backend.put("event_features", awards);
        enter();
        host.tap("Awards");
        assertShows("Please Note", "Awards are announced on the last day.");
        host.tap("OK");
        host.tap(host.view(R.id.nav_drawer_icon));
        host.tap(find(host.view(R.id.slideList), "Awards"));
        assertShows("Please Note", "Awards are announced on the last day.");
        host.tap("OK");

        JsonObject faqs = feature("faqs");
        faqs.addProperty("status", "inactive");
        faqs.addProperty("description", "FAQs come later.");
        host.backend.put("event_features", faqs);
        // A feature changed after launch is checked only after fireAlarms and a refresh.
        host.fireAlarms();
        host.tap(host.view(R.id.refresh));
        host.tap("FAQs");
        assertShows("Please Note", "FAQs come later.");
    }

    @Test
    public void agendaGroupsSessionsByDayAndTrack() {
        // Two sessions are added before launch: 206 in a Lightning track with track_sequence 0,
        // copied from the second seeded session, and 207 with an empty agenda_type, copied from
        // the first.
        JsonObject talk = host.backend.posted("agenda").get(1);
        talk.addProperty("id", "206");
        talk.addProperty("title", "Lightning Talks");
        talk.addProperty("agenda_type", "Lightning");
        talk.addProperty("track_sequence", "0");
        host.backend.put("agenda", talk);
        JsonObject desk = host.backend.posted("agenda").get(0);
        desk.addProperty("id", "207");
        desk.addProperty("title", "Registration");
        desk.addProperty("agenda_type", "");
        host.backend.put("agenda", desk);
        enter();
        host.tap("Agenda");
        View today = page(0);
        // Each track header is tapped to expand it before the page's texts are read.
        for (String track : new String[]{"Lightning", "Main Track", "Workshops"}) {
            host.tap(find(today, track));
        }
        // Expected order on today's page: the untracked Registration first, then each track
        // followed by its sessions, with Lightning first.
        assertEquals(Arrays.asList("Registration", "Lightning", "Lightning Talks", "Main Track", "Opening Keynote", "Workshops", "Hands-on Kotlin"),
                titles(texts(today)));
        host.tap(day(1));
        View tomorrow = page(1);
        for (String track : new String[]{"Main Track", "Workshops"}) {
            host.tap(find(tomorrow, track));
        }
        assertEquals(Arrays.asList("Main Track", "Scaling Teams", "Workshops", "Testing Android Apps"), titles(texts(tomorrow)));
    }

    @Test
    public void unfavouritingSendsTheDelete() {
        // Unfavouriting a seeded favourite removes it from the backend, and the Agenda tab of My
        // Favourites is then empty.
        favourite("Sessions", "201");
        enter();
        host.tap("My Favourites");
        logIn();
        host.tap("   Agenda  ");
        host.tap("Opening Keynote");
        host.tap(host.view(R.id.favorite));
        host.fireAlarms();
        assertTrue(host.backend.posted("Favorite").isEmpty());
        host.back();
        assertShows("No Sessions available");
    }

    // ---- helpers ----

    /** Launches the app and opens Tech Summit. */
    private void enter() {
        host.launch();
        host.tap("Tech Summit");
    }

    private void enterLoggedIn() {
        // Logs in through the My Favourites popup and goes back to the grid, so later taps meet no
        // popup.
        enter();
        host.tap("My Favourites");
        logIn();
        host.back();
    }

    /** Logs in as alice in the login popup on screen. */
    private void logIn() {
        host.logIn("alice@example.com", "secret123");
        assertTrue(ShadowToast.showedToast("Logged in successfully."));
    }

    private void openKeynote() {
        host.tap("Agenda");
        host.tap("Main Track");
        host.tap("Opening Keynote");
    }

    private void assertShows(String... texts) {
        List<String> shown = host.visibleTexts();
        for (String t : texts) {
            assertTrue(t + " not in " + shown, shown.contains(t));
        }
    }

    private JsonObject feature(String name) {
        // Finds event 101's feature row by name among the backend's event_features; tests edit the
        // returned object and pass it to backend.put.
        for (JsonObject f : host.backend.posted("event_features")) {
            if (f.get("event_id").getAsString().equals("101") && f.get("name").getAsString().equals(name)) {
                return f;
            }
        }
        throw new AssertionError(name);
    }

    /** A favourite alice marked earlier, held by the backend. */
    private void favourite(String type, String id) {
        // The row id is "8" followed by the target id, so 202 gives 8202.
        host.backend.put("favorites", row("id", "8" + id, "invitee_id", "501", "favoritable_type", type, "favoritable_id", id, "event_id", "101"));
    }

    private static JsonObject row(String... kv) {
        // Pairs of key and value; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last key.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A share app on the device, offered for ACTION_SEND. */
    private void installShareApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Package, activity and both labels are set so the chooser lists the entry under the label
        // Mail.
        info.activityInfo.packageName = "com.example.mail";
        info.activityInfo.name = "com.example.mail.Compose";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.mail";
        info.activityInfo.applicationInfo.nonLocalizedLabel = "Mail";
        info.nonLocalizedLabel = "Mail";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), info);
    }

    private static String day(int offset) {
        // The day tab label for today plus an offset, in the default zone.
        return format("dd-MMM-yy", offset);
    }

    private static String format(String pattern, int days) {
        // Calendar.add rolls over month and year ends; Locale.ENGLISH keeps month names such as
        // Jan whatever the default locale.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** The pager's page at a position (pages sit side by side, a pager's width apart). */
    private View page(int position) {
        // Matching by left edge makes the child order irrelevant: with a width of 1080, page 2
        // sits at left 2160.
        ViewGroup pager = host.view(R.id.pager_Category);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Texts of a page without times and speakers. */
    private static List<String> titles(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            // Times are recognised by a colon, so any title with a colon is dropped as well.
            if (!t.contains(":") && !t.equals("Jane Roe") && !t.equals("John Poe") && !t.startsWith("No ")) {
                out.add(t);
            }
        }
        return out;
    }

    private static View find(View v, String text) {
        // Depth-first with children in order, and the first match wins; unlike collect, hidden
        // views are searched too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shown texts under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree; empty texts are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static JsonObject only(List<JsonObject> rows) {
        // Exactly one row, or the failure message lists what was posted.
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    private static String s(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // The separator goes before every key but the first; a missing key makes get return
            // null, and getAsString then throws NullPointerException.
            b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
        }
        return b.toString();
    }

    private static <T> T last(List<T> list) {
        // The last intent started; an empty list fails with "nothing started".
        assertFalse("nothing started", list.isEmpty());
        return list.get(list.size() - 1);
    }
}

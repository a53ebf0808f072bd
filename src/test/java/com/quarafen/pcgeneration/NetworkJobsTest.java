package com.quarafen.pcgeneration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendees, an invitee's profile, scanning a QR code, one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    Host host;

    @Before
    public void start() {
        // start() runs before every test, so each test gets a fresh Host.
        host = new Host();
        // The host has the Barcode Scanner app, which zxing's IntentIntegrator looks for before asking it to scan.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        // The registered intent must carry the same action and default category as the scan
        // request, or the lookup finds no scanner app.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
    }

    @Test
    public void attendeesListOffersEmailChatAndAddingToTheNetwork() {
        logIn("Attendees");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Bob Smith") && texts.contains("Alice Doe"));
        // Alice is the logged-in user, so her own row offers no chat button; Bob's row does.
        assertEquals(View.GONE, row("Alice Doe").findViewById(R.id.chat).getVisibility());
        assertEquals(View.VISIBLE, row("Bob Smith").findViewById(R.id.chat).getVisibility());

        host.tap("bob@example.com");
        // The last external intent is a chooser, and the email intent travels inside its
        // EXTRA_INTENT.
        Intent send = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("bob@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Back returns to the list so that row() can find Bob's row again.
        host.back();

        host.tap(row("Bob Smith").findViewById(R.id.favorite));
        // The favourite is stored locally at once, with Alice (501) as the invitee and Bob (502)
        // as the favoritable.
        assertEquals(1, UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?", "Invitee", "502", "501").size());
        // It reaches the backend only when the sync alarm fires.
        host.fireAlarms();
        assertTrue(host.backend.posted("Favorite").toString().contains("\"favoritable_id\":\"502\""));
    }

    @Test
    public void attendeeRowOpensTheProfileFetchedFromTheBackend() {
        logIn("Attendees");
        host.tap("Bob Smith");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Bob Smith", "Product Manager", "Globex", "Likes roadmaps.", "5550101")));
        // Opening a profile adds nothing to the network, unlike a scan.
        assertTrue(host.backend.posted("Favorite").isEmpty());
    }

    @Test
    public void scannedCodeOfThisAppOpensTheProfileAndAddsItToTheNetwork() {
        logIn("QR Code");
        // The second part of the code, 502, is Bob's id; the refused codes below differ only in
        // the first part or lack it.
        scan("1,502");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Likes roadmaps."));
        // No alarm fires here: a scan writes both local rows and posts the favourite right away.
        assertEquals(1, UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_id=? AND invitee_id=? AND status=?", "502", "501", "active").size());
        assertEquals(1, FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", "502").size());
        assertTrue(host.backend.posted("Favorite").toString().contains("\"favoritable_id\":\"502\""));
    }

    @Test
    public void chatSendsAMessageAndShowsTheReplyAPushAnnounces() throws Exception {
        logIn("Attendees");
        host.tap(row("Bob Smith").findViewById(R.id.chat));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("Bob Smith", "No chats available.")));

        host.type(R.id.message_input, "Hello Bob");
        host.tap("Send");
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Hello Bob"));
        assertTrue(host.backend.posted("chats").toString().contains("\"message\":\"Hello Bob\""));

        // Bob's message is on the backend before the push announces it.
        bobReplies("Hi Alice");
        Bundle push = new Bundle();
        push.putString("page", "chat");
        push.putString("type", "All");
        push.putString("message", "Hi Alice");
        push.putString("event_id", "101");
        push.putString("sender_id", "502");
        push.putString("member_ids", "501");
        host.deliverPush("sender", push);
        List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Hello Bob") && texts.contains("Hi Alice"));
    }

    @Test
    public void qrCodeOfAnotherAppOrNoInviteeIsRefused() {
        logIn("QR Code");
        // Each refusal shows a dialog; OK dismisses it and the QR Code tile starts the scan for
        // the next code.
        for (String code : new String[]{"7,502", "502"}) {
            scan(code);
            assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Invitee does not belong to this event"));
            host.tap("OK");
            host.tap("QR Code");
        }
        // Neither code opened a profile or posted a favourite.
        assertFalse(host.visibleTexts().contains("Likes roadmaps."));
        assertTrue(host.backend.posted("Favorite").isEmpty());
    }

    @Test
    public void searchFiltersAttendeesAndAMissShowsNoRows() {
        logIn("Attendees");
        host.tap(host.view(R.id.searchView));
        // "glob" matches Bob through his company, Globex, not his name.
        host.type(R.id.editview, "glob");
        // settle() lets the pending filtering run before the list is read.
        host.settle();
        assertTrue(host.visibleTexts().contains("Bob Smith"));
        assertFalse(host.visibleTexts().contains("Alice Doe"));
        host.type(R.id.editview, "zzz");
        host.settle();
        // A miss hides the list entirely and quotes the query back in the message.
        assertEquals(View.GONE, host.view(R.id.listView).getVisibility());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("No results found for \"zzz\""));
    }

    /** From the start into Tech Summit, then the feature's tile, which asks for a log-in first. */
    private void logIn(String tile) {
        host.launch();
        host.tap("Tech Summit");
        host.tap(tile);
        host.logIn("alice@example.com", "secret123");
    }

    /** The scanner app's answer to the app's latest scan request. */
    private Activity scan(String code) {
        // This must be the latest external intent, and it must be the scan request.
        Intent request = host.external.get(host.external.size() - 1);
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        // zxing returns the scanned text and its format in these two extras.
        return host.answer(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    /**
     * Only rows currently laid out are children of the ListView, so a row scrolled out of view is
     * not found.
     */
    private View row(String name) {
        ListView list = host.view(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // getText() returns a CharSequence that may be styled, so contentEquals is used rather
            // than equals.
            if (name.contentEquals(((TextView) row.findViewById(R.id.attendees_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Bob, on his own phone, logs in and sends Alice a message. */
    private void bobReplies(String message) throws Exception {
        // Every one of Bob's calls carries these app and event parameters.
        String app = "&mobile_application_code=SPRZQQ&event_id=101";
        // The key and secret_key from get_key are exchanged, together with a device token, for an
        // authentication_token; the chat call needs both key and token.
        JsonObject key = call("/tokens/get_key.json?email=bob@example.com&password=secret456" + app);
        String k = key.get("key").getAsString();
        JsonObject auth = call("/tokens.json?platform=android&token=bob-phone&key=" + k + "&secret_key=" + key.get("secret_key").getAsString() + app);
        // Spaces become '+', as in a form-encoded query.
        call("/events/101/chats.json?chat_type=one_on_one&sender_id=502&member_ids=501&platform=android&message=" + message.replace(" ", "+")
                + "&key=" + k + "&authentication_token=" + auth.get("authentication_token").getAsString());
    }

    /**
     * Every call is a POST with an empty JSON body and its parameters in the query; the reply is
     * parsed as one JSON object.
     */
    private static JsonObject call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        c.setRequestMethod("POST");
        // Without doOutput, getOutputStream cannot send the body.
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes("UTF-8"));
        // getInputStream throws for an error status, which fails the test.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}

/*
 * Drives the wall, comments, gallery, e-kit, travel and venue screens through Host, usually after
 * opening event 101 and logging in. It then checks what was shown, toasted, stored locally and
 * posted to the backend by alarm-driven syncs. Helpers find a view inside the list row showing a
 * text, or inside the fragment container. Other helpers register a second app that accepts shared
 * images and swap the device's network. The venue tests replace the platform geocoder with a
 * shadow that knows one address, so marker and camera positions can be checked against fixed
 * coordinates. The offline test cuts the network and restores it, to show that a pending post
 * uploads only once its picture file exists.
 */
package com.quarafen.pcgeneration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.EKitDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation wall and its comments, gallery, e-kits, my travel, venue and exits. */
@RunWith(RobolectricTestRunner.class)
public class WallAndMediaTest {

    /**
     * The seeded wall post by another user; tests find its row by this text.
     */
    static final String BOBS_POST = "Great keynote this morning!";

    /** Event 101 "Tech Summit", then the feature's icon. */
    private static Host open(String feature) {
        return open(new Host(), feature);
    }

    /**
     * Taking a Host lets a test change backend data before the launch.
     */
    private static Host open(Host host, String feature) {
        host.launch();
        host.tap("Tech Summit");
        host.tap(feature);
        return host;
    }

    /** The login popup a login-gated feature shows, filled in as Alice. */
    private static void logIn(Host host) {
        host.logIn("alice@example.com", "secret123");
    }

    /**
     * Only the most recent toast is read, so each check must come right after the action that
     * raised it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Filters the rows the backend holds for one collection by a field's string value; rows
     * without the field are skipped, and no match gives an empty list.
     */
    private static List<JsonObject> posted(Host host, String collection, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : host.backend.posted(collection)) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** The view with this id in the list row that shows the text. */
    private static View inRow(View v, String text, int id) {
        // Depth-first search for the first TextView with exactly this text. From it the search
        // climbs to the view directly under the AdapterView, which is the row, and looks the id up
        // only there. Views with the same id in other rows are never returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            return v.findViewById(id);
        }
        // The loop only runs for ViewGroups and stops at the first child that yields a match; null
        // means no row shows the text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = inRow(((ViewGroup) v).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id in the screen's fragment (the activity has views with the same ids). */
    private static <T extends View> T inScreen(Host host, int id) {
        // The activity and its fragment share view ids, so the lookup starts at the fragment
        // container; the cast to the caller's type is unchecked.
        return (T) host.current().findViewById(R.id.fragmentLayout).findViewById(id);
    }

    /** Another app on the device that takes shared pictures. */
    private static void installChatApp(Host host) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.chat";
        app.activityInfo.applicationInfo.nonLocalizedLabel = "Chat app";
        app.nonLocalizedLabel = "Chat app";
        // The activity is registered for ACTION_SEND with image/jpeg, so a share chooser for JPEG
        // pictures lists "Chat app", and tapping it targets com.example.chat.Share.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
    }

    private static Intent lastExternal(Host host) {
        // host.external holds the intents the app sent outside itself, in order; the last is the
        // most recent.
        return host.external.get(host.external.size() - 1);
    }

    /** Sets the device's network (null: none) and returns the one it had. */
    private static NetworkInfo network(Host host, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is returned so a test can put it back after an offline stretch.
        NetworkInfo had = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return had;
    }

    @Test
    public void wallShowsPostsTakesTextPostsLikesAndNewPosts() throws Exception {
        Host host = open("Conversation Wall");
        logIn(host);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(BOBS_POST, "Bob Smith", "Globex")));
        // The first Conversation row the backend holds is reused as a template. Changing its id
        // and text and putting it back adds a second post by the same author.
        JsonObject bobs = host.backend.posted("Conversation").get(0);
        bobs.addProperty("id", "1002");
        bobs.addProperty("description", "Lunch is served.");
        host.backend.put("conversations", bobs);
        // The real-time wait gives the wall's new-post check time to see the added post; settle
        // then lets the "New Conversations" prompt reach the screen.
        Thread.sleep(5500);
        host.settle();
        host.tap("New Conversations");
        assertTrue(host.visibleTexts().contains("Lunch is served."));

        host.tap(inRow(host.root(), "Lunch is served.", R.id.imageView4));
        // The like count shows 1 right after the tap, before any sync.
        assertEquals("1", ((TextView) inRow(host.root(), "Lunch is served.", R.id.likeid)).getText().toString());
        host.fireAlarms();
        // Only after the alarm's sync does the backend hold the like, pointing at post 1002.
        assertEquals("1002", posted(host, "Like", "user_id", "501").get(0).get("likable_id").getAsString());
        host.tap(inRow(host.root(), "Lunch is served.", R.id.imageView4));
        assertEquals("You unliked this.", toast());
        host.fireAlarms();
        assertEquals(0, posted(host, "Like", "user_id", "501").size());
        // liked and unliked twice before a sync: nothing is left to send
        for (int tap = 0; tap < 4; tap++) {
            host.tap(inRow(host.root(), "Lunch is served.", R.id.imageView4));
        }
        // Four taps end unliked, so the sync posts no like for this user.
        host.fireAlarms();
        assertEquals(0, posted(host, "Like", "user_id", "501").size());

        host.type(R.id.textView3, "Hello from Alice");
        host.tap("Post");
        // A confirmation dialog appears first; the post shows in the list once it is dismissed.
        assertTrue(host.visibleTexts().contains("Your post has been received."));
        host.tap("OK");
        assertTrue(host.visibleTexts().contains("Hello from Alice"));
        assertEquals("501", posted(host, "Conversation", "description", "Hello from Alice").get(0).get("user_id").getAsString());
    }

    @Test
    public void wallPostsACameraPhotoAndSharesIt() throws Exception {
        Host host = open("Conversation Wall");
        logIn(host);
        host.tap(host.view(R.id.camera));
        host.tap("Camera");
        assertEquals("android.media.action.IMAGE_CAPTURE", lastExternal(host).getAction());
        // The camera's reply is answered with a bitmap decoded from the stub backend's photo, in
        // the "data" extra that a thumbnail result uses.
        host.answer(lastExternal(host), Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile("stubs/backend/images/photo.png")));
        assertEquals(View.VISIBLE, host.view(R.id.ivImage).getVisibility());
        host.type(R.id.textView3, "Photo from Alice");
        host.tap("Post");
        host.tap("OK");
        String url = posted(host, "Conversation", "description", "Photo from Alice").get(0).get("image_url").getAsString();
        // The posted image_url ends in .jpg, so the picture was uploaded as a JPEG file.
        assertTrue(url, url.endsWith(".jpg"));
        assertEquals(View.VISIBLE, inRow(host.root(), "Photo from Alice", R.id.imageLay).getVisibility());

        installChatApp(host);
        host.tap(inRow(host.root(), "Photo from Alice", R.id.share));
        host.tap("Chat app");
        Intent shared = lastExternal(host);
        assertEquals("com.example.chat.Share", shared.getComponent().getClassName());
        assertEquals("Photo from Alice", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        host.fireAlarms();
        // The share is the second Conversation analytics row posted by this sync.
        assertEquals("share", posted(host, "Analytic", "viewable_type", "Conversation").get(1).get("action").getAsString());
    }

    @Test
    public void commentsListAndTakeAComment() throws Exception {
        Host host = open("Conversation Wall");
        logIn(host);
        // Opens the comments of the seeded post by tapping the comments icon in its row.
        host.tap(inRow(host.root(), BOBS_POST, R.id.comments));
        assertTrue(host.visibleTexts().contains("Slides are online."));
        host.type(R.id.edit_cmd, "Thanks Bob");
        host.tap("Send");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Alice Doe", "Thanks Bob")));
        assertEquals("You earned 2 points", toast());
        host.fireAlarms();
        JsonObject comment = posted(host, "Comment", "description", "Thanks Bob").get(0);
        // The comment is tied to post 1001 and to user 501, the logged-in user.
        assertEquals("1001", comment.get("commentable_id").getAsString());
        assertEquals("501", comment.get("user_id").getAsString());
        assertTrue(host.visibleTexts().contains("Thanks Bob"));
    }

    @Test
    public void galleryShowsImagesInGridAndPagerAndShares() throws Exception {
        Host host = open("Conversation Wall");
        logIn(host);
        // Back leaves the wall for the feature list so Gallery can be tapped.
        host.back();
        host.tap("Gallery");
        ViewGroup grid = host.view(R.id.gallery_grid);
        assertEquals(2, grid.getChildCount());
        host.tap(grid.getChildAt(0));
        ViewPager pager = host.view(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup strip = host.view(R.id.lvItems);
        // Tapping the second thumbnail in the strip moves the pager to index 1.
        host.tap(strip.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        installChatApp(host);
        host.tap(host.view(R.id.share));
        host.tap("Chat app");
        Intent shared = lastExternal(host);
        assertEquals("com.example.chat.Share", shared.getComponent().getClassName());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        host.back();
        // The points toast appears only after returning from the share.
        assertEquals("You earned 5 points", toast());
    }

    @Test
    public void ekitFoldersOpenADocumentInTheWebView() throws Exception {
        Host host = open("E-Kit");
        logIn(host);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Slides", "Floor plan")));
        host.tap("Slides");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Keynote slides", "Workshop handout")));
        host.tap("Keynote slides");
        assertEquals("You earned 5 points", toast());
        // The document opens in the in-app WebView at its backend URL.
        assertEquals("http://127.0.0.1:8765/images/placeholder.png", shadowOf((WebView) host.view(R.id.webView1)).getLastLoadedUrl());
        host.fireAlarms();
        // The analytics row for document 1311 carries the same 5 points the toast reported.
        assertEquals("5", posted(host, "Analytic", "viewable_id", "1311").get(0).get("points").getAsString());
    }

    @Test
    public void myTravelShowsCommentAndOpensAttachment() throws Exception {
        Host host = open("My Travel");
        logIn(host);
        assertTrue(host.visibleTexts().contains("Flight UA 123 lands at 08:10. Hotel: Union Square Inn."));
        host.tap("E-ticket");
        // Attachments are loaded through a document-viewer URL that wraps the file's address.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/images/placeholder.png",
                shadowOf((WebView) host.view(R.id.webView1)).getLastLoadedUrl());
    }

    /** The device's geocoding service: it knows the seed's venue. */
    @Implements(Geocoder.class)
    public static class VenueGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            if (name.startsWith("Moscone Center")) {
                Address a = new Address(Locale.US);
                a.setLatitude(37.784);
                a.setLongitude(-122.401);
                found.add(a);
            }
            return found;
        }
    }

    @Test
    @Config(shadows = VenueGeocoder.class)
    public void venueMapsTheGeocodedAddressAndOffersATaxi() throws Exception {
        Host host = open("Venue");
        assertTrue(host.visibleTexts().contains("Moscone Center, San Francisco"));
        GoogleMap map = ((MapView) host.view(R.id.mapview)).getMap();
        assertEquals("Moscone Center, San Francisco", map.getMarkers().get(0).getTitle());
        assertEquals(37.784, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        // Both the marker and the camera use the coordinates the shadow geocoder returned.
        assertEquals(-122.401, map.getCamera().target.longitude, 1e-9);
        assertEquals(View.VISIBLE, host.view(R.id.exit).getVisibility());
        host.tap(host.view(R.id.uber));
        // The taxi button sends a market URI for the taxi app's store page.
        assertEquals("market://details?id=com.ubercab", lastExternal(host).getDataString());
    }

    @Test
    @Config(shadows = VenueGeocoder.class)
    public void venueTheGeocoderCannotFindGetsNoMarker() throws Exception {
        Host host = new Host();
        // The venue is changed before launch to an address the shadow geocoder does not know.
        host.backend.change("events", "101", "venues", "Old Mill, Nowhere");
        open(host, "Venue");
        GoogleMap map = ((MapView) host.view(R.id.mapview)).getMap();
        assertTrue(map.getMarkers().isEmpty());
        // No marker and a null camera show that the map was never moved.
        assertNull(map.getCamera());
    }

    @Test
    @Config(shadows = VenueGeocoder.class)
    public void emergencyExitPlanOpensInTheWebView() throws Exception {
        Host host = open("Venue");
        MapView venueMap = (MapView) host.view(R.id.mapview);
        host.tap(host.view(R.id.exit));
        // the venue's view is gone for the back stack, and its map with it
        Field destroyed = MapView.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(venueMap));
        // The exit plan page shows its title and loads the plan through the document-viewer URL.
        assertTrue(host.visibleTexts().contains("Ground floor exits"));
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/images/placeholder.png",
                shadowOf((WebView) host.view(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void emptyWallPostIsRefused() throws Exception {
        Host host = open("Conversation Wall");
        logIn(host);
        host.tap("Post");
        assertEquals("Please enter text first", toast());
        // Only the seeded post remains on the backend; the empty post never left the phone.
        assertEquals(1, host.backend.posted("Conversation").size());
    }

    @Test
    public void offlineEkitsAndTravelComeFromTheTablesAndWallPostsWait() throws Exception {
        Host host = open("E-Kit");
        logIn(host);
        // The first sync fills the e-kit table with three rows, which the offline screens then
        // list.
        host.fireAlarms();
        assertEquals(3, EKitDB.listAll(EKitDB.class).size());
        // The online NetworkInfo is kept so it can be restored later.
        NetworkInfo online = network(host, null);
        // The logo in the fragment leads back to the feature list.
        host.tap(inScreen(host, R.id.logo));
        host.tap("E-Kit");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Slides", "Floor plan")));
        host.tap("Slides");
        host.tap("Workshop handout");
        // Folders and titles come from the table, but opening a document needs a network, so a
        // notice is shown instead.
        assertTrue(host.visibleTexts().contains("Please note that this feature is only available while connected to a WiFi or 3G enabled network."));

        host.tap(inScreen(host, R.id.logo));
        host.tap("My Travel");
        assertTrue(host.visibleTexts().contains("Flight UA 123 lands at 08:10. Hotel: Union Square Inn."));

        host.tap(inScreen(host, R.id.logo));
        host.tap("Conversation Wall");
        host.type(R.id.textView3, "Posted on the train");
        host.tap("Post");
        assertTrue(host.visibleTexts().contains("Your post has been received."));
        // The column is spelled decription as the table defines it; the offline post is kept
        // locally as Pending.
        assertEquals("Pending", ConversationsDB.find(ConversationsDB.class, "decription=?", "Posted on the train").get(0).localStatus);
        host.tap("OK");
        host.tap(host.view(R.id.camera));
        host.tap("Camera");
        host.answer(lastExternal(host), Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile("stubs/backend/images/photo.png")));
        host.type(R.id.textView3, "Photo from the train");
        host.tap("Post");
        // the photo is gone from the phone when the text goes out: its post waits
        File photo = new File(ConversationsDB.find(ConversationsDB.class, "decription=?", "Photo from the train").get(0).image_url);
        // The bytes are read before the file is deleted, so the photo can be written back later.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        assertTrue(photo.delete());
        network(host, online);
        // After reconnecting, the text-only post uploads while the photo post stays Pending.
        host.fireAlarms();
        assertFalse(posted(host, "Conversation", "description", "Posted on the train").isEmpty());
        assertEquals("Pending", ConversationsDB.find(ConversationsDB.class, "decription=?", "Photo from the train").get(0).localStatus);
        Files.write(photo.toPath(), bytes);
        // With the file restored, the next sync uploads the photo post too.
        host.fireAlarms();
        assertFalse(posted(host, "Conversation", "description", "Photo from the train").isEmpty());
    }

    @Test
    public void wallPagesTenPostsAtATime() throws Exception {
        Host host = new Host();
        JsonObject post = host.backend.posted("Conversation").get(0);
        // Eleven posts with ids 1101 to 1111 are added to the seeded one, twelve in all.
        for (int i = 1; i <= 11; i++) {
            post.addProperty("id", String.valueOf(1100 + i));
            post.addProperty("description", "Post " + i);
            host.backend.put("conversations", post);
        }
        open(host, "Conversation Wall");
        logIn(host);
        ListView list = host.view(R.id.listView);
        Adapter posts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The list wraps its adapter for a header or footer, so the posts are counted on the
        // wrapped adapter; the first page holds ten.
        assertEquals(10, posts.getCount());
        // Selecting the last row loads the next page; afterwards all twelve posts are listed, with
        // the seeded post last.
        list.setSelection(list.getCount() - 1);
        host.settle();
        posts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(12, posts.getCount());
        assertEquals(BOBS_POST, ((ConversationsDB) posts.getItem(11)).decription);
    }
}

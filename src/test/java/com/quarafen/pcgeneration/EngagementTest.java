/*
 * Checks Tech Summit's engagement features for a logged-in user: polls, quiz, Q&A, feedback,
 * notes, leaderboard, the notification inbox, profile and points. Each test uses the Host field,
 * usually enters through openAsAlice, taps through the screens and checks the texts and toasts
 * seen. It then calls fireAlarms and reads the rows the backend received through posted. Rows
 * written on the device carry status Pending before that sync, which several tests assert first.
 * Points on My Profile and the leaderboard are checked as sums of awards: 10 for logging in plus
 * each action's award, so a wrong quiz answer gives 12 and a share gives 15.
 */
package com.quarafen.pcgeneration;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.QNAsDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Polls, quiz, Q&A, feedback, notes, leaderboard, notifications, profile, points. */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {

    /**
     * A new Host for each test, since JUnit creates a new instance of the class for every test
     * method.
     */
    Host host = new Host();

    /** From the start into Tech Summit, taps a feature and logs in as Alice through the popup it opens. */
    private void openAsAlice(String feature) {
        host.launch();
        host.tap("Tech Summit");
        host.tap(feature);
        host.logIn("alice@example.com", "secret123");
        // Both toasts must appear, so every test that uses this helper starts with Alice at 10
        // points.
        seen("Logged in successfully.", "You earned 10 points");
    }

    /**
     * A text counts if it is on screen now or was shown as a toast at any point in the test, so
     * toasts that have already gone still match.
     */
    private void seen(String... texts) {
        List<String> shown = host.visibleTexts();
        for (String text : texts) {
            assertTrue(text + " not in " + shown, shown.contains(text) || ShadowToast.showedToast(text));
        }
    }

    /**
     * Exactly one row must be posted, so a duplicate sync fails the test; the row list is the
     * failure message.
     */
    private JsonObject onlyPosted(String collection) {
        List<JsonObject> rows = host.backend.posted(collection);
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    /**
     * The badge text counts only while the badge is visible; a hidden badge reads as "", which is
     * how the tests express zero unread.
     */
    private String unreadBadge() {
        TextView badge = (TextView) host.current().findViewById(R.id.unreadCount);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** A sharing app on the phone (image/jpeg ACTION_SEND), as the share sheet lists it. */
    private void installChatApp() {
        // Registered for ACTION_SEND of image/jpeg so the share sheet lists it; nonLocalizedLabel
        // gives the label "Chat app" that shareRank taps.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.chat";
        app.nonLocalizedLabel = "Chat app";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
    }

    /** Shares the rank from the leaderboard through the chat app. */
    private void shareRank() {
        // The app is installed before share is tapped so the chooser lists it.
        installChatApp();
        assertTrue(host.view(R.id.share).isShown());
        host.tap(host.view(R.id.share));
        host.tap("Chat app");
    }

    @Test
    public void pollVoteIsSyncedAndShowsPercentages() {
        // A vote shows percentages right away from the local vote and is posted once after sync
        // with answer option2 for Workshops; reopening the poll shows the same result.
        openAsAlice("Polls");
        host.tap("Which track do you like best?");
        seen("Main Track", "Workshops", "Both", "Neither");
        host.tap("Workshops");
        host.tap("Submit");
        // With only this vote, Workshops holds 100% and the others 0%; the asterisk marks the
        // user's own choice.
        seen("You earned 5 points", "Workshops *", "100%", "0%");
        assertEquals("Pending", UserPollDB.find(UserPollDB.class, "poll_id=?", "601").get(0).status);

        host.fireAlarms();
        JsonObject vote = onlyPosted("UserPoll");
        assertEquals("501", vote.get("user_id").getAsString());
        assertEquals("601", vote.get("poll_id").getAsString());
        assertEquals("option2", vote.get("answer").getAsString());
        host.back();
        host.tap("Which track do you like best?");
        seen("Workshops *", "100%");
    }

    @Test
    public void pollPercentagesAreHiddenWhenOptionVisibleIsNo() {
        host.launch();
        // The poll is changed in the local table after launch and before it is opened, so its
        // screen reads optionVisible "no".
        PollDB poll = PollDB.find(PollDB.class, "poll_id=?", "601").get(0);
        poll.optionVisible = "no";
        poll.save();
        host.tap("Tech Summit");
        host.tap("Polls");
        host.logIn("alice@example.com", "secret123");
        host.tap("Which track do you like best?");
        host.tap("Both");
        host.tap("Submit");
        seen("You earned 5 points", "Polls", "Back");
        // With optionVisible "no" no visible text may end in %.
        for (String text : host.visibleTexts()) {
            assertFalse(text, text.endsWith("%"));
        }
    }

    @Test
    public void rightQuizAnswerIsSyncedAndShowsStatistics() {
        // A correct answer earns 5 points and shows 100% correct; unlike the poll, the answer is
        // posted as its text.
        openAsAlice("Quiz");
        host.tap("Which language runs on the JVM?");
        host.tap("Kotlin");
        host.tap("Submit");
        seen("You earned 5 points", "Congratulations, your answer is correct:", "Kotlin", "100%", "Percentage of correct answers");

        host.fireAlarms();
        JsonObject answer = onlyPosted("UserQuiz");
        assertEquals("701", answer.get("quiz_id").getAsString());
        assertEquals("Kotlin", answer.get("answer").getAsString());
        host.back();
        host.tap("Which language runs on the JVM?");
        seen("Congratulations, your answer is correct:", "100%");
    }

    @Test
    public void wrongQuizAnswerShowsTheCorrectOneAndEarnsTwoPoints() {
        // A wrong answer earns 2 points, so My Profile later shows 12: 10 for the log-in plus 2.
        openAsAlice("Quiz");
        host.tap("Which language runs on the JVM?");
        host.tap("Swift");
        host.tap("Submit");
        seen("You earned 2 points", "Ooops, your answer is incorrect. The correct answer is:", "Kotlin", "0%");

        host.fireAlarms();
        assertEquals("Swift", onlyPosted("UserQuiz").get("answer").getAsString());
        // Two back steps return to the event grid, where My Profile is tapped.
        host.back();
        host.back();
        host.tap("My Profile");
        seen("12 Points");
    }

    @Test
    public void questionToAPanelIsSyncedAsQna() {
        // The question is stored Pending, then posted after sync with Alice (501) as sender, the
        // panel (401) as receiver and Tech Summit (101) as the event.
        openAsAlice("Q&A");
        host.tap("Keynote panel");
        host.type(R.id.rate_text, "When are the slides out?");
        host.tap("Post");
        seen("Your Question has been received", "You earned 5 points");
        assertEquals("Pending", QNAsDB.listAll(QNAsDB.class).get(0).status);

        host.fireAlarms();
        JsonObject question = onlyPosted("Qna");
        assertEquals("When are the slides out?", question.get("question").getAsString());
        assertEquals("501", question.get("sender_id").getAsString());
        assertEquals("401", question.get("receiver_id").getAsString());
        assertEquals("101", question.get("event_id").getAsString());
    }

    /** Answers the three seeded questions (Radio, Checkbox, Textbox) and submits. */
    private void answerFeedback() {
        // The three questions are answered by tapping their option texts, with two options ticked
        // for the checkbox question.
        openAsAlice("Feedback");
        seen("How was the event?", "Which topics should we add?", "3.");
        host.tap("Good");
        host.tap("Security");
        host.tap("Design");
        // The textbox sits in the third child of the feedback list; it gets focus before its text
        // is set, as typing into it would.
        EditText comments = (EditText) ((ListView) host.view(R.id.listView)).getChildAt(2).findViewById(R.id.textView3);
        comments.requestFocus();
        comments.setText("More coffee");
        host.tap("Submit");
        // Submitting awards 10 points; OK closes the confirmation dialog.
        seen("Feedback submitted", "You earned 10 points");
        host.tap("OK");
    }

    @Test
    public void feedbackIsSubmittedAndSynced() {
        answerFeedback();
        // Each question gives one Pending row before sync.
        assertEquals(3, UserFeedbacksDB.find(UserFeedbacksDB.class, "status=?", "Pending").size());

        host.fireAlarms();
        List<String> answers = new ArrayList<>();
        for (JsonObject o : host.backend.posted("UserFeedback")) {
            assertEquals("501", o.get("user_id").getAsString());
            answers.add(o.get("feedback_id").getAsString() + "=" + o.get("answer").getAsString() + "/" + o.get("description").getAsString());
        }
        // Radio and checkbox answers are posted as option keys with an empty description, and the
        // textbox answer as a description with an empty answer; ticking Security and Design gives
        // option2,option3 for 902.
        assertEquals("[901=option2/, 902=option2,option3/, 903=/More coffee]", answers.toString());
    }

    @Test
    public void feedbackIsRefusedTheSecondTime() {
        // A second submission is refused both before and after the sync.
        answerFeedback();
        host.tap("Feedback");
        seen("You have already provided Feedback.");
        host.tap("OK");

        host.fireAlarms();
        // After sync the user row of event 101 has feedbackTime set, and the refusal still holds.
        assertNotNull(UserInfoDB.find(UserInfoDB.class, "event_id=?", "101").get(0).feedbackTime);
        host.tap("Feedback");
        seen("You have already provided Feedback.");
        // Still the 3 rows of the first submission: the refusals post nothing.
        assertEquals(3, host.backend.posted("UserFeedback").size());
    }

    @Test
    public void notesAreWrittenListedAndReadOnTheDevice() {
        // Notes need no log-in: two notes are saved, listed, opened in a dialog titled Notes, and
        // kept on the device after the sync.
        host.launch();
        host.tap("Tech Summit");
        host.tap("Notes");
        host.type(R.id.notes, "Buy the book");
        host.tap("Save");
        host.tap("New Note");
        host.type(R.id.notes, "Call Bob");
        host.tap("Save");
        seen("New Note", "Call Bob", "Buy the book");
        assertEquals(2, UserNotesDB.find(UserNotesDB.class, "event_id=?", "101").size());

        host.tap("Buy the book");
        seen("Notes", "Buy the book", "OK");
        host.tap("OK");
        host.fireAlarms();
        // The count stays 2 after the alarms, so the sync neither adds nor removes local notes.
        assertEquals(2, UserNotesDB.count(UserNotesDB.class, null, null));
    }

    @Test
    public void leaderboardShowsTheTopAndYouAndSharesTheRank() {
        // The leaderboard shows Alice as YOU with 10 points and Bob Smith of Globex with 7, and
        // both rows are stored locally for event 101.
        openAsAlice("Leaderboard");
        seen("YOU", "10", "Bob Smith", "Globex", "7");
        assertEquals(2, LeaderDB.find(LeaderDB.class, "event_id=?", "101").size());

        shareRank();
        Intent shared = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The text must match exactly: two spaces before #1 and curly apostrophes.
        assertEquals("Hey! I\u2019ve just got to rank  #1 on today\u2019s Leaderboard.", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The share also carries an image stream, matching the image/jpeg type the chat app was
        // registered for.
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Taps the bell and returns the inbox row showing this text (its highlighted part). */
    private View inboxRow(String text) {
        // Tapping the bell opens the inbox and clears the unread badge; rows are matched by their
        // tv_message text and the row's main_content view is returned, and no match fails with the
        // screen texts.
        View bell = host.current().findViewById(R.id.notification);
        assertTrue(bell.isShown());
        host.tap(bell);
        ListView list = (ListView) host.view(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_message)).getText())) {
                return list.getChildAt(i).findViewById(R.id.main_content);
            }
        }
        throw new AssertionError(text + " not in the inbox: " + host.visibleTexts());
    }

    private static int color(View v) {
        // Works only when the background is a ColorDrawable; any other drawable makes the cast
        // throw ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void openingANotificationMarksItReadAndIsSynced() {
        // Opening the inbox clears the badge, but the row keeps background 0x80C8C8C8 until the
        // message itself is opened; then its colour is 0 and the local row reads unread "false",
        // still Pending until the sync posts it with open "true".
        openAsAlice("Polls");
        assertEquals("1", unreadBadge());
        View row = inboxRow("Welcome to Tech Summit!");
        assertEquals("", unreadBadge());
        assertEquals(0x80C8C8C8, color(row));

        host.tap("Welcome to Tech Summit!");
        seen("Please Note", "Welcome to Tech Summit!");
        host.tap("OK");
        // The first row is read from the list again rather than reusing the view found before the
        // tap.
        assertEquals(0, color(inboxRowAfterTap()));
        InviteeNotificationsDB read = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=?", "801").get(0);
        assertEquals("false", read.unread);
        assertEquals("Pending", read.status);

        host.fireAlarms();
        JsonObject synced = onlyPosted("InviteeNotification");
        assertEquals("false", synced.get("unread").getAsString());
        assertEquals("true", synced.get("open").getAsString());
    }

    private View inboxRowAfterTap() {
        // Takes the first row of the list; the test expects the opened notification there.
        return ((ListView) host.view(R.id.listView)).getChildAt(0).findViewById(R.id.main_content);
    }

    @Test
    public void aNotificationOpenedOnceLeavesTheUnreadCount() {
        // The read state survives a sync and a fresh entry into the event: no badge and a plain
        // row background.
        openAsAlice("Polls");
        inboxRow("Welcome to Tech Summit!");
        host.tap("Welcome to Tech Summit!");
        host.tap("OK");
        host.fireAlarms();
        // Three back steps return to the event list, where Tech Summit is opened again.
        host.back();
        host.back();
        host.back();
        host.tap("Tech Summit");
        assertEquals("", unreadBadge());
        assertEquals(0, color(inboxRow("Welcome to Tech Summit!")));
    }

    @Test
    public void aPushAfterTheAccountWasMadeIsListedWestOfUtc() {
        // With the default zone west of UTC and Alice's account created two hours ago, a push
        // delivered after log-in must still be listed in the inbox.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The account's created_at is set before launch so the app loads it at log-in.
            host.backend.change("invitees", "501", "created_at", Host.backendTime(-2));
            openAsAlice("Polls");
            host.deliverPush("sender", Host.push("Doors open at nine", "804", "Agenda", "All", "101"));
            inboxRow("Doors open at nine");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void editedProfileIsSyncedAndComesBack() {
        // Profile edits are saved locally as Pending and posted as MyProfile after sync; then the
        // local status is empty, the new values stay, and a refresh still shows them.
        openAsAlice("My Profile");
        seen("Alice Doe", "Engineer", "Acme Corp", "Builds mobile apps.", "10 Points",
                "Please use this QR code to share your contact details with other attendees");
        host.tap("Edit");
        seen("Edit Profile", "Alice", "Doe", "5550100", "Mobile, Cloud");
        host.type(R.id.designation, "Architect");
        host.type(R.id.about, "Designs systems.");
        host.tap("Save");
        seen("Alice Doe", "Architect", "Designs systems.");
        assertEquals("Pending", UserInfoDB.find(UserInfoDB.class, "user_id=?", "501").get(0).status);

        host.fireAlarms();
        JsonObject alice = null;
        // Several MyProfile rows may be posted; the loop keeps the last one with id 501.
        for (JsonObject o : host.backend.posted("MyProfile")) {
            if (o.get("id").getAsString().equals("501")) alice = o;
        }
        assertEquals("Architect", alice.get("designation").getAsString());
        assertEquals("Designs systems.", alice.get("about").getAsString());
        UserInfoDB mine = UserInfoDB.find(UserInfoDB.class, "user_id=?", "501").get(0);
        assertEquals("", mine.status);
        assertEquals("Architect", mine.designation);
        host.tap(host.current().findViewById(R.id.refresh));
        seen("Architect", "Designs systems.");
    }

    @Test
    public void analyticsReachTheBackendAndTheirPointsComeBack() {
        // A leaderboard share and a page view of Polls are posted as Analytic rows; the share's 5
        // points come back, so profile and leaderboard show 15.
        openAsAlice("Leaderboard");
        shareRank();
        host.back();
        host.back();
        host.tap("Polls");

        host.fireAlarms();
        boolean pageView = false, share = false;
        for (JsonObject o : host.backend.posted("Analytic")) {
            // Each row is flattened to type/action/invitee/event/points so one string compare
            // checks all five fields.
            String row = o.get("viewable_type").getAsString() + "/" + o.get("action").getAsString() + "/" + o.get("invitee_id").getAsString()
                    + "/" + o.get("event_id").getAsString() + "/" + o.get("points").getAsString();
            // The |= keeps a match once found, so the order of rows and extra rows do not matter.
            pageView |= row.equals("Poll/page view/501/101/0");
            share |= row.equals("Leader Board/share/501/101/5");
        }
        assertTrue(host.backend.posted("Analytic").toString(), pageView && share);
        // One back step returns to the grid for My Profile, and another for the Leaderboard.
        host.back();
        host.tap("My Profile");
        seen("15 Points");
        host.back();
        host.tap("Leaderboard");
        seen("YOU", "15");
    }
}

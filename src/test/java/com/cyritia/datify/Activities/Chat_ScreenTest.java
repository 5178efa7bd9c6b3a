/*
 * Drives the chat screens end to end under Robolectric against the web service that Datify_Helper
 * starts: users are registered and matched through the API, a login opens the dashboard, and rows
 * are tapped to reach Chat_Screen. Assertions check the screen, the local database (rows whose
 * syncstatus is 0 count as not yet sent) and the server through get_receive_chat. Offline cases
 * toggle the network with setOnline and send a connectivity broadcast to start the resync. Pushes
 * are delivered by starting the manifest's messaging service with the fields the send call
 * returned.
 */
package com.cyritia.datify.Activities;

import static com.cyritia.datify.Datify_Helper.api;
import static com.cyritia.datify.Datify_Helper.nextStarted;
import static com.cyritia.datify.Datify_Helper.type;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Chat_Receive_Response;
import com.cyritia.datify.Response.Chat_Send_Response;
import com.cyritia.datify.Sessions.Stored_datas;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Chat_ScreenTest {

    /**
     * Every test uses its own addresses, so users left from one test never collide with the next;
     * the device sits where match registers the first user.
     */
    @Before
    public void setUp() throws Exception {
        Datify_Helper.startServer();
        Datify_Helper.placeDevice(40.41, -3.70);
    }

    /**
     * A request sent each way with "S" is what the later tests treat as a match: afterwards b is
     * row 0 of a's matches list.
     */
    private static void match(String a, String b) throws Exception {
        Datify_Helper.register("Gil " + a, a, "Male", "1990-1-1", 40.41, -3.70);
        Datify_Helper.register("Hana " + b, b, "Female", "1993-1-1", 40.42, -3.71);
        api().sent_request(a, b, "S").execute();
        api().sent_request(b, a, "S").execute();
    }

    /**
     * Waits until the row is laid out, as the list fills from a network answer, then clicks it and
     * opens the activity the click started.
     */
    private static <T extends android.app.Activity> T tapRow(android.app.Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        waitFor(() -> recycler.getChildCount() > position);
        recycler.getChildAt(position).performClick();
        return Datify_Helper.open(nextStarted(activity));
    }

    /**
     * Counts this pair's local messages whose syncstatus column is 0, which the tests treat as not
     * yet accepted by the server.
     */
    private static int unsynced(String from, String to) {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        Cursor rows = db.readPersonalUserchat(db.getReadableDatabase(), from, to);
        int count = 0;
        while (rows.moveToNext()) count += rows.getInt(rows.getColumnIndex("syncstatus")) == 0 ? 1 : 0;
        rows.close();
        db.close();
        return count;
    }

    /**
     * Gives null when the server holds no messages between the pair, which the empty-send check
     * relies on.
     */
    private static List<Chat_Receive_Response.Chat_List_Result> conversation(String a, String b) throws Exception {
        return api().get_receive_chat(a, b).execute().body().chat_list_results;
    }

    /** The app's messaging service, found through the manifest as the push service finds it. */
    private static Class<? extends FirebaseMessagingService> messaging() throws Exception {
        // Resolving by the MESSAGING_EVENT action within the app's own package makes the test fail
        // if the manifest stops declaring the service for that action.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        return Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
    }

    /** Sends the message through the web service and pushes what it answered, as the push service would. */
    private static void push(String from, String to, String text) throws Exception {
        // Sending first means the pushed fields are the ones the server stored, including the
        // created_date that the service parses.
        Chat_Send_Response sent = api().chat_send_msg(from, to, text).execute().body();
        Robolectric.buildService(messaging(), new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from_id", sent.from_id).putExtra("to_id", sent.to_id)
                .putExtra("chat_message", sent.chat_message).putExtra("chat_date", sent.chat_date)
                .putExtra("chat_time", sent.chat_time).putExtra("created_date", sent.created_date)).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // Lets pending background work finish so it cannot write into the next test's database or
        // server state.
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void myMatchesOpensTheChatWithThatUser() throws Exception {
        match("gil@match.test", "hana@match.test");
        Dashboard dashboard = Datify_Helper.login("gil@match.test");
        dashboard.findViewById(R.id.my_matches_chat).performClick();
        My_Matches_Screen matches = Datify_Helper.open(nextStarted(dashboard));
        Chat_Screen chat = tapRow(matches, R.id.list_recyclerview, 0);
        // The chat title is the full name given at registration, and chat_his_email identifies the
        // other user.
        assertEquals("Hana hana@match.test", ((TextView) chat.findViewById(R.id.chat_person_name)).getText().toString());
        assertEquals("hana@match.test", chat.chat_his_email);
    }

    @Test
    public void messagesListOpensConversationsInOrderAndMovesTheLastWrittenToTop() throws Exception {
        match("gil@list.test", "hana@list.test");
        Datify_Helper.register("Jo", "jo@list.test", "Female", "1994-1-1", 40.41, -3.70);
        // Jo writes first, so Jo's conversation is older than Hana's, and the list shows Hana at
        // row 0 and Jo at row 1.
        api().chat_send_msg("jo@list.test", "gil@list.test", "Hey from Jo").execute();
        api().chat_send_msg("gil@list.test", "hana@list.test", "Hi Hana").execute();
        api().chat_send_msg("hana@list.test", "gil@list.test", "Hello Gil").execute();
        Dashboard dashboard = Datify_Helper.login("gil@list.test");
        dashboard.findViewById(R.id.layout_msg_from_all).performClick();
        Chat_List_Screen list = Datify_Helper.open(nextStarted(dashboard));
        Chat_Screen chat = tapRow(list, R.id.list_recyclerview, 0);
        RecyclerView messages = chat.findViewById(R.id.chat_recyclerview);
        // Two messages in send order: Gil's own text goes to my_msg and Hana's to his_msg.
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals("Hi Hana", ((TextView) messages.getChildAt(0).findViewById(R.id.my_msg)).getText().toString());
        assertEquals("Hello Gil", ((TextView) messages.getChildAt(1).findViewById(R.id.his_msg)).getText().toString());

        Chat_Screen with_jo = tapRow(list, R.id.list_recyclerview, 1);
        assertEquals("jo@list.test", with_jo.chat_his_email);
        type(with_jo, R.id.chat_msg_field, "Hi Jo");
        with_jo.findViewById(R.id.send_chat).performClick();
        // Back only finishes the chat screen; Robolectric does not pass its result to the list on
        // its own, so it is handed over by hand below.
        with_jo.onBackPressed();
        // the other conversations keep their own state
        assertEquals("receive_msg", Stored_datas.getInstance().getChat_details_list().get(1).getChat_status());
        shadowOf(list).receiveResult(new Intent(list, Chat_Screen.class), shadowOf(with_jo).getResultCode(), null);
        RecyclerView rows = list.findViewById(R.id.list_recyclerview);
        // Once the result is handled the list reorders, and Jo's conversation, showing the text
        // just sent, moves to row 0.
        waitFor(() -> "Hi Jo".equals(((TextView) rows.getChildAt(0).findViewById(R.id.list_details)).getText().toString()));
    }

    @Test
    public void sentMessageIsSyncedAndReachesTheOtherUser() throws Exception {
        match("gil@send.test", "hana@send.test");
        Dashboard dashboard = Datify_Helper.login("gil@send.test");
        dashboard.findViewById(R.id.my_matches_chat).performClick();
        Chat_Screen chat = tapRow(Datify_Helper.open(nextStarted(dashboard)), R.id.list_recyclerview, 0);

        // Sending with an empty field must create nothing: the server still has no messages for
        // the pair.
        chat.findViewById(R.id.send_chat).performClick();
        // Runs queued main-thread work, so any send would already have happened before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(conversation("hana@send.test", "gil@send.test"));

        type(chat, R.id.chat_msg_field, "Coffee tomorrow?");
        chat.findViewById(R.id.send_chat).performClick();
        // The local row leaving syncstatus 0 is taken as proof of delivery, and the server is then
        // read from Hana's side.
        waitFor(() -> unsynced("gil@send.test", "hana@send.test") == 0);
        List<Chat_Receive_Response.Chat_List_Result> seen_by_hana = conversation("hana@send.test", "gil@send.test");
        assertEquals(1, seen_by_hana.size());
        assertEquals("Coffee tomorrow?", seen_by_hana.get(0).chat_message);
        assertEquals("gil@send.test", seen_by_hana.get(0).chat_from_fb_id);
    }

    /** Gil writes to Hana while offline, and a like of Ida that he made offline earlier waits too. */
    private static void writeOfflineWithALikeWaiting(String gil, String hana, String ida) throws Exception {
        match(gil, hana);
        Dashboard dashboard = Datify_Helper.login(gil);
        dashboard.findViewById(R.id.my_matches_chat).performClick();
        Chat_Screen chat = tapRow(Datify_Helper.open(nextStarted(dashboard)), R.id.list_recyclerview, 0);

        // With the network off, the message stays only in the local table, with syncstatus 0.
        Datify_Helper.setOnline(false);
        type(chat, R.id.chat_msg_field, "Written on the train");
        chat.findViewById(R.id.send_chat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, unsynced(gil, hana));
        assertNull(conversation(hana, gil));
        Datify_Helper.register("Ida", ida, "Female", "1995-1-1", 40.41, -3.70);
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Writing the like straight into the local table with a last argument of 0 leaves it
        // pending beside the message; the ordering test expects this table to be empty once the
        // resync is done.
        db.saveMyMatches(db.getWritableDatabase(), gil, ida, "S", 0);
        db.close();
    }

    @Test
    public void messageWrittenOfflineIsSentWhenTheNetworkReturns() throws Exception {
        writeOfflineWithALikeWaiting("gil@offline.test", "hana@offline.test", "ida@offline.test");

        Datify_Helper.setOnline(true);
        // The resync starts from this connectivity broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> unsynced("gil@offline.test", "hana@offline.test") == 0);
        assertEquals("Written on the train", conversation("hana@offline.test", "gil@offline.test").get(0).chat_message);
        // The like reaches the server too: Ida's received requests then answer with status 1.
        waitFor(() -> {
            try {
                return api().request_received_api("ida@offline.test").execute().body().status == 1;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void resyncEndsSyncedWhenTheLikesAnswerIsHandledBeforeTheMessages() throws Exception {
        writeOfflineWithALikeWaiting("gil@order.test", "hana@order.test", "ida@order.test");
        // the resync's two tasks are held, then run the like's first
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask started from here is queued in held instead of run, so the test decides
        // their order.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Datify_Helper.setOnline(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly two tasks are queued; index 0 sends the messages and index 1 the like, so the
        // loop below runs 1 then 0, the reverse of start order.
        assertEquals(2, held.size());
        Datify_Helper.startServer(); // later tasks run as usual
        for (int task : new int[]{1, 0}) {
            held.get(task).run();
            // Idling after each task lets its result handler run on the main thread before the
            // next task starts, so the like's answer is fully handled first.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Both end states must hold whatever the order: no unsent messages and no pending likes
        // left in MY_MATCHES_TABLE.
        assertEquals(0, unsynced("gil@order.test", "hana@order.test"));
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DbContract.MY_MATCHES_TABLE));
        db.close();
    }

    @Test
    public void pushedMessageIsKeptAndShownInTheOpenConversationFromItsSender() throws Exception {
        match("gil@push.test", "hana@push.test");
        Datify_Helper.register("Jo", "jo@push.test", "Female", "1994-1-1", 40.41, -3.70);
        Application app = RuntimeEnvironment.getApplication();

        // a new token is what the next login sends as the device token
        Robolectric.buildService(messaging()).create().get().onNewToken("push-token-1");
        // Read back with an empty default, so a token that was never saved fails the comparison.
        assertEquals("push-token-1", app.getSharedPreferences(app.getString(R.string.FCM_PREF), 0).getString(app.getString(R.string.FCM_TOKEN), ""));

        Dashboard dashboard = Datify_Helper.login("gil@push.test");
        dashboard.findViewById(R.id.my_matches_chat).performClick();
        Chat_Screen chat = tapRow(Datify_Helper.open(nextStarted(dashboard)), R.id.list_recyclerview, 0);
        RecyclerView messages = chat.findViewById(R.id.chat_recyclerview);

        // pushed as the push service would: one from the person on screen, one from someone else
        for (String from : new String[]{"hana@push.test", "jo@push.test"}) {
            push(from, "gil@push.test", "Hi from " + from);
        }
        // Only Hana's push may appear, because the screen shows messages from the person it is
        // open for: one row, not two.
        waitFor(() -> messages.getChildCount() == 1);
        assertEquals("Hi from hana@push.test", ((TextView) messages.getChildAt(0).findViewById(R.id.his_msg)).getText().toString());
        // The adapter count is checked as well, so an item added but not yet laid out still fails.
        assertEquals(1, messages.getAdapter().getItemCount());
        DbHelper db = new DbHelper(app);
        // Jo's message is still kept in the local table even though it was not shown.
        Cursor rows = db.readPersonalUserchat(db.getReadableDatabase(), "jo@push.test", "gil@push.test");
        assertTrue(rows.moveToFirst());
        assertEquals("Hi from jo@push.test", rows.getString(rows.getColumnIndex("chat_text")));
        rows.close();
        db.close();
    }

    @Test
    public void localDatabaseUpgradeRecreatesTheTables() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Upgrading from the current version to the next must leave the tables in place; unsynced
        // proves it by querying without error and finding no rows.
        db.onUpgrade(db.getWritableDatabase(), DbHelper.DATABASE_VERSION, DbHelper.DATABASE_VERSION + 1);
        db.close();
        assertEquals(0, unsynced("ivo@upgrade.test", "jo@upgrade.test"));
    }

    @Test
    public void openConversationListensWhileShownAndAgainWhenRecreated() throws Exception {
        match("gil@screen.test", "hana@screen.test");
        Dashboard dashboard = Datify_Helper.login("gil@screen.test");
        dashboard.findViewById(R.id.my_matches_chat).performClick();
        My_Matches_Screen matches = Datify_Helper.open(nextStarted(dashboard));
        RecyclerView rows = matches.findViewById(R.id.list_recyclerview);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent open_chat = nextStarted(matches);
        Application app = RuntimeEnvironment.getApplication();
        // Receivers registered before the chat screen opens, to compare with the count after it is
        // destroyed.
        int listening = shadowOf(app).getRegisteredReceivers().size();

        // covered by a dialog twice, then turned
        ActivityController<Chat_Screen> screen = Robolectric.buildActivity(Chat_Screen.class, open_chat).setup();
        // Pausing and resuming twice must neither register the listener twice nor leave it
        // unregistered.
        screen.pause().resume().pause().resume();
        // recreate destroys and rebuilds the activity, so the new instance has to register again
        // for the push to show.
        screen.recreate();
        push("hana@screen.test", "gil@screen.test", "Still there?");
        // screen.get() now returns the rebuilt activity, so the list is looked up afresh.
        RecyclerView messages = screen.get().findViewById(R.id.chat_recyclerview);
        waitFor(() -> messages.getChildCount() == 1);
        assertEquals("Still there?", ((TextView) messages.getChildAt(0).findViewById(R.id.his_msg)).getText().toString());

        screen.pause().stop().destroy();
        // After destroy the count is back where it started, so every registration was undone.
        assertEquals(listening, shadowOf(app).getRegisteredReceivers().size());
    }
}

/*
 * Robolectric tests of the dashboard and the screens it opens, run against the web service that
 * setUp starts. Each test registers its users through api(), places the device, logs in through
 * the login screen and then clicks views. It checks both what the screen shows and what the server
 * or the local database reports, using cardsFor, unsyncedLikes and invited. The server is started
 * only once per run (see startServer), so each test uses its own e-mail domain and its own far-off
 * coordinates. tearDown waits for all background work to end, so that one test's calls cannot
 * reach into the next.
 */
package com.cyritia.datify.Dashboard_Classes;

import static com.cyritia.datify.Datify_Helper.api;
import static com.cyritia.datify.Datify_Helper.nextStarted;
import static com.cyritia.datify.Datify_Helper.register;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyritia.datify.Activities.Feedback_Screen;
import com.cyritia.datify.Activities.Filter_Screen;
import com.cyritia.datify.Activities.My_Requests_Screen;
import com.cyritia.datify.Activities.New_View_His_profile;
import com.cyritia.datify.Activities.Recent_Views;
import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.Fragments.Request_Invited_Fragment;
import com.cyritia.datify.Fragments.Request_sent_Fragment;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Filtered_Matches_Response;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test: the server starts only on the first call, but the AsyncTask
        // counter that tearDown waits on is installed again each time.
        Datify_Helper.startServer();
    }

    /** The e-mails of the cards the server would give the user now. */
    private static List<String> cardsFor(String email) throws IOException {
        List<String> emails = new ArrayList<>();
        Filtered_Matches_Response cards = api().filtered_match(email).execute().body();
        // A null result list counts as no cards, so this gives an empty list instead of throwing.
        if (cards.filtered_match_results != null) {
            for (Filtered_Matches_Response.Filtered_Match_Result card : cards.filtered_match_results) emails.add(card.email);
        }
        return emails;
    }

    /**
     * Counts the rows that readSyncFailedMyMatches returns from the app's local database. The
     * tests read zero as every swipe having reached the server, and one as a like that was kept
     * for resync.
     */
    private static int unsyncedLikes() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        Cursor rows = db.readSyncFailedMyMatches(db.getReadableDatabase());
        int count = rows.getCount();
        // The cursor and the helper are closed on every call, because waitFor may call this many
        // times in one wait.
        rows.close();
        db.close();
        return count;
    }

    /**
     * True when request_received_api reports status 1 for the e-mail. The IOException becomes an
     * AssertionError so that this can be used inside waitFor lambdas, which cannot throw checked
     * exceptions.
     */
    private static boolean invited(String email) {
        try {
            return api().request_received_api(email).execute().body().status == 1;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cards load after the server answers, so this waits until the frame has an adapter and a
     * top card before callers read getSelectedView.
     */
    private static SwipeFlingAdapterView cards(Dashboard dashboard) {
        SwipeFlingAdapterView frame = dashboard.findViewById(R.id.frame);
        waitFor(() -> frame.getAdapter() != null && frame.getSelectedView() != null);
        return frame;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        // Lets this test's AsyncTasks, HTTP calls and posted main-thread work finish before the
        // next test starts.
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void dashboardShowsTheDrawerHeaderAndTheFilteredCards() throws Exception {
        // Kim is at 10,10. Leo is male and 0.1 degree away, Max is male and about two degrees
        // away, and Nia is female and at Kim's spot. The test expects Leo to be the only card.
        register("Kim", "kim@cards.test", "Female", "1995-5-5", 10.0, 10.0);
        register("Leo", "leo@cards.test", "Male", "1990-5-5", 10.1, 10.1);
        register("Max", "max@cards.test", "Male", "1990-5-5", 12.0, 12.0);
        register("Nia", "nia@cards.test", "Female", "1990-5-5", 10.0, 10.0);
        Datify_Helper.placeDevice(10.0, 10.0);
        Dashboard dashboard = Datify_Helper.login("kim@cards.test");
        // The drawer header is filled after login answers, so the test waits for the name before
        // it reads the other header fields.
        waitFor(() -> "Kim".equals(text(dashboard.getWindow().getDecorView(), R.id.user_name)));
        assertEquals("kim@cards.test", text(dashboard.getWindow().getDecorView(), R.id.user_email));
        // This is a literal string, so the assertion breaks whenever the drawer shows another
        // version.
        assertEquals("Version 1.0.9", text(dashboard.getWindow().getDecorView(), R.id.version_name));
        SwipeFlingAdapterView frame = cards(dashboard);
        assertEquals(1, frame.getAdapter().getCount());
        assertEquals("Leo", text(frame.getSelectedView(), R.id.name));
    }

    @Test
    public void likeAndPassReachTheServerAndAMutualLikeMatches() throws Exception {
        register("Ola", "ola@like.test", "Female", "1995-5-5", 20.0, 20.0);
        register("Pit", "pit@like.test", "Male", "1990-5-5", 20.0, 20.01);
        register("Quin", "quin@like.test", "Male", "1990-5-5", 20.0, 20.02);
        // Pit has already sent Ola a request, so Ola's like on Pit should become a mutual match.
        api().sent_request("pit@like.test", "ola@like.test", "S").execute();
        Datify_Helper.placeDevice(20.0, 20.0);
        Dashboard dashboard = Datify_Helper.login("ola@like.test");
        SwipeFlingAdapterView frame = cards(dashboard);
        // Pit is 0.01 degree away and Quin 0.02, and the test expects the nearer one on top.
        assertEquals("Pit", text(frame.getSelectedView(), R.id.name));

        // After the like, one card (Quin) should be left and nothing should be waiting for resync.
        dashboard.findViewById(R.id.select).performClick();
        waitFor(() -> frame.getAdapter().getCount() == 1 && unsyncedLikes() == 0);
        assertEquals("pit@like.test", api().request_my_matches("ola@like.test").execute().body().my_matches_result.get(0).email);

        // Passes on Quin, the last card.
        dashboard.findViewById(R.id.delete).performClick();
        waitFor(() -> frame.getAdapter().getCount() == 0 && unsyncedLikes() == 0);
        assertTrue(cardsFor("ola@like.test").isEmpty());
        // Passing must not send Quin a request.
        assertFalse(invited("quin@like.test"));
    }

    @Test
    public void likeMadeOfflineIsKeptForResync() throws Exception {
        register("Rae", "rae@offline.test", "Female", "1995-5-5", 30.0, 30.0);
        register("Sam", "sam@offline.test", "Male", "1990-5-5", 30.0, 30.01);
        Datify_Helper.placeDevice(30.0, 30.0);
        Dashboard dashboard = Datify_Helper.login("rae@offline.test");
        SwipeFlingAdapterView frame = cards(dashboard);
        // The network goes off only after the cards have loaded, so the card is shown but the like
        // cannot be sent.
        Datify_Helper.setOnline(false);

        // Swipes the top card to the right, as a fling would. Sam is the only card, so the count
        // drops to zero.
        frame.getTopCardListener().selectRight();
        waitFor(() -> frame.getAdapter().getCount() == 0);
        assertEquals(1, unsyncedLikes());
        assertFalse(invited("sam@offline.test"));
    }

    @Test
    public void tappingTheTopCardRecordsTheViewAndOpensThatProfile() throws Exception {
        register("Tia", "tia@view.test", "Female", "1995-5-5", 40.0, 40.0);
        register("Uwe", "uwe@view.test", "Male", "1990-5-5", 40.0, 40.01);
        Datify_Helper.placeDevice(40.0, 40.0);
        Dashboard dashboard = Datify_Helper.login("tia@view.test");
        View top = cards(dashboard).getSelectedView();
        // A down and an up at the same point, 50 ms apart and with no move between them, are meant
        // as a tap, not a swipe.
        long now = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // If the tap started any other screen, the assignment to New_View_His_profile throws a
        // ClassCastException.
        New_View_His_profile profile = Datify_Helper.open(nextStarted(dashboard));
        waitFor(() -> "Uwe".equals(text(profile.getWindow().getDecorView(), R.id.profinew_name)));
        waitFor(() -> ((android.support.v4.view.ViewPager) profile.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(1, ((android.support.v4.view.ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        // The view is recorded in the background, so this polls until request_recent_views reports
        // status 1 for Uwe.
        waitFor(() -> {
            try {
                return api().request_recent_views("uwe@view.test").execute().body().status == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void recentViewsListsWhoViewedTheUser() throws Exception {
        register("Vera", "vera@recent.test", "Female", "1995-5-5", 50.0, 50.0);
        register("Wim", "wim@recent.test", "Male", "1990-5-5", 50.0, 50.01);
        Datify_Helper.placeDevice(50.0, 50.0);
        Dashboard lonely = Datify_Helper.login("vera@recent.test");
        // With no viewers, the click only shows a toast and starts no screen.
        lonely.findViewById(R.id.recent_view).performClick();
        waitFor(() -> "Nobody viewed your profile yet".equals(ShadowToast.getTextOfLatestToast()));

        // Records Wim as a viewer of Vera directly on the server, so the next click opens the
        // list.
        api().recent_views("wim@recent.test", "vera@recent.test").execute();
        lonely.findViewById(R.id.recent_view).performClick();
        Recent_Views recent = Datify_Helper.open(nextStarted(lonely));
        RecyclerView list = recent.findViewById(R.id.list_recyclerview);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Wim", text(list.getChildAt(0), R.id.list_name));
    }

    @Test
    public void requestsScreenAcceptsAndRejectsReceivedRequests() throws Exception {
        register("Xena", "xena@req.test", "Female", "1995-5-5", 60.0, 60.0);
        register("Yan", "yan@req.test", "Male", "1990-5-5", 60.0, 60.01);
        register("Zed", "zed@req.test", "Male", "1990-5-5", 60.0, 60.02);
        register("Abe", "abe@req.test", "Male", "1990-5-5", 60.0, 60.03);
        // Xena receives two requests (from Yan and Zed) and has sent one (to Abe).
        api().sent_request("yan@req.test", "xena@req.test", "S").execute();
        api().sent_request("zed@req.test", "xena@req.test", "S").execute();
        api().sent_request("xena@req.test", "abe@req.test", "S").execute();
        Datify_Helper.placeDevice(60.0, 60.0);
        Dashboard dashboard = Datify_Helper.login("xena@req.test");
        dashboard.findViewById(R.id.my_request).performClick();
        My_Requests_Screen requests = Datify_Helper.open(nextStarted(dashboard));
        // The fragments are found by type, not by their position in the fragment manager.
        Fragment invited = null, sent = null;
        for (Fragment fragment : requests.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Request_Invited_Fragment) invited = fragment;
            if (fragment instanceof Request_sent_Fragment) sent = fragment;
        }
        // If either fragment is missing, sent or invited stays null and this line throws a
        // NullPointerException.
        RecyclerView sent_list = sent.getView().findViewById(R.id.sent_recyclerview);
        assertEquals("Abe", text(sent_list.getChildAt(0), R.id.r_sent_name));
        RecyclerView received = invited.getView().findViewById(R.id.received_recyclerview);
        assertEquals(2, received.getAdapter().getItemCount());
        assertEquals("Yan", text(received.getChildAt(0), R.id.r_received_name));

        received.getChildAt(0).findViewById(R.id.accept_layout).performClick();
        // Waits until the adapter and the RecyclerView's children are both down to one, so that
        // getChildAt(0) below is Zed's row and not the accepted Yan's.
        waitFor(() -> received.getAdapter().getItemCount() == 1 && received.getChildCount() == 1);
        received.getChildAt(0).findViewById(R.id.reject_layout).performClick();
        // Rejecting Zed should leave Xena no pending received request.
        waitFor(() -> received.getAdapter().getItemCount() == 0 && !invited("xena@req.test"));
        // Only the accepted request became a match.
        assertEquals(1, api().request_my_matches("xena@req.test").execute().body().my_matches_result.size());
        assertEquals("yan@req.test", api().request_my_matches("xena@req.test").execute().body().my_matches_result.get(0).email);
        // answered requests are not offered as cards any more
        assertFalse(cardsFor("xena@req.test").contains("yan@req.test"));
        assertFalse(cardsFor("xena@req.test").contains("zed@req.test"));
    }

    @Test
    public void filterReloadsTheCardsWithTheNewCriteria() throws Exception {
        // Bea is female at 70,70. Cal is male and 0.01 degree away. Dee is female and 0.5 degree
        // of longitude away.
        register("Bea", "bea@filter.test", "Female", "1995-5-5", 70.0, 70.0);
        register("Cal", "cal@filter.test", "Male", "1990-5-5", 70.0, 70.01);
        register("Dee", "dee@filter.test", "Female", "1990-5-5", 70.0, 70.5);
        Datify_Helper.placeDevice(70.0, 70.0);
        Dashboard dashboard = Datify_Helper.login("bea@filter.test");
        assertEquals("Cal", text(cards(dashboard).getSelectedView(), R.id.name));
        dashboard.findViewById(R.id.layout_filter).performClick();
        Filter_Screen filter = Datify_Helper.open(nextStarted(dashboard));
        ((Spinner) filter.findViewById(R.id.looking_for_spinner)).setSelection(1);
        ((EditText) filter.findViewById(R.id.distance_edit)).setText("100");
        // Saving should store "Female" as the spinner's entry at index 1 (asserted below), with a
        // distance of 100.
        filter.findViewById(R.id.save_filter).performClick();
        waitFor(filter::isFinishing);
        assertEquals(Intent_Constants.FILTER_updated, shadowOf(filter).getResultCode());
        assertEquals("Female", PreferenceManager.getDefaultSharedPreferences(filter).getString("datify_looking_for", ""));
        // Robolectric does not return the filter screen's result to the dashboard by itself, so
        // the result is handed to the dashboard here, as if the filter screen had returned.
        shadowOf(dashboard).receiveResult(new Intent(dashboard, Filter_Screen.class), Intent_Constants.FILTER_updated, null);
        // With the new criteria, Dee is the only card.
        waitFor(() -> dashboard.filtered_matches_lists.size() == 1 && "dee@filter.test".equals(dashboard.filtered_matches_lists.get(0).getEmail()));

        // with the server out of reach the dashboard says so, and opened offline it loads the cards once back online
        Datify_Helper.whileServerUnreachable(() -> {
            shadowOf(dashboard).receiveResult(new Intent(dashboard, Filter_Screen.class), Intent_Constants.FILTER_updated, null);
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failed reload, no dialog is left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Datify_Helper.setOnline(false);
        Dashboard offline = Robolectric.buildActivity(Dashboard.class).setup().get();
        Datify_Helper.setOnline(true);
        shadowOf(offline).receiveResult(new Intent(offline, Filter_Screen.class), Intent_Constants.FILTER_updated, null);
        waitFor(() -> offline.filtered_matches_lists.size() == 1);

        // a filter that matches nobody: the dashboard says so
        api().update_filter("bea@filter.test", "Female", "1", "1").execute();
        // Clears the dialogs shown so far, so that the wait below can only be met by the dialog
        // this reload shows.
        ShadowAlertDialog.reset();
        shadowOf(dashboard).receiveResult(new Intent(dashboard, Filter_Screen.class), Intent_Constants.FILTER_updated, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No profile found...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        register("Eli", "eli@feedback.test", "Female", "1995-5-5", 80.0, 80.0);
        Datify_Helper.placeDevice(80.0, 80.0);
        Dashboard dashboard = Datify_Helper.login("eli@feedback.test");
        dashboard.findViewById(R.id.layout_feedback).performClick();
        Feedback_Screen feedback = Datify_Helper.open(nextStarted(dashboard));
        feedback.findViewById(R.id.send_feedback).performClick();
        // The empty message is shown in the screen's views (such as a snackbar), not as a toast,
        // so the test searches the view tree.
        Datify_Helper.waitForText(feedback, "Please enter your feedback");
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Lovely app");
        feedback.findViewById(R.id.send_feedback).performClick();
        // A non-empty feedback closes the screen, and a toast confirms it.
        waitFor(feedback::isFinishing);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        register("Fox", "fox@share.test", "Female", "1995-5-5", 80.0, 80.0);
        Datify_Helper.placeDevice(80.0, 80.0);
        Dashboard dashboard = Datify_Helper.login("fox@share.test");
        dashboard.findViewById(R.id.layout_share).performClick();
        // The intent is an ACTION_SEND itself, not wrapped in a chooser, as the next assertion
        // requires.
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.cyritia.datify"));
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheApp() throws Exception {
        register("Gus", "gus@logout.test", "Male", "1995-5-5", 80.0, 80.0);
        Datify_Helper.placeDevice(80.0, 80.0);
        Dashboard dashboard = Datify_Helper.login("gus@logout.test");
        dashboard.findViewById(R.id.layout_logout).performClick();
        // The latest dialog must be the support AlertDialog that the logout click shows, or this
        // cast throws.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted before the test checks its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
        // Logout should remove the stored e-mail preference and the user's local profile row.
        assertNull(PreferenceManager.getDefaultSharedPreferences(dashboard).getString("datify_email", null));
        DbHelper db = new DbHelper(dashboard);
        assertFalse(db.readProfileDatas(db.getReadableDatabase(), "gus@logout.test").moveToFirst());
        db.close();
    }
}

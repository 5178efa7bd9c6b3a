/*
 * Exercises Login_Screen against the helper's server. The tests cover launcher resolution and the
 * location-permission gate, and an e-mail login that fills preferences and the local DbHelper
 * tables before Dashboard opens. They also cover refusal of a malformed e-mail, a wrong password
 * and an unreachable server, and a Facebook login that collects gender and birth date for new
 * accounts. setUp starts the server before each test, and tearDown waits for background work so no
 * request outlives its test. placeDevice is always called before the screen is built, because the
 * first test shows the position is taken when the activity is set up.
 */
package com.cyritia.datify.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.cyritia.datify.Datify_Helper.api;
import static com.cyritia.datify.Datify_Helper.nextStarted;
import static com.cyritia.datify.Datify_Helper.type;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Spinner;

import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Login_ScreenTest {

    @Before
    public void setUp() throws Exception {
        Datify_Helper.startServer();
    }

    @After
    public void tearDown() {
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void launcherOpensLoginAndReadsThePosition() {
        // Only the app's own package is queried, so get(0) is the app's launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.cyritia.datify");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(Login_Screen.class.getName(), info.activityInfo.name);

        // without the permission the screen asks for it, and a login sends the user to the app settings
        Login_Screen asking = Robolectric.buildActivity(Login_Screen.class).setup().get();
        // No position has been placed yet, so setup requests ACCESS_FINE_LOCATION, and the login
        // click then opens the application settings instead of logging in.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        asking.findViewById(R.id.login).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(asking).getNextStartedActivity().getAction());

        Datify_Helper.placeDevice(48.85, 2.35);
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        assertTrue(login.findViewById(R.id.login).isShown());
        // The position is held on the screen as strings, so 48.85 must appear exactly as "48.85".
        assertEquals("48.85", login.plat);
        assertEquals("2.35", login.plon);
    }

    @Test
    public void emailLoginStoresTheProfileAndMessagesThenOpensDashboard() throws Exception {
        Datify_Helper.register("Anna", "anna@mail.login-2.test", "Female", "1994-3-12", 48.85, 2.35);
        Datify_Helper.register("Ben", "ben@login.test", "Male", "1992-7-1", 48.86, 2.34);
        // Ben's message is sent before Anna logs in, so the local chat table can hold it only if
        // her login pulls her messages down.
        assertEquals(1, api().chat_send_msg("ben@login.test", "anna@mail.login-2.test", "Hi Anna").execute().body().status);
        Datify_Helper.placeDevice(48.85, 2.35);

        assertTrue(Datify_Helper.login("anna@mail.login-2.test") instanceof Dashboard);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("anna@mail.login-2.test", pref.getString("datify_email", ""));
        // Anna registered as Female and the stored looking-for value is Male, so the preference is
        // the opposite of her registered gender.
        assertEquals("Male", pref.getString("datify_looking_for", ""));
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Reading the rows back through DbHelper shows that login wrote both the chat table and
        // the profile table.
        Cursor chat = db.readPersonalUserchat(db.getReadableDatabase(), "anna@mail.login-2.test", "ben@login.test");
        assertTrue(chat.moveToFirst());
        assertEquals("Hi Anna", chat.getString(chat.getColumnIndex("chat_text")));
        assertTrue(db.readProfileDatas(db.getReadableDatabase(), "anna@mail.login-2.test").moveToFirst());
        db.close();
    }

    @Test
    public void wrongPasswordAndBadEmailAreRefused() throws Exception {
        Datify_Helper.register("Carla", "carla@login.test", "Female", "1990-1-1", 48.85, 2.35);
        Datify_Helper.placeDevice(48.85, 2.35);
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();

        // "carla@login" has no dot after the @ part and is refused with the visible error text.
        type(login, R.id.edit_mail, "carla@login");
        login.findViewById(R.id.login).performClick();
        Datify_Helper.waitForText(login, "Please enter valid E-mail");

        type(login, R.id.edit_mail, "carla@login.test");
        type(login, R.id.password_edit, "wrong-password");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.password_edit, "password1");
        // The same valid credentials now fail only because the server cannot be reached, and the
        // check after the block shows the latest dialog is not left showing on that failure.
        Datify_Helper.whileServerUnreachable(() -> {
            login.findViewById(R.id.login).performClick();
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookLoginAsksNewUsersForGenderAndBirthDate() throws Exception {
        Datify_Helper.placeDevice(48.85, 2.35);
        // Setting the current access token before the click makes fb_layout take the Facebook path
        // with this id, name and e-mail.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-42", "Dora Fb", "dora@fb.test"));
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        login.findViewById(R.id.fb_layout).performClick();
        // A new account gets a dialog with register_here; waitFor checks for the button because
        // the dialog does not appear immediately.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.register_here) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Clicking before a gender is chosen is refused with the gender prompt.
        dialog.findViewById(R.id.register_here).performClick();
        Datify_Helper.waitForText(login, "Please select your gender");

        ((Spinner) dialog.findViewById(R.id.gender_spinner)).setSelection(2);
        // Idling the main looper delivers the spinner's selection callback; onDateSet is then
        // called directly to supply the birth date without opening a picker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        login.onDateSet(null, 1991, 4, 3);
        dialog.findViewById(R.id.register_here).performClick();
        assertEquals(Dashboard.class.getName(), nextStarted(login).getComponent().getClassName());
        // After this registration the server holds the Facebook name as the full name.
        View_his_profile profile = api().getviewhisprofile("dora@fb.test").execute().body();
        assertEquals("Dora Fb", profile.getFullname());

        // known now: the same account goes straight to the dashboard
        AccessToken.setCurrentAccessToken(new AccessToken("fb-42", "Dora Fb", "dora@fb.test"));
        Login_Screen again = Robolectric.buildActivity(Login_Screen.class).setup().get();
        again.findViewById(R.id.fb_layout).performClick();
        assertEquals(Dashboard.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}

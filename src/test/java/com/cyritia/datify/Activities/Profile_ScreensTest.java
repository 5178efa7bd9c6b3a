/*
 * Covers the own-profile screen, the edit-profile screen and the full-screen photo viewer against
 * the helper's server. Users are registered directly through api() with several copies of PHOTO,
 * then logged in with the helper. Each screen's ViewPager is awaited until it shows the expected
 * photo count. pickPhoto grants the needed permissions and answers the crop request with a newly
 * written JPEG, after which the tests check the server or the pager for the change. setUp places
 * the device before every test, and tearDown waits for background work.
 */
package com.cyritia.datify.Activities;

import static com.cyritia.datify.Datify_Helper.PHOTO;
import static com.cyritia.datify.Datify_Helper.api;
import static com.cyritia.datify.Datify_Helper.nextStarted;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.Models.ProFile;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Profile_ScreensTest {

    @Before
    public void setUp() throws Exception {
        Datify_Helper.startServer();
        Datify_Helper.placeDevice(51.5, -0.12);
    }

    /**
     * Photos are joined with "###" separators, so photos=4 gives PHOTO###PHOTO###PHOTO###PHOTO,
     * while any count below 2 leaves a single PHOTO. A status of 1 is required, or the account the
     * test relies on does not exist.
     */
    private static void registerWithPhotos(String name, String email, int photos) throws IOException {
        StringBuilder joined = new StringBuilder(PHOTO);
        for (int i = 1; i < photos; i++) joined.append("###").append(PHOTO);
        assertEquals(1, api().normal_registration(name, email, "password1", joined.toString(), "1992-4-4", "", "1",
                "51.5", "-0.12", "Female", "test").execute().body().status);
    }

    /**
     * Fetches the server's current view of a profile; the tests use it to check what the screens
     * have saved.
     */
    private static View_his_profile profile(String email) throws IOException {
        return api().getviewhisprofile(email).execute().body();
    }

    /** Grants the permission request and answers the image picker with a new JPEG. */
    private static void pickPhoto(Activity screen, int permissionRequest) throws IOException {
        // The permissions are granted on the shadow application before the callback is delivered,
        // so the granted state and the reported result agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // The callback replays exactly the permissions the screen last requested, with three
        // grants in the result array, so it expects at most three were asked.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(permissionRequest, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting must have opened the cropper for a result; the new photo is returned as that
        // result's answer.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new_photo.jpg");
        // A 300x300 cyan bitmap saved as JPEG at quality 90 gives a real image file that the
        // screen can decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Clearing the started-activity queue keeps this picker intent from being read by a later
        // nextStarted call.
        shadowOf(screen).clearNextStartedActivities();
    }

    /**
     * Waits until the adapter exists, reports pages entries and the pager has created min(pages,
     * 2) child views, so 4 pages give 2 children. Without this wait, reading page content or
     * clicking children would race the loading.
     */
    private static ViewPager pager(Activity screen, int pages) {
        ViewPager pager = screen.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages && pager.getChildCount() == Math.min(pages, 2));
        return pager;
    }

    @After
    public void tearDown() {
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void myProfileShowsTheDetailsAndAddsAPhoto() throws Exception {
        registerWithPhotos("Hedy", "hedy@profile.test", 1);
        Dashboard dashboard = Datify_Helper.login("hedy@profile.test");
        dashboard.findViewById(R.id.my_profile).performClick();
        New_View_Myprofile mine = Datify_Helper.open(nextStarted(dashboard));
        pager(mine, 1);
        assertEquals("Hedy", ((TextView) mine.findViewById(R.id.profi_name)).getText().toString());

        mine.findViewById(R.id.icon_add_media).performClick();
        // The value passed is the request code under which the screen asks for permissions, so the
        // screen matches the reply to its own request.
        pickPhoto(mine, 786);
        // The upload finishes in the background, so the server is polled until a second photo
        // appears; an IOException fails the test at once instead of being retried.
        waitFor(() -> {
            try {
                return profile("hedy@profile.test").getProFiles().size() == 2;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void editProfileSavesTheFieldsAndAddsUpToFivePhotos() throws Exception {
        registerWithPhotos("Ines", "ines@edit.test", 4);
        // Only the designation field is set here, which gives the edit screen a known value to
        // load.
        api().update_profile("ines@edit.test", "", "Art school", "", "", "", "", "", "", "", "").execute();
        Datify_Helper.login("ines@edit.test");
        // The edit screen is built directly after login, so it depends on the stored login to know
        // whose profile to load.
        New_Edit_profile edit = Robolectric.buildActivity(New_Edit_profile.class).setup().get();
        pager(edit, 4);
        assertEquals("Art school", ((EditText) edit.findViewById(R.id.edit_designation)).getText().toString());

        ((EditText) edit.findViewById(R.id.about_me_text)).setText("Loves hiking");
        ((EditText) edit.findViewById(R.id.height_feet)).setText("5");
        ((EditText) edit.findViewById(R.id.height_inch)).setText("7");
        ((Spinner) edit.findViewById(R.id.marital_spinner)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.gender_spinner)).setSelection(2);
        // Idling delivers both spinner selections before onDateSet sets the birth date directly.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.onDateSet(null, 1980, 0, 1);
        edit.findViewById(R.id.save_profile_link).performClick();
        waitFor(edit::isFinishing);
        View_his_profile saved = profile("ines@edit.test");
        assertEquals("Loves hiking", saved.getAboutMe());
        // The feet and inch fields are saved joined, so 5 and 7 become 5'7.
        assertEquals("5'7", saved.getHeight());
        assertEquals("Single", saved.getMaritalStatus());
        // The expected age is computed from 1980-01-01 against today in UTC, so the assertion
        // stays right as years pass.
        assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(1980, 1, 1), java.time.LocalDate.now(java.time.ZoneOffset.UTC)).getYears()), saved.getAge());

        // A fresh instance loads from the server again and shows the saved height split back into
        // its two fields.
        New_Edit_profile again = Robolectric.buildActivity(New_Edit_profile.class).setup().get();
        pager(again, 4);
        assertEquals("5", ((EditText) again.findViewById(R.id.height_feet)).getText().toString());
        assertEquals("7", ((EditText) again.findViewById(R.id.height_inch)).getText().toString());
        // With four photos the add icon is offered, and after a fifth is picked it is hidden, so
        // five photos is the limit.
        assertEquals(View.VISIBLE, again.findViewById(R.id.icon_add_media).getVisibility());
        again.findViewById(R.id.icon_add_media).performClick();
        pickPhoto(again, 786);
        pager(again, 5);
        assertEquals(View.GONE, again.findViewById(R.id.icon_add_media).getVisibility());
    }

    @Test
    public void fullScreenPhotoBecomesTheProfilePhotoOrIsDeleted() throws Exception {
        registerWithPhotos("Juno", "juno@full.test", 2);
        Datify_Helper.login("juno@full.test");
        ActivityController<New_Edit_profile> controller = Robolectric.buildActivity(New_Edit_profile.class).setup();
        New_Edit_profile edit = controller.get();
        ViewPager pager = pager(edit, 2);
        // The second photo's server record is read before any change, so it can be compared with
        // the profile picture afterwards.
        ProFile second = profile("juno@full.test").getProFiles().get(1);

        // Clicking the second page opens the full-screen viewer, which receives the photo count in
        // its "size" extra.
        pager.getChildAt(1).performClick();
        Intent opened = nextStarted(edit);
        assertEquals(2, opened.getIntExtra("size", 0));
        My_Viewpager_FullScreen full = Datify_Helper.open(opened);
        assertEquals(View.VISIBLE, full.findViewById(R.id.icon_update_option).getVisibility());
        full.findViewById(R.id.icon_update_option).performClick();
        waitFor(full::isFinishing);
        // Choosing update makes that photo the profile picture and closes the viewer.
        assertEquals(second.getProfileFile(), profile("juno@full.test").getProfilepicture());

        // Pausing and resuming makes the edit screen load its pager again, so the new photo count
        // can be awaited.
        controller.pause().resume();
        pager = pager(edit, 2);
        pager.getChildAt(1).performClick();
        full = Datify_Helper.open(nextStarted(edit));
        // Deleting the shown photo leaves one, and the reloaded pager must then show a single
        // page.
        full.findViewById(R.id.icon_delete_option).performClick();
        waitFor(full::isFinishing);
        controller.pause().resume();
        pager = pager(edit, 1);

        // with one photo left, neither option is offered
        pager.getChildAt(0).performClick();
        full = Datify_Helper.open(nextStarted(edit));
        assertTrue(full.findViewById(R.id.icon_update_option).getVisibility() != View.VISIBLE);
        assertTrue(full.findViewById(R.id.icon_delete_option).getVisibility() != View.VISIBLE);
    }
}

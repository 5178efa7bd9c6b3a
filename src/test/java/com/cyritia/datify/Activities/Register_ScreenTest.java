/*
 * Tests Register_Screen's sign-up path and PathUtil's resolution of document URIs. The first test
 * moves from Login_Screen to registration and meets each refusal in turn: short password, missing
 * image, missing permissions and an unreachable server. Only then is the account created and
 * Dashboard started, with the server holding one photo. The second test registers two document
 * providers with the package manager and checks how PathUtil maps URIs from them to file paths,
 * including one it cannot map.
 */
package com.cyritia.datify.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static com.cyritia.datify.Datify_Helper.api;
import static com.cyritia.datify.Datify_Helper.nextStarted;
import static com.cyritia.datify.Datify_Helper.type;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Spinner;

import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.cyritia.datify.Support_Classes.PathUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Register_ScreenTest {

    @Before
    public void setUp() throws Exception {
        Datify_Helper.startServer();
    }

    @After
    public void tearDown() {
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void registrationWithAPickedPhotoOpensDashboard() throws Exception {
        Datify_Helper.placeDevice(48.85, 2.35);
        // The camera feature is set before the screens are built, so they see a device that has a
        // camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        login.findViewById(R.id.register_link).performClick();
        Register_Screen register = Datify_Helper.open(shadowOf(login).getNextStartedActivity());

        type(register, R.id.edit_username, "Fay");
        type(register, R.id.edit_email, "fay@register.test");
        // A five-character password fails the length check before the date, gender or image are
        // checked.
        type(register, R.id.edit_password, "short");
        register.findViewById(R.id.register).performClick();
        Datify_Helper.waitForText(register, "Please Enter above 8 characters");

        type(register, R.id.edit_password, "password1");
        // Birth date and gender are filled in here, so the next refusal can only be the missing
        // image.
        register.onDateSet(null, 1996, 0, 15);
        ((Spinner) register.findViewById(R.id.gender_spinner)).setSelection(2);
        register.findViewById(R.id.register).performClick();
        Datify_Helper.waitForText(register, "Please select your Image");

        // add a photo: the picker's answer is compressed and kept as Base64
        register.findViewById(R.id.upload_button).performClick();
        // The first chooser item is taken, and it must lead to the crop request started for a
        // result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // base64_image_list reaching one entry shows the picker result has been processed; this
        // does not happen synchronously, so it is awaited.
        waitFor(() -> register.base64_image_list.size() == 1);
        shadowOf(register).clearNextStartedActivities();

        // Register asks for the permissions it lacks and sends nothing yet
        register.findViewById(R.id.register).performClick();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, CAMERA}, shadowOf(register).getLastRequestedPermission().requestedPermissions);
        // Background work is settled before checking started activities, so the empty queue means
        // nothing was started rather than not yet started.
        Datify_Helper.waitForBackgroundWork();
        assertNull(shadowOf(register).getNextStartedActivity());
        // With CAMERA granted, the next clicks get past the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);

        // With the server unreachable, the click yields the no-connection toast. The identical
        // click afterwards succeeds, which shows the filled form survives the failure.
        Datify_Helper.whileServerUnreachable(() -> {
            register.findViewById(R.id.register).performClick();
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        });
        register.findViewById(R.id.register).performClick();
        assertEquals(Dashboard.class.getName(), nextStarted(register).getComponent().getClassName());
        View_his_profile profile = api().getviewhisprofile("fay@register.test").execute().body();
        assertEquals("Fay", profile.getFullname());
        assertEquals(1, profile.getProFiles().size());
        // The stored profile picture is the uploaded photo, saved with a .jpg name.
        assertTrue(profile.getProfilepicture().endsWith(".jpg"));
    }

    @Test
    public void pickedDocumentsResolveToTheirFiles() throws Exception {
        // Both authorities are registered as providers of PROVIDER_INTERFACE, so DocumentsContract
        // treats the URIs built from them as document URIs.
        String downloads = "com.android.providers.downloads.documents", storage = "com.android.externalstorage.documents";
        for (String authority : new String[]{downloads, storage}) {
            ResolveInfo provider = new ResolveInfo();
            provider.providerInfo = new ProviderInfo();
            provider.providerInfo.authority = authority;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        }
        Activity register = Robolectric.buildActivity(Register_Screen.class).setup().get();
        // A downloads id with the raw: prefix maps directly to the path that follows the prefix.
        assertEquals("/storage/emulated/0/Download/a.jpg", PathUtil.getPath(register, DocumentsContract.buildDocumentUri(downloads, "raw:/storage/emulated/0/Download/a.jpg")));
        // An msf: id carries no path and resolves to null.
        assertNull(PathUtil.getPath(register, DocumentsContract.buildDocumentUri(downloads, "msf:31")));
        // An external-storage id has the form volume:relative path, so 0A1B-2C3D:DCIM/b.jpg
        // becomes /storage/0A1B-2C3D/DCIM/b.jpg.
        assertEquals("/storage/0A1B-2C3D/DCIM/b.jpg", PathUtil.getPath(register, DocumentsContract.buildDocumentUri(storage, "0A1B-2C3D:DCIM/b.jpg")));
    }
}

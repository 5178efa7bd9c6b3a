/*
 * Drives the forgot-password flow end to end: a user is registered, the forgot link on
 * Login_Screen is clicked, and the intent it started is opened as Forgot_Screen. An unregistered
 * e-mail must leave the screen open with the server's toast, while a registered one must finish it
 * with FORGOT_SUCCESS. tearDown waits for background work so requests from one test cannot run on
 * into the next.
 */
package com.cyritia.datify.Activities;

import static com.cyritia.datify.Datify_Helper.type;
import static com.cyritia.datify.Datify_Helper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Forgot_ScreenTest {

    @After
    public void tearDown() {
        Datify_Helper.waitForBackgroundWork();
    }

    @Test
    public void knownEmailGetsTheResetAndUnknownOneTheServerMessage() throws Exception {
        Datify_Helper.startServer();
        Datify_Helper.register("Erik", "erik@forgot.test", "Male", "1990-2-2", 48.85, 2.35);
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        login.findViewById(R.id.forgot_link).performClick();
        // The link is started for a result, so the request code checked next is the one
        // Login_Screen must use to recognise the reply.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent_Constants.LOGIN_to_FORGOT, started.requestCode);
        Intent intent = started.intent;
        Forgot_Screen forgot = Datify_Helper.open(intent);

        type(forgot, R.id.forgot_email, "nobody@forgot.test");
        forgot.findViewById(R.id.forgot_submit).performClick();
        // Submitting does not show the toast at once, so waitFor polls until the toast text
        // matches instead of asserting straight after the click.
        waitFor(() -> "E-mail not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.forgot_email, "erik@forgot.test");
        forgot.findViewById(R.id.forgot_submit).performClick();
        // Finishing is the sign that the success path ran, so the result code and toast are
        // checked only after it.
        waitFor(forgot::isFinishing);
        assertEquals(Intent_Constants.FORGOT_SUCCESS, shadowOf(forgot).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reset your password"));
    }
}

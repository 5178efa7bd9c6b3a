package com.cyritia.datify.Activities;

import com.cyritia.datify.Datify_Helper;
import com.cyritia.datify.R;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Login_ScreenTest {

    @Test
    public void launcherOpensLoginAndReadsThePosition() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.cyritia.datify");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(Login_Screen.class.getName(), info.activityInfo.name);

        // without the permission the screen asks for it
        Login_Screen asking = Robolectric.buildActivity(Login_Screen.class).setup().get();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        Datify_Helper.placeDevice(48.85, 2.35);
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        assertTrue(login.findViewById(R.id.login).isShown());
        assertEquals("48.85", login.plat);
        assertEquals("2.35", login.plon);
    }
}

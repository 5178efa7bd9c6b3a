/*
 * Behaves exactly like My_Profile_Adapter, adding nothing: unlike My_ProfileEdit_Adapter, its
 * pages have no tap handler.
 */
package com.cyritia.datify.Adapter;

import android.app.Activity;
import android.content.Context;

import com.cyritia.datify.Models.ProFile;

import java.util.List;

/**
 * The other user's photos, paged as on the user's own profile.
 */
public class His_Profile_Adapter extends My_Profile_Adapter {

    public His_Profile_Adapter(Context context, Activity activity, List<ProFile> proFiles) {
        super(context, activity, proFiles);
    }
}

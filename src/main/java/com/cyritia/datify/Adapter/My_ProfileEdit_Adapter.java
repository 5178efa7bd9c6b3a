/*
 * Reuses the parent's photo pages and adds a tap handler to each. The hand-off to the full-screen
 * view goes through a named SharedPreferences file plus one Intent extra, not through the Intent
 * alone. The target activity therefore depends on these keys: "image", "Id", "profilestatus" and
 * "size".
 */
package com.cyritia.datify.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.cyritia.datify.Activities.My_Viewpager_FullScreen;
import com.cyritia.datify.Models.ProFile;

import java.util.List;

/**
 * The user's own photos on the edit screen. A tap opens the photo full screen, which reads the
 * chosen photo from the "MyProfileimage" preferences and the photo count from the "size" extra.
 */
public class My_ProfileEdit_Adapter extends My_Profile_Adapter {

    public My_ProfileEdit_Adapter(Context context, Activity activity, List<ProFile> proFiles) {
        super(context, activity, proFiles);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The cast holds because the parent returns the ImageView it added to the container.
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is looked up when the page is tapped, using the position the page was
                // created for.
                ProFile proFile = proFiles.get(position);
                SharedPreferences.Editor editor = context.getSharedPreferences("MyProfileimage", Context.MODE_PRIVATE).edit();
                editor.putString("image", proFile.getProfileFile());
                editor.putString("Id", proFile.getProFileId());
                editor.putString("profilestatus", proFile.getProfilePhotoStatus());
                // commit() writes synchronously, so the values are stored before
                // My_Viewpager_FullScreen starts and reads them.
                editor.commit();
                Intent intent = new Intent(activity, My_Viewpager_FullScreen.class);
                // Passes the number of photos in this adapter's list.
                intent.putExtra("size", proFiles.size());
                activity.startActivity(intent);
            }
        });
        return view;
    }
}

/*
 * Lists the profile viewers from Stored_datas with name, age and job, the view date and the photo.
 * onRowClicked isn't overridden, so tapping a row does nothing. The list is read once in onCreate,
 * and back returns RECENT_VIEW_back.
 */
package com.cyritia.datify.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyritia.datify.Adapter.User_List_Adapter;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Models.Recent_Views_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Sessions.Stored_datas;

import java.util.ArrayList;

/**
 * Who viewed the user's profile, newest first, as the dashboard left it in Stored_datas.
 */
public class Recent_Views extends AppCompatActivity implements Intent_Constants {

    ArrayList<Recent_Views_List> recent_views_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        // This is the reference Stored_datas holds; it is not reloaded while the screen is open.
        recent_views_list = Stored_datas.getInstance().getRecent_views_list();
        new User_List_Adapter() {
            @Override
            protected void bind(ViewHolder holder, int position) {
                Recent_Views_List item = recent_views_list.get(position);
                holder.list_name.setText(item.getFullname());
                // Expects a non-null job position. Empty gives "Age: 27"; otherwise the row reads
                // "27, " followed by the job.
                if (item.getJob_position().equalsIgnoreCase(""))
                    holder.list_details.setText("Age: " + item.getAge());
                else
                    holder.list_details.setText(item.getAge() + ", " + item.getJob_position());
                // The viewed date is shown as stored, with no reformatting.
                holder.list_time.setText(item.getViewed_date());
                Glide.with(Recent_Views.this).load(item.getProfilepicture()).into(holder.list_user_image);
            }

            @Override
            public int getItemCount() {
                // With no stored list, the count is zero and attach shows the empty state.
                return recent_views_list == null ? 0 : recent_views_list.size();
            }
        }.attach(this, "Recent views");
    }

    @Override
    public void onBackPressed() {
        setResult(RECENT_VIEW_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

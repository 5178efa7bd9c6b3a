/*
 * Lists the matches held in Stored_datas with name, age, job and photo. A tap goes through
 * Chat_List_Screen.open_chat with request code MY_MATCHES_to_CHAT. The list is read once in
 * onCreate and onActivityResult isn't overridden, so coming back from a conversation doesn't
 * reload it. Back returns MY_MATCHES_back.
 */
package com.cyritia.datify.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyritia.datify.Adapter.User_List_Adapter;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Models.My_Matches_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Sessions.Stored_datas;

import java.util.ArrayList;

/**
 * The users the signed-in user matched with. A tap opens the conversation with that user.
 */
public class My_Matches_Screen extends AppCompatActivity implements Intent_Constants {

    /**
     * Read once in onCreate from Stored_datas.
     */
    ArrayList<My_Matches_List> my_matches_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        my_matches_list = Stored_datas.getInstance().getMy_matches_list();
        // The adapter isn't kept in a field. attach hands it to the RecyclerView, which holds it.
        new User_List_Adapter() {
            @Override
            protected void bind(ViewHolder holder, int position) {
                My_Matches_List item = my_matches_list.get(position);
                holder.list_name.setText(item.getFullname());
                // Expects a non-null job position. Empty gives "Age: 27"; otherwise the row reads
                // "27, " followed by the job.
                if (item.getJob_position().equalsIgnoreCase(""))
                    holder.list_details.setText("Age: " + item.getAge());
                else
                    holder.list_details.setText(item.getAge() + ", " + item.getJob_position());
                Glide.with(My_Matches_Screen.this).load(item.getProfilepicture()).into(holder.list_user_image);
            }

            @Override
            protected void onRowClicked(int position) {
                My_Matches_List item = my_matches_list.get(position);
                // Not opened from the chat list, so Chat_Screen leaves the chat list alone
                Chat_List_Screen.open_chat(My_Matches_Screen.this, item.getEmail(), item.getFullname(), item.getProfilepicture(),
                        "0", String.valueOf(position), MY_MATCHES_to_CHAT);
            }

            @Override
            public int getItemCount() {
                // With no stored list, the count is zero and attach shows the empty state.
                return my_matches_list == null ? 0 : my_matches_list.size();
            }
        }.attach(this, "My matches");
    }

    @Override
    public void onBackPressed() {
        setResult(MY_MATCHES_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

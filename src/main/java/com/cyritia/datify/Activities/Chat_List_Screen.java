/*
 * Shows the conversation list kept in Stored_datas, and defines open_chat, which other screens
 * also use to open a conversation. open_chat fetches the message history with the other user and
 * turns each message's UTC time into local date and time strings. It then puts the other user and
 * the messages into the Stored_datas singleton and starts Chat_Screen for a result. When
 * Chat_Screen returns with CHAT_LIST_to_CHAT, this screen rereads the list from Stored_datas and
 * refreshes the adapter. The refresh therefore shows whatever list Stored_datas holds when
 * Chat_Screen finishes.
 */
package com.cyritia.datify.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Adapter.User_List_Adapter;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.Models.Chat_Details_List;
import com.cyritia.datify.Models.Chat_Receive_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Chat_Receive_Response;
import com.cyritia.datify.Sessions.Stored_datas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per person the user talks with, last message first. A tap opens that conversation;
 * back from it, the list is the one Chat_Screen left in Stored_datas.
 */
public class Chat_List_Screen extends AppCompatActivity implements Intent_Constants {

    /**
     * Points at the list held by Stored_datas, not a copy. onActivityResult replaces this
     * reference.
     */
    ArrayList<Chat_Details_List> chat_details_list;
    User_List_Adapter chat_list_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        chat_details_list = Stored_datas.getInstance().getChat_details_list();
        // The anonymous adapter reads the chat_details_list field on every call, so it sees the
        // new list when onActivityResult reassigns the field.
        chat_list_adapter = new User_List_Adapter() {
            @Override
            protected void bind(ViewHolder holder, int position) {
                Chat_Details_List item = chat_details_list.get(position);
                holder.list_name.setText(item.getChat_user_name());
                holder.list_details.setText(item.getChat_message());
                holder.list_time.setText(item.getChat_date() + " " + item.getChat_time());
                Glide.with(Chat_List_Screen.this).load(item.getChat_user_photo()).into(holder.list_user_image);
            }

            @Override
            protected void onRowClicked(int position) {
                Chat_Details_List item = chat_details_list.get(position);
                // Passes "1" as chat_from_status and the row position as text. Both reach
                // Chat_Screen through Stored_datas.
                open_chat(Chat_List_Screen.this, item.getChat_user_id(), item.getChat_user_name(), item.getChat_user_photo(),
                        "1", String.valueOf(position), CHAT_LIST_to_CHAT);
            }

            @Override
            public int getItemCount() {
                // With no stored list, the count is zero and attach shows the empty state.
                return chat_details_list == null ? 0 : chat_details_list.size();
            }
        };
        chat_list_adapter.attach(this, "Messages");
    }

    /**
     * Loads the conversation with his_email from the server, hands it and the other user to
     * Chat_Screen through Stored_datas, and opens Chat_Screen.
     */
    static void open_chat(final Activity activity, final String his_email, final String his_name, final String his_image,
                          final String chat_from_status, final String chat_list_position, final int request_code) {
        // Falls back to an empty string if "datify_email" was never saved.
        String my_email = PreferenceManager.getDefaultSharedPreferences(activity).getString("datify_email", "");
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The dialog can't be cancelled, so the user can't tap another row while the request runs.
        progressDialog.show();
        APIUrl.getAPIService().get_receive_chat(my_email, his_email).enqueue(new Callback<Chat_Receive_Response>() {
            @Override
            public void onResponse(Call<Chat_Receive_Response> call, Response<Chat_Receive_Response> response) {
                progressDialog.dismiss();
                ArrayList<Chat_Receive_List> chat_receive_list = new ArrayList<>();
                Chat_Receive_Response result = response.body();
                // A null body, a status other than 1 or a missing list all give an empty
                // conversation, and Chat_Screen still opens.
                if (result != null && result.status == 1 && result.chat_list_results != null) {
                    for (Chat_Receive_Response.Chat_List_Result chat : result.chat_list_results) {
                        // Server times are UTC; the conversation shows them in local time
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date value;
                        try {
                            value = formatter.parse(chat.created_date);
                        } catch (ParseException e) {
                            // A message whose created_date doesn't parse is dropped; the rest of
                            // the list is kept.
                            continue;
                        }
                        // Example: a created_date ending 18:30:00 UTC, formatted in a UTC+5:30
                        // zone, prints as 00:00:00 on the following day.
                        formatter.setTimeZone(TimeZone.getDefault());
                        String local_date_time = formatter.format(value);
                        // The date is the text before the space in the local string. The time is
                        // re-formatted as "h:mm a" in the device zone, for example "12:00 AM".
                        chat_receive_list.add(new Chat_Receive_List(chat.chat_from_fb_id, chat.chat_to_fb_id, chat.chat_message, "1",
                                local_date_time.split(" ")[0], new SimpleDateFormat("h:mm a").format(value), local_date_time,
                                DbContract.SYNC_STATUS_OK));
                    }
                }
                // The Intent carries no extras, so everything Chat_Screen receives must be set on
                // the singleton before it starts.
                Stored_datas stored_datas = Stored_datas.getInstance();
                stored_datas.setChat_his_email(his_email);
                stored_datas.setChat_his_name(his_name);
                stored_datas.setChat_his_image(his_image);
                stored_datas.setChat_from_status(chat_from_status);
                stored_datas.setChat_list_position(chat_list_position);
                stored_datas.setChat_receive_list(chat_receive_list);
                // The request code picks which screen's onActivityResult handles the return, e.g.
                // CHAT_LIST_to_CHAT from this list.
                activity.startActivityForResult(new Intent(activity, Chat_Screen.class), request_code);
            }

            @Override
            public void onFailure(Call<Chat_Receive_Response> call, Throwable t) {
                progressDialog.dismiss();
                // Any failed call shows this message, not only a lost connection, and Chat_Screen
                // is not opened.
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from conversations opened here refresh the list. Those opened from
        // My_Matches_Screen return to that screen instead.
        if (requestCode == CHAT_LIST_to_CHAT) {
            chat_details_list = Stored_datas.getInstance().getChat_details_list();
            chat_list_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives CHAT_LIST_back.
        setResult(CHAT_LIST_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

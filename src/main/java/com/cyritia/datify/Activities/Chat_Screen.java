/*
 * Shows one conversation between the signed-in user and another person, whose email, name, picture
 * and message list are taken from the Stored_datas singleton. A sent message is written to the
 * local SQLite store through DbHelper with a failed sync status, added to the in-memory list and
 * shown at once; when a connection is detected a further broadcast is also sent. Incoming changes
 * arrive through two broadcast receivers, and each one reloads the whole conversation from SQLite
 * and rebuilds the adapter. On back, if a message was sent or received, this conversation's row is
 * moved to the top of the shared chat list before finishing.
 */
package com.cyritia.datify.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Internet_Connection.ConnectionDetector;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Models.Chat_Details_List;
import com.cyritia.datify.Models.Chat_Receive_List;
import com.cyritia.datify.Models.Profile_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Sessions.Stored_datas;
import com.cyritia.datify.Support_Classes.NetworkMonitor;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Retrofit;

/**
 * Implements Intent_Constants to get the CHAT_back result code passed to setResult in
 * onBackPressed.
 */
public class Chat_Screen extends AppCompatActivity implements Intent_Constants,View.OnClickListener {

    //defined toolbar
    Toolbar toolbar;
    ImageView back_arrow;

    //defined toolbar views
    TextView chat_person_name;
    CircularImageView chat_user_image;

    //defined locals
    SharedPreferences pref ;
    SharedPreferences.Editor editor ;
    /**
     * The str_user_* values come from default preferences in pref_validation and the chat_his_*
     * values from Stored_datas in init_views; upd_status stays "0" until a message is sent or
     * received, and only "1" makes onBackPressed rewrite the shared chat list.
     */
    String str_user_fb_id,str_user_name,str_user_email,str_user_profile_img,str_user_dob,version,chat_his_image,chat_his_name,chat_his_email,upd_status="0";
    ArrayList<Profile_List> profile_list;
    /**
     * chat_details_list is the shared list held by Stored_datas, and may be null;
     * chat_details_list_temporary is a copy filled only when chat_from_status is "1", and
     * onBackPressed reorders that copy.
     */
    ArrayList<Chat_Details_List> chat_details_list,chat_details_list_temporary;
    /**
     * Messages of this conversation in display order; the adapter holds this same object, so
     * readFromLocalStorage clears and refills it in place.
     */
    ArrayList<Chat_Receive_List> chat_receive_list;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AlertDialog dialog;
    /**
     * chat_list_position is this conversation's index in the shared list, kept as text and parsed
     * in onBackPressed; msg_status becomes the status of the row moved to the top.
     */
    String chat_list_position,msg_status="";
    /**
     * Row describing the latest sent or received message; onBackPressed inserts it at index 0 of
     * the shared list.
     */
    Chat_Details_List items;
    Retrofit retrofit_obj;
    /**
     * Tracks whether appendChatScreenMsgReceiver is registered in the current resume cycle; it is
     * kept across recreation through onSaveInstanceState.
     */
    private boolean onResumeCalledAlready;
    private String ON_RESUME_CALLED_PREFERENCE_KEY = "onResumeCalled";

    //defined chat views
    EditText chat_msg_field;
    ImageView send_chat;

    //defined recyclerview
    RecyclerView chat_recyclerview;
    RecyclerView.Adapter received_chat_adapter;


    //defined Broadcast
    BroadcastReceiver broadcastReceiver;
    NetworkMonitor network_monitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);

        // Keeps the soft keyboard hidden when the screen opens; the message receiver sets the same
        // mode again after each incoming message.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Order matters: toolbar_init finds chat_user_image and chat_person_name, which init_views
        // fills, and pref_validation sets str_user_email, which the adapter built in init_views
        // compares when binding rows.
        this.toolbar_init();
        this.pref_validation();
        this.init_views();

        // A recreated activity restores the saved flag; a fresh start begins unregistered.
        if (savedInstanceState != null)
            onResumeCalledAlready = savedInstanceState.getBoolean(ON_RESUME_CALLED_PREFERENCE_KEY);
        else
            onResumeCalledAlready = false;


        //local DB usage code only here
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Log.e("datify_log", "Receiver_Called");
                String action = intent.getAction();
                Log.e("datify_log", "Broadcast_received: " + action);
                // Only the database UI-update action reloads the list; the receiver is registered
                // for that action alone in onStart.
                if (action.equals(DbContract.UI_UPDATE_BROADCASR))
                {
                    //Retrieve Value From Intent
                    String from_id=intent.getExtras().getString("from_id");
                    String to_id=intent.getExtras().getString("to_id");
                    // Reloads only once the other person's email is known and both ids are
                    // present, passing the ids in the order received; appendChatScreenMsgReceiver
                    // passes its ids swapped.
                    if(chat_his_email!=null && from_id!=null && to_id!=null)
                    {
                        readFromLocalStorage(from_id,to_id);
                    }
                }
            }
        };
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into its date part and a 12-hour time joined by
     * "&&"; for example, a value ending in 14:05:00 gives its date, then "&&", then "2:05 PM",
     * with the AM/PM marker taken from the default locale.
     */
    private String get_altered_time_details_new(String Date_Time)
    {
        String date_Time_details="";
        // The date part is everything before the first space, so it is copied as stored rather
        // than reformatted.
        String[] splited_date_time = Date_Time.split(" ");
        String chat_date_temp = splited_date_time[0]; //chat_date

        //change the chat 24 hour format to 12 hour format
        SimpleDateFormat inputFormat_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertHour = null;
        try {
            convertHour = inputFormat_new.parse(Date_Time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // "h" drops the leading zero and wraps hours to 1–12, so 09:30 becomes "9:30 AM" and 00:15
        // becomes "12:15 AM".
        SimpleDateFormat outputFormat_new = new SimpleDateFormat("h:mm a");
        String hour_dat_conv = outputFormat_new.format(convertHour);
        date_Time_details=chat_date_temp+"&&"+hour_dat_conv;

        return date_Time_details;
    }

    /**
     * Rebuilds the conversation from SQLite: each cursor row from DbHelper.readPersonalUserchat
     * becomes a Chat_Receive_List in cursor order, its stored timestamp split into a display date
     * and a 12-hour time, then the list is stored in Stored_datas and the adapter is rebuilt.
     */
    private void readFromLocalStorage(String from_id, String to_id) {

        // Cleared in place rather than replaced, because this object may already be held by the
        // adapter and may also be the one Stored_datas returned in init_views.
        chat_receive_list.clear();

        DbHelper helper = new DbHelper(Chat_Screen.this);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = helper.readPersonalUserchat(database,from_id,to_id);
        while (cursor.moveToNext()) {
            String from_email_id = cursor.getString(cursor.getColumnIndex("from_email_id"));
            String to_email_id = cursor.getString(cursor.getColumnIndex("to_email_id"));
            String chat_text = cursor.getString(cursor.getColumnIndex("chat_text"));
            String read_status = cursor.getString(cursor.getColumnIndex("read_status"));

            String created_date = cursor.getString(cursor.getColumnIndex("created_date"));
            int syncCStatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
            String Date_Time_Details=get_altered_time_details_new(created_date);
            // Index 0 is the date and index 1 is the time, matching how
            // get_altered_time_details_new joins them.
            String[] DateTime_spilt=Date_Time_Details.split("&&");
            String chat_time =DateTime_spilt[1] ; //chat_time
            String chat_date =DateTime_spilt[0] ; //chat_date

            //Add to arraylist
            Chat_Receive_List chat_receive_list_item = new Chat_Receive_List(from_email_id, to_email_id,chat_text, read_status,chat_date, chat_time,created_date,syncCStatus);
            chat_receive_list.add(chat_receive_list_item);

        }
        // The cursor and helper are closed only after every row is copied into plain objects, so
        // nothing later reads from the database.
        cursor.close();

        helper.close();


        //store chat_receive_list in the session
        if (chat_receive_list.size() > 0) {
            Stored_datas.getInstance().setChat_receive_list(chat_receive_list);
        } else {

            Stored_datas.getInstance().setChat_receive_list(null);
        }

        // chat_list_adapter skips all work when the refilled list is empty.
        chat_list_adapter();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the registration flag so a recreated screen knows whether onResume still has to
        // register.
        outState.putBoolean(ON_RESUME_CALLED_PREFERENCE_KEY, onResumeCalledAlready);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the message receiver once per resume cycle; onPause unregisters it and clears
        // the flag, so the next onResume registers again.
        if(!onResumeCalledAlready) {

            onResumeCalledAlready = true;

            // Register once to receive incoming messages for this screen
            if(appendChatScreenMsgReceiver==null)
                return;
            registerReceiver(appendChatScreenMsgReceiver, new IntentFilter("appendChatScreenMsg"));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so database updates reach this screen
        // only while it is visible.
        registerReceiver(broadcastReceiver, new IntentFilter(DbContract.UI_UPDATE_BROADCASR));

        // From Android N on, CONNECTIVITY_ACTION reaches only receivers registered at runtime, so
        // NetworkMonitor is registered here only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.e("datify_log", "Network_Registered");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            network_monitor=new NetworkMonitor();
            registerReceiver(network_monitor, intentFilter);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(broadcastReceiver);
        // On versions below N the monitor is never created, hence the null check before
        // unregistering.
        if (network_monitor != null)
            unregisterReceiver(network_monitor);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onResume registers it again, here or in a recreated screen
        if(appendChatScreenMsgReceiver==null)
            return;
        unregisterReceiver(appendChatScreenMsgReceiver);
        // Cleared only after unregistering, so onResume registers again, here or after recreation.
        onResumeCalledAlready = false;
    }

    /**
     *
     * Toolbar Assign and functional Implementation
     * */
    private void toolbar_init()
    {
        // All four views sit in the activity layout, so this must run after setContentView.
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        chat_person_name=(TextView)findViewById(R.id.chat_person_name);
        chat_user_image=(CircularImageView)findViewById(R.id.chat_user_image);
        // The toolbar arrow goes through onBackPressed, so it takes the same path that updates the
        // shared chat list.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
    }


    /**
     *
     * Shared Preference Validation
     * */
    private void pref_validation()
    {
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        // Each value falls back to an empty string when its key is missing; str_user_email is
        // later compared with each message's sender to choose the bubble side.
        str_user_fb_id = pref.getString("datify_id","");
        str_user_name = pref.getString("datify_name","");
        str_user_email = pref.getString("datify_email","");
        str_user_profile_img = pref.getString("datify_profile_img","");
        str_user_dob = pref.getString("datify_dob","");
        editor.commit();

        try {
            // The version name is only logged; if the lookup fails, version stays null.
            version = Chat_Screen.this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.e("datify_log","Package_Version: "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * Init-ing values
     * */
    private void init_views()
    {
        profile_list = new ArrayList<>();
        chat_details_list = new ArrayList<>();
        chat_details_list_temporary = new ArrayList<>();
        // Replaces the empty list with the shared one from Stored_datas, which may be null.
        chat_details_list= Stored_datas.getInstance().getChat_details_list();
        // The temporary copy is filled only when chat_from_status is "1", the same condition
        // onBackPressed checks before reordering it.
        if(Stored_datas.getInstance().getChat_from_status().equalsIgnoreCase("1"))
        {
            if (chat_details_list != null && chat_details_list.size() > 0) {
                chat_details_list_temporary.addAll(chat_details_list);
            }
        }
        // Stored as text; onBackPressed parses it as the index of this conversation's row.
        chat_list_position =Stored_datas.getInstance().getChat_list_position();
        dialog = new SpotsDialog(Chat_Screen.this);
        chat_recyclerview=(RecyclerView)findViewById(R.id.chat_recyclerview);
        chat_msg_field=(EditText)findViewById(R.id.chat_msg_field);
        send_chat=(ImageView)findViewById(R.id.send_chat);
        send_chat.setOnClickListener(this);
        chat_receive_list = new ArrayList<>();
        // Reuses the stored conversation so messages appear before any database read, and falls
        // back to an empty list when none is stored.
        chat_receive_list=Stored_datas.getInstance().getChat_receive_list();
        if(chat_receive_list==null)
        {
            chat_receive_list = new ArrayList<>();
        }
        // The adapter is built before chat_his_* are read; binding only needs str_user_email,
        // which is already set.
        chat_list_adapter();
        chat_his_image=Stored_datas.getInstance().getChat_his_image();
        chat_his_email=Stored_datas.getInstance().getChat_his_email();
        Log.e("datify_log","Chat_his_Email: "+chat_his_email);
        chat_his_name=Stored_datas.getInstance().getChat_his_name();
        // Glide loads the picture with the application context, so the request is not tied to this
        // activity.
        Glide.with(getApplicationContext()).load(chat_his_image).into(chat_user_image);
        chat_person_name.setText(chat_his_name);
    }

    private void chat_list_adapter()
    {
        // Builds nothing for a null or empty list, so an empty conversation shows no rows.
        if ((chat_receive_list!= null) &&  (chat_receive_list.size()>0)) {
            chat_recyclerview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(Chat_Screen.this);
            // Stacking from the end keeps the newest messages at the bottom and in view.
            layoutManager.setStackFromEnd(true);
            chat_recyclerview.setLayoutManager(layoutManager);
            // Each call makes a new adapter over the same list object, so changes made to
            // chat_receive_list are what it shows.
            received_chat_adapter = new Chat_Screen.Received_Chat_Adapter(getApplicationContext(), chat_receive_list);
            chat_recyclerview.setAdapter(received_chat_adapter);
            received_chat_adapter.notifyDataSetChanged();
        }
    }
    /**
     *
     * Callback for Back Press
     * */
    @Override
    public void onBackPressed() {

        // The shared list is rewritten only when the screen was opened with chat_from_status "1"
        // and a message was sent or received here.
        if (Stored_datas.getInstance().getChat_from_status().equalsIgnoreCase("1")) {
            if (upd_status.equalsIgnoreCase("1")) {
                // Moves this conversation to the top: with rows [A, B, C] and position "2", C is
                // removed and items is inserted first, giving [items, A, B].
                chat_details_list_temporary.remove(Integer.parseInt(chat_list_position));
                chat_details_list_temporary.add(0, items);
                // chat_details_list is the shared list object, so it is cleared and refilled with
                // copies rather than replaced.
                chat_details_list.clear();
                for (int i = 0; i < chat_details_list_temporary.size(); i++) {
                    Chat_Details_List chat_details_list_obj = new Chat_Details_List();
                    chat_details_list_obj.setChat_user_id(chat_details_list_temporary.get(i).getChat_user_id());
                    chat_details_list_obj.setChat_user_name(chat_details_list_temporary.get(i).getChat_user_name());
                    chat_details_list_obj.setChat_message(chat_details_list_temporary.get(i).getChat_message());
                    chat_details_list_obj.setChat_user_photo(chat_details_list_temporary.get(i).getChat_user_photo());
                    chat_details_list_obj.setChat_time(chat_details_list_temporary.get(i).getChat_time());
                    chat_details_list_obj.setChat_date(chat_details_list_temporary.get(i).getChat_date());
                    // Only the top row, the current conversation, takes msg_status ("sent_msg" or
                    // "receive_msg"); every other row keeps its own status.
                    chat_details_list_obj.setChat_status(i == 0 ? msg_status : chat_details_list_temporary.get(i).getChat_status());
                    chat_details_list.add(chat_details_list_obj);
                }
                Stored_datas.getInstance().setChat_details_list(chat_details_list);
            }
        }
        else
        {
            Log.e("datify_log","Non Chat List Page");
        }
        // The result is set before finish so the caller receives CHAT_back in onActivityResult.
        setResult(CHAT_back);
        finish();
        super.onBackPressed();
        // Plays the closing animation that pairs with the opening one set in onCreate.
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }


    /**
     *
     * Callback for main views
     * */
    @Override
    public void onClick(View view) {

        // send_chat is the only view that uses this listener; the back arrow has its own.
        if(view.getId()==R.id.send_chat)
        {
            String chat_msg=chat_msg_field.getText().toString().trim();
            // Input that is empty after trimming is ignored, so no blank message is stored.
            if(!chat_msg.equalsIgnoreCase(""))
            {

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                // The offline and online branches do the same work; only the online branch sends a
                // broadcast at the end.
                if (isInternetPresent==false)
                {
                    String current_date_time="";
                    // create SimpleDateFormat object with source string date_format
                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date=new Date();
                    current_date_time=sdfSource.format(date);
                    Log.e("datify_log","Current_date_time: "+current_date_time);

                    // Stored with read status "1" and SYNC_STATUS_FAILED, so the row is marked
                    // unsynced in the database.
                    saveToLocalDB(str_user_email,chat_his_email,chat_msg,"1",current_date_time,DbContract.SYNC_STATUS_FAILED);


                    String[] splited_date_time = current_date_time.split(" ");
                    String str_date = splited_date_time[0];

                    //change the chat 24 hour format to 12 hour format
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date convertHour = null;
                    try {
                        convertHour = inputFormat.parse(current_date_time);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
                    String hour_dat_conv = outputFormat.format(convertHour);

                    // Marks the conversation as changed, so onBackPressed moves it to the top with
                    // status "sent_msg".
                    upd_status="1";
                    items=new Chat_Details_List();
                    items.setChat_user_id(chat_his_email);
                    items.setChat_user_name(chat_his_name);
                    items.setChat_user_photo(chat_his_image);
                    items.setChat_message(chat_msg);
                    items.setChat_date(str_date);
                    items.setChat_time(hour_dat_conv);
                    items.setChat_status("sent_msg");
                    msg_status="sent_msg";

                    // Added in memory with sync status 0, so the adapter shows sync_img next to
                    // it; the database is not reread here.
                    Chat_Receive_List chat_receive_list_obj=new Chat_Receive_List(str_user_email,chat_his_email,chat_msg,"1",str_date,hour_dat_conv,current_date_time,0);
                    chat_receive_list.add(chat_receive_list_obj);

                    // Clears the input and rebuilds the adapter so the new message appears at
                    // once.
                    chat_msg_field.setText("");
                    chat_list_adapter();
                }

                else
                {
                    String current_date_time="";
                    // create SimpleDateFormat object with source string date_format
                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date=new Date();
                    current_date_time=sdfSource.format(date);
                    Log.e("datify_log","Current_date_time: "+current_date_time);

                    // Saved with the same failed sync status as when offline.
                    saveToLocalDB(str_user_email,chat_his_email,chat_msg,"1",current_date_time,DbContract.SYNC_STATUS_FAILED);

                    String[] splited_date_time = current_date_time.split(" ");
                    String str_date = splited_date_time[0];

                    //change the chat 24 hour format to 12 hour format
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date convertHour = null;
                    try {
                        convertHour = inputFormat.parse(current_date_time);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
                    String hour_dat_conv = outputFormat.format(convertHour);

                    upd_status="1";
                    items=new Chat_Details_List();
                    items.setChat_user_id(chat_his_email);
                    items.setChat_user_name(chat_his_name);
                    items.setChat_user_photo(chat_his_image);
                    items.setChat_message(chat_msg);
                    items.setChat_date(str_date);
                    items.setChat_time(hour_dat_conv);
                    items.setChat_status("sent_msg");
                    msg_status="sent_msg";

                    Chat_Receive_List chat_receive_list_obj=new Chat_Receive_List(str_user_email,chat_his_email,chat_msg,"1",str_date,hour_dat_conv,current_date_time,0);
                    chat_receive_list.add(chat_receive_list_obj);

                    chat_msg_field.setText("");
                    chat_list_adapter();

                    // The broadcast carries no extras; whoever receives it must read the message
                    // from the local database.
                    Intent new_intent = new Intent("com.cyritia.datify.sample");
                    sendBroadcast(new_intent);
                }
            }
        }


    }

    /**
     * Maps a two-digit month text to a three-letter name: "03" parses to 3 and reads index 2,
     * giving "MAR"; a number outside 1–12 throws IndexOutOfBoundsException and non-numeric text
     * throws NumberFormatException.
     */
    public static String get_month_name(String month)
    {
        int month_index=Integer.parseInt(month);
        String month_name="";
        ArrayList<String> months = new ArrayList<>();
        months.add("JAN");
        months.add("FEB");
        months.add("MAR");
        months.add("APR");
        months.add("MAY");
        months.add("JUN");
        months.add("JUL");
        months.add("AUG");
        months.add("SEP");
        months.add("OCT");
        months.add("NOV");
        months.add("DEC");
        month_name = months.get(month_index-1);
        return month_name;
    }


    /**
     *
     * UserMessage Local DB Storage Implementation
     * */
    private void saveToLocalDB(String from_email_id, String to_email_id,String chat_text, String read_status, String created_date,int syncCStatus)
    {

        // Opens a writable database per call and closes the helper as soon as the row is written.
        DbHelper helper = new DbHelper(Chat_Screen.this);
        SQLiteDatabase database = helper.getWritableDatabase();
        helper.saveToLocalDatabase(database,from_email_id,to_email_id,chat_text,read_status,created_date,syncCStatus);
        helper.close();
        Log.e("datify_log", "Saved_Local_DB_msg: " + chat_text);

    }


    /**
     *
     * Activity Callbacks
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here beyond the default behaviour.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     *
     * Received Chat Adapter
     * */
    class Received_Chat_Adapter extends RecyclerView.Adapter<Received_Chat_Adapter.ViewHolder>
    {
        Context context;
        /**
         * Holds the activity's list by reference, so refilling that list changes what the adapter
         * shows.
         */
        ArrayList<Chat_Receive_List> chat_receive_list;

        public Received_Chat_Adapter(Context context, ArrayList<Chat_Receive_List> chat_receive_list)
        {
            this.context=context;
            this.chat_receive_list=chat_receive_list;
        }

        @Override
        public Received_Chat_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout holding both bubbles; binding shows one and hides
            // the other.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_items, parent, false);
            Received_Chat_Adapter.ViewHolder vh = new Received_Chat_Adapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position )
        {
            String final_date="";
            String chat_date=chat_receive_list.get(position).getChat_date();
            // Rebuilds a "yyyy-MM-dd" date as "dd MON, yyyy"; a date with month "03" and day "07"
            // shows as "07 MAR, " followed by the year.
            if(chat_date!=null && !chat_date.equalsIgnoreCase("")) {
                String[] split_date = chat_date.split("-");
                String current_date = split_date[2];
                String current_month = get_month_name(split_date[1]);
                String current_year = split_date[0];
                final_date = current_date + " " + current_month + ", " + current_year;
            }
            holder.current_date.setText(final_date);

            // The date header shows on the first row and wherever the date differs from the row
            // above, giving one header per day.
            if(position>0)
            {
                if(chat_date.equalsIgnoreCase(chat_receive_list.get(position-1).getChat_date()))
                {
                    holder.current_date.setVisibility(View.GONE);
                }
                else
                {
                    holder.current_date.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.current_date.setVisibility(View.VISIBLE);
            }

            // A row whose sender matches the user's email, ignoring case, is drawn as the user's
            // own bubble.
            if(str_user_email.equalsIgnoreCase(chat_receive_list.get(position).getFrom_id()))
            {
                holder.his_layout.setVisibility(View.GONE);
                holder.my_layout.setVisibility(View.VISIBLE);
                holder.my_msg.setText(chat_receive_list.get(position).getChat_message());
                holder.my_msg_time.setText    (chat_receive_list.get(position).getChat_time());

                // Status 0 shows the unsynced marker and 1 hides it; any other value leaves the
                // visibility the recycled view already had.
                if(chat_receive_list.get(position).getSync_cstatus()==0)
                {
                    holder.sync_img.setVisibility(View.VISIBLE);
                }
                else if(chat_receive_list.get(position).getSync_cstatus()==1)
                {
                    holder.sync_img.setVisibility(View.GONE);
                }


            }
            else
            {
                // Incoming bubbles carry no sync marker, so sync status is ignored for them.
                holder.my_layout.setVisibility(View.GONE);
                holder.his_layout.setVisibility(View.VISIBLE);
                holder.his_msg.setText(chat_receive_list.get(position).getChat_message());
                holder.his_msg_time.setText(chat_receive_list.get(position).getChat_time());
            }

        }

        @Override
        public int getItemCount() {
            // Always reflects the current size of the shared list object.
            return chat_receive_list.size();
        }

        /**
         * Looks up each row's views once so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView current_date,his_msg,his_msg_time,my_msg,my_msg_time;
            ImageView sync_img;
            RelativeLayout his_layout,my_layout;
            public ViewHolder(View itemView) {
                super(itemView);

                current_date=(TextView)itemView.findViewById(R.id.current_date);
                his_layout=(RelativeLayout)itemView.findViewById(R.id.his_layout);
                my_layout=(RelativeLayout)itemView.findViewById(R.id.my_layout);
                his_msg=(TextView)itemView.findViewById(R.id.his_msg);
                his_msg_time=(TextView)itemView.findViewById(R.id.his_msg_time);
                my_msg=(TextView)itemView.findViewById(R.id.my_msg);
                my_msg_time=(TextView)itemView.findViewById(R.id.my_msg_time);
                sync_img=(ImageView)itemView.findViewById(R.id.sync_img);
            }
        }
    }

    /**
     * Created as a field initializer, so the receiver exists before onCreate and can be registered
     * from onResume.
     */
    BroadcastReceiver appendChatScreenMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            Log.i("TAG", "onReceive of appendChatScreenMsgReceive");
            // Intents without extras are logged and ignored.
            if (bundle != null) {

                String from_id = bundle.getString("from_id");
                String to_id = bundle.getString("to_id");
                String chat_message = bundle.getString("chat_message");

                // chat_date and chat_time from the extras are replaced below by values converted
                // from created_date.
                String chat_date = bundle.getString("chat_date");
                String chat_time = bundle.getString("chat_time");
                String created_date = bundle.getString("created_date");


                if (chat_his_email != null && from_id != null) {
                    // Only messages from the person on this screen are handled, comparing emails
                    // while ignoring case.
                    if (chat_his_email.equalsIgnoreCase(from_id)) {
                        //convert the UTC time to the local time zone
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                        // created_date is read as UTC and written back in the device zone;
                        // 23:00:00 UTC becomes 01:00:00 in a UTC+2 zone, on the following day, so
                        // localDate can differ from the sender's date.
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date value = null;
                        try {
                            value = inputFormat.parse(created_date); //parsing in UTC
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        inputFormat.setTimeZone(TimeZone.getDefault());
                        String dateInGmtToLocalTimeZone = inputFormat.format(value); //conversion to local time
                        Log.e("datify_log", "Date_Time: " + dateInGmtToLocalTimeZone);

                        String [] spilt = dateInGmtToLocalTimeZone.split(" ");
                        String localDate = spilt[0];

                        //change the chat 24 hour format to 12 hour format
                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date dateObj = null;
                        try {
                            dateObj = myFormat.parse(dateInGmtToLocalTimeZone);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The local time is shown in 12-hour form, so 01:00:00 becomes "1:00 AM".
                        String convertLocalTime = new SimpleDateFormat("h:mm a").format(dateObj);

                        chat_date = localDate;
                        chat_time = convertLocalTime;


                        // Marks the conversation as changed, so onBackPressed moves it to the top
                        // with status "receive_msg".
                        upd_status = "1";
                        items = new Chat_Details_List();
                        items.setChat_user_id(from_id);
                        items.setChat_user_name(chat_his_name);
                        items.setChat_user_photo(chat_his_image);
                        items.setChat_message(chat_message);
                        items.setChat_date(chat_date);
                        items.setChat_time(chat_time);
                        items.setChat_status("receive_msg");
                        msg_status = "receive_msg";

                        // Keeps the keyboard hidden after an incoming message.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        if (chat_receive_list == null) {

                            chat_receive_list = new ArrayList<>();
                        }

                        // The message is not added from the extras; the list is reloaded from
                        // SQLite with to_id first and from_id second, so it shows only what the
                        // database already holds.
                        readFromLocalStorage(to_id, from_id);

                    }
                }



            }
        }
    };


}

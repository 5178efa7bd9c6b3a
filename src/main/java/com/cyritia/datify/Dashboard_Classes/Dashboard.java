/*
 * Runs the main swipe screen. It loads the signed-in user's details from default preferences into
 * the drawer header, fetches candidate profiles from the server and shows them as a card stack. A
 * left fling rejects the top card and a right fling selects it; either way the card leaves a list
 * shared with the adapter and the choice is stored locally. Drawer rows and bottom icons start
 * AsyncTasks that make a blocking Retrofit call, put the parsed lists into the Stored_datas
 * singleton and open the matching screen. These paths share str_user_email, retrofit_obj and
 * progressDialog, so preferences must be loaded and retrofit_obj built before any task runs.
 */
package com.cyritia.datify.Dashboard_Classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Activities.Chat_List_Screen;
import com.cyritia.datify.Activities.Feedback_Screen;
import com.cyritia.datify.Activities.Filter_Screen;
import com.cyritia.datify.Activities.Login_Screen;
import com.cyritia.datify.Activities.My_Matches_Screen;
import com.cyritia.datify.Activities.My_Requests_Screen;
import com.cyritia.datify.Activities.New_View_His_profile;
import com.cyritia.datify.Activities.New_View_Myprofile;
import com.cyritia.datify.Activities.Recent_Views;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Internet_Connection.ConnectionDetector;
import com.cyritia.datify.Jobs.MyMatchesJobService;
import com.cyritia.datify.Jobs.RecentViewJobService;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Models.Chat_Details_List;
import com.cyritia.datify.Models.Filtered_Matches_List;
import com.cyritia.datify.Models.My_Matches_List;
import com.cyritia.datify.Models.Profile_List;
import com.cyritia.datify.Models.Recent_Views_List;
import com.cyritia.datify.Models.Request_received_User_List;
import com.cyritia.datify.Models.Request_sent_User_List;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Chat_List_Response;
import com.cyritia.datify.Response.Common_Response;
import com.cyritia.datify.Response.Filtered_Matches_Response;
import com.cyritia.datify.Response.My_Matches_Response;
import com.cyritia.datify.Response.Profile_Response;
import com.cyritia.datify.Response.Recent_Views_Response;
import com.cyritia.datify.Response.Request_received_Response;
import com.cyritia.datify.Response.Request_sent_Response;
import com.cyritia.datify.Sessions.Stored_datas;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener so the drawer header rows and the bottom icons all go through
 * one onClick switch. Implementing Intent_Constants lets request and result codes such as
 * DASHBOARD_to_FILTER and FILTER_updated be used unqualified.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Intent_Constants, View.OnClickListener {

    LinearLayout layout_profile;
    LinearLayout layout_my_matches;
    LinearLayout layout_feedback;
    LinearLayout layout_share;
    LinearLayout layout_logout;
    Retrofit retrofit_obj;
    TextView user_name;
    TextView user_email;
    TextView version_name;
    TextView noprofile;
    CircularImageView user_image;
    /**
     * Bound to the default shared preferences by pref_validation. The matching editor is kept in a
     * field so verify_logout can later clear that same preferences file.
     */
    SharedPreferences pref;
    ImageView menuRight;
    SharedPreferences.Editor editor;
    DrawerLayout drawer;
    ArrayList<My_Matches_List> my_matches_list;
    ArrayList<Recent_Views_List> recent_views_list;
    ArrayList<Request_sent_User_List> request_sent_list;
    ArrayList<Request_received_User_List> request_received_list;
    /**
     * Assigned only inside getdata; every AsyncTask below builds its calls from retrofit_obj
     * instead.
     */
    APIService apiService;
    Request_sent_User_List request_sent_list_model;
    Request_received_User_List request_received_list_model;
    My_Matches_List my_matches_list_model;
    Recent_Views_List recent_views_list_model;
    ArrayList<Profile_List> profile_list;
    Chat_Details_List chat_details_list_model;
    ImageView recent_view;
    ImageView my_request;
    ImageView my_matches_chat;
    ImageView my_profile;
    String str_user_fb_id;
    String str_user_name;
    String str_user_email;
    String str_user_profile_img;
    String str_user_dob;
    ArrayList<Chat_Details_List> chat_details_list;
    /**
     * One dialog shared by all the AsyncTasks. Each onPreExecute replaces it and the matching
     * onPostExecute dismisses whatever the field holds at that moment.
     */
    ProgressDialog progressDialog;
    ConnectionDetector cd;
    /**
     * Overwritten by a fresh ConnectionDetector check right before each network action, so it
     * reflects the last check, not a live state.
     */
    Boolean isInternetPresent = false;
    String string_image;
    String string_name;
    String string_age;
    String string_weight;
    String string_height;
    String string_edu;
    String string_marital;
    LinearLayout layout_msg_from_all;
    LinearLayout layout_msg_from_match;
    NavigationView navigationView2;
    LinearLayout layout_filter;
    /**
     * Reset to 0 by send_match when the server answers with status 1; nothing else in the class
     * reads it.
     */
    int swype_status = 0;
    /**
     * swyped_name and swyped_email_id carry the top card's identity from
     * removeFirstObjectInAdapter to the exit callbacks. Those callbacks remove index 0 first and
     * then use these values, so the values must be captured beforehand.
     */
    String swyped_name = "";
    String swyped_email_id = "";
    /**
     * The same list instance is handed to MyAppAdapter, so removals made here show up in the
     * adapter after notifyDataSetChanged. card_swype_init replaces this instance before the first
     * fetch.
     */
    ArrayList<Filtered_Matches_List> filtered_matches_lists = new ArrayList<>();
    Filtered_Matches_List filtered_matches_lists_model;
    private SwipeFlingAdapterView flingContainer;
    /**
     * Static so the fling callbacks and show_his_profile can reach the adapter created in
     * get_filtered_profiles; it stays null until the first successful fetch.
     */
    public static MyAppAdapter myAppAdapter;
    /**
     * Holds the holder of the most recently bound card; getView overwrites it on every call.
     */
    public static ViewHolder viewHolder;
    ImageView select;
    ImageView delete;
    String String_email;
    String String_his;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // Swaps the default enter transition for the open_start/open_end animations.
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        // Order matters: navigation_init runs pref_validation, which fills str_user_email and the
        // header views. card_swype_init and getdata both send str_user_email to the server, so
        // they must come after it.
        navigation_init();
        drawer_init();
        card_swype_init();

        getdata();

    }

    @Override
    protected void onResume() {
        // Also runs after onCreate on first start. Each return to this screen refetches the header
        // profile, so changes made on other screens show up.
        getdata();
        super.onResume();
    }

    /**
     * Fetches the user's own profile asynchronously with Retrofit enqueue and writes the picture,
     * full name and email into the drawer header. A status of 1 is the only case that changes the
     * header; a non-success response or a failure only dismisses the dialog.
     */
    private void getdata() {
        final ProgressDialog pd;
        pd = new ProgressDialog(Dashboard.this);
        pd.setMessage("Please wait...");
        // Non-cancelable, so the dialog stays until one of the callbacks dismisses it.
        pd.setCancelable(false);
        pd.show();
        apiService = APIUrl.getAPIService();
        Call<View_his_profile> call = apiService.getviewhisprofile(str_user_email);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers the
        // callbacks on the main thread, so views can be updated directly here.
        call.enqueue(new Callback<View_his_profile>() {
            @Override
            public void onResponse(Call<View_his_profile> call, Response<View_his_profile> response) {
                // isSuccessful is true only for HTTP 2xx codes; any other code skips parsing and
                // only closes the dialog.
                if (response.isSuccessful()) {
                    pd.dismiss();
                    int status = response.body().getStatus();
                    response.body().getMsg();
                    if (status == 1) {
                        pd.dismiss();
                        // Glide is given the application context, so this load is not cancelled
                        // when the activity stops.
                        Glide.with(getApplicationContext()).load(response.body().getProfilepicture()).into(user_image);
                        user_name.setText(response.body().getFullname());
                        user_email.setText(response.body().getEmail());
                    } else {
                        pd.dismiss();
                    }
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<View_his_profile> call, Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Finds the card and bottom-bar views, routes the four bottom icons to onClick and starts the
     * first candidate fetch. If the device is offline, only a snackbar is shown. In that case no
     * adapter is created and card_swype_listeners never runs, so delete and select stay without
     * handlers.
     */
    private void card_swype_init() {

        delete = (ImageView) findViewById(R.id.delete);
        select = (ImageView) findViewById(R.id.select);
        recent_view = (ImageView) findViewById(R.id.recent_view);
        my_request = (ImageView) findViewById(R.id.my_request);
        my_matches_chat = (ImageView) findViewById(R.id.my_matches_chat);
        my_profile = (ImageView) findViewById(R.id.my_profile);
        noprofile = (TextView) findViewById(R.id.noprofile);
        recent_view.setOnClickListener(this);
        my_request.setOnClickListener(this);
        my_matches_chat.setOnClickListener(this);
        my_profile.setOnClickListener(this);
        flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar.make(recent_view, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {

            // A fresh list for this load; get_filtered_profiles fills it and wraps it in the
            // adapter.
            filtered_matches_lists = new ArrayList<>();
            // doInBackground of the task reads retrofit_obj, so it has to be built before the task
            // starts.
            retrofit_obj = new Retrofit.Builder()
                    .baseUrl(APIUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new get_filtered_profiles(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Wires the reject and select buttons, the fling callbacks and the card tap.
     * get_filtered_profiles calls it after each successful load; each setter replaces the previous
     * listener, so repeated calls do not stack handlers.
     */
    private void card_swype_listeners() {

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Snackbar.make(delete, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    // Index 0 is always the top card. These buttons are hidden whenever the list
                    // becomes empty, so get(0) is only reached while a card exists.
                    String email = filtered_matches_lists.get(0).getEmail();
                    // Flings the top card left in code; this goes through the same
                    // removeFirstObjectInAdapter and onLeftCardExit callbacks as a hand swipe, so
                    // the rejection is recorded exactly once, there.
                    flingContainer.getTopCardListener().selectLeft();
                    Log.e("datify_log", "Delete_Option_Email: " + email);
                }
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Snackbar.make(select, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    String email = filtered_matches_lists.get(0).getEmail();
                    // The right-hand counterpart: the fling ends in onRightCardExit, which records
                    // an "S" status.
                    flingContainer.getTopCardListener().selectRight();
                    Log.e("datify_log", "Select_Option_Email: " + email);
                }
            }
        });

        flingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the container's own drag and
                // fling handling still gets every event.
                return false;
            }
        });

        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                swyped_name = filtered_matches_lists.get(0).getFullname();
                swyped_email_id = filtered_matches_lists.get(0).getEmail();
                Log.e("datify_log", "Remove_First_Object");
                Log.e("datify_log", "Swyped_Name: " + swyped_name);
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                filtered_matches_lists.remove(0);
                myAppAdapter.notifyDataSetChanged();
                if (filtered_matches_lists.size() == 0) {
                    delete.setVisibility(View.GONE);
                    select.setVisibility(View.GONE);
                }
                Log.e("datify_log", "Rejected_Name: " + swyped_name);
                send_like_data(str_user_email, swyped_email_id, "R");
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                filtered_matches_lists.remove(0);
                myAppAdapter.notifyDataSetChanged();
                if (filtered_matches_lists.size() == 0) {
                    delete.setVisibility(View.GONE);
                    select.setVisibility(View.GONE);
                }
                Log.e("datify_log", "Selected_Name: " + swyped_name);
                send_like_data(str_user_email, swyped_email_id, "S");
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Log.e("datify_log", "Card_Empty");

            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = flingContainer.getSelectedView();
                // The card's background frame is kept fully transparent while it is dragged.
                view.findViewById(R.id.background).setAlpha(0);
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
            }
        });

        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Snackbar.make(recent_view, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    String email = filtered_matches_lists.get(itemPosition).getEmail();
                    call_Recent_View_job(str_user_email, email, itemPosition);
                }
            }
        });

    }

    /**
     * Schedules a one-off RecentViewJobService job whose extras carry both emails, then opens the
     * tapped profile right away without waiting for the job. The tag is the viewed email and
     * setReplaceCurrent is true, so tapping the same profile again replaces a still-pending job.
     * executionWindow(0, 1) asks for a run within zero to one second. DEFAULT_EXPONENTIAL sets the
     * backoff for retries.
     */
    private void call_Recent_View_job(String user_email, String his_email, int itemPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("user_email", user_email);
        bundle.putString("his_email", his_email);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job recentView_Job = dispatcher.newJobBuilder()
                .setService(RecentViewJobService.class)
                .setTag(his_email)
                .setRecurring(false)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(0, 1))
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(bundle)
                .build();
        // Unlike schedule, mustSchedule throws instead of returning a result code when the job
        // cannot be scheduled.
        dispatcher.mustSchedule(recentView_Job);

        show_his_profile(itemPosition);
    }

    /**
     * Copies the tapped candidate into a single-entry profile_list, stores it in Stored_datas and
     * also writes its email to the "HisProfile" preferences file. Then it starts
     * New_View_His_profile. The result comes back under DASHBOARD_to_PROFILE, which
     * onActivityResult ignores, so returning does not reload the cards.
     */
    private void show_his_profile(int itemPosition) {
        // profile_list is shared with the other profile paths, so it is cleared to hold only this
        // candidate.
        profile_list.clear();
        profile_list.add(new Profile_List(filtered_matches_lists.get(itemPosition).getId(),
                filtered_matches_lists.get(itemPosition).getUser_fb_id(),
                filtered_matches_lists.get(itemPosition).getFullname(),
                filtered_matches_lists.get(itemPosition).getEmail(),
                filtered_matches_lists.get(itemPosition).getProfilepicture(),
                filtered_matches_lists.get(itemPosition).getGender(),
                filtered_matches_lists.get(itemPosition).getDob(),
                filtered_matches_lists.get(itemPosition).getLooking_for(),
                filtered_matches_lists.get(itemPosition).getDistance(),
                filtered_matches_lists.get(itemPosition).getAlerts(),
                filtered_matches_lists.get(itemPosition).getAbout_me(),
                filtered_matches_lists.get(itemPosition).getEducation(),
                filtered_matches_lists.get(itemPosition).getMarital_status(),
                filtered_matches_lists.get(itemPosition).getInterest(),
                filtered_matches_lists.get(itemPosition).getLocation(),
                filtered_matches_lists.get(itemPosition).getJob_position(),
                filtered_matches_lists.get(itemPosition).getAge(),
                filtered_matches_lists.get(itemPosition).getWeight(),
                filtered_matches_lists.get(itemPosition).getHeight(),
                filtered_matches_lists.get(itemPosition).getCover_photo_link()));
        Log.e("datify_log", "Profile_Name: " + filtered_matches_lists.get(itemPosition).getFullname());
        Stored_datas.getInstance().setProfile_list(profile_list);
        Intent intent = new Intent(this, New_View_His_profile.class);
        SharedPreferences prefss = getSharedPreferences("HisProfile",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefss.edit();
        // Prefixing with "" turns a null email into the text "null" rather than storing a null
        // value.
        editor.putString("email",""+filtered_matches_lists.get(itemPosition).getEmail());
        // commit writes synchronously, so the email is on disk before the next screen starts.
        editor.commit();
        startActivityForResult(intent, DASHBOARD_to_PROFILE);
        // Resets the top card's background to transparent and redraws the stack after the new
        // screen is launched.
        flingContainer.getSelectedView().findViewById(R.id.background).setAlpha(0);
        myAppAdapter.notifyDataSetChanged();
    }


    /**
     * Records a left or right choice. In both branches the row is written with
     * DbContract.MM_SYNC_STATUS_FAILED. Only when online is a one-off MyMatchesJobService job also
     * scheduled, tagged with the target email so a repeat for the same person replaces a pending
     * job.
     */
    private void send_like_data(String my_email, String to_email, String like_dislike_status) {
        Log.e("datify_log", "Sended_Email: " + to_email);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            saveToMyMatchesDB(my_email, to_email, like_dislike_status, DbContract.MM_SYNC_STATUS_FAILED);
        } else {
            saveToMyMatchesDB(my_email, to_email, like_dislike_status, DbContract.MM_SYNC_STATUS_FAILED);
            Bundle bundle = new Bundle();
            // The job extras carry only my_email; to_email and the status are recorded only in the
            // local row written just above.
            bundle.putString("user_email", my_email);
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            Job myMatches_Job = dispatcher.newJobBuilder()
                    .setService(MyMatchesJobService.class)
                    .setTag(to_email)
                    .setRecurring(false)
                    .setReplaceCurrent(true)
                    .setTrigger(Trigger.executionWindow(0, 1))
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setExtras(bundle)
                    .build();
            dispatcher.mustSchedule(myMatches_Job);
        }


    }

    /**
     * Binds the drawer header views and routes every header row to onClick. It also allocates the
     * lists the tasks fill. version_name is looked up before pref_validation, because
     * pref_validation writes into user_name, user_email and version_name.
     */
    private void navigation_init() {
        navigationView2 = (NavigationView) findViewById(R.id.nav_view2);

        navigationView2.setNavigationItemSelectedListener(this);
        // Looks up nav_view2 again; this is the same view already held in navigationView2, and
        // index 0 is its first header.
        View header = ((NavigationView) findViewById(R.id.nav_view2)).getHeaderView(0);
        user_name = (TextView) header.findViewById(R.id.user_name);
        user_email = (TextView) header.findViewById(R.id.user_email);
        user_image = (CircularImageView) header.findViewById(R.id.user_image);
        layout_profile = (LinearLayout) header.findViewById(R.id.layout_profile);
        layout_my_matches = (LinearLayout) header.findViewById(R.id.layout_my_matches);
        layout_msg_from_all = (LinearLayout) header.findViewById(R.id.layout_msg_from_all);
        layout_filter = (LinearLayout) header.findViewById(R.id.layout_filter);
        layout_feedback = (LinearLayout) header.findViewById(R.id.layout_feedback);
        layout_share = (LinearLayout) header.findViewById(R.id.layout_share);
        layout_logout = (LinearLayout) header.findViewById(R.id.layout_logout);
        layout_profile.setOnClickListener(this);
        layout_my_matches.setOnClickListener(this);
        layout_msg_from_all.setOnClickListener(this);
        layout_filter.setOnClickListener(this);
        layout_feedback.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        layout_logout.setOnClickListener(this);
        // Allocated here, before any task or tap can clear or fill them.
        profile_list = new ArrayList<>();
        request_sent_list = new ArrayList<>();
        request_received_list = new ArrayList<>();
        my_matches_list = new ArrayList<>();
        recent_views_list = new ArrayList<>();
        chat_details_list = new ArrayList<>();
        version_name = (TextView) header.findViewById(R.id.version_name);
        pref_validation();
    }

    /**
     * The right-hand menu icon toggles the start drawer. Both branches call pref_validation, so
     * the header name and email are reset to the stored preference values, replacing what getdata
     * last wrote.
     */
    private void drawer_init() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        menuRight = (ImageView) findViewById(R.id.menuRight);
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    pref_validation();
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    pref_validation();
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Reads the stored user fields, each defaulting to an empty string when the key is missing,
     * and writes the name and email into the header. It also shows the installed version name.
     */
    private void pref_validation() {
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        str_user_fb_id = pref.getString("datify_id", "");
        str_user_name = pref.getString("datify_name", "");
        str_user_email = pref.getString("datify_email", "");
        str_user_profile_img = pref.getString("datify_profile_img", "");
        str_user_dob = pref.getString("datify_dob", "");
        // No edits were made on the editor, so this commit writes nothing. The editor is kept for
        // the clear in verify_logout.
        editor.commit();
        Log.e("datify_log", "My_Email: " + str_user_email);
        Log.e("datify_log", "My_image: " + str_user_profile_img);
        user_name.setText(str_user_name);
        user_email.setText(str_user_email);

        try {
            // Reads this app's own package entry; if the lookup throws NameNotFoundException, the
            // version label keeps its previous text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            version_name.setText("Version " + version);
            Log.e("datify_log", "Package_Version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Switches on the view id. One handler serves both the drawer header rows and the bottom
        // icons wired in card_swype_init.
        switch (v.getId()) {
            case R.id.layout_profile:
                drawer.closeDrawer(GravityCompat.START);
                // Opens the own-profile screen directly, without first fetching data the way
                // get_profile does.
                Intent intent = new Intent(this, New_View_Myprofile.class);
                startActivityForResult(intent, DASHBOARD_to_PROFILE);
                break;
            case R.id.layout_my_matches:
                // Starts the fetch and closes the drawer at once; My_Matches_Screen opens only
                // after the response arrives.
                get_my_matches();
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.layout_msg_from_all:
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    Snackbar.make(layout_msg_from_all, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    // msg_from_all reads retrofit_obj in doInBackground, so it is rebuilt before
                    // the task starts.
                    retrofit_obj = new Retrofit.Builder()
                            .baseUrl(APIUrl.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    new msg_from_all(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.layout_feedback:
                Intent intent1 = new Intent(this, Feedback_Screen.class);
                startActivityForResult(intent1, DASHBOARD_to_FEEDBACK);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.layout_filter:
                Intent intent3 = new Intent(this, Filter_Screen.class);
                startActivityForResult(intent3, DASHBOARD_to_FILTER);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.layout_share:
                // A plain-text ACTION_SEND intent; the system asks which app should handle the
                // share.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.cyritia.datify");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.layout_logout:
                // Shows a confirmation dialog first; the drawer is left open here.
                verify_logout();
                break;

            // Swype the profile List
            case R.id.recent_view:
                get_recent_views();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.my_request:
                // The drawer is not closed here; get_received_users closes it once the second
                // request finishes.
                get_request_sent_users_list();
                break;

            case R.id.my_matches_chat:
                get_my_matches();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.my_profile:
                drawer.closeDrawer(GravityCompat.START);
                Intent intent_my_matches = new Intent(this, New_View_Myprofile.class);
                startActivityForResult(intent_my_matches, DASHBOARD_to_PROFILE);
                break;
        }
    }

    /**
     * Loads the profile rows stored for user_email from the local database into profile_list and
     * opens the own-profile screen. If the cursor has no rows, an empty list is stored and the
     * screen still opens.
     */
    private void get_Profile_Datas_From_Local_DB(String user_email) {
        profile_list.clear();
        DbHelper db = new DbHelper(this);
        SQLiteDatabase obj = db.getReadableDatabase();
        Cursor res = db.readProfileDatas(obj, user_email);
        while (res.moveToNext()) {
            String profile_id = res.getString(res.getColumnIndex("profile_id"));
            String fb_id = res.getString(res.getColumnIndex("profile_fb_id"));
            String fullname = res.getString(res.getColumnIndex("profile_full_name"));
            String dob = res.getString(res.getColumnIndex("profile_dob"));
            String email = res.getString(res.getColumnIndex("profile_email"));
            String profile_img = res.getString(res.getColumnIndex("profile_picture"));
            String gender = res.getString(res.getColumnIndex("profile_gender"));
            String looking_for = res.getString(res.getColumnIndex("profile_looking_for"));
            String distance = res.getString(res.getColumnIndex("profile_distance"));
            String alerts = res.getString(res.getColumnIndex("profile_alerts"));
            String age = res.getString(res.getColumnIndex("profile_age"));
            String cover_photo_link = res.getString(res.getColumnIndex("profile_cover_photo"));
            // The latitude and longitude columns are read, but the values are not kept.
            res.getString(res.getColumnIndex("profile_latitude"));
            res.getString(res.getColumnIndex("profile_longitude"));
            String height = res.getString(res.getColumnIndex("profile_height"));
            String weight = res.getString(res.getColumnIndex("profile_weight"));
            String about_me = res.getString(res.getColumnIndex("profile_about_me"));
            String marital_status = res.getString(res.getColumnIndex("profile_marital_status"));
            String job_position = res.getString(res.getColumnIndex("profile_job_position"));
            // Education, interest and location are passed as empty strings; the other fields come
            // from the cursor columns read above.
            Profile_List profile_list_model = new Profile_List(profile_id, fb_id, fullname, email, profile_img,
                    gender, dob, looking_for, distance, alerts, about_me, "", marital_status, "", "",
                    job_position, age, weight, height, cover_photo_link);
            profile_list.add(profile_list_model);
        }
        Stored_datas.getInstance().setProfile_list(profile_list);
        Intent intent = new Intent(this, New_View_Myprofile.class);
        startActivityForResult(intent, DASHBOARD_to_PROFILE);
    }

    /**
     * The result code is set before finish, so the caller that started this screen for a result
     * receives DASHBOARD_back.
     */
    @Override
    public void onBackPressed() {
        setResult(DASHBOARD_back);
        finish();
        super.onBackPressed();
        // Applied after super.onBackPressed, so the close_start/close_end animation replaces the
        // default exit transition.
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }

    /**
     * Fetches the list of profiles that viewed this user and then opens Recent_Views; when
     * offline, only a snackbar is shown.
     */
    private void get_recent_views() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar.make(layout_profile, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            retrofit_obj = new Retrofit.Builder()
                    .baseUrl(APIUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            new get_recent_views(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches this user's matches and then opens My_Matches_Screen; when offline, only a snackbar
     * is shown.
     */
    private void get_my_matches() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar.make(layout_profile, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            retrofit_obj = new Retrofit.Builder()
                    .baseUrl(APIUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            new get_my_matches_datas(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts a chain of two requests: sent requests first, then received requests, and only after
     * both does My_Requests_Screen open.
     */
    private void get_request_sent_users_list() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar.make(layout_profile, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            retrofit_obj = new Retrofit.Builder()
                    .baseUrl(APIUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            new get_request_sent_users(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asks for confirmation, then clears the default preferences and calls removeLocalDatabase.
     * Where it goes next depends on the login status held by Stored_datas.
     */
    private void verify_logout() {
        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Are you really want to leave Datify?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // editor belongs to the default preferences bound in pref_validation; the
                        // separate "HisProfile" file is not cleared.
                        editor.clear();
                        editor.apply();
                        String login_status = Stored_datas.getInstance().getLoginstatus();
                        if (login_status != null) {
                            // Status "1" finishes with RESULT_OK and returns to the screen that
                            // started this one. Any other non-null status opens Login_Screen in a
                            // new step. A null status closes every activity in the task through
                            // finishAffinity.
                            if (login_status.equalsIgnoreCase("1")) {
                                remove_all_chats();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                remove_all_chats();
                                Toast.makeText(getApplicationContext(), "Successfully Logged out", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(Dashboard.this, Login_Screen.class);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            remove_all_chats();
                            Toast.makeText(getApplicationContext(), "Logout Successfully", Toast.LENGTH_SHORT).show();
                            ActivityCompat.finishAffinity(Dashboard.this);
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the database through DbHelper, passes it to removeLocalDatabase and then closes the
     * helper.
     */
    private void remove_all_chats() {
        DbHelper db = new DbHelper(this);
        SQLiteDatabase obj = db.getReadableDatabase();
        db.removeLocalDatabase(obj);
        db.close();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returning false means no menu item is shown as selected; the drawer's actions come from
        // the header rows handled in onClick.
        return false;
    }

    /**
     * Fetches the own profile from the server through view_profile before opening
     * New_View_Myprofile; when offline, only a snackbar is shown.
     */
    private void get_profile() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar.make(layout_profile, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            retrofit_obj = new Retrofit.Builder()
                    .baseUrl(APIUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            new view_profile(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the cards when the filter screen reports new criteria
        if (requestCode == DASHBOARD_to_FILTER && resultCode == FILTER_updated) {
            // Only a filter screen that returns FILTER_updated triggers a reload. Any other result
            // leaves the cards as they are, although onResume still refreshes the header.
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                Snackbar.make(recent_view, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {

                // get_filtered_profiles clears and refills the existing list in place and then
                // builds a new adapter around it.
                retrofit_obj = new Retrofit.Builder()
                        .baseUrl(APIUrl.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                new get_filtered_profiles(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Opens a writable database for a single insert through DbHelper.saveMyMatches and closes the
     * helper again. Every choice therefore opens and closes its own connection.
     */
    private void saveToMyMatchesDB(String my_email, String to_email, String like_dislike_status, int notify_status) {
        Log.e("datify_log", "saveToMyMatchesDB");
        DbHelper db = new DbHelper(this);
        SQLiteDatabase obj = db.getWritableDatabase();
        db.saveMyMatches(obj, my_email, to_email, like_dislike_status, notify_status);
        db.close();
    }

    /**
     * Sends an accept status for another user through the sent_request endpoint. Its own
     * str_user_email field shadows the activity's field of the same name.
     */
    private class send_match extends AsyncTask<Void, Common_Response, Common_Response> {
        String str_user_email;
        String to_email_id;
        String accept_status;

        public send_match(String my_email_id1, String to_email_id1, String accept_status) {
            this.str_user_email = my_email_id1;
            this.to_email_id = to_email_id1;
            this.accept_status = accept_status;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before setContentView, because the dialog installs its own
            // layout when it is first shown. Replacing the content afterwards keeps the custom
            // progressdialog layout on a transparent window.
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Common_Response doInBackground(Void... params) {
            // execute blocks the worker thread until the response arrives. body is null for a
            // non-2xx response, and an IOException also leaves response null.
            Call<Common_Response> responseCall = retrofit_obj.create(APIService.class).
                    sent_request(str_user_email, to_email_id, accept_status);

            Common_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Sent_Request_Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Common_Response result) {
            super.onPostExecute(result);
            // A null result covers both network errors and non-2xx replies, and both are reported
            // to the user as no connection.
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {

                    // Status 1 resets swype_status before the server message is shown.
                    swype_status = 0;
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_LONG).show();

                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads the candidate cards for the current user, rebuilds the adapter around
     * filtered_matches_lists and toggles the buttons and the empty-state text. On status 0 it
     * shows a "No profile found" alert instead.
     */
    private class get_filtered_profiles extends AsyncTask<Void, Filtered_Matches_Response,
            Filtered_Matches_Response> {
        String str_user_email;

        public get_filtered_profiles(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Filtered_Matches_Response doInBackground(Void... params) {
            Call<Filtered_Matches_Response> responseCall = retrofit_obj.create(APIService.class).
                    filtered_match(str_user_email);

            Filtered_Matches_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Filtered_Resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Filtered_Matches_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    // The list is cleared even when the server returns no entries, so a reload
                    // with zero results empties the stack.
                    filtered_matches_lists.clear();
                    if (result.filtered_match_results != null &&
                            result.filtered_match_results.size() > 0) {
                        for (Filtered_Matches_Response.Filtered_Match_Result result1 : result.filtered_match_results) {
                            filtered_matches_lists_model = new Filtered_Matches_List(
                                    result1.user_fb_id,
                                    result1.id,
                                    result1.fullname,
                                    result1.email,
                                    result1.profilepicture,
                                    result1.gender,
                                    result1.dob,
                                    result1.looking_for,
                                    result1.distance,
                                    result1.alerts,
                                    result1.about_me,
                                    result1.education,
                                    result1.marital_status,
                                    result1.interest,
                                    result1.location,
                                    result1.job_position,
                                    result1.age,
                                    result1.weight,
                                    result1.height,
                                    result1.distance_in_km,
                                    result1.cover_photo_link
                            );
                            // Entries are appended in server order, so the first result becomes
                            // the top card at index 0.
                            filtered_matches_lists.add(filtered_matches_lists_model);
                            Log.e("datify_log", "Name: " + result1.fullname);
                            Log.e("datify_log", "Image: " + result1.profilepicture);
                        }

                    }
                    progressDialog.dismiss();
                    // A new adapter is created on every successful load, always wrapping the same
                    // list instance, and stored in the static field used by the fling callbacks.
                    myAppAdapter = new MyAppAdapter(filtered_matches_lists, Dashboard.this);
                    flingContainer.setAdapter(myAppAdapter);
                    myAppAdapter.notifyDataSetChanged();
                    // With zero cards the buttons are hidden and noprofile is shown; with one or
                    // more cards it is the other way round.
                    if (filtered_matches_lists != null) {
                        if (filtered_matches_lists.size() == 0) {
                            delete.setVisibility(View.GONE);
                            select.setVisibility(View.GONE);
                            noprofile.setVisibility(View.VISIBLE);
                        } else {
                            delete.setVisibility(View.VISIBLE);
                            select.setVisibility(View.VISIBLE);
                            noprofile.setVisibility(View.GONE);
                        }

                    }
                    // Listeners are attached only after the adapter is set, because the button and
                    // fling handlers index the list and call notifyDataSetChanged on myAppAdapter.
                    card_swype_listeners();

                } else if (result.status == 0) {

                    // On status 0 the list and adapter are left as they were; only the controls
                    // are hidden and the alert is shown.
                    delete.setVisibility(View.GONE);
                    select.setVisibility(View.GONE);
                    select.setVisibility(View.GONE);
                    noprofile.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Dashboard.this);
                    builder.setTitle("No profile found...");
                    builder.setMessage("Please update your profile and search your query on filter");
                    builder.setCancelable(true);
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    android.app.AlertDialog alert = builder.create();
                    // The window animation is set on the created dialog before show, so it applies
                    // to this alert's entry and exit.
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alert.show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Feeds the fling container from the list reference passed in, so every removal made by the
     * activity is seen here after notifyDataSetChanged.
     */
    public class MyAppAdapter extends BaseAdapter {

        public Context context;
        ArrayList<Filtered_Matches_List> filtered_matches_lists;

        private MyAppAdapter(ArrayList<Filtered_Matches_List> apps, Context context) {
            this.filtered_matches_lists = apps;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the live list size, so a card removed by a fling drops out of the count at
            // once.
            return filtered_matches_lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer rather than the profile; the fling callbacks get
            // this value as dataObject and do not use it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.cardswype_item, parent, false);
                // configure view holder
                viewHolder = new ViewHolder();
                ViewHolder.background = (FrameLayout) rowView.findViewById(R.id.background);
                viewHolder.cardImage = (ImageView) rowView.findViewById(R.id.cardImage);
                viewHolder.name = (TextView) rowView.findViewById(R.id.name);
                viewHolder.age = (TextView) rowView.findViewById(R.id.age);
                viewHolder.designation = (TextView) rowView.findViewById(R.id.designation);
                viewHolder.location = (TextView) rowView.findViewById(R.id.location);
                viewHolder.details_layout = (LinearLayout) rowView.findViewById(R.id.details_layout);
                // Keeps the name and details overlay drawn above the card image, on fresh and on
                // recycled views alike.
                viewHolder.details_layout.bringToFront();
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
                viewHolder.details_layout.bringToFront();
            }
            viewHolder.name.setText(filtered_matches_lists.get(position).getFullname());

            // With a job position, age is shown as "27, " so the designation text follows it on
            // the card; with an empty job position it reads "Age: 27" instead.
            if (!filtered_matches_lists.get(position).getJob_position().equalsIgnoreCase("")) {
                viewHolder.age.setText(filtered_matches_lists.get(position).getAge() + ", ");
            }else {
                viewHolder.age.setText("Age: "+filtered_matches_lists.get(position).getAge());
            }

            viewHolder.designation.setText(filtered_matches_lists.get(position).getJob_position());
            viewHolder.location.setText(filtered_matches_lists.get(position).getLocation());
            // Glide is given the adapter's context, which is the activity, so image loads follow
            // the activity's lifecycle.
            Glide
                    .with(context)
                    .load(filtered_matches_lists.get(position).getProfilepicture())
                    .into(viewHolder.cardImage);
            return rowView;
        }
    }

    /**
     * Caches a card's child views. background is a static field, so all cards share that one
     * reference.
     */
    public static class ViewHolder {
        public static FrameLayout background;
        public TextView name;
        public TextView age;
        public TextView designation;
        public TextView location;
        public ImageView cardImage;
        public LinearLayout details_layout;
    }

    /**
     * Fetches this user's matches. On status 1 it stores the list, which may be empty, in
     * Stored_datas and opens My_Matches_Screen; on status 0 it shows the server message.
     */
    private class get_my_matches_datas extends AsyncTask<Void, My_Matches_Response,
            My_Matches_Response> {
        String str_user_email;

        public get_my_matches_datas(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected My_Matches_Response doInBackground(Void... params) {
            Call<My_Matches_Response> responseCall = retrofit_obj.create(APIService.class).
                    request_my_matches(str_user_email);

            My_Matches_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "My_Matches_Resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(My_Matches_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    // The shared list is cleared first, so a reply with no entries passes an empty
                    // list on rather than stale matches.
                    my_matches_list.clear();
                    if (result.my_matches_result != null &&
                            result.my_matches_result.size() > 0) {
                        for (My_Matches_Response.My_Matches_Result result1 : result.my_matches_result) {
                            my_matches_list_model = new My_Matches_List(result1.user_fb_id,
                                    result1.fullname,
                                    result1.email,
                                    result1.profilepicture,
                                    result1.gender,
                                    result1.dob,
                                    result1.looking_for,
                                    result1.distance,
                                    result1.alerts,
                                    result1.about_me,
                                    result1.education,
                                    result1.marital_status,
                                    result1.interest,
                                    result1.location,
                                    result1.job_position,
                                    result1.age,
                                    result1.weight,
                                    result1.height,
                                    result1.distance_in_km);
                            my_matches_list.add(my_matches_list_model);
                        }

                    }
                    progressDialog.dismiss();
                    Stored_datas.getInstance().setMy_matches_list(my_matches_list);
                    Intent intent = new Intent(Dashboard.this, My_Matches_Screen.class);
                    startActivityForResult(intent, DASHBOARD_to_MY_MATCHES);

                } else if (result.status == 0) {

                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();

                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records a profile view on the server through the recent_views endpoint with a blocking call.
     * Status 1 only closes the dialog; status 0 shows the server message.
     */
    private class add_into_recent_view extends AsyncTask<Void, Common_Response, Common_Response> {

        String my_email_id;
        String to_email_id;
        int itemPosition;

        public add_into_recent_view(String my_email_id1, String to_email_id1, int itemPosition) {
            this.my_email_id = my_email_id1;
            this.to_email_id = to_email_id1;
            this.itemPosition = itemPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Common_Response doInBackground(Void... params) {
            Call<Common_Response> responseCall = retrofit_obj.create(APIService.class).
                    recent_views(my_email_id, to_email_id);

            Common_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Sent_Request_Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Common_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    Log.e("datify_log", "Response 1");
                    progressDialog.dismiss();

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a swipe decision through sent_request without showing any server message; only a null
     * result is reported, as a toast.
     */
    private class send_swyped_match extends AsyncTask<Void, Common_Response, Common_Response> {
        String my_email_id;
        String to_email_id;
        String accept_status;

        public send_swyped_match(String my_email_id1, String to_email_id1, String accept_status) {
            this.my_email_id = my_email_id1;
            this.to_email_id = to_email_id1;
            this.accept_status = accept_status;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Common_Response doInBackground(Void... params) {
            Call<Common_Response> responseCall = retrofit_obj.create(APIService.class).
                    sent_request(my_email_id, to_email_id, accept_status);

            Common_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Sent_Request_Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Common_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    progressDialog.dismiss();

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the users who viewed this profile. On status 1 it stores them in Stored_datas and
     * opens Recent_Views; on status 0 it shows the server message.
     */
    private class get_recent_views extends AsyncTask<Void, Recent_Views_Response,
            Recent_Views_Response> {
        String str_user_email;

        public get_recent_views(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Recent_Views_Response doInBackground(Void... params) {
            Call<Recent_Views_Response> responseCall = retrofit_obj.create(APIService.class).
                    request_recent_views(str_user_email);

            Recent_Views_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "My_Matches_Resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Recent_Views_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    recent_views_list.clear();
                    if (result.recent_views_results != null &&
                            result.recent_views_results.size() > 0) {
                        for (Recent_Views_Response.Recent_Views_Result result1 : result.recent_views_results) {
                            recent_views_list_model = new Recent_Views_List(
                                    result1.user_fb_id,
                                    result1.fullname,
                                    result1.email,
                                    result1.profilepicture,
                                    result1.job_position,
                                    result1.age,
                                    result1.viewed_date);
                            recent_views_list.add(recent_views_list_model);
                        }

                    }
                    progressDialog.dismiss();
                    Stored_datas.getInstance().setRecent_views_list(recent_views_list);
                    Intent intent = new Intent(Dashboard.this, Recent_Views.class);
                    startActivityForResult(intent, DASHBOARD_to_RECENT_VIEWS);

                } else if (result.status == 0) {

                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second step of the requests chain. It shows no dialog of its own, so the dismiss calls close
     * the one opened by get_request_sent_users through the shared progressDialog field.
     */
    private class get_received_users extends AsyncTask<Void, Request_received_Response,
            Request_received_Response> {
        String str_user_email;

        public get_received_users(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Request_received_Response doInBackground(Void... params) {
            Call<Request_received_Response> responseCall = retrofit_obj.create(APIService.class).
                    request_received_api(str_user_email);

            Request_received_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Request_sent_resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Request_received_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                // Status 1 stores the received list and status 0 stores null; either way
                // My_Requests_Screen opens and the drawer closes.
                if (result.status == 1) {
                    request_received_list.clear();
                    if (result.request_received_result != null &&
                            result.request_received_result.size() > 0) {
                        for (Request_received_Response.Request_received_Result result1 : result.request_received_result) {
                            request_received_list_model = new Request_received_User_List(
                                    result1.from_fb_id,
                                    result1.fullname,
                                    result1.email,
                                    result1.profilepicture,
                                    result1.gender,
                                    result1.dob,
                                    result1.job_position,
                                    result1.age);
                            request_received_list.add(request_received_list_model);
                        }

                    }
                    progressDialog.dismiss();
                    Stored_datas.getInstance().setRequest_received_list(request_received_list);
                    Intent intent = new Intent(Dashboard.this, My_Requests_Screen.class);
                    startActivityForResult(intent, DASHBOARD_to_MY_REQUEST);
                    drawer.closeDrawer(GravityCompat.START);

                } else if (result.status == 0) {

                    progressDialog.dismiss();
                    Stored_datas.getInstance().setRequest_received_list(null);
                    Intent intent = new Intent(Dashboard.this, My_Requests_Screen.class);
                    startActivityForResult(intent, DASHBOARD_to_MY_REQUEST);
                    drawer.closeDrawer(GravityCompat.START);
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First step of the requests chain. On status 1 or 0 it leaves its dialog open, stores the
     * sent list (or null) and starts get_received_users; only a null result ends the chain here.
     */
    private class get_request_sent_users extends AsyncTask<Void, Request_sent_Response,
            Request_sent_Response> {
        String str_user_email;

        public get_request_sent_users(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Request_sent_Response doInBackground(Void... params) {
            Call<Request_sent_Response> responseCall = retrofit_obj.create(APIService.class).
                    request_sent_api(str_user_email);

            Request_sent_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "Request_sent_resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Request_sent_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    request_sent_list.clear();
                    if (result.request_sent_result != null &&
                            result.request_sent_result.size() > 0) {
                        for (Request_sent_Response.Request_sent_Result result1 : result.request_sent_result) {
                            request_sent_list_model = new Request_sent_User_List(
                                    result1.user_fb_id,
                                    result1.fullname,
                                    result1.email,
                                    result1.profilepicture,
                                    result1.gender,
                                    result1.dob,
                                    result1.job_position,
                                    result1.age);
                            request_sent_list.add(request_sent_list_model);
                        }

                    }
                    Stored_datas.getInstance().setRequest_sent_list(request_sent_list);

                    // Rebuilt before chaining, because get_received_users reads retrofit_obj in
                    // its doInBackground.
                    retrofit_obj = new Retrofit.Builder()
                            .baseUrl(APIUrl.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    new get_received_users(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if (result.status == 0) {

                    Stored_datas.getInstance().setRequest_sent_list(null);

                    retrofit_obj = new Retrofit.Builder()
                            .baseUrl(APIUrl.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    new get_received_users(str_user_email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the signed-in user's profile and hands it to New_View_Myprofile as a one-entry
     * profile_list in Stored_datas.
     */
    private class view_profile extends AsyncTask<Void, Profile_Response, Profile_Response> {
        String str_user_email;

        public view_profile(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Profile_Response doInBackground(Void... params) {
            Call<Profile_Response> responseCall = retrofit_obj.create(APIService.class).
                    view_my_profile(str_user_email);

            Profile_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "FB_Login_Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Profile_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    // Cleared before the add, so the profile screen always receives exactly one
                    // entry.
                    profile_list.clear();
                    progressDialog.dismiss();
                    profile_list.add(
                            new Profile_List(result.id,
                                    result.fb_id,
                                    result.fullname,
                                    result.email,
                                    result.profilepicture,
                                    result.gender,
                                    result.dob,
                                    result.looking_for,
                                    result.distance,
                                    result.alerts,
                                    result.about_me,
                                    result.education,
                                    result.marital_status,
                                    result.interest,
                                    result.location,
                                    result.job_position,
                                    result.age,
                                    result.weight,
                                    result.height,
                                    result.cover_photo_link));
                    Log.e("datify_log", "Profile_Name: " + result.fullname);
                    Stored_datas.getInstance().setProfile_list(profile_list);
                    Intent intent = new Intent(Dashboard.this, New_View_Myprofile.class);
                    startActivityForResult(intent, DASHBOARD_to_PROFILE);

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Calls the same view_my_profile endpoint, but with another user's email, and opens
     * New_View_His_profile with the result. It shows no dialog of its own.
     */
    private class view_his_profile extends AsyncTask<Void, Profile_Response, Profile_Response> {
        String to_email_id;

        public view_his_profile(String my_email) {
            this.to_email_id = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Profile_Response doInBackground(Void... params) {
            Call<Profile_Response> responseCall = retrofit_obj.create(APIService.class).
                    view_my_profile(to_email_id);

            Profile_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "FB_Login_Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Profile_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    profile_list.clear();
                    progressDialog.dismiss();
                    profile_list.add(
                            new Profile_List(result.id,
                                    result.fb_id,
                                    result.fullname,
                                    result.email,
                                    result.profilepicture,
                                    result.gender,
                                    result.dob,
                                    result.looking_for,
                                    result.distance,
                                    result.alerts,
                                    result.about_me,
                                    result.education,
                                    result.marital_status,
                                    result.interest,
                                    result.location,
                                    result.job_position,
                                    result.age,
                                    result.weight,
                                    result.height,
                                    result.cover_photo_link));
                    Log.e("datify_log", "Profile_Name: " + result.fullname);
                    Stored_datas.getInstance().setProfile_list(profile_list);
                    Intent intent = new Intent(Dashboard.this, New_View_His_profile.class);
                    startActivityForResult(intent, DASHBOARD_to_PROFILE);

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the chat list from the get_msg_from_matches endpoint. It splits each UTC timestamp
     * into a local date and a 12-hour time before opening Chat_List_Screen.
     */
    private class msg_from_match extends AsyncTask<Void, Chat_List_Response, Chat_List_Response> {
        String str_user_email;


        public msg_from_match(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Chat_List_Response doInBackground(Void... params) {
            Call<Chat_List_Response> responseCall = retrofit_obj.create(APIService.class).
                    get_msg_from_matches(str_user_email);

            Chat_List_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "My_Matches_Resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Chat_List_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    chat_details_list.clear();
                    if (result.chat_list_result != null && result.chat_list_result.size() > 0) {

                        for (Chat_List_Response.Chat_List_Result chat_list_result : result.chat_list_result) {

                            String date_to_split = chat_list_result.created_date;

                            // Server dates are UTC; convert them to the device time zone
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            // Example: a server time of 13:05:00 UTC on a device in a UTC+05:30
                            // zone becomes 18:35:00 local time once the same formatter switches
                            // zone below.
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date value = null;
                            try {
                                value = formatter.parse(date_to_split);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The parsed instant is formatted again with the same pattern, now in
                            // the device zone. Near midnight the local date part can therefore
                            // differ from the server's date.
                            formatter.setTimeZone(TimeZone.getDefault());
                            String dateFormatted = formatter.format(value);

                            Log.e("datify_log", "Date_Time: " + dateFormatted);
                            // The text before the space is the local calendar day used as the
                            // chat's date.
                            String date = dateFormatted.split(" ")[0];

                            // sdf2 uses the device zone, so parsing the already-local text gives
                            // back the same instant. "h:mm a" then turns 18:35:00 into "6:35 PM".
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dt2 = null;
                            try {
                                dt2 = sdf2.parse(dateFormatted);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            String time_str = new SimpleDateFormat("h:mm a").format(dt2);
                            chat_details_list_model = new Chat_Details_List(chat_list_result.chat_user_id,
                                    chat_list_result.chat_user_name,
                                    chat_list_result.chat_user_photo,
                                    chat_list_result.chat_message,
                                    date,
                                    time_str,
                                    chat_list_result.chat_status,
                                    chat_list_result.created_date);
                            chat_details_list.add(chat_details_list_model);
                        }

                    }
                    progressDialog.dismiss();
                    Stored_datas.getInstance().setChat_details_list(chat_details_list);

                    Intent intent = new Intent(Dashboard.this, Chat_List_Screen.class);
                    startActivityForResult(intent, DASHBOARD_to_CHAT_LIST_SCREEN);

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the chat list from the get_msg_from_all endpoint and builds the same date and time
     * fields as msg_from_match. The only difference is that it formats the time from the split
     * time text alone.
     */
    private class msg_from_all extends AsyncTask<Void, Chat_List_Response, Chat_List_Response> {
        String str_user_email;


        public msg_from_all(String my_email) {
            this.str_user_email = my_email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dashboard.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Chat_List_Response doInBackground(Void... params) {
            Call<Chat_List_Response> responseCall = retrofit_obj.create(APIService.class).
                    get_msg_from_all(str_user_email);

            Chat_List_Response response = null;
            try {
                response = responseCall.execute().body();
                Log.e("datify_log", "My_Matches_Resp: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Chat_List_Response result) {
            super.onPostExecute(result);
            boolean resp = result != null;
            String flag = resp ? "Yes" : "no";

            if (flag.equals("Yes")) {
                if (result.status == 1) {
                    chat_details_list.clear();
                    if (result.chat_list_result != null && result.chat_list_result.size() > 0) {

                        for (Chat_List_Response.Chat_List_Result chat_list_result : result.chat_list_result) {

                            String date_to_split = chat_list_result.created_date;

                            // Server dates are UTC; convert them to the device time zone
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date value = null;
                            try {
                                value = formatter.parse(date_to_split);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            formatter.setTimeZone(TimeZone.getDefault());
                            String dateFormatted = formatter.format(value);

                            Log.e("datify_log", "Date_Time: " + dateFormatted);
                            // The local text is split on its single space into the date and the
                            // time of day.
                            String[] dateTime = dateFormatted.split(" ");
                            String time = dateTime[1];
                            String date = dateTime[0];

                            // A local time of 09:05:00 parses as 9:05 and sdf3 prints it as "09:05
                            // AM", a two-digit hour with an AM/PM marker. If parsing fails,
                            // time_str stays empty.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss");
                            SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
                            Date dt2;
                            String time_str = "";
                            try {
                                dt2 = sdf2.parse(time);
                                System.out.println("Time Display: " + sdf3.format(dt2));

                                time_str = sdf3.format(dt2);
                                Log.e("datify_log", "Time_str: " + time_str);
                                Log.e("datify_log", "Date_str: " + date);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            chat_details_list_model = new Chat_Details_List(chat_list_result.chat_user_id,
                                    chat_list_result.chat_user_name,
                                    chat_list_result.chat_user_photo,
                                    chat_list_result.chat_message,
                                    date,
                                    time_str,
                                    chat_list_result.chat_status,
                                    chat_list_result.created_date);
                            chat_details_list.add(chat_details_list_model);
                        }

                    }
                    progressDialog.dismiss();
                    Stored_datas.getInstance().setChat_details_list(chat_details_list);

                    Intent intent = new Intent(Dashboard.this, Chat_List_Screen.class);
                    startActivityForResult(intent, DASHBOARD_to_CHAT_LIST_SCREEN);

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Dashboard.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Dashboard.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

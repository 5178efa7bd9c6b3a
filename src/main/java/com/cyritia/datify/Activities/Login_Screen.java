/*
 * Runs the sign-in screen. On creation it asks for fine location and reads a position through
 * GPSTracker. Email login, registration and the Facebook button are each allowed only once that
 * position is neither empty nor "0.0". Email login sends the form through normal_login. Facebook
 * login first reads the user's Graph fields and then sends them through fb_login. A recognised
 * account is written to the default SharedPreferences and the my_* fields, after which
 * get_my_messages downloads the chats, stores the profile and the messages through DbHelper, and
 * opens Dashboard. A new Facebook account instead gets a dialog that collects gender and birth
 * date and sends them with update_profile. Each task runs on a fresh retrofit_obj, and all of them
 * share the one progressDialog.
 */
package com.cyritia.datify.Activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.GPS_Tracker.GPSTracker;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Internet_Connection.ConnectionDetector;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Models.All_Messages_List;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.All_Messages_Response;
import com.cyritia.datify.Response.Edit_Profile_Response;
import com.cyritia.datify.Response.Login_Response;
import com.cyritia.datify.Sessions.Stored_datas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Takes the request and result codes (LOGIN_to_REGISTER, PERMISSIONS_SETTINGS, DASHBOARD_back and
 * others) from Intent_Constants. It acts as the click listener for the four views wired in
 * init_views and as the listener that receives the picked birth date.
 */
public class Login_Screen extends AppCompatActivity implements Intent_Constants,View.OnClickListener,DatePickerDialog.OnDateSetListener {

    /**
     * The SDK's LoginButton. A tap on fb_layout reaches it through performClick, and every
     * Snackbar in this screen uses it as its anchor view.
     */
    LoginButton fb_login_button;
    /**
     * Receives the forwarded results at the end of onActivityResult. Without that forwarding, the
     * callback that fb_activities registers on the login button is never called.
     */
    private CallbackManager callbackManager;
    /**
     * Started only in onCreate and stopped in onStop. Its change handler is empty.
     */
    private AccessTokenTracker accessTokenTracker;
    /**
     * Started only in onCreate and stopped in onStop. On a profile change it only logs the new
     * name through displayMessage.
     */
    private ProfileTracker profileTracker;

    /**
     * Filled from the Graph reply in fb_activities. email1 is also read by the registration dialog
     * and by fb_login's new-account branch, so it must stay set after the Graph callback returns.
     */
    String fb_id,name,email1,profile_img;
    /**
     * Rebuilt just before each background task starts. The task's doInBackground reads this shared
     * field, so it has to be assigned before executeOnExecutor is called.
     */
    Retrofit retrofit_obj;
    /**
     * Read from the Graph reply, with a fixed fallback. It is not sent to fb_login, which receives
     * an empty string in the dob position.
     */
    String birthday;
    /**
     * Read from the Graph reply, defaulting to "Male" when the field is absent. fb_login receives
     * an empty string in the gender position instead.
     */
    String gender;
    /**
     * Holds the datify_* keys that each successful login or registration writes and commits.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by all four tasks, and each onPreExecute replaces it with a new dialog. On a
     * successful login the login task leaves it showing, and get_my_messages, which shows none of
     * its own, dismisses it.
     */
    ProgressDialog progressDialog;
    GPSTracker gps;
    LinearLayout fb_layout;
    TextView login,forgot_link,register_link;
    EditText edit_mail,password_edit;
    /**
     * Created in init_views, cleared and refilled on every successful message fetch, and then
     * handed to Stored_datas.
     */
    ArrayList<All_Messages_List> all_messages;
    All_Messages_List all_messages_model;
    /**
     * Assigned only in show_dialog. onDateSet writes into it, so a date can be set only after that
     * dialog has been built.
     */
    TextView dob_link;
    DatePickerDialog check_in_dpd;
    private ArrayAdapter<String> gender_adapter;
    /**
     * Options for the gender spinner. The listener clears the choice when the item text equals
     * "Gender", which neither entry here does.
     */
    private static final String gender_array[] =
            {
                    "Male","Female"
            };
    /**
     * Latitude and longitude as text. They stay "" until getLatLang gets a fix, and the login,
     * register and Facebook clicks all refuse to go on while plat is "" or "0.0".
     */
    String plat = "";
    String plon = "";
    /**
     * Set by the registration dialog's spinner and by onDateSet. register_here requires both to be
     * non-empty before it sends anything.
     */
    String str_user_dob="",str_gender="";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * String.matches must cover the whole input. The part before @ may hold letters, digits, dot,
     * underscore and hyphen. After @ come hyphenated labels, and the last label must be letters
     * only and follow a dot, so an address with no dot after @ is rejected.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    String str_email = "",str_password = "";
    /**
     * A newline-separated summary of Build fields, built once in onCreate and sent with both the
     * Facebook and the email login calls.
     */
    String device_info = "";
    /**
     * Read in onCreate and only logged.
     */
    String android_id;
    /**
     * Sent with every fine-location request and checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * A profile cache that the login and update_profile tasks fill and get_my_messages reads to
     * write the local profile row. Height, weight, about_me, marital status and job are set only
     * by normal_login, so on the Facebook path they keep their earlier values, which start as "".
     */
    String my_fb_id = "",my_fullname = "",my_email = "",my_profilepic = "",my_dob = "",my_gender = "",my_looking_for = "";
    String my_distance = "",my_alerts = "",my_age = "",my_cover_photo = "";
    String my_latitude = "",my_longitude = "";
    String my_height = "",my_weight = "",my_about_me = "",my_marital_status = "",my_job_position = "";

    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            Profile profile = Profile.getCurrentProfile();
            displayMessage(profile);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {

        }
    };


    /**
     * The window feature and fullscreen flags go before setContentView, because
     * requestWindowFeature is rejected once content exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Initialised before the layout is inflated, since that layout contains the SDK's
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_screen);

        // Build.SERIAL, Build.VERSION.SDK and VERSION_CODES.BASE are read straight from the
        // platform. Note that BASE is a fixed constant, not the device's level.
        device_info = "SERIAL: " + android.os.Build.SERIAL +
                "\nMODEL: " + android.os.Build.MODEL +
                "\nID: " + android.os.Build.ID +
                "\nManufacture: " + android.os.Build.MANUFACTURER +
                "\nBrand: " + android.os.Build.BRAND +
                "\nType: " + android.os.Build.TYPE +
                "\nUser: " + android.os.Build.USER +
                "\nBASE: " + android.os.Build.VERSION_CODES.BASE +
                "\nINCREMENTAL: " + android.os.Build.VERSION.INCREMENTAL +
                "\nSDK:  " + android.os.Build.VERSION.SDK +
                "\nBOARD: " + android.os.Build.BOARD +
                "\nBRAND: " + android.os.Build.BRAND +
                "\nHOST: " + android.os.Build.HOST +
                "\nFINGERPRINT: " + android.os.Build.FINGERPRINT +
                "\nVersion Code: " + android.os.Build.VERSION.RELEASE;

        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Log.e("datify_log","Android_id: "+android_id);
        // Must exist before fb_activities registers the button callback on it, which is why it is
        // created ahead of init_views and fb_activities.
        callbackManager = CallbackManager.Factory.create();
        init_views();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                displayMessage(currentProfile);
            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        fb_activities();
        // Without the grant, the request's answer arrives in onRequestPermissionsResult, which
        // calls getLatLang on success. With the grant already held, the position is read
        // immediately.
        if(!checkPermission())
        {
            requestPermission();
        }
        else
        {
            getLatLang();
        }

    }

    /**
     * Builds a new GPSTracker on every call and copies its coordinates into plat and plon with
     * String.valueOf, so 3.1 becomes "3.1". A reported 0.0 becomes "0.0", which the click handlers
     * treat the same as having no position. When the tracker cannot locate, the previous plat and
     * plon are kept and its settings prompt is shown.
     */
    public void getLatLang()
    {
        Log.e("datify_log","onLatLong");
        gps = new GPSTracker(this);
        // check if GPS enabled
        if(gps.canGetLocation()){

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            plat = String.valueOf(latitude);
            plon = String.valueOf(longitude);

            Log.e("datify_log","Login_Latitude: "+plat);
            Log.e("datify_log","Login_Longitude: "+plon);

        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }

    /**
     * Checks fine location only. Coarse location is never requested or checked in this class.
     */
    private boolean checkPermission() {
        Log.e("datify_log","check_permission");
        int result = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        Log.e("datify_log","request_permission");
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Shows a non-cancelable prompt. OK checks the permission again and either asks for it once
     * more or reads the position. Cancel shows a toast and calls onBackPressed, which ends the
     * whole task through finishAffinity.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Login_Screen.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(!checkPermission())
                        {
                            requestPermission();
                        }
                        else
                        {
                            getLatLang();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        Toast.makeText(getApplicationContext(),"Location required to access Jomplan.",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                })
                .create()
                .show();
    }

    /**
     * An empty result array does nothing. On a grant the position is read. On a denial from API 23
     * upward with a rationale allowed, the prompt is shown. A denial with no rationale allowed
     * leaves plat as "", so later clicks send the user to the app's settings page instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean access_location = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (access_location) {
                        Log.e("datify_log","Both_Accepted");
                        getLatLang();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Log.e("datify_log","Again_asking_permission");
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(
                                                            new String[]{ACCESS_FINE_LOCATION},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Returns so nothing else runs while the prompt waits for the
                                // user.
                                return;
                            }
                        }
                        else
                        {
                            Log.e("datify_log","Lower_version");
                            getLatLang();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Creates all_messages before any fetch can run. It routes the login, forgot, register and
     * Facebook-layout views to onClick through their view ids.
     */
    private void init_views()
    {
        all_messages = new ArrayList<>();
        fb_layout =(LinearLayout)findViewById(R.id.fb_layout);
        edit_mail = (EditText)findViewById(R.id.edit_mail);
        password_edit = (EditText)findViewById(R.id.password_edit);
        login = (TextView)findViewById(R.id.login);
        forgot_link = (TextView)findViewById(R.id.forgot_link);
        register_link= (TextView)findViewById(R.id.register_link);

        login.setOnClickListener(this);
        forgot_link.setOnClickListener(this);
        register_link.setOnClickListener(this);
        fb_layout.setOnClickListener(this);

    }




    /**
     * Requests the photos, email, birthday and public-profile read permissions. On success it asks
     * the Graph "me" endpoint for id, name, email, gender and birthday, fills the Facebook fields,
     * copies them into Stored_datas and starts fb_login.
     */
    private void fb_activities()
    {
        fb_login_button = (LoginButton)findViewById(R.id.fb_login_button);
        List<String> permissions = Arrays.asList("user_photos", "email", "user_birthday", "public_profile");
        fb_login_button.setReadPermissions(permissions);
        fb_login_button.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.e("LoginActivity", loginResult.toString());
                System.out.println("onSuccess");
                // The reply is handled in the callback below, and JSON errors there end in a
                // toast.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        Log.e("LoginActivity", response.toString());


                        Log.v("LoginActivity", response.toString());
                        try {
                            Log.e("datify_log","Result: "+object.toString());


                            // getString throws JSONException when "id" or "name" is missing, and
                            // the catch below turns that into a toast, so no login call is made.
                            fb_id = object.getString("id");
                            name = object.getString("name");
                            // Splits on single spaces. A name of three words keeps only the first
                            // two parts, and a one-word name leaves last_name as "".
                            String[] Recrep1 = name.split(" ");
                            String firstname = Recrep1[0]; // First element
                            String last_name = Recrep1.length > 1 ? Recrep1[1] : "";
                            // With no email granted, the Facebook id is used in its place, so
                            // later email-keyed calls such as update_profile and get_all_messages
                            // receive that id.
                            if(object.has("email")) {
                                email1 = object.getString("email");
                            }
                            else {
                                email1 = object.getString("id");
                            }
                            if(object.has("gender")) {

                              gender = object.getString("gender");
                          }
                          else {
                              gender = "Male";
                          }
                            if(object.has("birthday")) {
                                birthday = object.getString("birthday");
                            }
                            else {

                                birthday = "1990-09-07";
                            }


                            // The image address is built from the Facebook id as a large Graph
                            // picture. It is set only when fb_id passes this check, otherwise it
                            // keeps its previous value.
                            if(fb_id != "" && fb_id != null)
                            {
                                profile_img = "https://graph.facebook.com/"+fb_id+"/picture?type=large";
                            }



                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            // When offline, only a Snackbar is shown and nothing is stored or
                            // sent.
                            if (!isInternetPresent) {
                                Snackbar.make(fb_login_button, "No Internet Connection", Snackbar.LENGTH_SHORT)
                                        .setAction("Action", null).show();
                            } else {
                                // The messaging token is read from its own private preferences
                                // file and is "" when none has been saved yet.
                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
                                String fcm_token = sharedPreferences.getString(getString(R.string.FCM_TOKEN), "");

                                Stored_datas.getInstance().setReg_name(name);
                                Stored_datas.getInstance().setReg_fb_id(fb_id);
                                Stored_datas.getInstance().setReg_email(email1);
                                Stored_datas.getInstance().setReg_profile_img(profile_img);
                                Stored_datas.getInstance().setReg_device_token(fcm_token);
                                Stored_datas.getInstance().setReg_device_type("1");
                                Stored_datas.getInstance().setReg_latitude(plat);
                                Stored_datas.getInstance().setReg_longitude(plon);
                                Log.e("datify_log", "Fcm_Token: " + fcm_token);
                                retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                                // Sends device type "1". The dob, gender and cover-photo positions
                                // are "", and the coordinates are whatever plat and plon hold when
                                // this callback runs.
                                new fb_login(fb_id,name,email1,profile_img,"",fcm_token,"1",plat,plon,"","",device_info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }


                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("Exception", e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                // Runs the Graph request asynchronously. All later work happens in the callback
                // passed to newMeRequest.
                request.executeAsync();

            }

            @Override
            public void onCancel() {

                System.out.println("onCancel");

            }

            @Override
            public void onError(FacebookException error) {

                System.out.println("onError");
                Log.v("LoginActivity", String.valueOf(error.getCause()));

            }
        });
    }

    /**
     * Builds a full-screen, non-cancelable registration dialog in which the user must pick a
     * gender and a birth date. register_here validates those values, closes the dialog and starts
     * update_profile keyed by the outer email1 field.
     */
    private void show_dialog(String name,String fb_id,String email1,String profile_img,String fcm_token,String device_type,String plat,String plon)
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.registration_dialog, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Login_Screen.this,R.style.FullScreenDialogStyle);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        Dialog test = builder.create();
        test.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView name_text = (TextView)dialogLayout.findViewById(R.id.name_text);
        name_text.setText(name);
        dob_link = (TextView)dialogLayout.findViewById(R.id.dob_link);
        TextView register_here = (TextView)dialogLayout.findViewById(R.id.register_here);

        MaterialSpinner gender_spinner = (MaterialSpinner) dialogLayout.findViewById(R.id.gender_spinner);
        gender_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,gender_array);
        gender_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender_spinner.setAdapter(gender_adapter);
        gender_spinner.setPaddingSafe(0, 0, 0, 0);
        // Stores the chosen label into str_gender, which register_here checks next. A "Gender"
        // label is turned back into "".
        gender_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_gender = parent.getItemAtPosition(position).toString();
                Log.e("datify_log","Gender_Data: "+str_gender);
                if(str_gender.equalsIgnoreCase("Gender"))
                {
                    str_gender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Builds a new picker on every tap. It opens on today's date but is capped at a fixed
        // earlier maximum, and its result is delivered to onDateSet.
        dob_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                check_in_dpd = DatePickerDialog.newInstance(Login_Screen.this,now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
                check_in_dpd.setThemeDark(true);
                check_in_dpd.vibrate(false);
                check_in_dpd.dismissOnPause(true);
                check_in_dpd.showYearPickerFirst(false);
                check_in_dpd.setAccentColor(Color.parseColor("#9C27A0"));
                check_in_dpd.setTitle("Please select a date");
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, so 5 here is the sixth month.
                cal.set(1998, 5, 1);
                check_in_dpd.setMaxDate(cal);

                check_in_dpd.show(getFragmentManager(), "Date-of-Birth...");
            }
        });

        // Checks run in order: gender, then birth date, then connectivity. The dialog is cancelled
        // only when the request is actually sent, so a failed check leaves it open for another
        // try.
        register_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(str_gender.equalsIgnoreCase(""))
                {
                    Snackbar.make(fb_login_button, "Please select your gender", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
                else if(str_user_dob.equalsIgnoreCase(""))
                {
                    Snackbar.make(fb_login_button, "Please update your DOB", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
                else
                {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        Snackbar.make(fb_login_button, "No Internet Connection", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else {
                        test.cancel();
                        Log.e("datify_log","Fcm_Token: "+fcm_token);
                        retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                        // Uses the outer email1, not a dialog parameter. Only gender and birth
                        // date carry values, and the four text fields are empty.
                        new update_profile(Login_Screen.this.email1, "", "", "", "", "",str_gender,str_user_dob).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });

        test.show();
    }

    /**
     * monthOfYear is zero-based, so picker index 2 becomes "3". Month and day are not zero-padded,
     * so day 5 of that month is written as "-3-5".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        str_user_dob = (year)+"-"+(monthOfYear+1)+"-"+dayOfMonth;
        dob_link.setText(str_user_dob);
    }


    /**
     * Rebuilds retrofit_obj before starting the fetch, because get_my_messages reads that shared
     * field in its background step.
     */
    private void get_all_messages(String email_id)
    {
        retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        new get_my_messages(email_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Opens a writable database, stores one profile row and closes it. DbHelper takes the
     * arguments in a different order from this method: latitude and longitude follow email, and
     * age and cover photo come last.
     */
    private void saveProfileLocalDB(String fb_id, String fullname, String dob, String email, String profile_picture,String gender, String looking_for, String distance, String alerts,String age,String cover_photo,String latitude,String longitude,String height,String weight,String about_me,String marital_status,String job_position)
    {
        DbHelper mydb = new DbHelper(Login_Screen.this);
        SQLiteDatabase sql = mydb.getWritableDatabase();
        mydb.saveProfileDatabase(sql, fb_id, fullname, dob, email, latitude, longitude,profile_picture,gender,looking_for,distance,alerts,height,weight,about_me,marital_status,job_position,age,cover_photo);
        mydb.close();
    }


    /**
     * Opens a writable database for each message saved and closes it afterwards. The type argument
     * is a sync-state value from DbContract.
     */
    private void saveToLocalDB(String from_id, String to_id, String message, String read_status, String created_date,int type) {
        Log.e("datify_log","Saved_Local_DB");
        DbHelper mydb = new DbHelper(Login_Screen.this);
        SQLiteDatabase sql = mydb.getWritableDatabase();
        mydb.saveToLocalDatabase(sql, from_id, to_id, message, read_status, created_date,type);
        mydb.close();
    }


    /**
     * Only logs the profile name, and skips a null profile.
     */
    private void displayMessage(Profile profile){
        if(profile != null){
            Log.e("ProfName: ",profile.getName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        Profile profile = Profile.getCurrentProfile();
        displayMessage(profile);
    }


    /**
     * finishAffinity closes this activity and all those below it in the same task, so Back here
     * leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        ActivityCompat.finishAffinity(Login_Screen.this);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }

    /**
     * TargetApi only silences lint about API levels. It does not guard any call at run time.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Logging in needs a usable position first. Without one, the app details settings
                // page opens, and its return through PERMISSIONS_SETTINGS reads the position
                // again.
                if (!plat.equalsIgnoreCase("")&& !plat.equalsIgnoreCase("0.0"))
                {
                    str_email = edit_mail.getText().toString().trim();
                    str_password = password_edit.getText().toString().trim();
                    // Checks run in order: the email is empty, the email fails emailPattern, the
                    // password is empty. Only the first failure is shown.
                    if(str_email.equalsIgnoreCase(""))
                    {
                        Snackbar.make(fb_login_button, "Please enter your E-mail", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    else if (!str_email.matches(emailPattern))
                    {
                        Snackbar.make(fb_login_button, "Please enter valid E-mail", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    else if(str_password.equalsIgnoreCase(""))
                    {
                        Snackbar.make(fb_login_button, "Please enter your password", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    else
                    {
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
                        String fcm_token = sharedPreferences.getString(getString(R.string.FCM_TOKEN), "");
                        Log.e("datify_log", "Fcm: " + fcm_token);
                        retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                        // Sends device type "1" with the trimmed credentials, the stored messaging
                        // token and the current coordinates.
                        new normal_login(str_email,str_password,fcm_token,"1",plat,plon,device_info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please enable the Location Permission.",Toast.LENGTH_SHORT).show();
                    Intent settings_intent = new Intent();
                    settings_intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    settings_intent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivityForResult(settings_intent,PERMISSIONS_SETTINGS);
                }
                break;

            case R.id.forgot_link:
                Intent login_intent = new Intent(Login_Screen.this,Forgot_Screen.class);
                startActivityForResult(login_intent,LOGIN_to_FORGOT);
                break;

            case R.id.register_link:
                if (!plat.equalsIgnoreCase("")&&!plat.equalsIgnoreCase("0.0"))
                {
                    // Registration also needs the GPS or network provider to be on. If both are
                    // off, a prompt offers the location settings with request code 900, and
                    // onActivityResult checks the providers again.
                    LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
                    // getting GPS status
                    boolean gps_enabled = false;
                    // An exception from a provider query is logged, and that provider counts as
                    // disabled.
                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    }catch(Exception e)
                    {
                        Log.e("datify_log","GPS_ERROR");
                    }
                    // getting network status
                    boolean network_enabled = false;
                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    }catch(Exception e)
                    {
                        Log.e("datify_log","NETWORK_ERROR");
                    }

                    if ((!gps_enabled) && (!network_enabled))
                    {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent,900);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog alert = builder.show();
                    }
                    else
                    {
                        Intent register_intent = new Intent(Login_Screen.this,Register_Screen.class);
                        startActivityForResult(register_intent,LOGIN_to_REGISTER);
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please enable the Location Permission.",Toast.LENGTH_SHORT).show();
                    Intent settings_intent = new Intent();
                    settings_intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    settings_intent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivityForResult(settings_intent,PERMISSIONS_SETTINGS);
                }
                break;

            case R.id.fb_layout:

                // Needs a usable position and connectivity, and then at least one provider on.
                // Only then does it read the position again and press the SDK button, whose result
                // comes back through onActivityResult to callbackManager.
                if (!plat.equalsIgnoreCase("")&&!plat.equalsIgnoreCase("0.0"))
                {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        Snackbar.make(fb_login_button, "No Internet Connection", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    else {
                        Log.e("datify_log", "FB_clicked");


                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // getting GPS status
                        boolean gps_enabled = false;
                        try {
                            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {
                            Log.e("datify_log", "GPS_ERROR");
                        }
                        // getting network status
                        boolean network_enabled = false;
                        try {
                            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception e) {
                            Log.e("datify_log", "NETWORK_ERROR");
                        }

                        if ((!gps_enabled) && (!network_enabled)) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
                            builder.setCancelable(false);
                            builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 900);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            });
                            final AlertDialog alert = builder.show();
                        } else {
                            // Reads the position again before starting the login, so the Graph
                            // callback sends current coordinates to fb_login.
                            getLatLang();
                            fb_login_button.performClick();
                        }
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please enable the Location Permission.",Toast.LENGTH_SHORT).show();
                    Intent settings_intent = new Intent();
                    settings_intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    settings_intent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivityForResult(settings_intent,PERMISSIONS_SETTINGS);
                }
                break;
        }
    }

    /**
     * The request-code checks are separate ifs, and the final forward to callbackManager runs for
     * every code. NO_LOCATION_CHOOSEN_CLOSE and DASHBOARD_back leave the app through
     * onBackPressed, while RESULT_OK from Register or Dashboard shows the logged-out toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_to_REGISTER){
            if (resultCode == NO_LOCATION_CHOOSEN_CLOSE){
                onBackPressed();
            }
            if(resultCode==RESULT_OK)
            {
                Toast.makeText(getApplicationContext(), "You are successfully logged out", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == DASHBOARD_back){
                onBackPressed();
            }
        }
        if(requestCode == PERMISSIONS_SETTINGS)
        {
            getLatLang();
        }

        // Return from the location-source settings opened by the register and Facebook flows. If
        // both providers are still off, the app shows a toast and exits. Otherwise it reads the
        // position.
        if(requestCode == 900)
        {
            LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            // getting GPS status
            boolean gps_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }catch(Exception e)
            {
                Log.e("datify_log","GPS_ERROR");
            }
            // getting network status
            boolean network_enabled = false;
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }catch(Exception e)
            {
                Log.e("datify_log","NETWORK_ERROR");
            }

            if ((!gps_enabled) && (!network_enabled))
            {
                Toast.makeText(getApplicationContext(),"Location required to access Datify",Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
            else
            {
                getLatLang();
            }
        }
        if (requestCode == LOGIN_to_DASHBOARD){
            if(resultCode==RESULT_OK)
            {
                Toast.makeText(getApplicationContext(), "You are successfully logged out", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == DASHBOARD_back){
                onBackPressed();
            }
        }
        // Forwards the result to the Facebook SDK. This forwarding is what delivers the login
        // outcome to the callback registered in fb_activities.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Sends the Facebook profile to the backend. A recognised account goes on to get_my_messages,
     * and any other successful reply opens the registration dialog.
     */
    private class fb_login extends AsyncTask<Void, Login_Response, Login_Response> {
        String fb_id,name,email,profile_img,dob,device_token,device_type,latitude,longitude,gender,str_cover_photo,device_info;

        public fb_login(String fb_id,String name, String email, String profile_img, String dob, String device_token,String device_type,String latitude,String longitude,String gender,String str_cover_photo,String device_info) {
            this.fb_id = fb_id;
            this.name = name;
            this.email = email;
            this.profile_img = profile_img;
            this.dob = dob;
            this.device_token = device_token;
            this.device_type = device_type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.gender = gender;
            this.str_cover_photo = str_cover_photo;
            this.device_info = device_info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("datify_log","lat@onPreexecute: "+latitude);
            Log.e("datify_log","long@onPreExecute: "+longitude);

            // The dialog gets a transparent background and a custom layout, and is made
            // non-cancelable so it stays up until a later step dismisses it.
            progressDialog = new ProgressDialog(Login_Screen.this);
            progressDialog.show();
            progressDialog.setCancelable( false );
            progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0x00000000 ) );
            progressDialog.setContentView(R.layout.progressdialog);
        }
        @Override
        protected Login_Response doInBackground(Void... voids) {
            Login_Response all_status = null;
            Call<Login_Response> call;

            // A synchronous Retrofit call, which is fine here because doInBackground runs off the
            // main thread.
            call = retrofit_obj.create(APIService.class).fb_login(fb_id,name, email, profile_img,dob,device_token,device_type,latitude,longitude,gender,str_cover_photo,device_info);
            try {
                // An IOException or a body Retrofit cannot provide leaves the result null, and
                // onPostExecute reports that as no connection.
                all_status = call.execute().body();
                Log.e("datify_log","FB_Login_Response: "+all_status);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return all_status;
        }
        @Override
        protected void onPostExecute(Login_Response result) {
            super.onPostExecute( result );
            String statusCheck = result != null?"Yes":"no";

            if (statusCheck.equals("Yes")) {
                // Ends the SDK session whenever any reply arrives, so the next button press starts
                // a fresh Facebook login.
                LoginManager.getInstance().logOut();
                if (result.status == 1) {
                    // The exact message decides the path, compared ignoring case. Only "Logged in
                    // success" counts as an existing account, and any other status-1 message is
                    // treated as needing registration.
                    if(result.msg.equalsIgnoreCase("Logged in success"))
                    {
                        my_fb_id = result.fb_id;
                        my_fullname = result.fullname;
                        my_email = result.email;
                        my_profilepic = result.profilepicture;
                        my_dob = result.dob;
                        my_gender = result.gender;
                        my_looking_for = result.looking_for;
                        my_distance = result.distance;
                        my_alerts = result.alerts;
                        my_age = result.age;
                        my_cover_photo = result.cover_photo_link;
                        my_latitude = latitude;
                        my_longitude = longitude;
                        editor =  pref.edit();

                        // The email is stored as the id as well.
                        editor.putString("datify_id",my_email);
                        editor.putString("datify_name",my_fullname);
                        editor.putString("datify_email",my_email);
                        editor.putString("datify_profile_img",my_profilepic);
                        editor.putString("datify_dob",my_dob);
                        editor.putString("datify_gender", my_gender);
                        editor.putString("datify_looking_for", my_looking_for);
                        editor.putString("datify_distance", my_distance);
                        editor.putString("datify_alerts", my_alerts);
                        editor.putString("datify_age", my_age);
                        editor.putString("datify_cover_photo", my_cover_photo);
                        editor.commit();

                        Log.e("datify_log","Looking_for: "+result.looking_for);
                        Log.e("datify_log","Distance: "+result.distance);
                        Log.e("datify_log","Alerts: "+result.alerts);

                        // The progress dialog stays open here, and get_my_messages dismisses it.
                        get_all_messages(result.email);
                    }
                    else
                    {
                        progressDialog.dismiss();
                        // Reads the outer email1, plat and plon, not this task's copies.
                        show_dialog(name,fb_id,email1,profile_img,device_token,"1",plat,plon);
                    }


                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Login_Screen.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Login_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the email and password form. On status 1 it caches the full profile, clears the inputs
     * and starts get_my_messages, which closes the progress dialog.
     */
    private class normal_login extends AsyncTask<Void, Login_Response, Login_Response> {
        String user_email, user_password,device_token,device_type,latitude,longitude,device_info;

        public normal_login(String user_email, String user_password, String device_token,String device_type,String latitude,String longitude,String device_info) {
            this.user_email = user_email;
            this.user_password = user_password;
            this.device_token = device_token;
            this.device_type = device_type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.device_info = device_info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("datify_log","lat@Login: "+latitude);
            Log.e("datify_log","long@Login: "+longitude);
            progressDialog = new ProgressDialog(Login_Screen.this);
            progressDialog.show();
            progressDialog.setCancelable( false );
            progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0x00000000 ) );
            progressDialog.setContentView(R.layout.progressdialog);
        }
        @Override
        protected Login_Response doInBackground(Void... voids) {
            Login_Response all_status = null;
            Call<Login_Response> call;

            call = retrofit_obj.create(APIService.class).normal_login(user_email, user_password,device_token,device_type,latitude,longitude,device_info);
            try {
                all_status = call.execute().body();
                Log.e("datify_log","FB_Login_Response: "+all_status);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return all_status;
        }
        @Override
        protected void onPostExecute(Login_Response result) {
            super.onPostExecute( result );
            String statusCheck = result != null?"Yes":"no";

            if (statusCheck.equals("Yes")) {
                // Ends any SDK session on every reply, just as the Facebook path does.
                LoginManager.getInstance().logOut();
                if (result.status == 1) {
                        my_fb_id = result.fb_id;
                        my_fullname = result.fullname;
                        my_email = result.email;
                        my_profilepic = result.profilepicture;
                        my_dob = result.dob;
                        my_gender = result.gender;
                        my_looking_for = result.looking_for;
                        my_distance = result.distance;
                        my_alerts = result.alerts;
                        my_age = result.age;
                        my_cover_photo = result.cover_photo_link;

                        my_latitude = latitude;
                        my_longitude = longitude;

                        my_about_me = result.about_me;
                        my_height = result.height;
                        my_weight = result.weight;
                        my_marital_status = result.marital_status;
                        my_job_position = result.job_position;

                        editor =  pref.edit();
                        editor.putString("datify_id",result.email);
                        editor.putString("datify_name",result.fullname);
                        editor.putString("datify_email",result.email);
                        editor.putString("datify_profile_img",result.profilepicture);
                        editor.putString("datify_dob",result.dob);
                        editor.putString("datify_gender", result.gender);
                        editor.putString("datify_looking_for", result.looking_for);
                        editor.putString("datify_distance", result.distance);
                        editor.putString("datify_alerts", result.alerts);
                        editor.putString("datify_age", result.age);
                        editor.putString("datify_cover_photo", result.cover_photo_link);
                        editor.commit();

                        Log.e("datify_log","Looking_for: "+result.looking_for);
                        Log.e("datify_log","Distance: "+result.distance);
                        Log.e("datify_log","Alerts: "+result.alerts);
                        edit_mail.setText("");
                        password_edit.setText("");

                        get_all_messages(result.email);


                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Login_Screen.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Login_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends the registration dialog's choices. On status 1 it stores the returned profile and
     * opens Dashboard directly, without fetching messages or writing local rows.
     */
    private class update_profile extends AsyncTask<Void, Edit_Profile_Response, Edit_Profile_Response> {
        String str_email,str_designation,str_about_me,str_weight,str_height,str_marital_status,str_gender,str_user_dob;

        public update_profile(String str_email,String str_designation, String str_about_me, String str_weight, String str_height, String str_marital_status,String str_gender,String str_user_dob) {
            this.str_email = str_email;
            this.str_designation = str_designation;
            this.str_about_me = str_about_me;
            this.str_weight = str_weight;
            this.str_height = str_height;
            this.str_marital_status = str_marital_status;
            this.str_gender = str_gender;
            this.str_user_dob = str_user_dob;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Login_Screen.this);
            progressDialog.show();
            progressDialog.setCancelable( false );
            progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0x00000000 ) );
            progressDialog.setContentView(R.layout.progressdialog);
        }
        @Override
        protected Edit_Profile_Response doInBackground(Void... voids) {
            Edit_Profile_Response all_status = null;
            Call<Edit_Profile_Response> call;

            // Only email, birth date and gender carry values. The other eight positions are sent
            // as "".
            call = retrofit_obj.create(APIService.class).update_profile(str_email,"","","","","","","","",str_user_dob,str_gender);
            try {
                all_status = call.execute().body();
                Log.e("datify_log","Update_Profile_Response: "+all_status);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return all_status;
        }
        @Override
        protected void onPostExecute(Edit_Profile_Response result) {
            super.onPostExecute( result );
            String statusCheck = result != null?"Yes":"no";

            if (statusCheck.equals("Yes")) {

                // Cover photo is reset to "". The my_height family is not touched, so it keeps
                // earlier values.
                if (result.status == 1) {
                    progressDialog.dismiss();
                    my_fb_id = result.fb_id;
                    my_fullname = result.fullname;
                    my_email = result.email;
                    my_profilepic = result.profilepicture;
                    my_dob = result.dob;
                    my_gender = result.gender;
                    my_looking_for = result.looking_for;
                    my_distance = result.distance;
                    my_alerts = result.alerts;
                    my_age = result.age;
                    my_cover_photo = "";

                    editor =  pref.edit();
                    // The same editor puts datify_dob and datify_gender again a few lines below,
                    // and the later put wins. What gets committed are the values from the server
                    // reply.
                    editor.putString("datify_dob",str_user_dob);
                    editor.putString("datify_gender",str_gender);
                    editor.putString("datify_id",my_email);
                    editor.putString("datify_name",my_fullname);
                    editor.putString("datify_email",my_email);
                    editor.putString("datify_profile_img",my_profilepic);
                    editor.putString("datify_dob",my_dob);
                    editor.putString("datify_gender", my_gender);
                    editor.putString("datify_looking_for", my_looking_for);
                    editor.putString("datify_distance", my_distance);
                    editor.putString("datify_alerts", my_alerts);
                    editor.putString("datify_age", my_age);
                    editor.putString("datify_cover_photo", my_cover_photo);
                    editor.commit();
                    Toast.makeText(getApplicationContext(),"Successfully Registered",Toast.LENGTH_SHORT).show();

                    // Goes straight to Dashboard, so on this path the profile and messages are not
                    // written to the local database.
                    Intent in = new Intent(Login_Screen.this, Dashboard.class);
                    startActivityForResult(in, LOGIN_to_DASHBOARD);

                } else if (result.status == 0) {
                    progressDialog.dismiss();
                    Toast.makeText(Login_Screen.this, result.msg, Toast.LENGTH_LONG).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Login_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Downloads every chat for the email, fills all_messages and Stored_datas, writes the profile
     * and each message to the local database, and opens Dashboard. It shows no dialog of its own
     * and dismisses the one started by the login task.
     */
    private class get_my_messages extends AsyncTask<Void, All_Messages_Response, All_Messages_Response> {
        String email_id;

        public get_my_messages(String email_id) {
            this.email_id = email_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected All_Messages_Response doInBackground(Void... voids) {
            All_Messages_Response all_status = null;
            Call<All_Messages_Response> call;

            call = retrofit_obj.create(APIService.class).get_all_messages(email_id);
            try {
                all_status = call.execute().body();
                Log.e("datify_log","All_Msg_Response: "+all_status);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return all_status;
        }
        @Override
        protected void onPostExecute(All_Messages_Response result) {
            super.onPostExecute( result );
            String statusCheck = result != null?"Yes":"no";

            if (statusCheck.equals("Yes")) {
                // Logs out of the SDK session again, which has no further effect if the login task
                // has already done so.
                LoginManager.getInstance().logOut();
                if (result.status == 1) {
                    all_messages.clear();
                    progressDialog.dismiss();
                    // A null or empty chat list leaves all_messages empty, and the empty list is
                    // stored.
                    if(result.all_chats_result != null && result.all_chats_result.size() > 0)
                    {
                        for (All_Messages_Response.All_Chats_Result all_chats_result : result.all_chats_result) {

                            all_messages_model = new All_Messages_List(all_chats_result.from_id,all_chats_result.to_id,all_chats_result.message,all_chats_result.read_status,all_chats_result.date,all_chats_result.time,all_chats_result.created_date);
                            all_messages.add(all_messages_model);
                        }
                    }
                    Stored_datas.getInstance().setAll_messages(all_messages);

                    if(all_messages != null) {
                        for (int i = 0; i < all_messages.size(); i++) {
                            Log.e("datify_log","Message: "+all_messages.get(i).getMessage());
                            // Each created_date is parsed as UTC in "yyyy-MM-dd HH:mm:ss" and
                            // printed in the same pattern in the device's zone. A time of 10:00:00
                            // UTC becomes 15:30:00 on a device at UTC+5:30.
                            String inputPattern = "yyyy-MM-dd HH:mm:ss";

                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String inputText = all_messages.get(i).getCreated_date();

                            Date date = null;
                            try {
                                date = inputFormat.parse(inputText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // convert the UTC timestamp to local time
                            inputFormat.setTimeZone(TimeZone.getDefault());
                            String outputText = inputFormat.format(date);
                            Log.e("datify_log","Date_Time: "+outputText);

                            // Runs once per message, so N messages mean N profile writes. With no
                            // messages, this status-1 path writes no profile row.
                            saveProfileLocalDB(my_fb_id, my_fullname, my_dob, my_email, my_profilepic,my_gender, my_looking_for,my_distance, my_alerts, my_age,my_cover_photo,my_latitude,my_longitude,my_height,my_weight,my_about_me,my_marital_status,my_job_position);
                            // Stores the local-time text as created_date and marks each row with
                            // SYNC_STATUS_OK.
                            saveToLocalDB(all_messages.get(i).getFrom_id(), all_messages.get(i).getTo_id(), all_messages.get(i).getMessage(), all_messages.get(i).getRead_status(), outputText,DbContract.SYNC_STATUS_OK);
                        }
                    }

                    Intent in = new Intent(Login_Screen.this, Dashboard.class);
                    startActivityForResult(in, LOGIN_to_DASHBOARD);


                } else if (result.status == 0) {

                    // Status 0 still saves the profile once, clears the shared message list to
                    // null and opens Dashboard.
                    saveProfileLocalDB(my_fb_id, my_fullname, my_dob, my_email, my_profilepic,my_gender, my_looking_for,my_distance, my_alerts, my_age,my_cover_photo,my_latitude,my_longitude,my_height,my_weight,my_about_me,my_marital_status,my_job_position);


                    Stored_datas.getInstance().setAll_messages(null);
                    progressDialog.dismiss();

                    Intent in = new Intent(Login_Screen.this, Dashboard.class);
                    startActivityForResult(in, LOGIN_to_DASHBOARD);
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Login_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


}

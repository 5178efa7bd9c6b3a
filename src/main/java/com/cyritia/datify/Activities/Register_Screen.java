/*
 * Runs the sign-up screen. It collects a name, email, password, birth date, gender and up to five
 * cropped, compressed profile images, reads GPS coordinates once location and camera access are
 * granted, and posts everything to the server through Retrofit on a background AsyncTask. Images
 * flow from the upload button through the cropper, onActivityResult and ImageCompressionAsyncTask
 * into two parallel lists that the Register tap joins into one string. A successful reply is
 * stored in default SharedPreferences and the local SQLite profile table, the compressed-image
 * folder is removed, and Dashboard opens. Both background tasks share the progressDialog field.
 */
package com.cyritia.datify.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.iceteck.silicompressorr.SiliCompressor;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Dashboard_Classes.Dashboard;
import com.cyritia.datify.GPS_Tracker.GPSTracker;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.Internet_Connection.ConnectionDetector;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Login_Response;
import com.cyritia.datify.Support_Classes.CameraUtils;
import com.cyritia.datify.Support_Classes.PathUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;

/**
 * Acts as its own click listener for the date, register and upload views, and as the date picker's
 * listener. The result codes used without a qualifier here come from Intent_Constants.
 */
public class Register_Screen extends AppCompatActivity implements Intent_Constants, View.OnClickListener, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener
{

    EditText edit_username, edit_email, edit_password;
    TextView edit_dob;
    TextView upload_button, register;
    CircleImageView edit_profile;
    ImageView edit_update_profile;
    DatePickerDialog check_in_dpd;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Filled at different times: the three text values on each Register tap, dob_str by onDateSet,
     * and gender_str by the spinner listener. An empty string means the user has not supplied that
     * value yet.
     */
    String name_str = "", email_str = "", password_str = "", dob_str = "", gender_str = "";
    SharedPreferences.Editor editor;
    GPSTracker gps;
    AlertDialog dialog;
    /**
     * str_image becomes non-empty only after imagevalue encodes a compressed image, and the
     * register check relies on that. device_info is built once in onCreate and sent unchanged with
     * the request.
     */
    String str_image = "", device_info = "";
    /**
     * The first group is copied from the server reply and the coordinates from the task. Height,
     * weight, about-me, marital status and job position are never assigned in this class, so they
     * reach the local database as empty strings.
     */
    String my_fb_id = "", my_fullname = "", my_email = "", my_profilepic = "", my_dob = "", my_gender = "", my_looking_for = "", my_distance = "",   my_alerts = "", my_age = "", my_cover_photo = "", my_latitude = "", my_longitude = "", my_height = "", my_weight = "",   my_about_me = "", my_marital_status = "", my_job_position = "";

    String android_id;
    SharedPreferences pref;

    public static final String GALLERY_DIRECTORY_NAME = "Hello Camera";
    public static final String IMAGE_EXTENSION = "jpg";
    public static final String VIDEO_EXTENSION = "mp4";

    /**
     * Links request_permission to onRequestPermissionsResult. Results that carry any other code
     * are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 201;
    /**
     * Coordinates as strings, written only by getLatLang. If GPS cannot give a fix they keep their
     * previous value, which starts as "", and that value is what gets sent.
     */
    String plat = "", plon = "";

    /**
     * Becomes str_video only when video_status is non-zero.
     */
    String decodableString;
    /**
     * Shared by both AsyncTasks. Each task's onPreExecute replaces it with a new dialog, and its
     * onPostExecute dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;

    Retrofit retrofit_obj;

    RecyclerView media_layout;
    /**
     * Appended together in ImageCompressionAsyncTask, so index i refers to the same image in both
     * lists. The adapter holds this same list object, which is why adding to it and calling
     * notifyDataSetChanged is enough to refresh the strip.
     */
    ArrayList<String> image_URI_list;
    ArrayList<String> base64_image_list;
    Media_Adapter mAdapter;

    private ArrayAdapter<String> gender_adapter;

    private static final String[] gender_array = {"Male", "Female"};
    MaterialSpinner gender_spinner;
    /**
     * media_status counts compressed images and hides the upload button when it reaches 5.
     * video_status picks the branch in show_media_dialog and in the str_video choice.
     */
    int video_status = 0, media_status = 0;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 5675;
    private static final int REQUEST_CAMERA_ACCESS_PERMISSION = 5674;

    /**
     * Of these, only str_video is assigned, during a Register tap.
     */
    String str_name = "", str_email = "", str_pass = "", str_dob = "", str_gender = "", str_video = "", str_latitude = "", str_longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the layout. Setting the
        // flag afterwards would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.registration_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);

        // The device's secure Android ID is read and logged only. It is not part of the
        // registration request.
        android_id = Settings.Secure.getString(Register_Screen.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Log.e("datify_log", "Android_id: " + android_id);

        // Each line below becomes a "Label: value" entry. device_info joins them with newlines, in
        // this order, into the text sent to the server.
        String st_ser = "SERIAL: " + android.os.Build.SERIAL;
        String str_mod =  "MODEL: " + android.os.Build.MODEL ;
        String str_id = "ID: " + android.os.Build.ID;
        String str_manf =  "Manufacture: " + android.os.Build.MANUFACTURER;
        String str_bran =  "Brand: " + android.os.Build.BRAND;
        String str_type =  "Type: " + android.os.Build.TYPE;
        String str_user =  "User: " + android.os.Build.USER;
        // VERSION_CODES.BASE is the fixed API-level constant 1, not a property of the device, so
        // this line is always the same.
        String str_base =  "BASE: "+ android.os.Build.VERSION_CODES.BASE;
        String str_increm =  "INCREMENTAL: " +android.os.Build.VERSION.INCREMENTAL;
        String str_sdk =  "SDK:  " +android.os.Build.VERSION.SDK;
        String str_board =  "BOARD: " +android.os.Build.BOARD;
        String str_brand =  "BRAND: " +android.os.Build.BRAND;
        String str_host =  "HOST: "+android.os.Build.HOST;
        String str_finger =  "FINGERPRINT: "+android.os.Build.FINGERPRINT;
        String str_version_code =  "Version Code: "+android.os.Build.VERSION.RELEASE;

        device_info = st_ser+"\n"+str_mod+"\n"+str_id+"\n"+str_manf+"\n"+str_bran+"\n"+str_type+"\n"+str_user+"\n"+str_base+"\n"+str_increm+"\n"+str_sdk+"\n"+str_board+"\n"+str_brand+"\n"+str_host+"\n"+str_finger+"\n"+str_version_code;
        // Views are wired before the permission step so that dialogs or the location read
        // triggered next find a fully built screen.
        init_views();

        // If both permissions are already granted, location is read at once. Otherwise the system
        // prompt appears and the outcome arrives in onRequestPermissionsResult.
        if (!checkPermission())
        {
            request_permission();
        }
        else
        {
            getLatLang();
        }

    }

    /**
     * Builds a new GPSTracker on every call. If it can provide a location, the doubles are stored
     * as strings in plat and plon, for example 12.5 becomes "12.5". If not, the tracker's settings
     * alert is shown and the old values stay.
     */
    public  void getLatLang()
    {
        Log.e("datify_log", "onLatLong");
        gps = new GPSTracker(Register_Screen.this);
        if (gps.canGetLocation())
        {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            plat = String.valueOf(latitude);
            plon = String.valueOf(longitude);
            Log.e("datify_log", "Login_Latitude: " + plat);
            Log.e("datify_log", "Login_Longitude: " + plon);
        } else
        {
            gps.showSettingsAlert();
        }
    }

    /**
     * Returns true only when fine location and camera are both granted. A single missing grant
     * makes callers request the pair again.
     */
    private boolean checkPermission()
    {
        Log.e("datify_log", "check_permission");
        int result = ContextCompat.checkSelfPermission(Register_Screen.this, ACCESS_FINE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(Register_Screen.this, CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests both permissions in one prompt. grantResults comes back in this array order: index
     * 0 is location and index 1 is camera.
     */
    private void request_permission()
    {

        Log.e("datify_log", "request_permission");
        ActivityCompat.requestPermissions(Register_Screen.this, new String[]
                        {ACCESS_FINE_LOCATION, CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Non-cancelable, so the user must pick a button. OK re-checks both permissions and either
     * asks again or reads location. Cancel closes the screen.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {

        new AlertDialog.Builder(Register_Screen.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (!checkPermission())
                        {
                            request_permission();
                        } else
                        {
                            getLatLang();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Location required to access Jomplan.", Toast.LENGTH_SHORT).show();
                        // The caller receives NO_LOCATION_CHOOSEN_CLOSE before finish, so it can
                        // tell that registration ended because location was refused.
                        setResult(NO_LOCATION_CHOOSEN_CLOSE);
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        // An empty grantResults array means the prompt was dismissed without a choice. That case,
        // and any other request code, does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0)
        {
            boolean accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean accepted2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (accepted && accepted2)
            {
                Log.e("datify_log", "Both_Accepted");
                getLatLang();
            } else
            {
                // On API 23+, a rationale dialog appears only when the system says one should be
                // shown for location. When it says no, for example because location was granted
                // and only camera was refused, the method ends without reading location.
                if (Build.VERSION.SDK_INT >= 23)
                {

                    if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION))
                    {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Log.e("datify_log", "Again_asking_permission");
                                        if (Build.VERSION.SDK_INT >= 23)
                                        {
                                            requestPermissions(new String[]
                                                            {ACCESS_FINE_LOCATION, CAMERA},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                        // Returning leaves further handling to the rationale dialog's buttons.
                        return;
                    }


                }
                else
                {
                    // Before API 23 permissions are granted at install time, so location is read
                    // directly.
                    Log.e("datify_log", "Lower_version");
                    getLatLang();
                }


            }
        }
    }

    /**
     * Stores the selected item's text in gender_str. An item reading "Gender", in any case, is
     * treated as no choice so that the register check still rejects it. onNothingSelected keeps
     * the earlier value.
     */
    private void gender_spinner_func()
    {

        gender_spinner.setAdapter(gender_adapter);
        gender_spinner.setPaddingSafe(0, 0, 0, 0);
        gender_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                gender_str = parent.getItemAtPosition(position).toString();

                Log.e("datify_log", "Gender_Data: " + gender_str);

                if (gender_str.equalsIgnoreCase("Gender"))
                {
                    gender_str = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Both lists are created before recycler_init because the adapter keeps a reference to
     * image_URI_list and never receives a new one.
     */
    private void init_views()
    {

        image_URI_list = new ArrayList<>();
        base64_image_list = new ArrayList<>();
        dialog = new SpotsDialog(this);

        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_password = (EditText) findViewById(R.id.edit_password);

        edit_dob = (TextView) findViewById(R.id.edit_dob);
        gender_spinner = (MaterialSpinner) findViewById(R.id.gender_spinner);
        upload_button = (TextView) findViewById(R.id.upload_button);
        register = (TextView) findViewById(R.id.register);


        edit_dob.setOnClickListener(this);
        register.setOnClickListener(this);
        upload_button.setOnClickListener(this);


        // The adapter must exist before gender_spinner_func attaches it to the spinner.
        gender_adapter = new ArrayAdapter<String>
                (Register_Screen.this, android.R.layout.simple_spinner_item, gender_array);

        gender_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender_spinner_func();


        media_layout = (RecyclerView) findViewById(R.id.media_layout);
        recycler_init();

    }

    /**
     * Sets up the horizontal preview strip. setHasFixedSize tells the RecyclerView that content
     * changes do not resize the view itself.
     */
    private void recycler_init()
    {

        mAdapter = new Media_Adapter(getApplicationContext(), image_URI_list);
        media_layout.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        media_layout.setLayoutManager(mLayoutManager);
        media_layout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
    {

        // The picker gives a zero-based month, so 1 is added. Parts are not zero-padded: the 5th
        // of March 2000 becomes "2000-3-5".
        dob_str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        edit_dob.setText(dob_str);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * setResult must run before finish for REGISTER_BACK to reach the caller. The transition set
     * after finish plays the closing animation.
     */
    public void onBackPressed()
    {
        setResult(REGISTER_BACK);
        finish();
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.edit_dob:

                Calendar now = Calendar.getInstance();
                // The picker opens on today's fields. After that, the same Calendar is moved back
                // 18 years and used as the maximum, so the latest birth date allowed is this same
                // day 18 years earlier.
                check_in_dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                check_in_dpd.setThemeDark(true);
                check_in_dpd.vibrate(false);
                // The picker closes if the activity pauses, so it does not outlive the screen
                // after a return.
                check_in_dpd.dismissOnPause(true);
                check_in_dpd.showYearPickerFirst(false);
                check_in_dpd.setAccentColor(Color.parseColor("#9C27A0"));
                check_in_dpd.setTitle("Please select a date");
                now.add(Calendar.YEAR, -18);
                check_in_dpd.setMaxDate(now);
                check_in_dpd.show(getFragmentManager(), "Date-of-Birth...");

                break;
            case R.id.register:

                // Values are trimmed first, so a password typed as "  abc  " counts as 3
                // characters. Each failed check below shows a Snackbar and returns before any
                // permission or network work.
                name_str = edit_username.getText().toString().trim();
                email_str = edit_email.getText().toString().trim();
                password_str = edit_password.getText().toString().trim();

                if (name_str.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please enter your name", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    requestFocus(edit_username);
                    return;
                }
                if (email_str.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please enter your E-mail", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    requestFocus(edit_email);
                    return;
                }
                if (!email_str.matches(emailPattern))
                {
                    Snackbar.make(register, "Please enter valid E-mail", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    requestFocus(edit_email);
                    return;
                }
                if (password_str.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please Enter your password", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    requestFocus(edit_password);
                    return;
                }
                // Rejects only lengths below 8, so an 8-character password passes.
                if (password_str.length() < 8)
                {
                    Snackbar.make(register, "Please Enter above 8 characters", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    requestFocus(edit_password);
                    return;
                }
                if (dob_str.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please Enter your Date-of-Birth", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
                if (gender_str.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please Enter your Gender", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
                // Empty here means no image has finished compressing, because only imagevalue
                // fills str_image.
                if (str_image.equalsIgnoreCase(""))
                {
                    Snackbar.make(register, "Please select your Image", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
                if (base64_image_list == null)
                {
                    Snackbar.make(edit_dob, getResources().getString(R.string.please_select_one_image), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                } else if (base64_image_list.size() == 0)
                {
                    Snackbar.make(edit_dob, getResources().getString(R.string.please_select_one_image), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                } else
                {
                    // Rebuilds str_image from the whole list on every tap, since index 0 resets
                    // it. A list [A, B, C] becomes "A###B###C".
                    for (int i = 0; i < base64_image_list.size(); i++)
                    {

                        if (i == 0)
                        {
                            str_image = base64_image_list.get(i);
                        } else
                        {

                            str_image = str_image + "###" + base64_image_list.get(i);
                        }

                    }
                }

                // With video_status at 0 no video is attached. Otherwise decodableString is used
                // as is.
                if (video_status == 0)
                {
                    str_video = "";
                } else
                {
                    str_video = decodableString;
                }

                if (str_image.equals("") && str_video.equals(""))
                {
                    Snackbar.make(edit_dob, getResources().getString(R.string.select_one_media_content), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
                if (!checkPermission())
                {
                    // the location comes once the user allows it; Register is then tapped again
                    request_permission();
                    return;
                }
                else
                {
                    Log.e("datify_log", "Register_Lat_Lang");
                    // Location is refreshed immediately before the request so that plat and plon
                    // carry the newest fix.
                    getLatLang();
                }

                // The token comes from the preferences file named by R.string.FCM_PREF. It is ""
                // if nothing has been stored yet, and it is sent as device_token.
                SharedPreferences get_preferrence = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), MODE_PRIVATE);
                String token = get_preferrence.getString(getString(R.string.FCM_TOKEN), "");
                Log.e("test", "Register======name_str " + name_str);
                Log.e("test", "Register======email_str " + email_str);
                Log.e("test", "Register======str_image " + str_image);
                Log.e("test", "Register======dob_str " + dob_str);
                Log.e("test", "Register======plat " + plat);
                Log.e("test", "Register======gender_str " + gender_str);
                Log.e("test", "Register======device_info " + device_info);

                // retrofit_obj must be assigned before the task starts, because doInBackground
                // reads it to create the service.
                retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Argument order follows the constructor: name, email, password, profile (the
                // joined images), dob, token, device type "1", lat, lon, gender, info. The
                // thread-pool executor lets this run alongside other AsyncTasks instead of queuing
                // behind them.
                new normal_registration(name_str, email_str, password_str, str_image, dob_str, token, "1", plat, plon, gender_str, device_info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case R.id.upload_button:
                // The image dialog opens only on devices with a camera. Otherwise a toast explains
                // why nothing opens.
                if (!CameraUtils.isDeviceSupportCamera(getApplicationContext()))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.device_dont_have_camera), Toast.LENGTH_LONG).show();
                }
                else
                {
                    show_media_dialog();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Both video_status values 0 and 1 open the same image-only dialog. Any other value opens
     * nothing.
     */
    private void show_media_dialog()
    {

        if (video_status == 0)
        {
            if (base64_image_list.size() < 4)
            {
                show_images_only();
            } else
            {
                show_images_only();
            }

        } else if (video_status == 1)
        {
            show_images_only();
        }

    }

    private void show_images_only()
    {

        final CharSequence[] items = {getString(R.string.upload_image), getString(R.string.cancel)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_image));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                // The choice is found by comparing the label text with the string resources, not
                // by position.
                if (items[item].equals(getString(R.string.upload_image)))
                {
                    dialog.dismiss();

                    // Starting the cropper without a source URI lets the library get the image
                    // itself. The oval result returns to onActivityResult under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(null)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setBorderLineColor(getResources().getColor(R.color.bottom_toolbar))
                            .setGuidelinesColor(getResources().getColor(R.color.shadow_color))
                            .start(Register_Screen.this);
                } else if (items[item].equals(getString(R.string.cancel)))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a writable database, writes one profile and closes the helper on every call. Note that
     * DbHelper takes latitude and longitude right after email, and age and cover photo last, which
     * differs from this method's parameter order.
     */
    private void saveProfileLocalDB(String fb_id, String fullname, String dob, String email,
                                    String profilepic, String gender, String looking_for,
                                    String distance, String alerts, String age, String cover_photo,
                                    String latitude, String longitude, String height,
                                    String weight, String about_me, String marital_status,
                                    String job_position)
    {

        DbHelper dbHelper = new DbHelper(Register_Screen.this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        dbHelper.saveProfileDatabase(sqLiteDatabase, fb_id, fullname, dob, email, latitude, longitude, profilepic, gender, looking_for, distance, alerts, height, weight, about_me, marital_status, job_position, age, cover_photo);
        dbHelper.close();
    }

    /**
     * Captures the request values in its own fields at construction, so later edits to the
     * activity's fields do not change a request already in flight. The result is null when the
     * call throws IOException or the body is empty.
     */
    private class normal_registration extends AsyncTask<Void, Login_Response, Login_Response>
    {
        String name_str, profile_str, email_str, pass_str, dob_str, gender_str;
        String device_token, device_type, latitude, longitude, device_info;

        public normal_registration(String name, String email, String pass, String profile, String dob, String token, String type, String lat, String longi, String gender, String devic_info)
        {

            name_str = name;
            email_str = email;
            pass_str = pass;
            profile_str = profile;
            dob_str = dob;
            device_token = token;
            device_type = type;
            latitude = lat;
            longitude = longi;
            gender_str = gender;
            device_info = devic_info;
        }

        protected void onPreExecute()
        {

            super.onPreExecute();
            Log.e("datify_log", "lat@Register: " + latitude);
            Log.e("datify_log", "long@Register: " + longitude);
            progressDialog = new ProgressDialog(Register_Screen.this);
            progressDialog.show();
            // Non-cancelable, so the user cannot dismiss the dialog while the request runs. The
            // transparent window background leaves only the custom progress layout visible.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);

        }

        @Override
        protected Login_Response doInBackground(Void... params)
        {

            APIService service = retrofit_obj.create(APIService.class);

            Call<Login_Response> base_response_call = service.normal_registration(name_str, email_str, pass_str, profile_str, dob_str, device_token, device_type, latitude, longitude, gender_str, device_info);
            Login_Response node_response = null;
            try
            {
                // execute is synchronous, which is allowed here because doInBackground runs off
                // the main thread. An exception leaves node_response null.
                node_response = base_response_call.execute().body();
                Log.e("datify_log", "FB_Reg_Response: " + node_response);
            } catch (IOException e)
            {

                e.printStackTrace();
            }
            return node_response;
        }

        protected void onPostExecute(Login_Response node_response)
        {

            super.onPostExecute(node_response);
            // Any null result, whether from a network failure or an empty reply, is reported as
            // "No Internet Connection" in the else branch.
            String device = node_response != null ? "Yes" : "no";
            if (device.equals("Yes"))
            {

                // The LoginManager session is logged out for every non-null reply, before the
                // status is checked.
                LoginManager.getInstance().logOut();
                if (node_response.status == 1)
                {

                    Log.e("test", "Responce Test=======" + my_profilepic);
                    my_fb_id = node_response.fb_id;
                    my_fullname = node_response.fullname;
                    my_email = node_response.email;
                    my_profilepic = node_response.profilepicture;
                    my_dob = node_response.dob;
                    my_gender = node_response.gender;
                    my_looking_for = node_response.looking_for;
                    my_distance = node_response.distance;
                    my_alerts = node_response.alerts;
                    my_age = node_response.age;
                    my_cover_photo = node_response.cover_photo_link;
                    // Coordinates come from the values captured when the task was created, not
                    // from the server reply.
                    my_latitude = latitude;
                    my_longitude = longitude;

                    editor = pref.edit();
                    // "datify_id" stores the email, the same value as "datify_email". commit
                    // writes synchronously, so the values are saved before Dashboard starts.
                    editor.putString("datify_id", my_email);
                    editor.putString("datify_name", my_fullname);
                    editor.putString("datify_email", my_email);
                    editor.putString("datify_profile_img", my_profilepic);
                    editor.putString("datify_dob", my_dob);
                    editor.putString("datify_gender", my_gender);
                    editor.putString("datify_looking_for", my_looking_for);
                    editor.putString("datify_distance", my_distance);
                    editor.putString("datify_alerts", my_alerts);
                    editor.putString("datify_age", my_age);
                    editor.putString("datify_cover_photo", my_cover_photo);
                    editor.commit();

                    saveProfileLocalDB(my_fb_id,
                            my_fullname,
                            my_dob,
                            my_email,
                            my_profilepic,
                            my_gender,
                            my_looking_for,
                            my_distance,
                            my_alerts,
                            my_age,
                            my_cover_photo,
                            my_latitude,
                            my_longitude,
                            my_height,
                            my_weight,
                            my_about_me,
                            my_marital_status,
                            my_job_position);

                    // Finds the same private uploads folder that onActivityResult gives the
                    // compressor. Its files are deleted one level deep, and then the folder itself
                    // is deleted, which works once it is empty.
                    final ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    final File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

                    File mypath = new File(directory + "/uploads/");
                    if (mypath.exists())
                    {
                        for (File upload : mypath.listFiles())
                            upload.delete();
                        mypath.delete();
                    }


                    Log.e("datify_log", "Looking_for: " + node_response.looking_for);
                    Log.e("datify_log", "Distance: " + node_response.distance);
                    Log.e("datify_log", "Alerts: " + node_response.alerts);

                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Successfully Registered", Toast.LENGTH_SHORT).show();

                    Intent dash_board = new Intent(Register_Screen.this, Dashboard.class);
                    // finishAffinity closes this screen and the activities beneath it in the task,
                    // so Back from Dashboard cannot return to registration.
                    startActivityForResult(dash_board, REGISTER_to_DASHBOARD);
                    finishAffinity();


                } else if (node_response.status == 0)
                {

                    // Status 0 shows the server's msg and keeps the form, so the user can correct
                    // it and tap Register again.
                    progressDialog.dismiss();
                    Toast.makeText(Register_Screen.this, node_response.msg, Toast.LENGTH_LONG).show();
                }
            } else
            {
                progressDialog.dismiss();
                Toast.makeText(Register_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestFocus(View view)
    {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100. Base64.DEFAULT wraps lines and adds newlines, so
     * the text contains line breaks, and those sit between the "###" separators used later.
     */
    private String getStringImage(Bitmap bmp)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        Log.e("encodedImage", encodedImage);
        return encodedImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only cropper results are handled. A cancelled crop falls through silently.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                Uri resultUri = result.getUri();

                if (resultUri != null)
                {

                    String File_Path = null;
                    try
                    {
                        // Resolves a file path from the cropped URI and hands it to the task. A
                        // URISyntaxException skips compression, so no image is added.
                        File_Path = PathUtil.getPath(getApplicationContext(), resultUri);
                        Log.e("test", "File_Path: " + File_Path);
                        // compress Start here
                        final ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        final File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

                        File mypath = new File(directory + "/uploads/");

                        // The source is passed as the cropped URI string and the destination as
                        // the uploads folder path. These are params[0] and params[1] in
                        // doInBackground.
                        new ImageCompressionAsyncTask(this, File_Path).execute(resultUri.toString(), mypath + "");

                    } catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.some_issues_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Image Compression
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String>
    {

        Uri compressUri = null;
        Context mContext;
        String filePath;

        public ImageCompressionAsyncTask(Context context, String path)
        {
            mContext = context;
            filePath = path;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Register_Screen.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected String doInBackground(String... params)
        {
            // SiliCompressor writes the compressed copy into the given folder and returns its
            // path, which becomes the argument of onPostExecute.
            String filePath = SiliCompressor.with(mContext).compress(params[0], new File(params[1]));
            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath)
        {
            progressDialog.dismiss();
            File imageFile = new File(compressedFilePath);
            compressUri = Uri.fromFile(imageFile);
            Log.e("test", "FilePath_2: " + compressedFilePath);

            Bitmap original_bitmap = null;

            try
            {
                // Reads the image twice: the MediaStore bitmap supplies only the logged width and
                // height, and the BitmapFactory bitmap is the one encoded and sent.
                original_bitmap = MediaStore.Images.Media.getBitmap(Register_Screen.this.getContentResolver(), compressUri);
                Bitmap bm = BitmapFactory.decodeFile(compressedFilePath);
                String base64_image_value;

                String uri = compressUri.toString();
                Log.e("test", "Image_Path: " + compressedFilePath);
                Log.e("test", "URI: " + compressUri.toString());

                base64_image_value = imagevalue(bm);
                // The Base64 text and the URI are appended in the same step so the two lists stay
                // index-aligned.
                base64_image_list.add(base64_image_value);
                image_URI_list.add(uri);

                mAdapter.notifyDataSetChanged();

                media_status++;

                // After the fifth image the counter equals 5 and the upload button is hidden,
                // which caps additions through this button at five.
                if (media_status == 5)
                {
                    upload_button.setVisibility(View.GONE);
                }

                String name = imageFile.getName();
                // Converts bytes to kilobytes: 204800 bytes gives 200.0.
                float imgSize = imageFile.length() / 1024.0f;//Read in KB
                int compWidth = original_bitmap.getWidth();
                int compHeight = original_bitmap.getHeight();

                String imageInfo = String.format(Locale.US, "Name: %s\nSize: %fKB\nWidth: %d\nHeight: %d", name, imgSize, compWidth, compHeight);
                Log.e("test", "File_Info: " + imageInfo);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }


        }

        /**
         * Besides returning the encoding, it overwrites str_image. That side effect is what lets
         * the Register check for "no image" pass.
         */
        private String imagevalue(Bitmap original_bitmap)
        {

            str_image = getStringImage(original_bitmap);
            Log.e("test", "Base64_image: " + str_image);
            return str_image;
        }
    }

    // Adapter Class
    class Media_Adapter extends RecyclerView.Adapter<Media_Adapter.MyViewHolder>
    {
        ArrayList<String> image_URI_list;
        private Context mContext;

        public Media_Adapter(Context mContext, ArrayList<String> image_URI_list)
        {
            this.mContext = mContext;
            this.image_URI_list = image_URI_list;
        }

        @Override
        public Media_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_list_items, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {

            // Null entries are not bound, so a recycled row keeps whatever image it showed before.
            if (image_URI_list.get(position) != null)
                holder.uploaded_image.setImageURI(Uri.parse(image_URI_list.get(position)));
        }

        @Override
        public int getItemCount()
        {
            return image_URI_list.size();
        }

        /**
         * Caches the circular image view once per row so binding does not repeat the lookup.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            CircleImageView uploaded_image;

            public MyViewHolder(View view)
            {
                super(view);

                uploaded_image = (CircleImageView) view.findViewById(R.id.uploaded_image);
            }
        }
    }

}

/*
 * Edit screen for the signed-in user's profile: it loads the current profile from the server by
 * email, fills the text fields and an image pager, and sends edits back. getdata runs from
 * intiview and again in every onResume, so the form and pager are refreshed each time the screen
 * comes to the foreground. Saving goes through onClick, which reads the fields, joins the height
 * and calls updateprofile. Adding a photo runs requestPermission, then the cropper, then
 * onActivityResult, getStringImage and uploadprofile, which calls getdata again on success. The
 * date picker's onDateSet replaces str_user_dob, the value updateprofile later sends.
 */
package com.cyritia.datify.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Adapter.My_ProfileEdit_Adapter;
import com.cyritia.datify.Models.Imageupload;
import com.cyritia.datify.Models.ProFile;
import com.cyritia.datify.Models.Update_profile;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_Edit_profile extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private static ViewPager mPager;
    SharedPreferences pref;
    private My_ProfileEdit_Adapter viewpager_adapter;
    /**
     * Holds the images returned by getdata; its size decides whether the add icon is shown.
     */
    private List<ProFile> proFiles;
    ImageView back_arrow, icon_add_media;
    CircleIndicator indicator;
    ViewPager pager;
    TextView dob_link;
    DatePickerDialog check_in_dpd;
    EditText edit_designation, about_me_text, edit_weight, height_feet, height_inch;
    LinearLayout save_profile_link;
    /**
     * These two arrays are the only choices the spinners offer.
     */
    private static final String[] gender_array = {"Male", "Female"};
    private static final String[] marital_array = {"Single", "Married"};
    MaterialSpinner gender_spinner, marital_spinner;
    private ArrayAdapter<String> gender_adapter;
    private ArrayAdapter<String> marital_adapter;
    /**
     * Set only by the spinner listeners and sent to updateprofile exactly as stored.
     */
    String _spingender;
    String _spinmarital;
    String dob_str;
    String str_user_fb_id, str_user_name, str_user_email, str_user_profile_img, str_user_dob;
    /**
     * Used only to recognise this screen's permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private APIService apiService;
    /**
     * Holds Base64 JPEG text, not a URL; onActivityResult sets it just before uploadprofile reads
     * it.
     */
    String profile_url;
    String str_aboutme, str_designation, str_weight, Str_height;
    String str_height_feet, str_height_inch;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE because it is first in
        // the requested array; the read and camera results are not examined. The cropper opens
        // with its guidelines turned off.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF).start(New_Edit_profile.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_new_profile_layout);
        intiview();
    }


    /**
     * Binds the views and reads the user values from the default preferences before getdata runs,
     * because str_user_email is the key of the profile request.
     */
    private void intiview() {
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        icon_add_media = (ImageView) findViewById(R.id.icon_add_media);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        dob_link = (TextView) findViewById(R.id.dob_link);
        edit_designation = (EditText) findViewById(R.id.edit_designation);
        about_me_text = (EditText) findViewById(R.id.about_me_text);
        edit_weight = (EditText) findViewById(R.id.edit_weight);
        height_feet = (EditText) findViewById(R.id.height_feet);
        height_inch = (EditText) findViewById(R.id.height_inch);
        marital_spinner = (MaterialSpinner) findViewById(R.id.marital_spinner);
        gender_spinner = (MaterialSpinner) findViewById(R.id.gender_spinner);
        save_profile_link = (LinearLayout) findViewById(R.id.save_profile_link);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        str_user_fb_id = pref.getString("datify_id", "");
        str_user_name = pref.getString("datify_name", "");
        str_user_email = pref.getString("datify_email", "");
        str_user_profile_img = pref.getString("datify_profile_img", "");
        str_user_dob = pref.getString("datify_dob", "");

        gender_adapter = new ArrayAdapter<String>(New_Edit_profile.this, android.R.layout.simple_spinner_item, gender_array);
        gender_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        marital_adapter = new ArrayAdapter<String>(New_Edit_profile.this, android.R.layout.simple_spinner_item, marital_array);
        marital_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        back_arrow.setOnClickListener(this);
        icon_add_media.setOnClickListener(this);
        save_profile_link.setOnClickListener(this);
        dob_link.setOnClickListener(this);

        // getdata is asynchronous, so its callback fills the views after intiview has returned and
        // the spinners are set up.
        getdata();
        gender_spinner_func();
        marital_spinner_func();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pager.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Together with the call in intiview, this sends two profile requests on first launch,
        // each with its own progress dialog.
        getdata();
        super.onResume();
    }

    private void marital_spinner_func() {
        marital_spinner.setAdapter(marital_adapter);
        marital_spinner.setPaddingSafe(0, 0, 0, 0);
        marital_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                // When the chosen text equals "Marital status", ignoring case, an empty string is
                // stored instead, so that label is never sent as a value.
                _spinmarital = parent.getItemAtPosition(pos).toString();
                Log.e("test", "Gender_Data: " + _spinmarital);
                if (_spinmarital.equalsIgnoreCase("Marital status")) {
                    _spinmarital = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void gender_spinner_func() {
        gender_spinner.setAdapter(gender_adapter);
        gender_spinner.setPaddingSafe(0, 0, 0, 0);
        gender_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                // When the chosen text equals "Gender", ignoring case, an empty string is stored
                // instead, so that label is never sent as a value.
                _spingender = parent.getItemAtPosition(pos).toString();
                Log.e("test", "Gender_Data: " + _spingender);
                if (_spingender.equalsIgnoreCase("Gender")) {
                    _spingender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * Fetches the profile by email through getviewhisprofile. On status 1 it fills the text
     * fields, splits the height and rebuilds the pager. On any other status, an unsuccessful
     * response or a failure, it only dismisses the dialog and leaves the fields as they were.
     */
    private void getdata() {

        final ProgressDialog progressDialog = new ProgressDialog(New_Edit_profile.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = APIUrl.getAPIService();
        apiService.getviewhisprofile(str_user_email).enqueue(new Callback<View_his_profile>() {
            @Override
            public void onResponse(Call<View_his_profile> call, Response<View_his_profile> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    String msg = response.body().getMsg();
                    if (status == 1) {
                        progressDialog.dismiss();

                        proFiles = response.body().getProFiles();
                        edit_designation.setText(response.body().getEducation());
                        about_me_text.setText(response.body().getAboutMe());
                        edit_weight.setText(response.body().getWeight());
                        // The server's height is feet and inches, as the save below joins them
                        String[] height = (response.body().getHeight() == null ? "" : response.body().getHeight()).split("'");
                        // For example, "5'11" splits into "5" and "11". "6" gives a single
                        // element, so the inch field is cleared. A null height becomes "", which
                        // splits into one empty element and so clears both fields.
                        height_feet.setText(height[0]);
                        height_inch.setText(height.length > 1 ? height[1] : "");
                        // A new adapter is built on every load so the pager shows the latest list,
                        // and the indicator is attached again afterwards so its dots match the new
                        // page count.
                        viewpager_adapter = new My_ProfileEdit_Adapter(New_Edit_profile.this, New_Edit_profile.this, proFiles);
                        pager.setAdapter(viewpager_adapter);
                        indicator.setViewPager(pager);

                        // Only a count of exactly five hides the add icon; every other count shows
                        // it.
                        if (proFiles.size() == 5) {
                            icon_add_media.setVisibility(View.GONE);
                        } else {
                            icon_add_media.setVisibility(View.VISIBLE);
                        }

                    } else {
                        progressDialog.dismiss();

                    }
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<View_his_profile> call, Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            onBackPressed();
        } else if (v.getId() == R.id.icon_add_media) {
            Log.e("test", "Clicking");

            requestPermission();

        } else if (v.getId() == R.id.dob_link) {
            // The picker starts at today's date from the device clock.
            Calendar now = Calendar.getInstance();
            check_in_dpd =

                    DatePickerDialog.newInstance(New_Edit_profile.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );
            check_in_dpd.setThemeDark(true);
            check_in_dpd.vibrate(false);
            check_in_dpd.dismissOnPause(true);
            check_in_dpd.showYearPickerFirst(false);
            check_in_dpd.setAccentColor(Color.parseColor("#9C27A0"));
            check_in_dpd.setTitle("Please select a date");
            Calendar calendar = Calendar.getInstance();
            // The latest selectable date is 18 years before today.
            calendar.add(Calendar.YEAR, -18);
            check_in_dpd.setMaxDate(calendar);
            check_in_dpd.show(getFragmentManager(), "Date-of-Birth...");

        } else if (v.getId() == R.id.save_profile_link) {

            // All fields are copied into the str_* fields at click time, because updateprofile
            // reads those fields and not the views.
            str_designation = edit_designation.getText().toString();
            str_aboutme = about_me_text.getText().toString();
            str_weight = edit_weight.getText().toString();
            str_height_feet = height_feet.getText().toString();
            str_height_inch = height_inch.getText().toString();
            // Feet and inches are joined with an apostrophe. For example, "5" and "11" give "5'11",
            // and "5" with an empty inch field gives "5".
            Str_height = str_height_inch.isEmpty() ? str_height_feet : str_height_feet + "'" + str_height_inch;
            Log.e("test", "Hight============" + Str_height);
            updateprofile();

        }
    }

    /**
     * Sends the edited profile with updateprofile and finishes this screen when the status is 1;
     * on any other outcome it only dismisses the dialog, so the user's edits stay on screen.
     */
    private void updateprofile() {

        final ProgressDialog progressDialog = new ProgressDialog(New_Edit_profile.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = APIUrl.getAPIService();

        Log.e("test", "updateprofile=======" + str_user_email);
        Log.e("test", "updateprofile=======" + str_aboutme);
        Log.e("test", "updateprofile=======" + str_designation);
        Log.e("test", "updateprofile=======" + _spinmarital);
        Log.e("test", "updateprofile=======" + str_weight);
        Log.e("test", "updateprofile=======" + str_height_feet);
        Log.e("test", "updateprofile=======" + str_user_dob);
        Log.e("test", "updateprofile=======" + _spingender);


        // The arguments are positional and must match APIService.updateprofile in order. The three
        // empty strings fill fields this screen does not edit. The date of birth sent is the one
        // read from preferences, or the one picked in onDateSet.
        apiService.updateprofile(str_user_email, str_aboutme, str_designation, _spinmarital, "", "", "", str_weight, Str_height, str_user_dob, _spingender).enqueue(new Callback<Update_profile>() {
            @Override
            public void onResponse(Call<Update_profile> call, Response<Update_profile> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    String msg = response.body().getMsg();
                    Log.e("test", "updateprofile=======" + status);
                    Log.e("test", "updateprofile=======" + msg);

                    if (status == 1) {
                        Intent intent = new Intent(New_Edit_profile.this, New_View_Myprofile.class);
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                        New_Edit_profile.this.finish();
                    } else {
                        progressDialog.dismiss();
                    }

                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Update_profile> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }


    private void requestPermission() {
        // Runtime permissions exist from API 23. Below that, permissions are granted at install
        // time, so the cropper starts at once. On 23 and above, the cropper starts only from
        // onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_PERMISSION);
        } else {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF).start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the cropper's request code are handled here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // Decodes the full-size cropped image from the cropper's output URI. An
                    // IOException is only printed, and then no upload is started.
                    Bitmap imagebitmap = MediaStore.Images.Media.getBitmap(New_Edit_profile.this.getContentResolver(), resultUri);
                    profile_url = getStringImage(imagebitmap);
                    uploadprofile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) result.getError();
        }
    }


    private void uploadprofile() {
        final ProgressDialog progressDialog = new ProgressDialog(New_Edit_profile.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = APIUrl.getAPIService();
        Log.e("test", "imageupload================" + str_user_email);
        Log.e("test", "imageupload================" + profile_url);

        // The request carries the email and the Base64 image, with empty strings for the two
        // remaining parameters.
        apiService.getimageupload(str_user_email, profile_url, "", "").enqueue(new Callback<Imageupload>() {
            @Override
            public void onResponse(Call<Imageupload> call, Response<Imageupload> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    String msg = response.body().getMsg();
                    Log.e("test", "imageupload================response" + msg);
                    if (status == 1) {
                        Intent intent = new Intent(New_Edit_profile.this, New_Edit_profile.class);
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                        Toast.makeText(New_Edit_profile.this, msg, Toast.LENGTH_SHORT).show();
                        // Reloading through getdata rebuilds the pager with the new image and
                        // re-checks the five-image limit for the add icon.
                        New_Edit_profile.this.getdata();
                    } else {
                        progressDialog.dismiss();
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Imageupload> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Compresses the bitmap to JPEG at quality 80 in memory, then encodes the bytes with
     * Base64.DEFAULT, which wraps lines at 76 characters and ends with a newline.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and no part is zero-padded: year 1999,
        // monthOfYear 0 and day 7 give "1999-1-7".
        dob_str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // Only the in-memory value changes, not the preferences; the next save sends it, and a
        // reload through getdata does not reset it.
        str_user_dob = dob_str;
        dob_link.setText(dob_str);
    }
}

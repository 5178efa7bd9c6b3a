/*
 * Shows the signed-in user's own profile: user fields come from default shared preferences, and
 * the email among them is sent to getviewhisprofile to fill text views and a photo ViewPager. The
 * add-media icon asks for storage and camera permissions, then opens the image cropper; a cropped
 * image is JPEG-compressed, Base64-encoded into profile_url and sent by uploadprofile, whose
 * success reloads the profile through getdata. The edit link opens New_Edit_profile, and onResume
 * calls getdata so the screen refetches each time it comes back to the foreground. Every network
 * call blocks the screen with a non-cancelable dialog until it answers or fails.
 */
package com.cyritia.datify.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Adapter.My_Profile_Adapter;
import com.cyritia.datify.Models.Imageupload;
import com.cyritia.datify.Models.ProFile;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_View_Myprofile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches against; any value works as long as
     * requestPermission passes the same one.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    ViewPager pager;
    My_Profile_Adapter viewpager_adapter;
    CircleIndicator indicator;
    ImageView back_arrow;
    private static ViewPager mPager;
    ImageView icon_add_media;
    LinearLayout edit_profile_link;
    String str_user_fb_id,str_user_name,str_user_email,str_user_profile_img,str_user_dob;
    SharedPreferences pref;
    String profile_url;
    TextView profi_designation,profi_name,profi_age,married_status,profi_about_me,profi_height,profi_weight;
    private List<ProFile> proFiles;
    private APIService apiService;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .start(this);

                }
                return;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_profile);
        intiview();
    }
    private void intiview() {
        pager =  findViewById(R.id.pager);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        indicator = (CircleIndicator)findViewById(R.id.indicator);
        back_arrow=findViewById(R.id.back_arrow);
        edit_profile_link=findViewById(R.id.edit_profile_link);
        icon_add_media=findViewById(R.id.icon_add_media);
        profi_name =findViewById(R.id.profi_name);
        profi_age =findViewById(R.id.profi_age);
        profi_designation=findViewById(R.id.profi_designation);
        profi_about_me=findViewById(R.id.profi_about_me);
        profi_weight=findViewById(R.id.profi_weight);
        profi_height=findViewById(R.id.profi_height);
        married_status=findViewById(R.id.married_status);
        back_arrow.setOnClickListener(this);
        edit_profile_link.setOnClickListener(this);
        icon_add_media.setOnClickListener(this);
        // Every key falls back to ""; of these values only str_user_email is sent to the server in
        // this file.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        str_user_fb_id = pref.getString("datify_id", "");
        str_user_name = pref.getString("datify_name","");
        str_user_email = pref.getString("datify_email","");
        str_user_profile_img = pref.getString("datify_profile_img","");
        str_user_dob = pref.getString("datify_dob","");
        // Because onResume always follows onCreate, the profile is requested twice when the screen
        // first opens, each call with its own dialog.
        getdata();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                pager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after New_Edit_profile finishes, so
        // changes made there are fetched again.
        getdata();
        super.onResume();
    }
    private void getdata() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = APIUrl.getAPIService();
        // Uses the same endpoint as the other user's profile screen, keyed by this user's own
        // email.
        apiService.getviewhisprofile(str_user_email).enqueue(new Callback<View_his_profile>() {
            @Override
            public void onResponse(Call<View_his_profile> call, Response<View_his_profile> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    Integer json_status = response.body().getStatus();
                    String  msg = response.body().getMsg();
                    if (json_status == 1) {
                        progressDialog.dismiss();
                        proFiles = response.body().getProFiles();
                        profi_name.setText(response.body().getFullname());
                        profi_age.setText(response.body().getAge());
                        profi_about_me.setText(response.body().getAboutMe());
                        profi_height.setText(response.body().getHeight());
                        profi_weight.setText(response.body().getWeight());
                        // Besides the fields the other profile screen fills, marital status is
                        // shown here.
                        married_status.setText(response.body().getMaritalStatus());
                        viewpager_adapter = new My_Profile_Adapter(New_View_Myprofile.this, New_View_Myprofile.this, proFiles);
                        pager.setAdapter(viewpager_adapter);
                        indicator.setViewPager(pager);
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
        if (v.getId()==R.id.back_arrow){
            onBackPressed();
        }
        else if (v.getId()==R.id.edit_profile_link){
            startActivity(new Intent(New_View_Myprofile.this,New_Edit_profile.class));
        }
        else if (v.getId()==R.id.icon_add_media){
            requestPermission();
        }
    }
    private void requestPermission(){
        // Runtime permission requests exist from API 23; below that, permissions are granted at
        // install time, so the cropper opens directly.
        if(Build.VERSION.SDK_INT>=23) {
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    REQUEST_WRITE_PERMISSION);
        }
        else{
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .start(this);
        }
    }
    /**
     * Only results from the cropper are handled, and a cancelled crop matches neither branch, so
     * nothing happens.
     */
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped URI is decoded into a full bitmap; an IOException here is only
                    // printed, so nothing is uploaded.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // profile_url holds the Base64 text of the image rather than a web address,
                    // and it is a field because uploadprofile reads it from there.
                    profile_url = getStringImage (bitmap);
                    uploadprofile();
                } catch (IOException e) {e.printStackTrace();}
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // The error object is fetched but only a generic string resource is shown to the
                // user.
                Toast.makeText(getApplicationContext(), getString(R.string.some_issues_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void uploadprofile() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = APIUrl.getAPIService();
        Log.e("test","imageupload================" +str_user_email);
        Log.e("test","imageupload================" +profile_url);
        // Sends the email and the encoded image, with empty strings in the last two parameters.
        apiService.getimageupload(str_user_email,profile_url,"","").enqueue(new Callback<Imageupload>() {
            @Override
            public void onResponse(Call<Imageupload> call, Response<Imageupload> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    Integer json_status = response.body().getStatus();
                    Log.e("test", "imageupload================response" + response.body().getMsg());
                    // On status 1 the profile is reloaded, which opens a fresh dialog; the upload
                    // dialog was already dismissed above.
                    if (json_status == 1) {
                        Intent intent = new Intent(New_View_Myprofile.this,New_View_Myprofile.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // shows the new photo
                        getdata();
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
     * Compresses at JPEG quality 80 on the 0–100 scale, then Base64-encodes with DEFAULT flags,
     * which add padding and a line break every 76 output characters; a 3000-byte JPEG becomes 3000
     * / 3 × 4 = 4000 characters, split across about 53 lines.
     */
    private String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
}

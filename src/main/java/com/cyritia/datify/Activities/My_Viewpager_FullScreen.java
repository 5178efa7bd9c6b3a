/*
 * Shows one of the user's profile images full screen and lets the user delete it or set it as the
 * display picture. onCreate reads the "size" extra and two preference files first, so image_id and
 * str_user_email are set before either click handler can send a request. The image URL, its id and
 * its status come from the private "MyProfileimage" file, and Glide loads that URL into a zoomable
 * PhotoView. Deletepicture and Displaypicture follow the same pattern: show a progress dialog that
 * cannot be cancelled, enqueue a Retrofit call, show the server message, and finish this screen
 * when the status is 1.
 */
package com.cyritia.datify.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Models.ProFile;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Common_Response;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Viewpager_FullScreen extends AppCompatActivity {

    private APIService apiService;
    PhotoView fullimage;
    ImageView back_arrow, icon_update_option, icon_delete_option;
    SharedPreferences prefuserdata;
    String str_user_fb_id, str_user_name, str_user_email, str_user_profile_img, str_user_dob;
    /**
     * Read from the "MyProfileimage" file in onCreate; image_id is the key both server calls send.
     */
    String string_image, profilestatus, image_id;
    List<ProFile> profilelist;
    /**
     * Stays 0 when the "size" extra is absent, and 0 takes the branch that shows both option
     * icons.
     */
    int listSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_full_screen);

        fullimage = (PhotoView) findViewById(R.id.fullimage);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        icon_update_option = (ImageView) findViewById(R.id.icon_update_option);
        icon_delete_option = (ImageView) findViewById(R.id.icon_delete_option);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                My_Viewpager_FullScreen.this.onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("size")) {
            listSize = intent.getIntExtra("size", 0);
            Log.e("test", "list size" + listSize);
        }
        // With exactly one image in the list both icons are hidden, so that image cannot be
        // deleted or reassigned from here; any other count, including the default 0, shows them.
        if (listSize == 1) {
            icon_update_option.setVisibility(View.INVISIBLE);
            icon_delete_option.setVisibility(View.INVISIBLE);
        } else {
            icon_update_option.setVisibility(View.VISIBLE);
            icon_delete_option.setVisibility(View.VISIBLE);
        }

        prefuserdata = PreferenceManager.getDefaultSharedPreferences(this);
        str_user_fb_id = prefuserdata.getString("datify_id", "");
        str_user_name = prefuserdata.getString("datify_name", "");
        str_user_email = prefuserdata.getString("datify_email", "");
        str_user_profile_img = prefuserdata.getString("datify_profile_img", "");
        str_user_dob = prefuserdata.getString("datify_dob", "");

        // prefuserdata is reassigned to a second, private preferences file; the user values above
        // were already copied out of the default file, so nothing is lost.
        prefuserdata = getSharedPreferences("MyProfileimage", Context.MODE_PRIVATE);
        string_image = prefuserdata.getString("image", "");
        image_id = prefuserdata.getString("Id", "");
        profilestatus = prefuserdata.getString("profilestatus", "");

        Log.e("test", "fullimage===============" + string_image);

        // This runs after the size check and overrides it for the update icon: "1" hides it with
        // GONE, and any other value makes it visible again, while the delete icon keeps the state
        // chosen by size.
        if (profilestatus.equalsIgnoreCase("1")) {
            icon_update_option.setVisibility(View.GONE);
        } else {
            icon_update_option.setVisibility(View.VISIBLE);
        }


        // Glide loads the URL asynchronously, so the PhotoView stays empty until the image
        // arrives.
        Glide.with(My_Viewpager_FullScreen.this)
                .load(string_image)
                .into(fullimage);


        icon_update_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Displaypicture();
            }
        });


        icon_delete_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deletepicture();
            }
        });

    }


    /**
     * Sends only image_id to Deleteimage. Because the dialog cannot be cancelled, the user cannot
     * tap either icon again until one of the callbacks dismisses it.
     */
    private void Deletepicture() {

        final ProgressDialog progressDialog = new ProgressDialog(My_Viewpager_FullScreen.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = APIUrl.getAPIService();
        Log.e("test", "Deletepicture===============" + image_id);

        apiService.Deleteimage(image_id).enqueue(new Callback<Common_Response>() {
            @Override
            public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // The body is read only after isSuccessful; status 1 means the server accepted
                    // the change, and any other status only shows msg and keeps the screen open.
                    int status = response.body().getStatus();
                    String msg = response.body().getMsg();
                    Log.e("test", "updateprofile=======" + status);
                    Log.e("test", "updateprofile=======" + msg);
                    if (status == 1) {
                        Toast.makeText(My_Viewpager_FullScreen.this, msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(My_Viewpager_FullScreen.this, New_Edit_profile.class);
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                        // finish closes this viewer once the server reports success.
                        My_Viewpager_FullScreen.this.finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(My_Viewpager_FullScreen.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Common_Response> call, Throwable t) {
                // Retrofit calls onFailure for transport errors and for responses it cannot parse,
                // yet the toast always reports no internet connection.
                progressDialog.dismiss();
                Toast.makeText(My_Viewpager_FullScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the user's email with image_id to updateimage so that image becomes the display
     * picture; the response is handled the same way as in Deletepicture.
     */
    private void Displaypicture() {

        final ProgressDialog progressDialog = new ProgressDialog(My_Viewpager_FullScreen.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = APIUrl.getAPIService();
        Log.e("test", "Displaypicture===============" + str_user_email);
        Log.e("test", "Displaypicture===============" + image_id);

        apiService.updateimage(str_user_email, image_id).enqueue(new Callback<Common_Response>() {
            @Override
            public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();
                    String msg = response.body().getMsg();
                    Log.e("test", "Displaypicture=======" + status);
                    Log.e("test", "Displaypicture=======" + msg);
                    if (status == 1) {
                        Toast.makeText(My_Viewpager_FullScreen.this, msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(My_Viewpager_FullScreen.this, New_Edit_profile.class);
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                        My_Viewpager_FullScreen.this.finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(My_Viewpager_FullScreen.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Common_Response> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(My_Viewpager_FullScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}

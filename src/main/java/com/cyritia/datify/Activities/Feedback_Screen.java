/*
 * Checks that the feedback text isn't blank, then sends it in one request with the name and e-mail
 * from the default preferences, the star rating and the app's version name. A non-cancelable
 * dialog covers the screen until the call ends. The screen closes through onBackPressed only when
 * the server answers with status 1. On any other status it stays open with the server's message
 * shown, so the user can try again.
 */
package com.cyritia.datify.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.BuildConfig;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Feedback_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's feedback and rating, with the app version, to the server.
 */
public class Feedback_Screen extends AppCompatActivity implements Intent_Constants, View.OnClickListener {

    EditText feedback_text;
    RatingBar feedback_rating;
    TextView send_feedback;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        feedback_text = (EditText) findViewById(R.id.feedback_text);
        feedback_rating = (RatingBar) findViewById(R.id.feedback_rating);
        send_feedback = (TextView) findViewById(R.id.send_feedback);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        send_feedback.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the back arrow and the send button, told apart by view id. Any
        // id other than back_arrow is treated as send.
        if (v.getId() == R.id.back_arrow) {
            onBackPressed();
            return;
        }
        String feedback = feedback_text.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        if (feedback.equalsIgnoreCase("")) {
            Snackbar.make(send_feedback, "Please enter your feedback", Snackbar.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIUrl.getAPIService().send_feedback(pref.getString("datify_name", ""), pref.getString("datify_email", ""), feedback,
                String.valueOf((int) feedback_rating.getRating()), BuildConfig.VERSION_NAME).enqueue(new Callback<Feedback_Response>() {
            @Override
            public void onResponse(Call<Feedback_Response> call, Response<Feedback_Response> response) {
                progressDialog.dismiss();
                // A reply outside the 2xx range only dismisses the dialog and shows no message.
                if (response.isSuccessful()) {
                    Toast.makeText(Feedback_Screen.this, response.body().msg, Toast.LENGTH_SHORT).show();
                    if (response.body().status == 1) {
                        // Closing here goes through onBackPressed, so the caller gets
                        // FEEDBACK_back, the same result as a manual back.
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Call<Feedback_Response> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Feedback_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() so the result is delivered along with the finish.
        setResult(FEEDBACK_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

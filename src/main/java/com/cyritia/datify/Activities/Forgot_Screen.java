/*
 * Checks that the typed e-mail is present and matches emailPattern, then sends it in a single
 * password-reset request behind a non-cancelable dialog. Status 1 finishes the screen with
 * FORGOT_SUCCESS. Any other status keeps the screen open so the address can be corrected. The back
 * arrow and the back key both return FORGOT_back.
 */
package com.cyritia.datify.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Common_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to reset the password of an e-mail. The server's message is shown either way.
 */
public class Forgot_Screen extends AppCompatActivity implements Intent_Constants, View.OnClickListener {

    EditText forgot_email;
    TextView forgot_submit;
    ImageView back_arrow;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        forgot_email = (EditText) findViewById(R.id.forgot_email);
        forgot_submit = (TextView) findViewById(R.id.forgot_submit);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        forgot_submit.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            onBackPressed();
            return;
        }
        String str_email = forgot_email.getText().toString().trim();
        // The empty check comes first, so the user is told whether the address is missing or
        // malformed.
        if (str_email.equalsIgnoreCase("")) {
            Snackbar.make(forgot_submit, "Please enter your E-mail", Snackbar.LENGTH_SHORT).show();
        } else if (!str_email.matches(emailPattern)) {
            Snackbar.make(forgot_submit, "Please enter valid E-mail", Snackbar.LENGTH_SHORT).show();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            APIUrl.getAPIService().forgot_password(str_email).enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A long toast, since the server's message may need more reading time.
                        Toast.makeText(Forgot_Screen.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        if (response.body().getStatus() == 1) {
                            // FORGOT_SUCCESS lets the caller tell a sent request from a plain back
                            // press.
                            setResult(FORGOT_SUCCESS);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Forgot_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        setResult(FORGOT_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

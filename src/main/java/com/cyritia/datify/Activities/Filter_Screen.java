/*
 * Loads the saved filter into the form: gender looked for, distance and alerts flag. On save, it
 * sends the edited values to the server and writes them back to the default preferences only after
 * the server reports status 1. All three are stored as strings: the spinner text, the distance as
 * typed, and "1" or "0" for alerts. A successful save finishes with FILTER_updated, while a back
 * press returns FILTER_back, so the caller can tell a change from a plain exit.
 */
package com.cyritia.datify.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.R;
import com.cyritia.datify.Response.Filter_Response;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The search criteria of the cards: the gender looked for, the distance in km and alerts. On a
 * successful save the dashboard is told (FILTER_updated) to reload its cards.
 */
public class Filter_Screen extends AppCompatActivity implements Intent_Constants, View.OnClickListener {

    /**
     * The array order sets the spinner positions: 0 is "Male" and 1 is "Female". A stored value is
     * matched against these texts exactly.
     */
    private static final String[] looking_for_array = {"Male", "Female"};
    /**
     * The default preferences, read in onCreate and written in the save callback.
     */
    SharedPreferences pref;
    Spinner looking_for_spinner;
    EditText distance_edit;
    CheckBox alerts_check;
    TextView save_filter;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        looking_for_spinner = (Spinner) findViewById(R.id.looking_for_spinner);
        distance_edit = (EditText) findViewById(R.id.distance_edit);
        alerts_check = (CheckBox) findViewById(R.id.alerts_check);
        save_filter = (TextView) findViewById(R.id.save_filter);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        ArrayAdapter<String> looking_for_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, looking_for_array);
        looking_for_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        looking_for_spinner.setAdapter(looking_for_adapter);
        // indexOf returns -1 for a value that is unsaved or unknown, and Math.max then falls back
        // to position 0, "Male".
        looking_for_spinner.setSelection(Math.max(0, Arrays.asList(looking_for_array).indexOf(pref.getString("datify_looking_for", ""))));
        distance_edit.setText(pref.getString("datify_distance", ""));
        // Only the exact string "1" checks the box. A missing or any other value leaves it
        // unchecked.
        alerts_check.setChecked("1".equals(pref.getString("datify_alerts", "")));
        save_filter.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            onBackPressed();
            return;
        }
        // These are final so the callback can write exactly the values that were sent.
        final String looking_for = looking_for_spinner.getSelectedItem().toString();
        // The distance is sent as typed after trimming, with no numeric check, and may be empty.
        final String distance = distance_edit.getText().toString().trim();
        final String alerts = alerts_check.isChecked() ? "1" : "0";
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIUrl.getAPIService().update_filter(pref.getString("datify_email", ""), looking_for, distance, alerts).enqueue(new Callback<Filter_Response>() {
            @Override
            public void onResponse(Call<Filter_Response> call, Response<Filter_Response> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(Filter_Screen.this, response.body().msg, Toast.LENGTH_SHORT).show();
                    // The preferences change only on status 1. Any failure leaves the earlier
                    // saved filter in place.
                    if (response.body().status == 1) {
                        pref.edit().putString("datify_looking_for", looking_for)
                                .putString("datify_distance", distance)
                                .putString("datify_alerts", alerts).commit();
                        setResult(FILTER_updated);
                        // finish() is called directly rather than onBackPressed(), so
                        // FILTER_updated isn't overwritten by FILTER_back.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Filter_Response> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Filter_Screen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(FILTER_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

/*
 * Shows another user's profile by reading an email from the private "HisProfile" preferences,
 * requesting that profile through APIService, and filling the name, age, about, height and weight
 * text views from the reply. The reply's list of ProFile entries goes to His_Profile_Adapter and
 * is paged in a ViewPager with a CircleIndicator. init_views must run after setContentView because
 * it looks up views from that layout, and it reads string_email before calling getdata, which
 * sends it. The back arrow, the only view given this activity as click listener, leaves through
 * onBackPressed.
 */
package com.cyritia.datify.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Adapter.His_Profile_Adapter;
import com.cyritia.datify.Models.ProFile;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.R;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_View_His_profile extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private SliderLayout sliderLayout;
    private APIService apiService;
    ImageView back_arrow;
    private ViewPager mPager;
    CircleIndicator indicator;
    His_Profile_Adapter viewpager_adapter;
    private List<ProFile> proFiles;
    TextView profinew_age,marriednew_status,profinew_weight,profinew_about_me,profinew_height,profinew_name;
    SharedPreferences prefuserdata,prefuserdata1;
    String string_image,string_name,string_age,string_height,string_education,string_emailId,string_his_static;
    String string_email,string_maritalstatus,string_weight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_view_his_profile);
        init_views();
    }


    private void init_views() {
        profinew_name=findViewById(R.id.profinew_name);
        profinew_age=findViewById(R.id.profinew_age);
        profinew_about_me=findViewById(R.id.profinew_about_me);
        profinew_weight=findViewById(R.id.profinew_weight);
        profinew_height=findViewById(R.id.profinew_height);
        marriednew_status=findViewById(R.id.marriednew_status);
        back_arrow=findViewById(R.id.back_arrow);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOffscreenPageLimit(1);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // When the "email" key is absent, getString returns the "" default and that empty email is
        // still sent by getdata.
        prefuserdata =this.getSharedPreferences("HisProfile",Context.MODE_PRIVATE );
        string_email = prefuserdata.getString("email", "");
        Log.e("test","getidfrom==================" +string_email);
        Log.e("test","getidfrom==================" +string_his_static);
        back_arrow.setOnClickListener(this);
        // The request is only queued here, and Retrofit delivers the reply later on the main
        // thread, so the page listener below is attached before any adapter can be set.
        getdata();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                mPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Loads the profile for string_email. The dialog cannot be cancelled, so the screen stays
     * blocked until the server answers or the call fails.
     */
    private void getdata() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = APIUrl.getAPIService();
        apiService.getviewhisprofile(string_email).enqueue(new Callback<View_his_profile>() {
            @Override
            public void onResponse(Call<View_his_profile> call, Response<View_his_profile> response) {
                // A non-successful HTTP reply, a status other than 1 and a transport failure all
                // just close the dialog, leaving the views as the layout defined them.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    Integer json_status = response.body().getStatus();
                    String  msg = response.body().getMsg();
                    // Only status 1 fills the screen; msg is read but never displayed.
                    if (json_status == 1) {
                        progressDialog.dismiss();
                        proFiles = response.body().getProFiles();
                        profinew_name.setText(response.body().getFullname());
                        profinew_age.setText(response.body().getAge());
                        profinew_about_me.setText(response.body().getAboutMe());
                        profinew_height.setText(response.body().getHeight());
                        profinew_weight.setText(response.body().getWeight());
                        // A new adapter is built on every successful reply, replacing any earlier
                        // one, and the indicator is bound after setAdapter so it sees the current
                        // pages.
                        viewpager_adapter = new His_Profile_Adapter(New_View_His_profile.this, New_View_His_profile.this, proFiles);
                        mPager.setAdapter(viewpager_adapter);
                        indicator.setViewPager(mPager);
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

    /**
     * Adds one TextSliderView per ProFile, in list order, showing its profile file fitted to the
     * slide with an empty description and an empty "extra" bundle entry, then sets the accordion
     * transition, a bottom-centre indicator, the description animation and a 250000 ms duration on
     * sliderLayout.
     */
    private void displayBannerImages(List<ProFile> proFiles) {
        for (int i = 0; i < proFiles.size(); i++) {
            ProFile bannerItem = proFiles.get(i);

            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView.description("").image(bannerItem.getProfileFile())
                    .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", "");
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(250000);
    }
    @Override public void onClick(View v) {
        if (v.getId()==R.id.back_arrow){
            onBackPressed();
        }
    }
    /**
     * The first click on a slide only replaces that slide's listener with one that logs, so
     * logging starts from the second click on the same slide.
     */
    @Override public void onSliderClick(BaseSliderView slider) {
        slider.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override public void onSliderClick(BaseSliderView slider) {
                Log.d("MyActivity", "index selected:");
            }
        });
    }
    /**
     * These three callbacks exist to satisfy ViewPagerEx.OnPageChangeListener and do nothing.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }
}

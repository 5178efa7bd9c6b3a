/*
 * Hosts two pages in a ViewPager tied to a TabLayout. Position 0 is Request_Invited_Fragment,
 * titled "Invited", and position 1 is Request_sent_Fragment, titled "Sent". The back arrow and the
 * back key both finish with MY_REQUEST_back.
 */
package com.cyritia.datify.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyritia.datify.Fragments.Request_Invited_Fragment;
import com.cyritia.datify.Fragments.Request_sent_Fragment;
import com.cyritia.datify.Intent_Constants.Intent_Constants;
import com.cyritia.datify.R;

/**
 * Two tabs: the requests the user received (to accept or reject) and the ones the user sent.
 */
public class My_Requests_Screen extends AppCompatActivity implements Intent_Constants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_requests_screen);
        overridePendingTransition(R.anim.open_start, R.anim.open_end);
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewPager request_pager = (ViewPager) findViewById(R.id.request_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that page yet, so creating a new instance on each call is expected.
        request_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the Sent page; getCount limits the positions to
                // 0 and 1.
                return position == 0 ? new Request_Invited_Fragment() : new Request_sent_Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Invited" : "Sent";
            }
        });
        ((TabLayout) findViewById(R.id.request_tabs)).setupWithViewPager(request_pager);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() so the caller receives MY_REQUEST_back.
        setResult(MY_REQUEST_back);
        super.onBackPressed();
        overridePendingTransition(R.anim.close_start, R.anim.close_end);
    }
}

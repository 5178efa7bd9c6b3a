/*
 * Feeds a ViewPager one ImageView per ProFile, loading each photo file with Glide and
 * center-cropping it to fill the page. Each page's key object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view. Subclasses call
 * instantiateItem and decorate the view it returns.
 */
package com.cyritia.datify.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyritia.datify.Models.ProFile;

import java.util.List;

/**
 * Pages through a user's photos, one full-size image each.
 */
public class My_Profile_Adapter extends PagerAdapter {

    /**
     * These fields are package-visible so subclasses in this package can use them. The list is
     * kept as passed, not copied.
     */
    Context context;
    Activity activity;
    List<ProFile> proFiles;

    public My_Profile_Adapter(Context context, Activity activity, List<ProFile> proFiles) {
        this.context = context;
        this.activity = activity;
        this.proFiles = proFiles;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return proFiles == null ? 0 : proFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is tied to the activity, so the load follows that activity's lifecycle.
        Glide.with(activity).load(proFiles.get(position).getProfileFile()).into(imageView);
        // The view has to be added to the container here; ViewPager expects instantiateItem to do
        // that.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Reads one position when the object is built and keeps it in plain fields that callers read
 * through the getters. The constructor runs getLocation, which sets canGetLocation when either
 * provider is enabled and then tries the GPS fix before the network one. Latitude and longitude
 * stay 0.0 when neither provider has a cached fix or the location permission is missing.
 * showSettingsAlert is independent of the stored values: callers can show it when canGetLocation
 * returns false, to open the system location settings.
 */
package com.cyritia.datify.GPS_Tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Reads the device position from the GPS provider, or from the network provider when GPS has none.
 */
public class GPSTracker {

    private final Context mContext;
    boolean canGetLocation = false;
    double latitude, longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled && !network_enabled) {
            return;
        }
        // Set before any fix is read, so it stays true even when both reads return null or throw,
        // and the coordinates then read 0.0.
        canGetLocation = true;
        try {
            // getLastKnownLocation returns only a cached fix and may return null, which sends
            // control on to the network provider below.
            Location location = gps_enabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null && network_enabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Thrown without a location permission; latitude and longitude keep whatever they
            // held.
            Log.e("datify_log", "Location permission missing");
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}

/*
 * Checks whether any network reports itself connected, through the Context given at construction,
 * and shows a one-button alert whose icon marks success or failure.
 */
package com.cyritia.datify.Internet_Connection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyritia.datify.R;

public class ConnectionDetector
{
    private Context _context;

    public ConnectionDetector(Context context)
    {
        this._context = context;
    }

    /**
     * Returns true as soon as one entry in the network list is CONNECTED; it returns false when
     * the service is missing, when the list is null or empty, or when no entry is connected.
     */
    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager)
                _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * The dialog is built on the context passed in here, not on the stored _context, so the caller
     * must pass one that can show a dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status)
    {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // true picks the success drawable and false the fail drawable; a null Boolean throws on
        // unboxing.
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        // The listener is empty, so pressing OK only closes the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

            }
        });
        alertDialog.show();
    }
}

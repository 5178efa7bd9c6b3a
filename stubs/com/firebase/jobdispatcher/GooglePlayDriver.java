/* Small working replacement for the Firebase JobDispatcher (not served by any registry): only the members the app calls. */
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver implements Driver {
    final Context context;

    public GooglePlayDriver(Context context) {
        // Here the driver only keeps the application context, while the library's driver passes
        // jobs to Google Play services.
        this.context = context.getApplicationContext();
    }
}

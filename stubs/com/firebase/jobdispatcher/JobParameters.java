/* Small working replacement for the Firebase JobDispatcher (not served by any registry): only the members the app calls. */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();

    String getTag();
}

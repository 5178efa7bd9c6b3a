/* Small working replacement for the Firebase JobDispatcher (not served by any registry): only the members the app calls. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /**
     * This does nothing here, so needsReschedule has no effect; the library ends the job and
     * reschedules it when asked.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    void start(Context context, JobParameters job) {
        attachBaseContext(context);
        onCreate();
        onStartJob(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

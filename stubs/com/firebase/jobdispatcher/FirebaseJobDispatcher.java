/* Small working replacement for the Firebase JobDispatcher (not served by any registry): only the members the app calls. */
package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each scheduled job's JobService on the main thread when its execution window opens. A job
 * scheduled with replace-current drops a pending job with the same tag.
 */
public final class FirebaseJobDispatcher {
    private static final Map<String, Runnable> pending = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = (GooglePlayDriver) driver;
    }

    /** Thrown by mustSchedule when the job can't be scheduled; this stand-in always schedules it. */
    public static final class ScheduleFailedException extends RuntimeException {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        synchronized (pending) {
            if (pending.containsKey(job.tag)) {
                if (!job.replaceCurrent) {
                    return;
                }
                handler.removeCallbacks(pending.remove(job.tag));
            }
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        pending.remove(job.tag);
                    }
                    try {
                        job.service.newInstance().start(driver.context, job);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot start " + job.service, e);
                    }
                }
            };
            pending.put(job.tag, run);
            // The job runs exactly windowStart seconds later, and only while this process lives;
            // the library hands jobs to Google Play services, which may run them anywhere inside
            // the window.
            handler.postDelayed(run, job.trigger.windowStart * 1000L);
        }
    }
}

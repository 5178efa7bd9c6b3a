/*
 * Shared test support. It starts the stubs/ web service once per run and publishes its address in
 * the datify.base_url system property. It counts the app's AsyncTasks so that tests can wait for
 * them. It also acts as a user: it registers accounts, logs in, sets the location and the network
 * state, and opens the screens that activities start. Almost every wait goes through waitFor,
 * which advances Robolectric's paused main looper between polls so that callbacks posted by
 * background threads run. startServer is meant to run before any other helper reaches the server.
 */
package com.cyritia.datify;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.API_Calls.RetrofitClient;
import com.cyritia.datify.Activities.Login_Screen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import webservice.Datify_Web_Service;

/** Starts the stubs/ web service once per run and drives the app's screens the way a user does. */
public class Datify_Helper {

    /**
     * Passed as the photo of every user that register creates.
     */
    public static final String PHOTO = "/9j/4AAQSkZJRgABAQ==";

    /** The app's AsyncTasks of this test that have not ended yet. */
    private static final AtomicInteger running_tasks = new AtomicInteger();

    /** Starts the web service once per run, and counts the AsyncTasks that this test's app starts. */
    public static void startServer() throws IOException {
        // The system property lasts for the whole JVM, so only the first call of a run starts a
        // server, and every later test uses that same one.
        if (System.getProperty("datify.base_url") == null) {
            System.setProperty("datify.base_url", new Datify_Web_Service(0).baseUrl());
        }
        // Every AsyncTask the app executes is counted before it is queued and uncounted in
        // finally, so a task that throws still counts as ended. The work itself runs on the real
        // thread pool, off the main looper.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running_tasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running_tasks.decrementAndGet();
                }
            });
        });
    }

    /** Waits until the app's AsyncTasks and server calls have ended and the main looper has handled what they posted. */
    public static void waitForBackgroundWork() {
        // Uses the dispatcher of the app's shared Retrofit client, so that enqueued OkHttp calls
        // are waited on too. This requires callFactory to be an OkHttpClient.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitClient.getClient(APIUrl.BASE_URL).callFactory()).dispatcher();
        // All three must hold at the same check, because an ending task can still start a call or
        // post to the looper.
        waitFor(() -> running_tasks.get() == 0 && calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static APIService api() {
        return APIUrl.getAPIService();
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round advances the paused main looper by 10 ms of simulated time, so that
            // posted and delayed runnables run, and then tests the condition on this thread. A
            // condition met just before the deadline still passes, because it is tested before the
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The real sleep gives background threads time to make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants the location permission and puts the device at the given position. */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the location is set, so that the app's permission check
        // passes when it asks for the location.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both timestamps are set to now, so the fix is current rather than zero-aged.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Turns the device's network off, or back on over wifi. */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi get the same state, so whichever type the app queries gives the
        // same answer.
        for (int type : new int[]{android.net.ConnectivityManager.TYPE_MOBILE, android.net.ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    online ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, online,
                    online ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        }
        // With no connection, the active network is null, as Android reports it.
        shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI) : null);
    }

    /** Runs the steps while the server can't be reached: the server calls they start are sent to a closed port. */
    public static void whileServerUnreachable(Runnable steps) throws IOException {
        api(); // the app's shared client is made first, with the usual route
        // Binding to port 0 lets the system pick a free loopback port. Closing the socket right
        // away leaves a port that nothing listens on, so connections to it are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        // Routes every URI through an HTTP proxy at the closed port, so any connection that uses
        // the default selector fails.
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                return java.util.List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, closed.getLocalSocketAddress()));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // The old selector is restored even when steps throw, so that later tests can reach
            // the server again.
            java.net.ProxySelector.setDefault(direct);
        }
    }

    public static void register(String name, String email, String gender, String dob, double latitude, double longitude) throws IOException {
        // Status must be 1, so a failed registration stops the test here. The password is the one
        // that login types.
        assertEquals(1, api().normal_registration(name, email, "password1", PHOTO, dob, "", "1",
                String.valueOf(latitude), String.valueOf(longitude), gender, "test").execute().body().status);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        // A one-element array holds the intent, because a lambda cannot assign a local variable.
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started screen.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class named in the intent is built and set up (create, start, resume). The
            // unchecked cast means a wrong T only shows up as a ClassCastException in the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the app from its launcher and logs in with e-mail and password; returns the screen it goes to. */
    public static <T extends Activity> T login(String email) {
        // A new login screen is built on each call.
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        type(login, R.id.edit_mail, email);
        type(login, R.id.password_edit, "password1");
        login.findViewById(R.id.login).performClick();
        // Whatever screen the login starts is opened, and the tests expect it to be Dashboard.
        return open(nextStarted(login));
    }

    /** Whether a view under root shows the text (snackbars are added to the activity's content). */
    public static boolean shows(View root, String text) {
        // contentEquals compares text that may be a Spannable. The search goes depth-first through
        // all children, including invisible ones.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void waitForText(Activity activity, String text) {
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }
}

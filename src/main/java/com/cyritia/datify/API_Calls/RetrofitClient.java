/*
 * Builds one Retrofit instance on the first call and returns it on every later call; Gson converts
 * the bodies, and enqueue() callbacks are posted to the main thread through a Handler.
 */
package com.cyritia.datify.API_Calls;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Shared by every caller. It stays null until the first getClient call.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl)
    {
        // Once the client exists, the baseUrl argument is ignored, so the URL from the first call
        // is the one every request uses.
        if (retrofit == null)
        {
            final Handler main_handler = new Handler(Looper.getMainLooper());
            // enqueue() callbacks touch views, so they run on the main thread
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main_handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}

/*
 * Sends a request status between two users to the server, run as a JobDispatcher job; the user's
 * email, the other email and the status come from the job's extras. With an active network,
 * onStartJob starts one background task and returns true so the job stays open until the task
 * answers. The task posts the three values, then finishes the job with a retry only if no reply
 * came back. With no network, or if the task is rejected, the job ends at once with nothing sent.
 */
package com.cyritia.datify.Jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.Response.Common_Response;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestsJobService extends JobService
{
    String DATIFY_LOG = "datify";
    /**
     * These fields are refilled from the extras on every start; the task works on its own copies.
     */
    String str_user_email="",to_email_id="",request_status="";
    Retrofit retrofit_obj;
    @Override
    public boolean onStartJob(JobParameters params)
    {
        if (checkNetworkConnection(getApplicationContext()))
        {
            str_user_email=params.getExtras().getString("user_email");
            to_email_id=params.getExtras().getString("his_email");
            // A missing key leaves the value null, and the null is sent to the server as is.
            request_status=params.getExtras().getString("request_status");

            Log.e(DATIFY_LOG, "My_Email: " + str_user_email);
            Log.e(DATIFY_LOG, "His_Email: " + to_email_id);
            Log.e(DATIFY_LOG, "Status: " + request_status);

                // It is built before the task starts, so doInBackground never sees it unset.
                retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();

                try
                {
                    new request_update(str_user_email,to_email_id,request_status,getApplicationContext(),params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // the task calls jobFinished when the server has answered
                    return true;

                }catch (RejectedExecutionException e)
                {

                    // When the task is rejected, control reaches return false, so the job ends
                    // without a send and without a retry.
                    Log.e(DATIFY_LOG, "RejectedExecutionException_Comes");

                }catch (Exception e)
                {

                    Log.e(DATIFY_LOG, "Exception Comes");

                }

        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Returning false means a stopped job is not retried; the task keeps running and can still
        // call jobFinished.
        return false;
    }

    public boolean checkNetworkConnection(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, and a null one means not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }


    private class request_update extends AsyncTask<Void, Common_Response, Common_Response>
    {
        Context context;
        String str_user_email,to_email_id,request_status;
        JobParameters job;

        public request_update(String str_user_email, String to_email_id, String request_status, Context context, JobParameters job)
        {
            this.str_user_email = str_user_email;
            this.to_email_id = to_email_id;
            this.request_status= request_status;

            this.context=context;
            this.job=job;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Common_Response doInBackground(Void... voids)
        {
            // The three values are sent in the order they were read: user email, other email,
            // status.
            Call<Common_Response>call =retrofit_obj.create(APIService.class).request_results(str_user_email,to_email_id,request_status);

            Common_Response common_responseObj=null;
            try {
                // The call blocks the worker thread. A failed request or a non-2xx reply leaves
                // the result null.
                common_responseObj=call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return common_responseObj;
        }

        @Override
        protected void onPostExecute(Common_Response common_responseObj) {
            super.onPostExecute(common_responseObj);

            String status=(common_responseObj==null)?"no":"Yes";
            if (status.equals("Yes"))
            {
                // Any reply ends the job without a retry, even one whose status is not 1.
                jobFinished(job,false);
                Log.e(DATIFY_LOG, "RequestsJobFinished");

                // Status 1 only adds a log line; other statuses are not handled further.
                if(common_responseObj.status==1)
                {

                    Log.e(DATIFY_LOG, "Requests: From_id: " + str_user_email + " To_id: " + to_email_id +" Status: "+request_status+ "Msg: " + common_responseObj.msg);

                }

            }
            else
            {
                // no answer from the server: run the job again later
                jobFinished(job,true);
            }
        }
    }
}

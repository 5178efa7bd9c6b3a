/*
 * Resends match records that a local SQLite table marks as failed to sync, run as a Firebase
 * JobDispatcher job. When a network is active, onStartJob reads each failed row and starts one
 * background task per row; each task posts the from id, to id and accept status to the server. A
 * reply with status 1 deletes the local row, and a missing reply flags the job for rescheduling.
 * The tasks share running_tasks and needs_reschedule, and the last task to answer finishes the job
 * with that flag.
 */
package com.cyritia.datify.Jobs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Response.Common_Response;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyMatchesJobService extends JobService
{
    String DATIFY_LOG = "datify";
    /**
     * This is rebuilt for every row, and each task's doInBackground reads whichever instance is
     * current when it runs; every instance is built the same way.
     */
    Retrofit retrofit_obj;

    DbHelper dbHelper;
    SQLiteDatabase database;
    // the resend tasks of this run that have not answered yet, and whether one got no answer
    int running_tasks=0;
    boolean needs_reschedule=false;


    @Override
    public boolean onStartJob(JobParameters params)
    {
        // With no active network nothing is read or sent, running_tasks stays 0, and the method
        // returns false, so the job ends at once.
        if (checkNetworkConnection(getApplicationContext()))
        {
            // dbHelper is kept as a field because each task's onPostExecute later calls
            // deleteMyMatches on it.
            dbHelper=new DbHelper(getApplicationContext());
            database=dbHelper.getWritableDatabase();
            // Resend every match that failed to sync earlier
            Cursor c=dbHelper.readSyncFailedMyMatches(database);
            // An empty cursor starts no task, so the method returns false.
            while (c.moveToNext())
            {
                String sqlite_mm_id=c.getString(c.getColumnIndex("mm_id"));
                String mm_from_id=c.getString(c.getColumnIndex("mm_from_id"));
                String mm_to_id=c.getString(c.getColumnIndex("mm_to_id"));
                String mm_accept_status=c.getString(c.getColumnIndex("mm_accept_status"));
                // mm_sync_status is read only to be logged.
                int mm_sync_status=c.getInt(c.getColumnIndex("mm_sync_status"));

                Log.e(DATIFY_LOG, "Sent: From_id" + mm_from_id);
                Log.e(DATIFY_LOG, "MyMatchesMonitor: To_id" + mm_to_id);
                Log.e(DATIFY_LOG, "MyMatchesMonitor: Sync_Status" + mm_sync_status);

                retrofit_obj = new Retrofit.Builder().baseUrl(APIUrl.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();

                try
                {
                    // THREAD_POOL_EXECUTOR lets the sends run in parallel instead of one by one on
                    // AsyncTask's default serial executor.
                    new send_my_matches(mm_from_id,mm_to_id,mm_accept_status,sqlite_mm_id,getApplicationContext(),params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The count grows only after the task has been accepted. If executeOnExecutor
                    // throws, the row is skipped for this run and is not counted, so running_tasks
                    // matches the tasks that will reach onPostExecute.
                    running_tasks++;

                }catch (RejectedExecutionException e)
                {

                    Log.e(DATIFY_LOG, "RejectedExecutionException_Comes");

                }catch (Exception e)
                {

                    Log.e(DATIFY_LOG, "Exception Comes");

                }

            }
            c.close();
            database.close();
        }
        // the last task to answer calls jobFinished
        return running_tasks>0;
    }


    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Returning false means a stopped job is not retried; nothing here cancels tasks that are
        // already running.
        return false;
    }

    public boolean checkNetworkConnection(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network counts as no connection; only the active network is checked.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }


    private class send_my_matches extends AsyncTask<Void, Common_Response, Common_Response>
    {
        Context context;
        String mm_from_id,mm_to_id,mm_accept_status,sqlite_mm_id;
        JobParameters job;

        public send_my_matches(String mm_from_id, String mm_to_id, String mm_accept_status, String sqlite_mm_id, Context context, JobParameters job)
        {
            this.mm_from_id = mm_from_id;
            this.mm_to_id = mm_to_id;
            this.mm_accept_status = mm_accept_status;
            this.sqlite_mm_id=sqlite_mm_id;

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
            // This is a blocking call on the task's worker thread. An IOException leaves the
            // result null, and so does a non-2xx reply, whose body() is null.
            Call<Common_Response>call =retrofit_obj.create(APIService.class).sent_request(mm_from_id,mm_to_id,mm_accept_status);

            Common_Response common_responseObj=null;
            try {
                common_responseObj=call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return common_responseObj;
        }

        @Override
        protected void onPostExecute(Common_Response common_responseObj) {
            super.onPostExecute(common_responseObj);

            // A null result, from either cause, counts as no answer.
            String status=(common_responseObj==null)?"no":"Yes";
            if (status.equals("Yes"))
            {

                // A reply with any status other than 1 keeps the row and does not request a
                // reschedule, so the row waits in the table for a later run.
                if(common_responseObj.status==1)
                {
                    // Synced with the server, so the local copy is no longer needed
                    dbHelper.deleteMyMatches(sqlite_mm_id);
                    Log.e(DATIFY_LOG, "Updated: From_id: " + mm_from_id + " To_id: " + mm_to_id + "Msg: " + common_responseObj.msg);

                }

            }
            else
            {
                // no answer from the server: run the job again later
                needs_reschedule=true;
            }
            // onPostExecute runs on the main thread, as onStartJob does, so this decrement cannot
            // interleave with the increments. For example, three rows set running_tasks to 3, and
            // only the third reply to arrive brings it to 0.
            if (--running_tasks==0)
            {
                // One unanswered row is enough to reschedule the whole job; a later run then
                // resends every row still in the table.
                jobFinished(job,needs_reschedule);
                Log.e(DATIFY_LOG, "MyMatchesJobFinished");
            }
        }
    }
}

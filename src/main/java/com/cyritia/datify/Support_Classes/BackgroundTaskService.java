/*
 * Resends chat messages that are stored locally as sync-failed whenever a broadcast arrives while
 * a network is connected. onReceive reads each row, rebuilds a shared Retrofit client and starts
 * one send_my_message task per row on the thread pool. When a task gets status 1, it marks the row
 * through updateLocalDatabase and broadcasts DbContract.UI_UPDATE_BROADCASR. The tasks finish
 * after onReceive returns, so they rely on the fields it assigned.
 */
package com.cyritia.datify.Support_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.cyritia.datify.API_Calls.APIService;
import com.cyritia.datify.API_Calls.APIUrl;
import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.Response.Chat_Send_Response;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackgroundTaskService extends BroadcastReceiver {

    String DATIFY_LOG = "datify_log";
    /**
     * Each task reads this in doInBackground. Every build is identical, so any instance a task
     * sees will work.
     */
    Retrofit retrofit_obj;
    /**
     * This and database are reassigned on every broadcast, and tasks from an earlier broadcast may
     * still use them in onPostExecute.
     */
    DbHelper dbHelper;
    SQLiteDatabase database;

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no connection, nothing is read or sent, and the rows stay as they are.
        boolean network_status = checkNetworkConnection(context);

        if (network_status){

            // Resend chat messages whose sync to the server failed earlier
            dbHelper = new DbHelper(context);
            database = dbHelper.getWritableDatabase();

            Cursor sync_failed_datas_cursor;
            sync_failed_datas_cursor = dbHelper.readSyncFailedDatas(database);

            while (sync_failed_datas_cursor.moveToNext()){

                // Values are looked up by column name, so these names must match the table that
                // DbHelper reads.
                String sqlite_chat_id = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("id"));
                String from_email_id = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("from_email_id"));
                String to_email_id = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("to_email_id"));
                String chat_msg = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("chat_text"));
                String read_status = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("read_status"));
                String created_date = sync_failed_datas_cursor.getString(sync_failed_datas_cursor.getColumnIndex("created_date"));
                int sync_status = sync_failed_datas_cursor.getInt(sync_failed_datas_cursor.getColumnIndex("syncstatus"));


                retrofit_obj = new Retrofit.Builder()
                        .baseUrl(APIUrl.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                send_my_message task = new send_my_message(from_email_id,to_email_id,chat_msg,sqlite_chat_id,context);
                // The thread-pool executor runs the sends in parallel, so replies and row updates
                // can finish in any order.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
            // Each task already holds its own copied strings, so the cursor can close before the
            // sends complete.
            sync_failed_datas_cursor.close();
        }
    }

    public boolean checkNetworkConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends one stored message off the main thread, then handles the reply on the main thread in
     * onPostExecute.
     */
    private class send_my_message extends AsyncTask<Void, Chat_Send_Response, Chat_Send_Response> {

        String my_email_id;
        String his_email_id;
        String chat_msg;
        String sqlite_chat_id;
        Context context;

        public send_my_message(String my_email_id, String his_email_id, String chat_msg, String sqlite_chat_id, Context context) {
            this.my_email_id = my_email_id;
            this.his_email_id = his_email_id;
            this.chat_msg = chat_msg;
            this.sqlite_chat_id = sqlite_chat_id;
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Chat_Send_Response doInBackground(Void... v) {

            Chat_Send_Response response = null;

            Call<Chat_Send_Response> call = retrofit_obj.create(APIService.class).chat_send_msg(my_email_id, his_email_id, chat_msg);

            try {
                // execute() blocks this worker thread. body() is null for a non-success HTTP
                // reply, and an IOException also leaves response null.
                response = call.execute().body();
                Log.e(DATIFY_LOG, "Response: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(Chat_Send_Response response) {
            super.onPostExecute(response);

            String check = (response != null ? "Yes" : "no");

            if (check.equals("Yes")){

                // A null response, or any status other than 1, leaves the local row unchanged.
                if (response.status == 1){

                    dbHelper.updateLocalDatabase(sqlite_chat_id,database);

                    Log.e(DATIFY_LOG,"Updated: "+"From_id: "+response.from_id+" "+"To_id: "+response.to_id+"Msg: "+response.msg);

                    // The broadcast carries the server's from_id and to_id to receivers registered
                    // for this action.
                    Intent in = new Intent(DbContract.UI_UPDATE_BROADCASR);
                    in.putExtra("from_id",response.from_id);
                    in.putExtra("to_id",response.to_id);
                    context.sendBroadcast(in);

                }


            }
        }
    }

}

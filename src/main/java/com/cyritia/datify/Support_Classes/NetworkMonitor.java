/*
 * Resubmits chat messages and match decisions that failed to reach the server, each time a
 * broadcast arrives while a network is connected. onReceive reads the pending rows from the local
 * database and starts one AsyncTask per row on the shared thread pool. Each task makes a blocking
 * Retrofit call in the background. On the main thread it then either marks the chat row synced and
 * broadcasts a UI refresh, or deletes the match row. The tasks read the retrofit_obj, dbHelper and
 * database fields that onReceive sets, so they depend on onReceive having assigned them first.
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
import com.cyritia.datify.Response.Common_Response;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkMonitor extends BroadcastReceiver {

    Retrofit retrofit_obj;

    DbHelper dbHelper;
    SQLiteDatabase database;

    String DATIFY_LOG="datify_log";

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no connected network nothing is read or sent, and the pending rows stay in place
        // until a later broadcast.
        if (checkNetworkConnection(context)) {

            dbHelper=new DbHelper(context);
            database=dbHelper.getWritableDatabase();
            Cursor cursor=dbHelper.readSyncFailedDatas(database);

            while (cursor.moveToNext()){

                // The local row id travels with the task so that only this row is marked synced
                // once the server accepts the message.
                String sqlite_chatdata_id=cursor.getString(cursor.getColumnIndex("id"));
                String chat_from=cursor.getString(cursor.getColumnIndex("from_email_id"));
                String chat_to=cursor.getString(cursor.getColumnIndex("to_email_id"));
                String chat_msg=cursor.getString(cursor.getColumnIndex("chat_text"));
                String chat_msg_status=cursor.getString(cursor.getColumnIndex("read_status"));
                String chat_msg_time=cursor.getString(cursor.getColumnIndex("created_date"));
                int sync_status=cursor.getInt(cursor.getColumnIndex("syncstatus"));

                Log.e(DATIFY_LOG, "NMonitor: Msg"+chat_msg);
                Log.e(DATIFY_LOG,"NMonitor: Status"+sync_status);

                // Each task reads the shared retrofit_obj field when its doInBackground runs, so
                // it uses whichever instance is current then. Every instance is built with the
                // same base URL and Gson converter.
                retrofit_obj=new Retrofit.Builder().baseUrl(APIUrl.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                send_my_message send_msg=new send_my_message(chat_from,chat_to,chat_msg,sqlite_chatdata_id,context);
                // THREAD_POOL_EXECUTOR lets the uploads run in parallel instead of one after
                // another on the default serial executor, so they may complete in any order.
                send_msg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Each task already holds its values as Strings, so closing the cursor here does not
            // affect tasks still running.
            cursor.close();


            /* My Swyped Details Networkmonitor */
            Cursor mycursor = dbHelper.readSyncFailedMyMatches(database);
            while (mycursor.moveToNext()){

                String mm_sqlite_id=mycursor.getString(mycursor.getColumnIndex("mm_id"));
                String mm_from_id=mycursor.getString(mycursor.getColumnIndex("mm_from_id"));
                String mm_to_id=mycursor.getString(mycursor.getColumnIndex("mm_to_id"));
                String mm_accept_status=mycursor.getString(mycursor.getColumnIndex("mm_accept_status"));
                int sync_status=mycursor.getInt(mycursor.getColumnIndex("mm_sync_status"));

                retrofit_obj=new Retrofit.Builder().baseUrl(APIUrl.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // The executor can reject a task when its queue is full. That case is only logged,
                // and the row remains for a later broadcast.
                try {
                    send_swyped_match send_matchinfo = new send_swyped_match(mm_from_id, mm_to_id, mm_accept_status, mm_sqlite_id);
                    send_matchinfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException e){
                    Log.e(DATIFY_LOG,"RejectedExecutionException_Comes");

                } catch (Exception e){
                    Log.e(DATIFY_LOG,"Exception Comes");
                }

            }
            mycursor.close();

        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is none.
     */
    public boolean checkNetworkConnection(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private class send_my_message extends AsyncTask<Void, Chat_Send_Response,Chat_Send_Response>{

        String my_email_id,his_email_id,chat_msg,sqlite_chat_id;
        Context context;

        public send_my_message(String s_id,String r_id,String msg,String chat_id,Context context){
            this.my_email_id=s_id;
            this.his_email_id=r_id;
            this.chat_msg=msg;
            this.sqlite_chat_id=chat_id;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Chat_Send_Response doInBackground(Void... voids) {

            // execute() blocks, which is why the call sits in doInBackground. An IOException
            // leaves the response null.
            Call<Chat_Send_Response> my_call = retrofit_obj.create(APIService.class).chat_send_msg(my_email_id,his_email_id,chat_msg);
            Chat_Send_Response my_response = null;
            try {
                my_response = my_call.execute().body();
                Log.e("datify_log", "Response: "+my_response);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return my_response;
        }

        @Override
        protected void onPostExecute(Chat_Send_Response result) {
            super.onPostExecute(result);

            // A null result covers both a thrown IOException and a non-success HTTP reply, because
            // Retrofit's body() is null in that case. Either way no local change is made and the
            // message is retried later.
            String status = result != null ? "Yes" : "no";

            if(status.equals("Yes")){

                // Only status 1 counts as accepted. Any other value leaves the row unsynced.
                if(result.status == 1){

                    // The update uses the database opened in onReceive, not a fresh connection.
                    dbHelper.updateLocalDatabase(sqlite_chat_id,database);

                    Log.e(DATIFY_LOG,"Updated: From_id: "+result.from_id+" To_id: "+result.to_id+"Msg: "+result.msg);

                    // Receivers listening for this action get the sender and recipient ids, so
                    // they can refresh the matching conversation.
                    Intent uiUpdate_intent = new Intent(DbContract.UI_UPDATE_BROADCASR);
                    uiUpdate_intent.putExtra("from_id",result.from_id);
                    uiUpdate_intent.putExtra("to_id",result.to_id);
                    context.sendBroadcast(uiUpdate_intent);

                }

            }
        }
    }


    /* My_Matches Update Network Monitor*/
    private class send_swyped_match extends AsyncTask<Void, Common_Response,Common_Response> {

        /**
         * The constructor takes no Context because this task's result path only touches the
         * database helper.
         */
        String mm_from_id,mm_to_id,mm_accept_status,mm_sqlite_id;

        public send_swyped_match(String from_id,String to_id,String status,String mm_id){
            this.mm_from_id=from_id;
            this.mm_to_id=to_id;
            this.mm_accept_status=status;
            this.mm_sqlite_id=mm_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Common_Response doInBackground(Void... voids) {

            // Sends the stored accept status for the from/to pair through the sent_request
            // endpoint.
            Call<Common_Response> my_call = retrofit_obj.create(APIService.class).sent_request(mm_from_id,mm_to_id,mm_accept_status);
            Common_Response my_response = null;
            try {
                my_response = my_call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return my_response;
        }

        @Override
        protected void onPostExecute(Common_Response result) {
            super.onPostExecute(result);

            String status = result != null ? "Yes" : "no";

            if(status.equals("Yes")){

                if(result.status == 1){

                    // The row is deleted rather than flagged, so a later broadcast will not resend
                    // an accepted decision.
                    dbHelper.deleteMyMatches(mm_sqlite_id);
                    Log.e(DATIFY_LOG,"Updated: From_id: "+mm_from_id+" To_id: "+mm_to_id+"Msg: "+result.msg);

                }

            }
        }
    }

}

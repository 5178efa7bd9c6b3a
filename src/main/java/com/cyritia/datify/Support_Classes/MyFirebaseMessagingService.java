/*
 * Handles the two push callbacks. A new token is saved in shared preferences for later sends. Each
 * data message has its created_date converted from UTC to local time, is written to the local chat
 * table as already synced, and is then rebroadcast as an appendChatScreenMsg intent carrying every
 * data pair. Messages from any sender are stored; the chat test shows only the open conversation's
 * sender reaching the screen.
 */
package com.cyritia.datify.Support_Classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyritia.datify.LocalDB.DbContract;
import com.cyritia.datify.LocalDB.DbHelper;
import com.cyritia.datify.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String DATIFY_LOG = "datify_log";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(DATIFY_LOG, "FCM_Token: " + token);

        // kept for the next login or registration, which send it as the device token
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the new value is readable from the
        // preferences at once.
        sharedPreferences.edit().putString(getString(R.string.FCM_TOKEN), token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        Log.e(DATIFY_LOG, "Pushed_Msg: " + data);

        // convert the UTC timestamp to local time, as the messages read at login are kept
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Parsing in UTC and then formatting with the same object in the default zone shifts the
        // clock: 10:00:00 UTC becomes 11:00:00 in a zone one hour ahead.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // created_date must arrive in yyyy-MM-dd HH:mm:ss form, in UTC.
            date = inputFormat.parse(data.get("created_date"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        inputFormat.setTimeZone(TimeZone.getDefault());
        String created_date = inputFormat.format(date);

        DbHelper dbHelper = new DbHelper(this);
        // Stored with read status "0" and SYNC_STATUS_OK, as the message already came from the
        // server; the chat test counts rows with syncstatus 0 as still waiting to be sent.
        dbHelper.saveToLocalDatabase(dbHelper.getWritableDatabase(), data.get("from_id"), data.get("to_id"), data.get("chat_message"), "0", created_date, DbContract.SYNC_STATUS_OK);
        // Releases the helper's connection once the single write is done.
        dbHelper.close();

        // hand it to the open conversation
        Intent appendChatScreenMsg = new Intent("appendChatScreenMsg");
        // Every data pair is copied as a string extra, so receivers read the same keys the push
        // carried, such as from_id and chat_message; the converted created_date is not put back,
        // so receivers get the value as pushed.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            appendChatScreenMsg.putExtra(entry.getKey(), entry.getValue());
        }
        sendBroadcast(appendChatScreenMsg);
    }
}

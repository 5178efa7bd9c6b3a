/*
 * Holds one message for display as strings, with the sync flag kept as an int beside them. Only
 * sender, text, date, time and the sync flag have getters; to_id, read_status and created_date are
 * set by the constructor and have no getter.
 */
package com.cyritia.datify.Models;

/**
 * One message of a conversation. sync_cstatus is DbContract.SYNC_STATUS_OK once the server has it.
 */
public class Chat_Receive_List {
    String from_id, to_id, chat_message, read_status, chat_date, chat_time, created_date;
    int sync_cstatus;

    public Chat_Receive_List(String from_id, String to_id, String chat_message, String read_status, String chat_date, String chat_time, String created_date, int sync_cstatus) {
        this.from_id = from_id;
        this.to_id = to_id;
        this.chat_message = chat_message;
        this.read_status = read_status;
        this.chat_date = chat_date;
        this.chat_time = chat_time;
        this.created_date = created_date;
        this.sync_cstatus = sync_cstatus;
    }

    public String getFrom_id() { return from_id; }
    public String getChat_message() { return chat_message; }
    public String getChat_date() { return chat_date; }
    public String getChat_time() { return chat_time; }
    public int getSync_cstatus() { return sync_cstatus; }
}

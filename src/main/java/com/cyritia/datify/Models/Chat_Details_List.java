/*
 * Carries one conversation row as strings, built either through the no-argument constructor and
 * then the setters, or all at once through the full constructor. Stored_datas keeps a list of
 * these, and the chat test reads chat_status from that shared list, expecting the value
 * receive_msg.
 */
package com.cyritia.datify.Models;

/**
 * One row of the chat list: the other user and the last message exchanged with them.
 */
public class Chat_Details_List {
    /**
     * created_date has neither getter nor setter, so only the full constructor sets it.
     */
    String chat_user_id, chat_user_name, chat_user_photo, chat_message, chat_date, chat_time, chat_status, created_date;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Chat_Details_List() {
    }

    public Chat_Details_List(String chat_user_id, String chat_user_name, String chat_user_photo, String chat_message, String chat_date, String chat_time, String chat_status, String created_date) {
        this.chat_user_id = chat_user_id;
        this.chat_user_name = chat_user_name;
        this.chat_user_photo = chat_user_photo;
        this.chat_message = chat_message;
        this.chat_date = chat_date;
        this.chat_time = chat_time;
        this.chat_status = chat_status;
        this.created_date = created_date;
    }

    public String getChat_user_id() { return chat_user_id; }
    public void setChat_user_id(String chat_user_id) { this.chat_user_id = chat_user_id; }
    public String getChat_user_name() { return chat_user_name; }
    public void setChat_user_name(String chat_user_name) { this.chat_user_name = chat_user_name; }
    public String getChat_user_photo() { return chat_user_photo; }
    public void setChat_user_photo(String chat_user_photo) { this.chat_user_photo = chat_user_photo; }
    public String getChat_message() { return chat_message; }
    public void setChat_message(String chat_message) { this.chat_message = chat_message; }
    public String getChat_date() { return chat_date; }
    public void setChat_date(String chat_date) { this.chat_date = chat_date; }
    public String getChat_time() { return chat_time; }
    public void setChat_time(String chat_time) { this.chat_time = chat_time; }
    public String getChat_status() { return chat_status; }
    public void setChat_status(String chat_status) { this.chat_status = chat_status; }
}

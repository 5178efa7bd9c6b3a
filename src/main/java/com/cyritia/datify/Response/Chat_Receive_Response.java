/*
 * Holds a server reply for one conversation. It gives both ids, the other user's name and photo,
 * and one Chat_List_Result per message with sender, receiver, text and timing.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chat_Receive_Response {

    public int status;
    public String msg;
    public String to_fb_id;
    public String from_fb_id;
    public String to_user_name;
    public String to_user_photo;
    /**
     * The JSON key chat_list is read into this list. Every timing value in it is a String.
     */
    @SerializedName("chat_list")
    public List<Chat_List_Result>chat_list_results;


    public class Chat_List_Result{
        public String chat_from_fb_id;
        public String chat_to_fb_id;
        public String chat_message;
        public String chat_time;
        public String chat_date;
        public String created_date;


    }
}

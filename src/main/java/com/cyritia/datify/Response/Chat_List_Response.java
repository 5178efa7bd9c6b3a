/*
 * Holds a server reply that lists chat partners, with status and msg, and one Chat_List_Result per
 * user, holding the last message, time and photo.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chat_List_Response {

    public String msg;
    public int status;
    /**
     * The JSON key chat_user_list maps to this field, so renaming the key on either side breaks
     * the binding.
     */
    @SerializedName("chat_user_list")
    public List<Chat_List_Result>chat_list_result;


    public class Chat_List_Result{
        public String chat_user_id;
        public String chat_message;
        public String chat_time;
        public String chat_date;
        public String created_date;
        public String chat_status;
        public String chat_user_name;
        public String chat_user_photo;
    }
}

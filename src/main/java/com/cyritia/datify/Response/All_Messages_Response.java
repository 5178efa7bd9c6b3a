/*
 * Holds a server reply that lists chat messages, with status, msg, my_fb_id and a total_msg count,
 * and one All_Chats_Result per message.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class All_Messages_Response  {

    public String my_fb_id;
    public String total_msg;
    public int status;
    public String msg;
    /**
     * The JSON key all_chats is read into this list, which stays null if the key is absent.
     */
    @SerializedName("all_chats")
    public List<All_Chats_Result> all_chats_result;


    public class All_Chats_Result {

        public String from_id;
        public String to_id;
        public String date;
        public String time;
        public String message;
        public String created_date;
        public String read_status;
    }
}

/*
 * Holds a reply that lists requests already sent, read from the JSON key request_sent_users_list.
 * Each entry names the other user by user_fb_id, with brief profile fields.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Request_sent_Response {

    public String msg;
    public int status;
    @SerializedName("request_sent_users_list")
    public List<Request_sent_Result>request_sent_result;


    public  class Request_sent_Result{

        public String user_fb_id;
        public String fullname;
        public String dob;
        public String email;
        public String gender;
        public String age;
        public String job_position;
        public String profilepicture;
    }
}

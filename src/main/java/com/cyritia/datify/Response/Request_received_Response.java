/*
 * Holds a reply that lists received requests, read from the JSON key invited_list. Each entry
 * names the other user by from_fb_id, with brief profile fields.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Request_received_Response {

    public String msg;
    public int status;
    @SerializedName("invited_list")
    public List<Request_received_Result>request_received_result;


    public class Request_received_Result{

        public String from_fb_id;
        public String fullname;
        public String dob;
        public String email;
        public String gender;
        public String age;
        public String job_position;
        public String profilepicture;
    }
}

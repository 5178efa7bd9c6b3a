/*
 * Holds a reply that lists recent viewers, read from the JSON key recent_views. Each entry gives
 * brief profile fields and a viewed_date String.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Recent_Views_Response {

    public String msg;
    public int status;
    @SerializedName("recent_views")
    public List<Recent_Views_Result>recent_views_results;

    public class Recent_Views_Result{

        public String user_fb_id;
        public String fullname;
        public String email;
        public String age;
        public String profilepicture;
        public String job_position;
        public String viewed_date;
    }
}

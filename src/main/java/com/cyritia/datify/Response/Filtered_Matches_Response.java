/*
 * Holds the reply to a match search. It gives status, msg, the criteria the server applied in the
 * srch_ fields, and a list of matching profiles, each with its own distance and distance_in_km.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Filtered_Matches_Response {

    public int status;
    public String msg;
    public String email_id;
    public String srch_gender;
    public String srch_looking_for;
    public String srch_distance;
    /**
     * This field is filled from the JSON key matches_list. Gson leaves it null when that key is
     * missing, so check it before looping.
     */
    @SerializedName("matches_list")
    public List<Filtered_Match_Result> filtered_match_results;

    public class Filtered_Match_Result {

        public String id;
        public String user_fb_id;
        public String fullname;
        public String email;
        public String dob;
        public String gender;
        public String height;
        public String weight;
        public String looking_for;
        public String about_me;
        public String education;
        public String job_position;
        public String profilepicture;
        public String cover_photo_link;
        public String alerts;
        public String age;
        public String distance;
        public String location;
        /**
         * This is a String that sits beside distance. Any arithmetic on it needs parsing, and a
         * missing key leaves it null.
         */
        public String distance_in_km;
        public String marital_status;
        public String interest;

    }
}

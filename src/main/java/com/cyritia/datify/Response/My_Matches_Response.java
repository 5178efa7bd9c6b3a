/*
 * Holds a reply that lists the user's matches. Each My_Matches_Result carries the same profile
 * fields as a filtered match, except for id and cover_photo_link.
 */
package com.cyritia.datify.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class My_Matches_Response {

    public String msg;
    public int status;
    /**
     * This field is filled from the JSON key my_matches_list. Every value in a result, age and
     * distance_in_km included, arrives as a String.
     */
    @SerializedName("my_matches_list")
    public List<My_Matches_Result> my_matches_result;

    public class My_Matches_Result {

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
        public String alerts;
        public String age;
        public String distance;
        public String location;
        public String distance_in_km;
        public String marital_status;
        public String interest;

    }
}

/*
 * Holds the reply to a login with the user's profile fields, msg and status. It has no id,
 * education, interest or location fields, unlike Profile_Response.
 */
package com.cyritia.datify.Response;

public class Login_Response {

    public String fb_id;
    public String fullname;
    public String email;
    public String dob;
    public String gender;
    public String marital_status;
    public String height;
    public String weight;
    public String looking_for;
    public String about_me;
    public String job_position;
    public String profilepicture;
    public String cover_photo_link;
    public String alerts;
    public String age;
    public String distance;
    public String msg;
    public int status;

}

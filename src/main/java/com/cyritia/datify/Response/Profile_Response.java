/*
 * Holds a reply with one full profile: both id and fb_id, the cover photo link, interest,
 * location, msg and status. All profile values are Strings, numbers included.
 */
package com.cyritia.datify.Response;

public class Profile_Response {

    public String id;
    public String fullname;
    public String email;
    public String dob;
    public String gender;
    public String marital_status;
    public String height;
    public String weight;
    public String looking_for;
    public String about_me;
    public String education;
    public String job_position;
    public String profilepicture;
    public String cover_photo_link;
    public String distance;
    public String alerts;
    public String age;
    public String interest;
    public String location;
    public String fb_id;
    public String msg;
    public int status;

}

/*
 * Holds the reply to a profile edit with the profile fields, msg and status. Numeric values such
 * as height, weight, age and distance arrive as Strings, so callers must parse them before using
 * them as numbers.
 */
package com.cyritia.datify.Response;

public class Edit_Profile_Response {

    public String id;
    public String fullname;
    public String email;
    public String dob;
    public String gender;
    public String marital_status;
    public String height;
    public String weight;
    public String about_me;
    public String education;
    public String job_position;
    public String looking_for;
    public String age;
    public String distance;
    public String interest;
    public String location;
    public String profilepicture;
    public String fb_id;
    public String alerts;
    public String msg;
    public int status;
}

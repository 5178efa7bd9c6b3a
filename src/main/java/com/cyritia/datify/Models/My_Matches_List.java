/*
 * Holds one matched user as nineteen strings, the same shape as a dashboard card but without id
 * and cover photo link. The constructor stores each argument as given; only name, email, picture,
 * job and age have getters. The chat test expects a tap on such a row to open a chat titled with
 * fullname.
 */
package com.cyritia.datify.Models;

public class My_Matches_List {
    String user_fb_id, fullname, email, profilepicture, gender, dob, looking_for, distance, alerts, about_me, education,
            marital_status, interest, location, job_position, age, weight, height, distance_in_km;

    /**
     * Every parameter is String and positional, so an order mistake compiles without error and
     * stores values in the wrong fields.
     */
    public My_Matches_List(String user_fb_id, String fullname, String email, String profilepicture, String gender, String dob,
                           String looking_for, String distance, String alerts, String about_me, String education,
                           String marital_status, String interest, String location, String job_position, String age,
                           String weight, String height, String distance_in_km) {
        this.user_fb_id = user_fb_id;
        this.fullname = fullname;
        this.email = email;
        this.profilepicture = profilepicture;
        this.gender = gender;
        this.dob = dob;
        this.looking_for = looking_for;
        this.distance = distance;
        this.alerts = alerts;
        this.about_me = about_me;
        this.education = education;
        this.marital_status = marital_status;
        this.interest = interest;
        this.location = location;
        this.job_position = job_position;
        this.age = age;
        this.weight = weight;
        this.height = height;
        this.distance_in_km = distance_in_km;
    }

    public String getFullname() { return fullname; }
    public String getEmail() { return email; }
    public String getProfilepicture() { return profilepicture; }
    public String getJob_position() { return job_position; }
    public String getAge() { return age; }
}

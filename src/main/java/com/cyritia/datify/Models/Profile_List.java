/*
 * Holds one full profile as twenty strings, with both the server id and fb_id and a cover photo
 * link but no distance in kilometres. It has no getters, so its package-private fields are
 * readable only from classes in the same package.
 */
package com.cyritia.datify.Models;

public class Profile_List {
    String id, fb_id, fullname, email, profilepicture, gender, dob, looking_for, distance, alerts, about_me, education,
            marital_status, interest, location, job_position, age, weight, height, cover_photo_link;

    /**
     * All twenty parameters are String and positional; swapping two compiles and silently
     * misplaces them.
     */
    public Profile_List(String id, String fb_id, String fullname, String email, String profilepicture, String gender, String dob,
                        String looking_for, String distance, String alerts, String about_me, String education,
                        String marital_status, String interest, String location, String job_position, String age,
                        String weight, String height, String cover_photo_link) {
        this.id = id;
        this.fb_id = fb_id;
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
        this.cover_photo_link = cover_photo_link;
    }
}

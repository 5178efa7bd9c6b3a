/*
 * Holds one user returned for the dashboard as twenty-one strings, numbers such as age, weight,
 * height and both distances included, so any arithmetic on them needs parsing first. The
 * constructor stores each argument as given, with no checks, and the getters return the stored
 * references; there are no setters.
 */
package com.cyritia.datify.Models;

/**
 * One card of the dashboard: a user the server found for the signed-in user's filter.
 */
public class Filtered_Matches_List {
    /**
     * distance and distance_in_km are two separate values and only distance has a getter;
     * user_fb_id and id are also separate, and both are readable.
     */
    String user_fb_id, id, fullname, email, profilepicture, gender, dob, looking_for, distance, alerts, about_me, education,
            marital_status, interest, location, job_position, age, weight, height, distance_in_km, cover_photo_link;

    /**
     * All twenty-one parameters are String and positional, so two swapped arguments compile and
     * land in the wrong fields; call sites must keep exactly this order.
     */
    public Filtered_Matches_List(String user_fb_id, String id, String fullname, String email, String profilepicture, String gender,
                                 String dob, String looking_for, String distance, String alerts, String about_me, String education,
                                 String marital_status, String interest, String location, String job_position, String age,
                                 String weight, String height, String distance_in_km, String cover_photo_link) {
        // Null arguments are kept as null, and the matching getter then returns null.
        this.user_fb_id = user_fb_id;
        this.id = id;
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
        this.cover_photo_link = cover_photo_link;
    }

    public String getUser_fb_id() { return user_fb_id; }
    public String getId() { return id; }
    public String getFullname() { return fullname; }
    public String getEmail() { return email; }
    public String getProfilepicture() { return profilepicture; }
    public String getGender() { return gender; }
    public String getDob() { return dob; }
    public String getLooking_for() { return looking_for; }
    public String getDistance() { return distance; }
    public String getAlerts() { return alerts; }
    public String getAbout_me() { return about_me; }
    public String getEducation() { return education; }
    public String getMarital_status() { return marital_status; }
    public String getInterest() { return interest; }
    public String getLocation() { return location; }
    public String getJob_position() { return job_position; }
    public String getAge() { return age; }
    public String getWeight() { return weight; }
    public String getHeight() { return height; }
    public String getCover_photo_link() { return cover_photo_link; }
}

/*
 * Holds one entry of the recent views list as seven strings, viewed_date included, which is kept
 * as text with no parsing. Getters cover name, picture, job, age and viewed_date; user_fb_id and
 * email have none.
 */
package com.cyritia.datify.Models;

public class Recent_Views_List {
    String user_fb_id, fullname, email, profilepicture, job_position, age, viewed_date;

    public Recent_Views_List(String user_fb_id, String fullname, String email, String profilepicture, String job_position, String age, String viewed_date) {
        this.user_fb_id = user_fb_id;
        this.fullname = fullname;
        this.email = email;
        this.profilepicture = profilepicture;
        this.job_position = job_position;
        this.age = age;
        this.viewed_date = viewed_date;
    }

    public String getFullname() { return fullname; }
    public String getProfilepicture() { return profilepicture; }
    public String getJob_position() { return job_position; }
    public String getAge() { return age; }
    public String getViewed_date() { return viewed_date; }
}

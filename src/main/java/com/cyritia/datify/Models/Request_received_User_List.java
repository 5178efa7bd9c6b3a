/*
 * Holds one user of the received requests list as eight strings; getters cover name, email,
 * picture, job and age, while fb_id, gender and dob have no getter. It has the same fields as
 * Request_sent_User_List.
 */
package com.cyritia.datify.Models;

public class Request_received_User_List {
    String fb_id, fullname, email, profilepicture, gender, dob, job_position, age;

    public Request_received_User_List(String fb_id, String fullname, String email, String profilepicture, String gender, String dob, String job_position, String age) {
        this.fb_id = fb_id;
        this.fullname = fullname;
        this.email = email;
        this.profilepicture = profilepicture;
        this.gender = gender;
        this.dob = dob;
        this.job_position = job_position;
        this.age = age;
    }

    public String getFullname() { return fullname; }
    public String getEmail() { return email; }
    public String getProfilepicture() { return profilepicture; }
    public String getJob_position() { return job_position; }
    public String getAge() { return age; }
}

/*
 * Gson builds this from a profile reply, mapping keys such as about_me and marital_status onto
 * camelCase fields through @SerializedName. status and msg sit beside the profile values in the
 * same object, so callers can check status before reading the rest. Any key absent from the reply
 * leaves its field null, proFiles included.
 */
package com.cyritia.datify.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class View_his_profile {

    /**
     * Boxed, so a reply without status gives null, and unboxing it in a comparison would throw.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("profilepicture")
    @Expose
    public String profilepicture;
    @SerializedName("age")
    @Expose
    public String age;
    /**
     * The JSON key comes from the annotation, so the field can be renamed without changing what is
     * parsed, but the annotation string must match the server key.
     */
    @SerializedName("about_me")
    @Expose
    public String aboutMe;
    @SerializedName("height")
    @Expose
    public String height;
    @SerializedName("weight")
    @Expose
    public String weight;
    @SerializedName("marital_status")
    @Expose
    public String maritalStatus;
    @SerializedName("education")
    @Expose
    public String education;
    /**
     * The user's photos, each with the same keys as ProFile.
     */
    @SerializedName("profile_files")
    @Expose
    public List<ProFile> proFiles;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public String getAge() {
        return age;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getEducation() {
        return education;
    }

    /**
     * Returns the list Gson built, not a copy, or null when the reply had no profile_files key.
     */
    public List<ProFile> getProFiles() {
        return proFiles;
    }
}

/*
 * Gson model for the reply to an upload: a status code and message, plus the stored file's id,
 * picture path, file type and video thumbnail. Fields with no matching JSON key stay null, so
 * status is an Integer rather than an int.
 */
package com.cyritia.datify.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Imageupload {

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("pro_file_id")
    @Expose
    public String proFileId;
    @SerializedName("profilepicture")
    @Expose
    public String profilepicture;
    @SerializedName("file_type")
    @Expose
    public String fileType;
    /**
     * Holds whatever the JSON key "video_thumb_url" contains. It is null when the reply has no
     * such key.
     */
    @SerializedName("video_thumb_url")
    @Expose
    public String videoThumbUrl;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProFileId() {
        return proFileId;
    }

    public void setProFileId(String proFileId) {
        this.proFileId = proFileId;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

}

/*
 * Profile media item that Gson fills from JSON, with the keys given in @SerializedName, and that
 * can move between Android components as a Parcelable. The five string fields are written by
 * writeToParcel and read back by the Parcel constructor in exactly the same order. Through
 * CREATOR, Android rebuilds single items and arrays from a Parcel.
 */
package com.cyritia.datify.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProFile implements Parcelable {
    @SerializedName("pro_file_id")
    @Expose
    public String proFileId;
    @SerializedName("profile_file")
    @Expose
    public String profileFile;

    @SerializedName("file_type")
    @Expose
    public String fileType;

    @SerializedName("profile_photo_status")
    @Expose
    public String profilePhotoStatus;
    @SerializedName("video_thumb_url")
    @Expose
    public String videoThumbUrl;

    /**
     * Reads the strings in the order writeToParcel writes them: id, file, type, status, thumbnail.
     * Changing the order on only one side would put values in the wrong fields.
     */
    protected ProFile(Parcel in) {
        proFileId = in.readString();
        profileFile = in.readString();
        fileType = in.readString();
        profilePhotoStatus = in.readString();
        videoThumbUrl = in.readString();
    }

    /**
     * Android finds this static field by name to recreate ProFile objects. newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<ProFile> CREATOR = new Creator<ProFile>() {
        @Override
        public ProFile createFromParcel(Parcel in) {
            return new ProFile(in);
        }

        @Override
        public ProFile[] newArray(int size) {
            return new ProFile[size];
        }
    };

    public String getProFileId() {
        return proFileId;
    }

    public void setProFileId(String proFileId) {
        this.proFileId = proFileId;
    }

    public String getProfileFile() {
        return profileFile;
    }

    public void setProfileFile(String profileFile) {
        this.profileFile = profileFile;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getProfilePhotoStatus() {
        return profilePhotoStatus;
    }

    public void setProfilePhotoStatus(String profilePhotoStatus) {
        this.profilePhotoStatus = profilePhotoStatus;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proFileId);
        dest.writeString(profileFile);
        dest.writeString(fileType);
        dest.writeString(profilePhotoStatus);
        dest.writeString(videoThumbUrl);
    }
}

/*
 * Gson fills status and msg from a JSON reply; status is an Integer, so a missing key leaves it
 * null, not 0.
 */
package com.cyritia.datify.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update_profile {

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("msg")
    @Expose
    public String msg;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Holds a status and message; an unset status reads 0.
 */
package com.cyritia.datify.Response;

public class Common_Response {
    public int status;
    public String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

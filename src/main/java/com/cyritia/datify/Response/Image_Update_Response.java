/*
 * Holds the reply to a profile picture update: the new profilepicture, email_id, msg and status.
 */
package com.cyritia.datify.Response;

public class Image_Update_Response {

    public String profilepicture;
    public String email_id;
    public String msg;
    public int status;
}

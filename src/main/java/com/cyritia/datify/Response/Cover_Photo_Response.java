/*
 * Holds the reply to a cover photo upload: the new cover_photo_link, email_id, msg and status.
 */
package com.cyritia.datify.Response;

public class Cover_Photo_Response {

    public String cover_photo_link;
    public String email_id;
    public String msg;
    public int status;
}

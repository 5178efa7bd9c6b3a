/*
 * Holds the reply to saving search settings: fb_id, distance, looking_for, alerts, msg and status.
 */
package com.cyritia.datify.Response;

public class Filter_Response {

    public String fb_id;
    public String distance;
    public String looking_for;
    public String alerts;
    public String msg;
    public int status;
}

/*
 * Holds a bare reply that has only a text msg and an int status.
 */
package com.cyritia.datify.Response;

public class Feedback_Response {

    public String msg;
    public int status;
}

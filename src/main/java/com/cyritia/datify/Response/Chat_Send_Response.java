/*
 * Holds the reply to sending one chat message. BackgroundTaskService treats status 1 as delivered
 * and then reads from_id, to_id and msg.
 */
package com.cyritia.datify.Response;

public class Chat_Send_Response {

    public String from_id;
    public String to_id;
    public String chat_date;
    public String chat_time;
    public String chat_message;
    public String created_date;
    public String to_user_name;
    public String to_user_image;
    public String msg;
    public int status;
}

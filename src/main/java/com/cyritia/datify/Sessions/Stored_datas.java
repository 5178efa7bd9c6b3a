/*
 * Keeps one process-wide instance, created lazily by the synchronized getInstance, through which
 * screens pass lists and chat details to one another. Every field is a plain reference that
 * setters overwrite and getters return without further locking, so a value handed to a setter is
 * the same object later getters return. Only chat_from_status starts non-null, as an empty string;
 * all other fields read null until something sets them.
 */
package com.cyritia.datify.Sessions;

import com.cyritia.datify.Models.All_Messages_List;
import com.cyritia.datify.Models.Chat_Details_List;
import com.cyritia.datify.Models.Chat_Receive_List;
import com.cyritia.datify.Models.My_Matches_List;
import com.cyritia.datify.Models.Profile_List;
import com.cyritia.datify.Models.Recent_Views_List;
import com.cyritia.datify.Models.Request_received_User_List;
import com.cyritia.datify.Models.Request_sent_User_List;

import java.util.ArrayList;

/**
 * Values one screen hands to the next while the app runs. Nothing here outlives the process.
 */
public class Stored_datas {

    /**
     * Created on the first getInstance call and never reset, so it lives as long as the process.
     */
    private static Stored_datas instance;

    /**
     * Lists are held by reference: a setter stores the caller's list and the getter returns that
     * same list, so adding to a returned list changes what every screen sees.
     */
    private ArrayList<All_Messages_List> all_messages;
    private ArrayList<Chat_Details_List> chat_details_list;
    private ArrayList<Chat_Receive_List> chat_receive_list;
    private ArrayList<My_Matches_List> my_matches_list;
    private ArrayList<Profile_List> profile_list;
    private ArrayList<Recent_Views_List> recent_views_list;
    private ArrayList<Request_received_User_List> request_received_list;
    private ArrayList<Request_sent_User_List> request_sent_list;
    /**
     * chat_from_status starts as an empty string, so an equals call on it works before any setter
     * runs; the other four chat values start null.
     */
    private String chat_from_status = "", chat_his_email, chat_his_image, chat_his_name, chat_list_position;
    private String loginstatus;
    /**
     * Registration values are all kept as strings, coordinates included, and have setters only.
     */
    private String reg_name, reg_fb_id, reg_email, reg_profile_img, reg_device_token, reg_device_type, reg_latitude, reg_longitude;

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * still get the same instance; the getters and setters themselves are not synchronized.
     */
    public static synchronized Stored_datas getInstance() {
        if (instance == null) {
            instance = new Stored_datas();
        }
        return instance;
    }

    public void setAll_messages(ArrayList<All_Messages_List> all_messages) { this.all_messages = all_messages; }

    /**
     * The chat test reads entries of this list by position after a conversation closes, checking
     * each row keeps its own status.
     */
    public ArrayList<Chat_Details_List> getChat_details_list() { return chat_details_list; }
    public void setChat_details_list(ArrayList<Chat_Details_List> chat_details_list) { this.chat_details_list = chat_details_list; }

    public ArrayList<Chat_Receive_List> getChat_receive_list() { return chat_receive_list; }
    public void setChat_receive_list(ArrayList<Chat_Receive_List> chat_receive_list) { this.chat_receive_list = chat_receive_list; }

    public ArrayList<My_Matches_List> getMy_matches_list() { return my_matches_list; }
    public void setMy_matches_list(ArrayList<My_Matches_List> my_matches_list) { this.my_matches_list = my_matches_list; }

    public void setProfile_list(ArrayList<Profile_List> profile_list) { this.profile_list = profile_list; }

    public ArrayList<Recent_Views_List> getRecent_views_list() { return recent_views_list; }
    public void setRecent_views_list(ArrayList<Recent_Views_List> recent_views_list) { this.recent_views_list = recent_views_list; }

    public ArrayList<Request_received_User_List> getRequest_received_list() { return request_received_list; }
    public void setRequest_received_list(ArrayList<Request_received_User_List> request_received_list) { this.request_received_list = request_received_list; }

    public ArrayList<Request_sent_User_List> getRequest_sent_list() { return request_sent_list; }
    public void setRequest_sent_list(ArrayList<Request_sent_User_List> request_sent_list) { this.request_sent_list = request_sent_list; }

    public String getChat_from_status() { return chat_from_status; }
    public void setChat_from_status(String chat_from_status) { this.chat_from_status = chat_from_status; }

    public String getChat_his_email() { return chat_his_email; }
    public void setChat_his_email(String chat_his_email) { this.chat_his_email = chat_his_email; }

    public String getChat_his_image() { return chat_his_image; }
    public void setChat_his_image(String chat_his_image) { this.chat_his_image = chat_his_image; }

    public String getChat_his_name() { return chat_his_name; }
    public void setChat_his_name(String chat_his_name) { this.chat_his_name = chat_his_name; }

    /**
     * Kept as a String, so any numeric use needs parsing first.
     */
    public String getChat_list_position() { return chat_list_position; }
    public void setChat_list_position(String chat_list_position) { this.chat_list_position = chat_list_position; }

    public String getLoginstatus() { return loginstatus; }

    public void setReg_name(String reg_name) { this.reg_name = reg_name; }
    public void setReg_fb_id(String reg_fb_id) { this.reg_fb_id = reg_fb_id; }
    public void setReg_email(String reg_email) { this.reg_email = reg_email; }
    public void setReg_profile_img(String reg_profile_img) { this.reg_profile_img = reg_profile_img; }
    public void setReg_device_token(String reg_device_token) { this.reg_device_token = reg_device_token; }
    public void setReg_device_type(String reg_device_type) { this.reg_device_type = reg_device_type; }
    public void setReg_latitude(String reg_latitude) { this.reg_latitude = reg_latitude; }
    public void setReg_longitude(String reg_longitude) { this.reg_longitude = reg_longitude; }
}

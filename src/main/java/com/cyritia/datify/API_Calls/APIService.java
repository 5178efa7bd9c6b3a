/*
 * Declares the web service endpoints the app calls, as a Retrofit interface. Each method is a
 * form-encoded POST to a relative PHP path. Its String arguments are sent as named form fields,
 * and it returns a Call whose body is converted into one of the Models or Response types. APIUrl
 * turns this interface into a working object through RetrofitClient, and callers then execute or
 * enqueue each Call. Most requests identify the user by an email field, and actions between two
 * users send "from_id" and "to_id". The interface keeps no state and sets no order of calls.
 */
package com.cyritia.datify.API_Calls;

import com.cyritia.datify.Models.Imageupload;
import com.cyritia.datify.Models.Update_profile;
import com.cyritia.datify.Models.View_his_profile;
import com.cyritia.datify.Response.All_Messages_Response;
import com.cyritia.datify.Response.Chat_List_Response;
import com.cyritia.datify.Response.Chat_Receive_Response;
import com.cyritia.datify.Response.Chat_Send_Response;
import com.cyritia.datify.Response.Common_Response;
import com.cyritia.datify.Response.Cover_Photo_Response;
import com.cyritia.datify.Response.Edit_Profile_Response;
import com.cyritia.datify.Response.Feedback_Response;
import com.cyritia.datify.Response.Filter_Response;
import com.cyritia.datify.Response.Filtered_Matches_Response;
import com.cyritia.datify.Response.Image_Update_Response;
import com.cyritia.datify.Response.Login_Response;
import com.cyritia.datify.Response.My_Matches_Response;
import com.cyritia.datify.Response.Profile_Response;
import com.cyritia.datify.Response.Recent_Views_Response;
import com.cyritia.datify.Response.Request_received_Response;
import com.cyritia.datify.Response.Request_sent_Response;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    @FormUrlEncoded
    @POST("registration.php")
    Call<Login_Response> normal_registration(@Field("fullname") String fname,
                                             @Field("email") String email,
                                             @Field("pwd") String password,
                                             @Field("profile_photo") String profile_photo,
                                             @Field("dob") String dob,
                                             @Field("devicetoken") String devicetoken,
                                             @Field("device_type") String device_type,
                                             @Field("lat") String lat,
                                             @Field("lng") String lng,
                                             @Field("gender") String gender,
                                             @Field("device_info") String device_info);

//----------Registration using face book-------------

    @FormUrlEncoded
    @POST("login.php")
    Call<Login_Response> fb_login(@Field("fb_id") String fb_id,
                                  @Field("fullname") String fullname,
                                  @Field("email") String email,
                                  @Field("profilepicture") String profilepicture,
                                  @Field("dob") String dob,
                                  @Field("devicetoken") String devicetoken,
                                  @Field("device_type") String device_type,
                                  @Field("lat") String lat,
                                  @Field("lng") String lng,
                                  @Field("gender") String gender,
                                  @Field("cover_photo_link") String cover_photo_link,
                                  @Field("device_info") String device_info);

//-------Normal Login with Email and password-----------

    @FormUrlEncoded
    @POST("normal_login.php")
    Call<Login_Response> normal_login(@Field("email") String email,
                                      @Field("pwd") String pwd,
                                      @Field("devicetoken") String devicetoken,
                                      @Field("device_type") String device_type,
                                      @Field("lat") String lat,
                                      @Field("lng") String lng,
                                      @Field("device_info") String device_info);

    //Update Profile
    @FormUrlEncoded
    @POST("edit_profile.php")
    Call<Edit_Profile_Response> update_profile(@Field("email_id") String user_id,
                                               @Field("about_me") String about_me,
                                               @Field("education") String education,
                                               @Field("marital_status") String marital_status,
                                               @Field("interest") String interest,
                                               @Field("location") String location,
                                               @Field("job_position") String job_position,
                                               @Field("weight") String weight,
                                               @Field("height") String height,
                                               @Field("dob") String bdate,
                                               @Field("gender") String gender);
    //Update Profile
    @FormUrlEncoded
    @POST("edit_profile.php")
    Call<Update_profile> updateprofile(@Field("email_id") String user_id,
                                       @Field("about_me") String about_me,
                                       @Field("education") String education,
                                       @Field("marital_status") String marital_status,
                                       @Field("interest") String interest,
                                       @Field("location") String location,
                                       @Field("job_position") String job_position,
                                       @Field("weight") String weight,
                                       @Field("height") String height,
                                       @Field("dob") String bdate,
                                       @Field("gender") String gender);

    //Filtered Matches
    @FormUrlEncoded
    @POST("get_filter_by_matches.php")
    Call<Filtered_Matches_Response> filtered_match(@Field("email_id") String user_id);

    //View My Profile api
    @FormUrlEncoded
    @POST("view_profile.php")
    Call<Profile_Response> view_my_profile(@Field("email_id") String user_id);

    /**
     * Sends exactly the same request as view_my_profile, the same path and one "email_id" field.
     * Only the type the response body is converted into differs. Both View_his_profile and
     * Profile_Response therefore have to fit whatever this one endpoint returns. update_profile
     * and updateprofile pair up the same way on edit_profile.php.
     */
    @FormUrlEncoded
    @POST("view_profile.php")
    Call<View_his_profile> getviewhisprofile(@Field("email_id") String user_id);

    //Update My Photo
    @FormUrlEncoded
    @POST("update_profile_photo.php" )
    Call<Image_Update_Response> update_my_photo(@Field("email_id") String user_id,
                                                @Field("profile_photo") String profile_photo);


//My Matches api
    @FormUrlEncoded
    @POST("my_matches.php")
    Call<My_Matches_Response> request_my_matches(@Field("email_id") String user_id);


    //Update cover photo
    @FormUrlEncoded
    @POST("update_cover_photo.php")
    Call<Cover_Photo_Response> update_cover_photo(@Field("email_id") String user_id,
                                 @Field("cover_photo") String cover_photo);

//----------Feedback-------------------

    @FormUrlEncoded
    @POST("send_feedback.php")
    Call<Feedback_Response> send_feedback(@Field("user_name") String user_name,
                                  @Field("email_id") String email_id,
                                  @Field("feedback") String feedback,
                                  @Field("rating") String rating,
                                  @Field("app_version") String app_version);

//----------Recent Activity-------------------

    @FormUrlEncoded
    @POST("recent_view.php")
    Call<Common_Response> recent_views(@Field("from_id") String from_id,
                                   @Field("to_id") String to_id);

    //Upload image or video
    @FormUrlEncoded
    @POST("add_profile_image_video.php")
    Call<Imageupload> getimageupload(@Field("email") String email,
                                     @Field("profile_photo") String profile_photo,
                                     @Field("video") String video,
                                     @Field("video_thumb") String video_thumb);
//Delete Image
    @FormUrlEncoded
    @POST("delete_profile_image_video.php")
    Call<Common_Response> Deleteimage(@Field("pro_file_id") String pro_file_id);

    //Update image
    @FormUrlEncoded
    @POST("set_profile_photo.php")
    Call<Common_Response> updateimage(@Field("email_id") String email_id,
                                      @Field("pro_file_id") String pro_file_id);
//Request Sent API
    @FormUrlEncoded
    @POST("request_sent.php")
    Call<Common_Response> sent_request(@Field("from_id") String from_id,
                                    @Field("to_id") String to_id,
                                    @Field("accept_status") String accept_status);

    //Recent Views  and Recent Activity
    @FormUrlEncoded
    @POST("recent_view_list.php")
    Call<Recent_Views_Response> request_recent_views(@Field("email_id") String user_id);

    //Request Received API
    @FormUrlEncoded
    @POST("get_invited_users.php")
    Call<Request_received_Response> request_received_api(@Field("email_id") String user_id);

    //Request sent API
    @FormUrlEncoded
    @POST("get_request_sent_users.php")
    Call<Request_sent_Response> request_sent_api(@Field("email_id") String user_id);


    //Sent accept or reject request
    @FormUrlEncoded
    @POST("request_accept_reject.php")
    Call<Common_Response> request_results(@Field("from_id") String from_id,
                                    @Field("to_id") String to_id,
                                    @Field("accept_status") String accept_status);

//----------Filter api-------------------

    @FormUrlEncoded
    @POST("user_search_filter.php")
    Call<Filter_Response> update_filter(@Field("email_id") String user_id,
                                        @Field("looking_for") String looking_for,
                                        @Field("distance") String distance,
                                        @Field("alerts") String alerts);

//---------- Chat api -------------------

    @FormUrlEncoded
    @POST("all_messages.php")
    Call<All_Messages_Response> get_all_messages(@Field("email_id") String email_id);

    /**
     * Posts one "email_id" field and converts the reply into Chat_List_Response. This is the same
     * type get_msg_from_matches uses, so a change to that class affects how both endpoints are
     * read.
     */
    @FormUrlEncoded
    @POST("chat_list.php")
    Call<Chat_List_Response> get_msg_from_all(@Field("email_id") String email_id);

    /**
     * Differs from get_msg_from_all only in the path it posts to. The field name and the response
     * type are shared, so the two chat lists can be handled by the same code once received.
     */
    @FormUrlEncoded
    @POST("chat_list_matches.php")
    Call<Chat_List_Response> get_msg_from_matches(@Field("email_id") String email_id);

    /**
     * Fetches the messages between the two users named by from_id and to_id. Both parameters are
     * Strings, so swapping the arguments still compiles but asks the server for the other
     * direction. The path is sent exactly as written here.
     */
    @FormUrlEncoded
    @POST("receice_message.php")
    Call<Chat_Receive_Response> get_receive_chat(@Field("from_id") String from_id,
                                                 @Field("to_id") String to_id);

    /**
     * Sends chat_message as a form field. Retrofit URL-encodes field values by default, so callers
     * pass the raw text, spaces and symbols included, without encoding it first. As with
     * get_receive_chat, from_id and to_id are positional Strings, and their order decides who is
     * recorded as the sender.
     */
    @FormUrlEncoded
    @POST("send_message.php")
    Call<Chat_Send_Response> chat_send_msg(@Field("from_id") String from_id,
                                           @Field("to_id") String to_id,
                                           @Field("chat_message") String chat_message);

    /**
     * Unlike most endpoints here, the user goes in a field named "email" rather than "email_id".
     * The reply is a Common_Response, the same type used by the delete, request and recent-view
     * calls.
     */
    @FormUrlEncoded
    @POST("forgot_password.php")
    Call<Common_Response> forgot_password(@Field("email") String email);

}

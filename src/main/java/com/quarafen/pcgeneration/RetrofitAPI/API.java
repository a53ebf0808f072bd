/*
 * Describes the HTTP endpoints of the event backend as Retrofit 1 interface methods; a RestAdapter
 * builds the implementation at runtime. Every method returns void and takes a Callback last, so
 * the request runs asynchronously and the parsed response, or the failure, arrives through that
 * callback. Path placeholders are filled from @Path arguments and each @Query argument becomes a
 * URL parameter. Most calls repeat the same key and authentication_token pair, along with the
 * mobile application code or event id that scope the data.
 */
package com.quarafen.pcgeneration.RetrofitAPI;

import com.quarafen.pcgeneration.APIModel.DataRequest;
import com.quarafen.pcgeneration.APIModel.DataResp;
import com.quarafen.pcgeneration.APIModel.DeleteRequest;
import com.quarafen.pcgeneration.APIModel.InviteesModel;
import com.quarafen.pcgeneration.BCCMEvent.Model.AttendeesResp;
import com.quarafen.pcgeneration.BCCMEvent.Model.EkitDataResp;
import com.quarafen.pcgeneration.BCCMEvent.Model.GalleryResp;
import com.quarafen.pcgeneration.Model.AppResponse;
import com.quarafen.pcgeneration.Model.ChatCreateResp;
import com.quarafen.pcgeneration.Model.ChatResponse;
import com.quarafen.pcgeneration.Model.LeadersResponse;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.Model.MyTravelResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface API {

    /**
     * The argument named url fills the {app_id} placeholder, so callers pass the application id
     * here rather than a full address.
     */
    @GET("/mobile_applications/{app_id}.json")
    public void getAppData(@Path("app_id") String url, @Query("device_token") String token, @Query("platform") String Platform, Callback<AppResponse> response);

    /**
     * The same /events.json path is used by postData; they differ only in HTTP method, GET here.
     */
    @GET("/events.json")
    public void getData(@Query("mobile_application_code") String application_code, @Query("previous_date_time") String previous_date_time, @Query("key") String key, @Query("authentication_token") String authentication_token, Callback<DataResp> response);

    @GET("/conversations.json")
    public void getConversations(@Query("event_id") String id, @Query("previous_date_time") String previous_date_time, Callback<DataResp> response);

    /**
     * Takes the app id in the path, while the two /passwords variants below send the app code as a
     * query parameter instead.
     */
    @GET("/mobile_applications/{app_id}/passwords")
    public void forgotPassword(@Path("app_id") String url, @Query("email") String email, Callback<LoginResponse> response);

    @GET("/passwords")
    public void forgotPasswordTest(@Query("mobile_app_code") String mobile_app_code, @Query("email") String email, Callback<LoginResponse> response);

    /**
     * Same endpoint as forgotPasswordTest, with event_id added as a further query parameter.
     */
    @GET("/passwords")
    public void forgotPasswordTestWithEventId(@Query("mobile_app_code") String app_code, @Query("email") String email, @Query("event_id") String event_id, Callback<LoginResponse> response);

    /**
     * Sends the token as a query parameter with a GET request.
     */
    @GET("/tokens")
    public void logout(@Query("token") String token, Callback<LoginResponse> response);

    /**
     * The ids to delete travel in the request body, and the converter serializes DeleteRequest
     * into it; postConvo targets this same path.
     */
    @POST("/events/delete_mobile_data")
    public void deleteData(@Query("key") String key, @Query("authentication_token") String auth_token, @Body DeleteRequest ids_delete, Callback<LoginResponse> response);

    @GET("/leaderboards.json")
    public void getLeadersData(@Query("key") String key, @Query("authentication_token") String auth_token, @Query("mobile_application_code") String app_code, @Query("event_id") String event_id, @Query("invitee_id") String id, Callback<LeadersResponse> response);

    @GET("/images.json")
    public void getGalleryData(@Query("mobile_application_code") String app_code, @Query("key") String key, @Query("authentication_token") String auth_token, @Query("event_id") String event_id, Callback<GalleryResp> response);

    /**
     * Everything the server reads is in query parameters, while params is an untyped body that the
     * adapter's converter serializes, whatever its runtime type.
     */
    @POST("/tokens.json")
    public void login(@Query("secret_key") String secretKey,@Query("key") String key, @Query("token") String token, @Query("platform") String platform, @Query("mobile_application_code") String mobileApplicationCode, @Query("event_id") String eventId, @Body Object params, Callback<LoginResponse> response);

    @FormUrlEncoded
    @POST("/tokens/get_key.json")
    public void getKey(@Field("email") String email, @Field("password") String password, @Query("mobile_application_code") String mobile_application_code, @Query("event_id") String event_id, Callback<LoginResponse> response);

    /**
     * One endpoint serves every provider; provider names the source, and the matching google_id,
     * linkedin_id or facebook_id parameter carries the account id.
     */
    @POST("/social_media_authentications")
    public void socialLogin(@Query("mobile_application_code") String mobile_code, @Query("event_id") String event_id, @Query("provider") String provider, @Query("email") String email, @Query("last_name") String last_name, @Query("first_name") String first_Name, @Query("google_id") String google_id, @Query("linkedin_id") String linkedin_id, @Query("facebook_id") String facebook_id, @Body Object params, Callback<LoginResponse> response);

    @GET("/invitees.json")
    public void getAttendees(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, @Query("mobile_application_code") String mobile_application_code, Callback<AttendeesResp> model);

    @GET("/e_kits.json")
    public void getekits(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("mobile_application_code") String mobile_application_code, @Query("event_id") String event_id, Callback<EkitDataResp> model);

    /**
     * Despite the get prefix this is a POST, and all of its inputs except params are query
     * parameters.
     */
    @POST("/invitees")
    public void getinvitees(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("qr_code_scan") String qr_code_scan, @Query("invitee_id") String invitee_id, @Query("favoritable_type") String favoritable_type, @Query("favoritable_id") String favoritable_id, @Query("event_id") String event_id, @Query("mobile_application_code") String mobile_application_code, @Query("platform") String platform, @Body Object params, Callback<InviteesModel> model);

    @GET("/my_travels.json")
    public void getMyTravelAttachment(@Query("key") String key, @Query("authentication_token") String auth_token, @Query("event_id") String event_id, @Query("platform") String platform, Callback<MyTravelResponse> response);

    /**
     * The {app_id} placeholder is filled with the event id, so the path addresses an event's
     * chats.
     */
    @GET("/events/{app_id}/chats.json")
    public void getChats(@Path("app_id") String event_id, @Query("key") String key, @Query("authentication_token") String auth_token, @Query("sender_id") String sender_id, @Query("member_ids") String member_ids, @Query("id") String chat_id, Callback<ChatResponse> response);

    /**
     * The DataRequest body is serialized by the converter and posted to the same path that getData
     * reads.
     */
    @POST("/events.json")
    public void postData(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("platform") String platform, @Body DataRequest new_message, Callback<LoginResponse> response);

    /**
     * The explicit Content-Type header sits beside a TypedFile body, which Retrofit streams as the
     * raw request body rather than as a multipart part.
     */
    @POST("/events/delete_mobile_data")
    public void postConvo(@Header("Content-Type") String header, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, @Query("description") String description, @Query("user_id") String user_id, @Body TypedFile typedFile, Callback<LoginResponse> response);

    /**
     * The message text and the comma-separated or otherwise encoded member_ids go in the query
     * string, and the parsed ChatCreateResp is returned through the callback.
     */
    @POST("/events/{app_id}/chats.json")
    public void sendChat(@Path("app_id") String app_id, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("chat_type") String chat_type, @Query("sender_id") String sender_id, @Query("message") String message, @Query("member_ids") String member_ids, @Query("platform") String platform, @Body Object params, Callback<ChatCreateResp> response);
}

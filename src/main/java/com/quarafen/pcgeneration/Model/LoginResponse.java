/*
 * Collects everything a login response returns: the user's id, name, authentication token, key and
 * secret key, the status and message, and lists of the user's invitee notifications,
 * notifications, likes, ratings, quizzes and quiz results, polls, feedback, favorites, analytics,
 * profile, network invitees and travel records. The fields are public with no defaults, so any the
 * response leaves out stay null.
 */
package com.quarafen.pcgeneration.Model;

import com.quarafen.pcgeneration.APIModel.AnalyticsNew;
import com.quarafen.pcgeneration.APIModel.FavoriteResp;
import com.quarafen.pcgeneration.APIModel.FeedbackItem;
import com.quarafen.pcgeneration.APIModel.InviteeNotifications;
import com.quarafen.pcgeneration.APIModel.Likes;
import com.quarafen.pcgeneration.APIModel.Notifications;
import com.quarafen.pcgeneration.APIModel.Quizess;
import com.quarafen.pcgeneration.APIModel.Rating;
import com.quarafen.pcgeneration.APIModel.UserPolls;
import com.quarafen.pcgeneration.APIModel.UserQuiz;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;

import java.util.List;

public class LoginResponse {
    public String user_id;
    public List<InviteeNotifications> invitee_notifications;
    /**
     * Event ids are kept as strings, not numbers.
     */
    public List<String> event_ids;
    public String authentication_token;
    public String status;
    public List<Likes> likes;
    public List<MyprofileModel> my_network_invitee;
    public List<Notifications> notifications;
    public List<Rating> ratings;
    public List<Quizess> quizzes;
    public List<UserQuiz> user_quizzes;
    public List<AnalyticsNew> analytics;
    public List<FavoriteResp> favorites;
    public String secret_key;
    public String key;
    public List<UserPolls> user_polls;
    public List<FeedbackItem> user_feedbacks;
    public String user_name;
    public List<MyprofileModel> my_profile;
    public List<MyTravel> my_travels;
    /**
     * Kept as a string rather than a boolean.
     */
    public String new_user;
    public String message;

}

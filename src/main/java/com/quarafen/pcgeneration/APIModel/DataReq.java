/*
 * Groups the lists of items to send, one list per record kind, under capitalised field names
 * unlike the response lists.
 */
package com.quarafen.pcgeneration.APIModel;

import java.util.List;

public class DataReq {
	public List<Analytics> Analytic;
	/**
	 * Reuses the Exhibitors type that the response side also lists.
	 */
	public List<Exhibitors> exhibitors;
	public List<Favorites> Favorite;
	public List<LikeRequest> Like;
	/**
	 * Under the name Invitee, this carries RSVPRequest items, which hold only an id and a status.
	 */
	public List<RSVPRequest> Invitee;
	public List<CommentRequest> Comment;
	public List<ConversationRequest> Conversation;
	public List<NotificationReq> InviteeNotification;
	public List<QnaRequest> Qna;
	public List<PollRequest> UserPoll;
	public List<RateRequest> Rating;
	public List<UserQuizReq> UserQuiz;
	public List<UserFeedbackRequest> UserFeedback;
	public List<UserReq> MyProfile;
}

/*
 * Groups the lists a response can carry, one public list per kind of record. Each list is typed by
 * a model class from this package or from the imported model packages. No field is assigned here,
 * so any list the payload does not set stays null, and readers should check it before iterating.
 */
package com.quarafen.pcgeneration.APIModel;

import com.quarafen.pcgeneration.BCCMEvent.Model.Ekits;
import com.quarafen.pcgeneration.BCCMEvent.Model.EmergencyExit;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.Model.MobileApplication;
import com.quarafen.pcgeneration.Model.MyTravel;

import java.util.List;

public class Data {
	/**
	 * Uses AnalyticsNew, the returned shape with ids and points, not the Analytics type that is
	 * sent.
	 */
	public List<AnalyticsNew> analytics;
	public List<Agenda> agenda;
	public List<Awards> awards;
	public List<Comments> comments;
	public List<Contact> contacts;
	public List<Conversation> conversations;
	/**
	 * Five separate lists share the CustomPage type, one for each custom page.
	 */
	public List<CustomPage> custom_page1s,custom_page2s,custom_page3s,custom_page4s,custom_page5s;
	public List<EventIcon> event_features;
	public List<Event> events;
	public List<Exhibitors> exhibitors;
	public List<Faq> faqs;
	public List<FavoriteResp> favorites;
	public List<Feedback> feedbacks;
	public List<Highlights_Images> highlight_images;
	public List<InviteeNotifications> invitee_notifications;
	/**
	 * Shares the MyprofileModel type with my_network_invitee below.
	 */
	public List<MyprofileModel> invitees;
	public List<Leader> leaderboard;
	public List<Likes> likes;
	public List<LogChanges> log_changes;
	public List<MyTravel> my_travels;
	public List<Notes> notes;
	public List<Notifications> notifications;
	public List<Pannel> panels;
	public List<Polls> polls;
	public List<Quizess> quizzes;
	public List<Rating> ratings;
	public List<RegSettings> registration_settings;
	public List<Speakers> speakers;
	public List<Sponsor> sponsors;
	public List<Theme> themes;
	/**
	 * Typed by FeedbackItem, which holds user answers, not by Feedback.
	 */
	public List<FeedbackItem> user_feedbacks;
	public List<UserPolls> user_polls;
	public List<UserQuiz> user_quizzes;
	public List<Users> users;
	public List<Ekits> e_kits;
	public List<Winners> winners;
	public List<MobileApplication> mobile_applications;
	public List<EmergencyExit> emergency_exits;
	public List<MyprofileModel> my_network_invitee;
}

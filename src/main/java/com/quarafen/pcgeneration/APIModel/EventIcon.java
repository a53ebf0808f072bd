/*
 * Holds one event feature's menu settings: icon URLs, visibility flags, page title, sequence and
 * status.
 */
package com.quarafen.pcgeneration.APIModel;

public class EventIcon {
	public String id;
	public String event_id;
	public String menu_visibilty;
	public String main_icon_url;
	public String page_title;
	public String name;
	public String sequence;
	public String menu_icon_visibility;
	public String menu_icon_url;
	public String description;
	public String status;
}

/*
 * Holds one theme's colours for the bar, buttons, background, content and drawer menu, plus skin
 * and background image URLs and the ids it belongs to.
 */
package com.quarafen.pcgeneration.APIModel;

public class Theme {
	public String id;
	public String licensee_id;
	public String bar_color;
	public String name;
	public String button_color;
	public String button_content_color;
	public String background_color;
	public String content_font_color;
	public String skin_image;
	public String drawer_menu_back_color;
	public String drawer_menu_font_color;
	public String unique_id;
	public String event_id;
	public String event_background_image_url;
	public String created_at;
	public String updated_at;
}

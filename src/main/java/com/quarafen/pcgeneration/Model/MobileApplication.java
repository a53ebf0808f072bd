/*
 * Holds one mobile application's branding and login-screen settings as strings: colors,
 * background, splash and icon image URLs, login and registration messages, the registration link
 * and a social media status.
 */
package com.quarafen.pcgeneration.Model;

public class MobileApplication {
    public String social_media_status;
    public String registration_message;
    public String login_button_color;
    public String listing_screen_text_color;
    public String message_above_login_page;
    public String id;
    public String registration_link;
    public String login_background_url;
    public String splash_screen_url;
    public String login_background_color;
    public String login_button_text_color;
    public String listing_screen_background_url;
    public String app_icon_url;
}

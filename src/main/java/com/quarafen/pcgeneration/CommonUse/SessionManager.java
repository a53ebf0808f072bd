/*
 * Wraps a single SharedPreferences file named ShowBizPref to hold the app's session and settings
 * values under fixed keys. Each setter writes through the one shared editor and commits at once,
 * so the value is stored before the call returns. Each getter reads the file and falls back to ""
 * for strings or false for booleans when the key was never set. Every instance built from the same
 * app opens the same named file, so values written through one instance can be read through
 * another. The loginResponse and images fields are plain in-memory fields and are not saved to the
 * file.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.quarafen.pcgeneration.Model.LoginResponse;

import java.util.List;

public class SessionManager {

    /**
     * Both pref and editor are set only by the constructor; every accessor depends on them.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    public static final String ID = "id";
    public static final String AUTHENTICATION_TOKEN = "authentication_token";
    public static final String USER_ID = "user_id";
    /**
     * Not the same key as LINKEDIN below: "linkedinlogincheck" and "linkedin" are two separate
     * flags, read by getIsLinkedin and isLINKEDIN in turn.
     */
    public static final String IS_LINKEDIN = "linkedinlogincheck";
    public static final String IS_TWITTER = "twitterlogincheck";
    public static final String NEWUSER = "new_user";
    public static final String EVENTID = "eventid";
    public static final String APPID = "appId";
    public static final String PATH = "path";
    public static final String FROM = "from";
    public static final String AGENDA_CALENDER_ADDED_EVENTS = "agenda_calender_added_events";
    public static final String LISTING_TEXT_COLOR = "listing_text_color";
    public static final String TITLE = "title";
    public static final String NOTIFICATIONIDS = "notification_ids";
    public static final String SECRET_KEY = "secret_key";
    public static final String PREV_TIME = "prev_time";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String LOGO_CLICKED = "logo_clicked";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String LINKEDIN = "linkedin";
    public static final String LOADED = "loaded";
    public static final String ISADDED = "isAdded";
    public static final String KEY = "key";
    public static final String COMMENTED = "commented";
    public static final String URLS = "urls";
    public static final String STATUS = "status";
    public static final String CLIENTID = "clientId";
    public static final String LEADERBOARD = "leaderboard";
    public static final String LOGINBG = "loginbg";
    public static final String ABOVEMSG = "abovemsg";
    public static final String REGMSG = "regmsg";
    public static final String LOGIN_AFTER_SPLASH = "login_after_splash";
    public static final String LOGOURL = "logourl";
    public static final String SOCIALSTATUS = "socialStatus";
    public static final String ISCHAT = "is_chat";
    public static final String ISSHARED = "is_shared";

    public static final String PREF_NAME = "ShowBizPref";

    public LoginResponse loginResponse;

    /**
     * If context is null, the NullPointerException is caught and printed, and pref and editor stay
     * null. Any later getter or setter on that instance then throws.
     */
    public SessionManager(Context context){
        try {

            this._context = context;
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes every key in the file, not just this class's constants, so each getter returns its
     * default afterwards.
     */
    public void clear() {
        editor.clear();
        // commit writes to disk synchronously and returns whether it succeeded. Its result is not
        // checked here or in any setter.
        editor.commit();
    }
    /**
     * Holds one string; any joining of several events into it is left to callers.
     */
    public String getAgendaEventsInCalender() {
        return pref.getString(AGENDA_CALENDER_ADDED_EVENTS, "");
    }

    public void setAgendaEventsInCalender(String events) {
        editor.putString(AGENDA_CALENDER_ADDED_EVENTS, events);
        editor.commit();
    }
    public String getFROM() {
        return pref.getString(FROM, "");
    }
    public void setFROM(String from) {
        editor.putString(FROM, from);
        editor.commit();
    }
    public String getPATH() {
        return pref.getString(PATH, "");
    }
    public void setPATH(String path) {
        editor.putString(PATH, path);
        editor.commit();
    }
    /**
     * Returned as the caller stored it; an unset key gives "", and nothing here splits it into
     * single ids.
     */
    public String getNotificationIds() {
        return pref.getString(NOTIFICATIONIDS, "");
    }
    public void setNotificationIds(String notificationIds) {
        editor.putString(NOTIFICATIONIDS, notificationIds);
        editor.commit();
    }
    /**
     * Unset gives "", so callers cannot tell an empty stored id from an id that was never saved.
     */
    public String getID() {
        return pref.getString(ID, "");
    }
    public void setID(String id) {
        editor.putString(ID, id);
        editor.commit();
    }
    public String getAPPID() {
        return pref.getString(APPID, "");
    }

    public void setAPPID(String id) {
        editor.putString(APPID, id);
        editor.commit();
    }
    public String getNEWUSER() {
        return pref.getString(NEWUSER, "");
    }
    public void setNEWUSER(String id) {
        editor.putString(NEWUSER, id);
        editor.commit();
    }
    public String getEVENTID() {
        return pref.getString(EVENTID, "");
    }
    public void setEVENTID(String id) {
        editor.putString(EVENTID, id);
        editor.commit();
    }
    public String getSecretKey() {
        return pref.getString(SECRET_KEY, "");
    }
    public void setSecretKey(String secretKey) {
        editor.putString(SECRET_KEY, secretKey);
        editor.commit();
    }
    /**
     * Every boolean getter returns false for a missing key, so absent and explicitly false read
     * the same.
     */
    public boolean isLEADERBOARD() {
        return pref.getBoolean(LEADERBOARD, false);
    }
    public void setLEADERBOARD(boolean leaderboard) {
        editor.putBoolean(LEADERBOARD, leaderboard);
        editor.commit();
    }
    /**
     * Reads the "linkedin" key, which setLINKEDIN writes; it is independent of the flag used by
     * getIsLinkedin.
     */
    public boolean isLINKEDIN() {
        return pref.getBoolean(LINKEDIN, false);
    }
    public void setLINKEDIN(boolean is_linkedin) {
        editor.putBoolean(LINKEDIN, is_linkedin);
        editor.commit();
    }
    public String getLOGINBG() {
        return pref.getString(LOGINBG, "");
    }
    public void setLOGINBG(String loginbg) {
        editor.putString(LOGINBG, loginbg);
        editor.commit();
    }
    public String getABOVEMSG() {
        return pref.getString(ABOVEMSG, "");
    }
    public void setABOVEMSG(String abovemsg) {
        editor.putString(ABOVEMSG, abovemsg);
        editor.commit();
    }
    public String getREGMSG() {
        return pref.getString(REGMSG, "");
    }
    public void setREGMSG(String regmsg) {
        editor.putString(REGMSG, regmsg);
        editor.commit();
    }
    public String getTitle() {
        return pref.getString(TITLE, "");
    }
    public void setTitle(String title) {
        editor.putString(TITLE, title);
        editor.commit();
    }

    public String getLISTING_TEXT_COLOR() {
        return pref.getString(LISTING_TEXT_COLOR, "");
    }
    public void setLISTING_TEXT_COLOR(String listing_text_color) {
        editor.putString(LISTING_TEXT_COLOR, listing_text_color);
        editor.commit();
    }
    public String getCLIENTID() {
        return pref.getString(CLIENTID, "");
    }
    public void setCLIENTID(String clientid) {
        editor.putString(CLIENTID, clientid);
        editor.commit();
    }
    public String getLOGIN_AFTER_SPLASH() {
        return pref.getString(LOGIN_AFTER_SPLASH, "");
    }
    public void setLOGIN_AFTER_SPLASH(String login_after_splash) {
        editor.putString(LOGIN_AFTER_SPLASH, login_after_splash);
        editor.commit();
    }
    public String getTYPE() {
        return pref.getString(TYPE, "");
    }
    public void setTYPE(String type) {
        editor.putString(TYPE, type);
        editor.commit();
    }
    public String getLOGOURL() {
        return pref.getString(LOGOURL, "");
    }
    public void setLOGOURL(String logourl) {
        editor.putString(LOGOURL, logourl);
        editor.commit();
    }
    public String getSOCIALSTATUS() {
        return pref.getString(SOCIALSTATUS, "");
    }
    public void setSOCIALSTATUS(String socialstatus) {
        editor.putString(SOCIALSTATUS, socialstatus);
        editor.commit();
    }

    /**
     * Like the other boolean flags, it persists across app restarts until set again or clear is
     * called.
     */
    public boolean getLoaded() {
        return pref.getBoolean(LOADED, false);
    }
    public void setLoaded(boolean status) {
        editor.putBoolean(LOADED, status);
        editor.commit();
    }
    public boolean getIsAdded() {
        return pref.getBoolean(ISADDED, false);
    }
    public void setIsAdded(boolean status) {
        editor.putBoolean(ISADDED, status);
        editor.commit();
    }
    public boolean isInChat() {
        return pref.getBoolean(ISCHAT, false);
    }
    public void setIsChat(boolean status) {
        editor.putBoolean(ISCHAT, status);
        editor.commit();
    }
    public boolean isShared() {
        return pref.getBoolean(ISSHARED, false);
    }
    public void setShared(boolean shared) {
        editor.putBoolean(ISSHARED, shared);
        editor.commit();
    }
    public String getURLS() {
        return pref.getString(URLS, "");
    }
    public void setURLS(String key) {
        editor.putString(URLS, key);
        editor.commit();
    }

    public String getSTATUS() {
        return pref.getString(STATUS, "");
    }
    public void setSTATUS(String key) {
        editor.putString(STATUS, key);
        editor.commit();
    }

    /**
     * The getter is named getKEY, but its setter is setKey; both use the "key" entry.
     */
    public String getKEY() {
        return pref.getString(KEY, "");
    }
    public void setKey(String key) {
        editor.putString(KEY, key);
        editor.commit();
    }

    public boolean getCOMMENTED() {
        return pref.getBoolean(COMMENTED, false);
    }
    public void setCOMMENTED(boolean commented) {
        editor.putBoolean(COMMENTED, commented);
        editor.commit();
    }

    public String getNAME() {
        return pref.getString(NAME, "");
    }
    public void setNAME(String name) {
        editor.putString(NAME, name);
        editor.commit();
    }
    /**
     * The getter and setter pairs for the device token and the logo-clicked flag are interleaved
     * here; getCicked reads the LOGO_CLICKED key that setClicked writes.
     */
    public String getDeviceToken() {
        return pref.getString(DEVICE_TOKEN, "");
    }
    public boolean getCicked() {
        return pref.getBoolean(LOGO_CLICKED, false);
    }
    public void setDeviceToken(String deviceToken) {
        editor.putString(DEVICE_TOKEN, deviceToken);
        editor.commit();
    }
    public void setClicked(boolean clicked) {
        editor.putBoolean(LOGO_CLICKED, clicked);
        editor.commit();
    }
    /**
     * Stored as a string, so any number or time format is left to the caller to parse.
     */
    public String getPrevTime() {
        return pref.getString(PREV_TIME, "");
    }
    public void setPrevTime(String prevTime) {
        editor.putString(PREV_TIME, prevTime);
        editor.commit();
    }

    public String getAuthenticationToken() {
        return pref.getString(AUTHENTICATION_TOKEN, "");
    }
    public void setAuthenticationToken(String authenticationToken) {
        editor.putString(AUTHENTICATION_TOKEN, authenticationToken);
        editor.commit();
    }
    public String getUserId() {
        return pref.getString(USER_ID, "");
    }
    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }
    /**
     * Reads "linkedinlogincheck", written only by setIsLinkedin; setLINKEDIN does not change it.
     */
    public boolean getIsLinkedin() {
        return pref.getBoolean(IS_LINKEDIN, false);
    }
    public void setIsLinkedin(boolean isLinkedin) {
        editor.putBoolean(IS_LINKEDIN, isLinkedin);
        editor.commit();
    }
    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed for putBoolean and nothing
     * is written.
     */
    public void setTwtterLogin(Boolean islogin) {
        editor.putBoolean(IS_TWITTER,islogin);
        editor.commit();
    }
    public boolean isTwtterLogin() {
        return pref.getBoolean(IS_TWITTER, false);
    }

    /**
     * Held only in memory on this instance; a new SessionManager starts with it null, as
     * loginResponse does.
     */
    public List<Image> images;
}

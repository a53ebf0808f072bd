/*
 * Keeps one app's branding assets and listing-screen text color in a Sugar ORM table, keyed by
 * appId and appType.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class MobileAppDB extends SugarRecord<MobileAppDB>{
   public String appId,appType;
    /**
     * prev starts as an empty string rather than null, and no constructor sets it.
     */
    public String prev = "";
    public String icon, splash, login, listing, listing_screen_text_color;
    public Long id;

    public MobileAppDB() {
    }

    /**
     * appId and appType come last, after the five asset values.
     */
    public MobileAppDB(String icon, String splash, String login, String listing, String listing_screen_text_color,
                       String appId, String appType
    ) {
        this.icon = icon;
        this.splash = splash;
        this.login = login;
        this.listing = listing;
        this.listing_screen_text_color = listing_screen_text_color;
        this.appId=appId;
        this.appType=appType;
    }

}

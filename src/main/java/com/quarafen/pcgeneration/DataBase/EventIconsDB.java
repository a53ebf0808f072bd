/*
 * Sugar ORM record for one icon in an event's menu. It holds main and menu icon URLs, a page
 * title, a sequence number and two visibility flags stored as strings.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class EventIconsDB extends SugarRecord<EventIconsDB> {
    public Long id;
    public String eventId;
    public String iconId;
    public String name;
    public String main_icon_url;
    public String menu_icon_url;
    public String page_title;
    public int sequence;
    public String status;
    public String description;
    public String menuVisibilty;
    public String menuIconVisibility;

    /**
     * No-arg constructor used by Sugar ORM when it loads rows.
     */
    public EventIconsDB() {

    }

    /**
     * Sets every field except id, in the order they are declared.
     */
    public EventIconsDB(String eventId, String iconId, String name, String main_icon_url, String menu_icon_url,
                        String page_title, int sequence, String status, String description, String menuVisibilty, String menuIconVisibility) {
        this.eventId = eventId;
        this.iconId = iconId;
        this.name = name;
        this.main_icon_url = main_icon_url;
        this.menu_icon_url = menu_icon_url;
        this.page_title = page_title;
        this.sequence = sequence;
        this.status = status;
        this.description = description;
        this.menuVisibilty = menuVisibilty;
        this.menuIconVisibility = menuIconVisibility;
    }
}

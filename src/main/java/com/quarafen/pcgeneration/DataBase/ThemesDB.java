/*
 * Keeps one event's visual theme in a Sugar ORM table: colors for the background, content font,
 * buttons, drawer menu and bar, plus a skin image, a licensee and timestamps. Color values are
 * kept as strings exactly as received. Both constructors take the same first twelve arguments,
 * starting with eventId before themeId, and the longer one also fills bar_color and
 * drawer_menu_font_color.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class ThemesDB extends SugarRecord<ThemesDB> {
    public String themeId, eventId, licensee_id, name, background_color, skin_image,
            content_font_color, button_color, button_content_color, drawer_menu_back_color,bar_color, drawer_menu_font_color, created_at, updated_at;
    public Long id;

    public ThemesDB() {
    }

    /**
     * Shorter form that leaves bar_color and drawer_menu_font_color null, so code that reads those
     * colors must handle null.
     */
    public ThemesDB(String eventId, String themeId, String licensee_id, String name, String background_color, String skin_image, String content_font_color, String button_color, String button_content_color, String drawer_menu_back_color, String created_at, String updated_at) {
        this.eventId = eventId;
        this.themeId = themeId;
        this.licensee_id = licensee_id;
        this.name = name;
        this.background_color = background_color;
        this.skin_image = skin_image;
        this.content_font_color = content_font_color;
        this.button_color = button_color;
        this.button_content_color = button_content_color;
        this.drawer_menu_back_color = drawer_menu_back_color;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * The two extra colors come last, after updated_at, so a call written for the shorter form
     * only needs them appended at the end.
     */
    public ThemesDB(String eventId, String themeId, String licensee_id, String name, String background_color,
                    String skin_image, String content_font_color, String button_color, String button_content_color,
                    String drawer_menu_back_color, String created_at, String updated_at, String bar_color,
                    String drawer_menu_font_color) {
        this.eventId = eventId;
        this.themeId = themeId;
        this.licensee_id = licensee_id;
        this.name = name;
        this.background_color = background_color;
        this.skin_image = skin_image;
        this.content_font_color = content_font_color;
        this.button_color = button_color;
        this.button_content_color = button_content_color;
        this.drawer_menu_back_color = drawer_menu_back_color;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.bar_color = bar_color;
        this.drawer_menu_font_color = drawer_menu_font_color;
    }


}

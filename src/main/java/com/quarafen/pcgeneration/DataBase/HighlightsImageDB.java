/*
 * Holds one event highlight image record for Sugar ORM storage.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class HighlightsImageDB extends SugarRecord<HighlightsImageDB> {
public long id;
    public String imageId;

    public String highlight_image_url,name;
    public int eventId;
    public HighlightsImageDB() {
    }

    /**
     * The String id argument goes into imageId, not the numeric id field, and eventId is left at
     * 0.
     */
    public HighlightsImageDB(String id, String name, String highlight_image_url) {
        this.imageId=id;
        this.name = name;
        this.highlight_image_url = highlight_image_url;
    }



}

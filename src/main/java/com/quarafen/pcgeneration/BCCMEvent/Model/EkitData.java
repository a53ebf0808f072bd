/*
 * A numeric id paired with a caption string.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class EkitData {

    public int id;
    public String caption;

    public EkitData(int id, String caption) {
        this.id = id;
        this.caption = caption;
    }
}

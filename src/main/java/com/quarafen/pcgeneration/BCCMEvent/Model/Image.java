/*
 * Gallery image whose constructor sets only the id; image_url starts null.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class Image {

    public int id;
    public String image_url;

    public Image(int mpos) {
        this.id = mpos;
    }
}

/*
 * Holds one option's caption and id, both set by the constructor.
 */
package com.quarafen.pcgeneration.Model;

public class OptionData {
    public int id;
    public String caption;
    public OptionData(String caption,int id) {
        this.caption = caption;
        this.id=id;
    }

}

/*
 * Groups e-kit entries under a type and tag; the empty constructor leaves all three null.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class Ekits {

    public String type;
    public String tag;
    public List<Ekitlist> list;

    public Ekits(String type, String tag, List<Ekitlist> list) {
        this.type = type;
        this.tag = tag;
        this.list = list;
    }

    public Ekits() {

    }
}

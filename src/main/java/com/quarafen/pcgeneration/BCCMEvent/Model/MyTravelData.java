/*
 * A URL with a name, plus an id that neither constructor sets, so it stays zero unless assigned.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class MyTravelData {

    public int id;
    public String url;
    public String name;

    public MyTravelData() {
    }

    public MyTravelData(String url, String name) {
        this.url = url;
        this.name = name;
    }
}

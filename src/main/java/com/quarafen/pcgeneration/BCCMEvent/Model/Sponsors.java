/*
 * Groups sponsor records under one sponsor name, with an is_expanded flag that starts false and
 * that the constructor does not set.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.SponsorDB;

import java.util.List;

public class Sponsors {

    public boolean is_expanded = false;
    public String sponsors_name;
    public List<SponsorDB> list;

    public Sponsors(String sponsors_name, List<SponsorDB> list) {
        this.sponsors_name = sponsors_name;
        this.list = list;
    }

}

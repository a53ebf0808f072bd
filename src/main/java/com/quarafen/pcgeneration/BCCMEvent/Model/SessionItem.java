package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.AgendasDB;

import java.util.List;

/**
 * One date with the agenda records under it and an is_expanded flag that stays false unless the
 * three-argument constructor sets it.
 */
public class SessionItem {

    public String date;
    public List<AgendasDB> agendas;
    public boolean is_expanded = false;
    /**
     * Neither constructor sets sequence, so it stays zero until assigned.
     */
    public int sequence;

    public SessionItem(String date, List<AgendasDB> agendas) {
        this.date = date;
        this.agendas = agendas;
    }

    public SessionItem(String date, List<AgendasDB> agendas, boolean is_expanded) {
        this.date = date;
        this.agendas = agendas;
        this.is_expanded = is_expanded;
    }
}

/*
 * Pairs date-grouped sessions with a list of agenda records; the two-argument constructor takes
 * the agenda records first, the reverse of the field order.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.AgendasDB;

import java.util.List;

public class AgendaItem {

    public List<SessionItem> titleAgendas;
    public List<AgendasDB> emptyAgendas;

    public AgendaItem() {
    }

    public AgendaItem(List<AgendasDB> emptyAgendas, List<SessionItem> titleAgendas) {
        this.emptyAgendas = emptyAgendas;
        this.titleAgendas = titleAgendas;
    }
}

/*
 * Pairs a list of Agendas records with a status string.
 */
package com.quarafen.pcgeneration.Login.Model;

import java.util.List;

public class AgendasListRepo {

    public List<Agendas> agendas;
    public String status;
}

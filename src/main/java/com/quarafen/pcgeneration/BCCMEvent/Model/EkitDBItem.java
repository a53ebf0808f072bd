/*
 * Groups stored e-kit records under a type and tag; the no-argument constructor leaves all three
 * fields null for later assignment.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.EKitDB;

import java.util.List;

public class EkitDBItem {

    public List<EKitDB> list;
    public String type;
    public String tag;

    public EkitDBItem() {
    }

    public EkitDBItem(String type, String tag, List<EKitDB> list) {
        this.type = type;
        this.tag = tag;
        this.list = list;
    }
}

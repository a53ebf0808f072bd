/*
 * Holds a menu item's id and optional name; the one-argument constructor leaves name null.
 */
package com.quarafen.pcgeneration.Model;

public class ListMenu {
    public String name;
   public  int id;

    public ListMenu(int id) {
        this.id = id;
    }

    public ListMenu(String name, int id) {
        this.name = name;
        this.id = id;
    }
}

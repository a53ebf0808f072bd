package com.quarafen.pcgeneration.BCCMEvent.Model;

/**
 * A person in the user's network: name and designation.
 */
public class Mynetworks {

    public String name;
    public String designation;

    /**
     * No-arg constructor; fields are set through the setters or directly.
     */
    public Mynetworks() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}

/*
 * Wraps one MyTravel record with a status string.
 */
package com.quarafen.pcgeneration.Model;

public class MyTravelResponse {
   public MyTravel my_travel;
    public String status;
}

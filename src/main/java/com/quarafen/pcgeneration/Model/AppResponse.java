/*
 * Wraps a status, a message and one MobileApplication settings record.
 */
package com.quarafen.pcgeneration.Model;

public class AppResponse {
   public String status;
    public MobileApplication mobile_application;
    public String message;
}

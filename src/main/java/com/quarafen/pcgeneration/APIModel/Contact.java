/*
 * Holds one event contact's name, email, mobile and introduction text.
 */
package com.quarafen.pcgeneration.APIModel;

public class Contact {
	public String id;
	public String event_id;
	public String name;
	public String email;
	public String mobile;
	public String introduction;
}

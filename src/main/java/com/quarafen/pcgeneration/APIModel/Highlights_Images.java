/*
 * Holds one highlight image entry with its URL and name.
 */
package com.quarafen.pcgeneration.APIModel;

public class Highlights_Images {
	public String id;
	public String event_id;
	public String unique_id;
	public String highlight_image_url;
	public String name;
}

/*
 * Holds a single image URL, used for an event's image list.
 */
package com.quarafen.pcgeneration.APIModel;

public class Image {
	public String image_url;
}

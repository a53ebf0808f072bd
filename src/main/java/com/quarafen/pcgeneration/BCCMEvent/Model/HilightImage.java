/*
 * Holds one image URL, as listed in a highlight response.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class HilightImage {

    public String image_url;
}

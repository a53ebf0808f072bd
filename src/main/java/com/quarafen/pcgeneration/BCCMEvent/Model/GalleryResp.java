/*
 * Response shape with a status string and a list of gallery images.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class GalleryResp {

    public String status;
    public List<Image> galleries;
}

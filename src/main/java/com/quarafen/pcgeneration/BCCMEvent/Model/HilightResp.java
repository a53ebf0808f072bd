/*
 * Response holding a staus string, one event summary and its list of images.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class HilightResp {

    public String staus;
    public HilightEvent event;
    public List<HilightImage> images;
}

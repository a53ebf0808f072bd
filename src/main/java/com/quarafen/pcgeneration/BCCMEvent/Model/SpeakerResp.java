package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

/**
 * Response shape with a status string and the list of speakers.
 */
public class SpeakerResp {

    public String status;
    public List<Speaker> speakers;
}

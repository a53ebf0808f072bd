/*
 * Plain string holder for one named entry linked to an award id, with a sequence.
 */
package com.quarafen.pcgeneration.APIModel;

public class Winners {
    public String id,award_id,name,created_at,updated_at,sequence;
}

/*
 * Holds one stored favorite, linking an invitee to a favorited item by type and id.
 */
package com.quarafen.pcgeneration.APIModel;

public class FavoriteResp {
	public String id,event_id,invitee_id,favoritable_type,favoritable_id;
}

/*
 * Lists likes and favorites to delete, and both lists use LikeRequest items.
 */
package com.quarafen.pcgeneration.APIModel;

import java.util.List;

public class DeleteReq {
	public List<LikeRequest> Like;
	public List<LikeRequest> Favorite;
}

/*
 * Holds a response with a status, a message, one invitee profile and one favorite.
 */
package com.quarafen.pcgeneration.APIModel;

import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;

public class InviteesModel {
	public String status;
	public String message;
	public MyprofileModel invitee;
	public FavoriteResp favorite;
}

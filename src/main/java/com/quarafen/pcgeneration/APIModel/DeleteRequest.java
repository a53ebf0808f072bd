/*
 * Wraps a DeleteReq under a single data field as the delete envelope.
 */
package com.quarafen.pcgeneration.APIModel;

public class DeleteRequest {
	public DeleteReq data;
}

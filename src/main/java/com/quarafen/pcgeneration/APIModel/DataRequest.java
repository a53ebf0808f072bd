/*
 * Wraps a DataReq under a single data field as the outgoing envelope.
 */
package com.quarafen.pcgeneration.APIModel;

public class DataRequest {
	public DataReq data;
}

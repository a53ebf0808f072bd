/*
 * Names one changed resource by its type and id.
 */
package com.quarafen.pcgeneration.APIModel;

public class LogChanges {
	public String resourse_type;
	public String resourse_id;
}

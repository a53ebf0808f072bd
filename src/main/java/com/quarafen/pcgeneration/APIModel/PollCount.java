/*
 * Holds a total and one value for each of the six poll options.
 */
package com.quarafen.pcgeneration.APIModel;

public class PollCount {
	public String total,option1,option2,option3,option4,option5,option6;
}

/*
 * Response shape with a status string and the list of FAQ entries.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class FaqsResp {

    public String status;
    public List<FaqData> faqs;
}

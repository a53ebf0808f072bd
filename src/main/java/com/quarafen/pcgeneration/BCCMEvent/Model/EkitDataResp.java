/*
 * Response shape with a status string and a list of e-kit groups.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class EkitDataResp {
    public String status;
    public List<Ekits> e_kits;
}

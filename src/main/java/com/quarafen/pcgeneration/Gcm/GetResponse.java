/*
 * Callback that receives a raw response string; its handler may throw JSONException.
 */
package com.quarafen.pcgeneration.Gcm;

import org.json.JSONException;

public interface GetResponse {
    void GetData(String s)throws JSONException;
}

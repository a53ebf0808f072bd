/*
 * Carries user poll, poll and user ids, the answer, key and secret key, status and message, all as
 * strings.
 */
package com.quarafen.pcgeneration.Model;

public class PollResponse {
   public String user_poll_id;
    public String key;
    public String secret_key;
    public String user_id;
    public String poll_id;
    public String status;
    public String answer;
    public String message;
}

/*
 * Carries a status, a message and the single Chat it returns.
 */
package com.quarafen.pcgeneration.Model;

import com.quarafen.pcgeneration.APIModel.Chat;

public class ChatCreateResp {
   public String status;
    public Chat chat;
    public String message;
}

/*
 * Carries a list of Chat records, a status, and one member's first and last name.
 */
package com.quarafen.pcgeneration.Model;

import com.quarafen.pcgeneration.APIModel.Chat;

import java.util.List;

public class ChatResponse {
    public List<Chat> chats;
    public String status;
    public String member_first_name;
    public String member_last_name;

}

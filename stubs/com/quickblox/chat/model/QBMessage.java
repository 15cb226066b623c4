// Stand-in for the QuickBlox SDK 2.x (a chat server): a chat message, its dialog, its text and who sent it.
package com.quickblox.chat.model;

public abstract class QBMessage {

    protected String dialogId;
    protected String body;
    protected Integer senderId;

    public String getDialogId() {
        return dialogId;
    }

    public String getBody() {
        return body;
    }

    /** The sender's user id; null on a message this client has not had back from the server. */
    public Integer getSenderId() {
        return senderId;
    }
}

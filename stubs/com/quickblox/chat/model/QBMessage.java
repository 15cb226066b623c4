// Stand-in for the QuickBlox SDK 2.x (a chat server): a chat message, its text and who sent it to whom.
package com.quickblox.chat.model;

public abstract class QBMessage {

    protected String id;
    protected String dialogId;
    protected String body;
    protected Integer senderId;
    protected Integer recipientId;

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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", dialogId=" + dialogId + ", senderId=" + senderId
                + ", recipientId=" + recipientId + ", body=" + body + "}";
    }
}

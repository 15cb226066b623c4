// Stand-in for the QuickBlox SDK 2.x (a chat server): a message as the server keeps it in a
// dialog's history, with the time it was sent.
package com.quickblox.chat.model;

public class QBChatHistoryMessage extends QBChatMessage {

    private final long dateSent;

    public QBChatHistoryMessage(String id, String dialogId, String body, int senderId, int recipientId, long dateSent) {
        this.id = id;
        this.dialogId = dialogId;
        this.body = body;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.dateSent = dateSent;
    }

    /** In milliseconds since the epoch. */
    public long getDateSent() {
        return dateSent;
    }
}

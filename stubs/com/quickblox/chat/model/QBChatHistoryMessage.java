// Stand-in for the QuickBlox SDK 2.x (a chat server): a message as the server keeps it in a
// dialog's history, with the time it was sent.
package com.quickblox.chat.model;

public class QBChatHistoryMessage extends QBChatMessage {

    private final long dateSent;

    public QBChatHistoryMessage(String dialogId, String body, int senderId, long dateSent) {
        this.dialogId = dialogId;
        this.body = body;
        this.senderId = senderId;
        this.dateSent = dateSent;
    }

    /** In milliseconds since the epoch. */
    public long getDateSent() {
        return dateSent;
    }
}

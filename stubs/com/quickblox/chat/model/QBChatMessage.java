// Stand-in for the QuickBlox SDK 2.x (a chat server): a message to send in a chat, or one received.
package com.quickblox.chat.model;

public class QBChatMessage extends QBMessage {

    public void setBody(String body) {
        this.body = body;
    }

    /** The dialog the message belongs to; without one it goes to the private dialog of the two users. */
    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }
}

package com.midevia.appsl.score.model;

/**
 * One row of the messages list: the other player, the dialog id, the last message and whether it
 * was read.
 */
public class EntryItemChat {

    private Users userData;
    private String dialogId;
    private String lastMessage;
    private boolean read;

    public Users getUserData() {
        return userData;
    }

    public void setUserData(Users userData) {
        this.userData = userData;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

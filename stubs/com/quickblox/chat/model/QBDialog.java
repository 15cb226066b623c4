// Stand-in for the QuickBlox SDK 2.x (a chat server): a dialog (a conversation) and its occupants.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QBDialog implements Serializable {

    private final String dialogId;
    private ArrayList<Integer> occupantsIds = new ArrayList<Integer>();
    private QBDialogType type;

    public QBDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public ArrayList<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QBDialog{id=" + dialogId + ", type=" + type + ", occupants=" + occupantsIds + "}";
    }
}

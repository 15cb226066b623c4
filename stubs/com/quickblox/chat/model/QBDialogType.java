// Stand-in for the QuickBlox SDK 2.x (a chat server): the kind of a dialog; this server keeps private ones.
package com.quickblox.chat.model;

public enum QBDialogType {
    PRIVATE
}

// Stand-in for the QuickBlox SDK 2.x (a chat server): told of each message that arrives in a chat.
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBChatMessage;

public interface QBMessageListener<T> {

    /** On the main looper. */
    void processMessage(T chat, QBChatMessage message);
}

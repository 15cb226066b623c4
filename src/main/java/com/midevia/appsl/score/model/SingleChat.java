/*
 * The constructor gets the private chat manager from the QBChatService singleton and creates a
 * QBPrivateChat for the opponent's ID, registering this object as its listener. sendMessage
 * forwards to that chat. Incoming messages arrive through processMessage, and release detaches the
 * listener.
 */
package com.midevia.appsl.score.model;

import com.midevia.appsl.score.Managers.ChatManager;
import com.midevia.appsl.score.activity.ChatActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The private chat with one opponent: sends to the opponent and shows each message from the
 * opponent in the ChatActivity until released.
 */
public class SingleChat implements ChatManager, QBMessageListener<QBPrivateChat> {

    private ChatActivity chatActivity;
    /**
     * Set once in the constructor; sendMessage and release both use it.
     */
    private QBPrivateChat privateChat;

    public SingleChat(ChatActivity chatActivity, int opponentID) {
        this.chatActivity = chatActivity;
        QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
        // Passing this registers processMessage as the callback for the opponent's messages.
        privateChat = privateChatManager.createChat(opponentID, this);
    }

    @Override
    public void sendMessage(QBChatMessage chatMessage) throws XMPPException, SmackException.NotConnectedException {
        privateChat.sendMessage(chatMessage);
    }

    @Override
    public void release() throws XMPPException {
        // Only the listener is removed; the privateChat reference is kept.
        privateChat.removeMessageListener(this);
    }

    @Override
    public void processMessage(QBPrivateChat chat, QBChatMessage message) {
        // Passes each incoming message unchanged to the activity given at construction.
        chatActivity.showMessage(message);
    }
}

/*
 * Declares what a chat component offers: sending a QuickBlox chat message and releasing itself,
 * both of which can fail with XMPP errors.
 */
package com.midevia.appsl.score.Managers;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public interface ChatManager {
    void release() throws XMPPException;

    void sendMessage(QBChatMessage chatMessage) throws XMPPException, SmackException.NotConnectedException;
}

// Stand-in for the QuickBlox SDK 2.x (a chat server): the logged-in user's chat with one other
// user. Sending stores the message at the ChatServer and hands it to the other user's client;
// the listeners hear of messages from the other user, on the main looper.
package com.quickblox.chat;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBPrivateChat {

    private final QBChatService service;
    private final int participant;
    private final List<QBMessageListener<QBPrivateChat>> listeners = new CopyOnWriteArrayList<QBMessageListener<QBPrivateChat>>();

    QBPrivateChat(QBChatService service, int participant) {
        this.service = service;
        this.participant = participant;
    }

    /**
     * Sends to the other user, in the message's dialog (or, without one, their private dialog).
     * Fails with NotConnectedException when no user is logged in to chat.
     */
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        QBUser user = service.getUser();
        if (user == null) {
            throw new SmackException.NotConnectedException();
        }
        ChatServer server = ChatServer.get();
        String dialogId = message.getDialogId() != null ? message.getDialogId()
                : server.privateDialog(user.getId(), participant).getDialogId();
        server.deliver(user.getId(), participant, dialogId, message.getBody());
    }

    public void addMessageListener(QBMessageListener<QBPrivateChat> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(QBMessageListener<QBPrivateChat> listener) {
        listeners.remove(listener);
    }

    void receive(final QBChatMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (QBMessageListener<QBPrivateChat> listener : listeners) {
                    listener.processMessage(QBPrivateChat.this, message);
                }
            }
        });
    }
}

// Stand-in for the QuickBlox SDK 2.x (a chat server): the logged-in user's private chats, one per
// opponent, and their dialogs. Messages arriving for the user go to the chat with their sender.
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatHistoryMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QBPrivateChatManager {

    private final QBChatService service;
    private final Map<Integer, QBPrivateChat> chats = new HashMap<Integer, QBPrivateChat>();

    QBPrivateChatManager(QBChatService service) {
        this.service = service;
    }

    /** The private dialog of the logged-in user and the opponent, made when they have none. */
    public void createDialog(int opponentId, final QBEntityCallback<QBDialog> callback) {
        QBUser user = service.getUser();
        final QBDialog dialog = user == null ? null : ChatServer.get().privateDialog(user.getId(), opponentId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    callback.onSuccess(dialog, new Bundle());
                } else {
                    callback.onError(Collections.singletonList("Not logged in to chat"));
                }
            }
        });
    }

    /** The chat with the opponent (made when there is none), with the listener added. */
    public QBPrivateChat createChat(int opponentId, QBMessageListener<QBPrivateChat> listener) {
        QBPrivateChat chat = chats.get(opponentId);
        if (chat == null) {
            chat = new QBPrivateChat(service, opponentId);
            chats.put(opponentId, chat);
        }
        if (listener != null) {
            chat.addMessageListener(listener);
        }
        return chat;
    }

    void receive(QBChatHistoryMessage message) {
        createChat(message.getSenderId(), null).receive(message);
    }
}

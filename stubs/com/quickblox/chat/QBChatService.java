// Stand-in for the QuickBlox SDK 2.x (a chat server): this process's chat client. It logs one
// user in to the in-process ChatServer, hands that user's incoming messages to the private chat
// manager, and reads dialog histories. Answers come on the main looper.
package com.quickblox.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.model.QBChatHistoryMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.Collections;

public class QBChatService {

    private static QBChatService instance;

    private final QBPrivateChatManager privateChatManager = new QBPrivateChatManager(this);
    private QBUser user;

    private QBChatService() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new QBChatService();
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static QBChatService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("QBChatService.init has not been called");
        }
        return instance;
    }

    /** The user logged in to chat, or null. */
    QBUser getUser() {
        return user;
    }

    /** Logs the user in with the REST session QBAuth.createSession made for that user. */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        String error = null;
        try {
            ChatServer.get().connect(user, BaseService.getBaseService().getToken(), this);
            this.user = user;
        } catch (BaseServiceException e) {
            error = e.getMessage();
        }
        final String refusal = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refusal == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(Collections.singletonList(refusal));
                }
            }
        });
    }

    /** The server counts a logged-in user as present, so there is nothing to send in-process. */
    public void startAutoSendPresence(int intervalSeconds) throws SmackException.NotLoggedInException {
        if (user == null) {
            throw new SmackException.NotLoggedInException();
        }
    }

    public QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    void receive(QBChatHistoryMessage message) {
        privateChatManager.receive(message);
    }

    /** The dialog's messages, oldest first; builder may be null (all of them). */
    public static void getDialogMessages(QBDialog dialog, QBRequestGetBuilder builder,
                                         final QBEntityCallback<ArrayList<QBChatHistoryMessage>> callback) {
        ArrayList<QBChatHistoryMessage> history = null;
        String error = null;
        try {
            history = new ArrayList<QBChatHistoryMessage>(ChatServer.get().history(BaseService.getBaseService().getToken(),
                    dialog.getDialogId(), builder == null ? 0 : builder.getPagesLimit()));
        } catch (BaseServiceException e) {
            error = e.getMessage();
        }
        final ArrayList<QBChatHistoryMessage> answer = history;
        final String refusal = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refusal == null) {
                    callback.onSuccess(answer, new Bundle());
                } else {
                    callback.onError(Collections.singletonList(refusal));
                }
            }
        });
    }
}

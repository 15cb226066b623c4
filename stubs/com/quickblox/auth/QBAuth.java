// Stand-in for the QuickBlox SDK 2.x (a chat server): opens a REST session for a user at the
// in-process ChatServer; the answer comes on the main looper.
package com.quickblox.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.ChatServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import java.util.Collections;

public class QBAuth {

    private QBAuth() {
    }

    public static void createSession(QBUser user, final QBEntityCallback<QBSession> callback) {
        QBSession session = null;
        String error = null;
        try {
            session = ChatServer.get().createSession(user);
            BaseService.getBaseService().setToken(session.getToken(), session.getTokenExpirationDate());
        } catch (BaseServiceException e) {
            error = e.getMessage();
        }
        final QBSession answer = session;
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

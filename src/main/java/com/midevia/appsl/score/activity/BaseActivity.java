/*
 * A base activity that logs the current user into QuickBlox chat. runQBSessionRequest creates a
 * QuickBlox session for the given id, login and password. On success, loginToChat sets up the chat
 * service if needed, logs in, starts sending presence every 60 seconds and stores the user in
 * AppController. Failures are only logged. The first log calls read Player's user, so that user
 * must be set before runQBSessionRequest is called.
 */
package com.midevia.appsl.score.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.List;

import org.jivesoftware.smack.SmackException;

public abstract class BaseActivity extends FragmentActivity  {
    /**
     * Interval, in seconds, passed to startAutoSendPresence after a chat login.
     */
    private static final int AUTO_PRESENCE_INTERVAL_IN_SECONDS = 60;
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected QBChatService chatService;

    public void runQBSessionRequest(final String qbId,final String name, final String password) {
        Log.d("asdadsasd", "qb -e-"+Player.sharedPlayer().user.getQuickBloxUserName());
        Log.d("asdadsasd", "qb -f-"+Player.sharedPlayer().user.getFacebook_id());
        Log.d("asdadsasd", "qb -q-"+Player.sharedPlayer().user.getQuickblox_id());
        final QBUser user = new QBUser(name, password);
        // qbId must be a decimal number; otherwise parseInt throws NumberFormatException before
        // any request is sent.
        user.setId(Integer.parseInt(qbId));

        QBAuth.createSession(user, new QBEntityCallbackImpl<QBSession>() {

            @Override
            public void onSuccess(QBSession session, Bundle args) {
                // The same user object gets its login, id and password again before it is passed
                // on to the chat login.
                user.setLogin(name);
                user.setId(Integer.parseInt(qbId));
                Log.d("TESTING ", "QB ID SESSION" + user.getId());
                user.setPassword(password);
                Log.d("TESTING ", "QB ID SESSION after" + user.getId());
                loginToChat(user);
            }

            @Override
            public void onError(List<String> errors) {
                Log.d("SPLASH","eor"+errors);
            }
        });
    }

    public void loginQuickblox(String qbId,String email, String pass){

    }

    private void loginToChat(final QBUser user) {
        // The service is set up once per activity: initialized only if it is not yet, then reused
        // by later logins.
        if (chatService == null) {
            if (!QBChatService.isInitialized()) {
                QBChatService.init(this);
            }
            chatService = QBChatService.getInstance();
        }

        chatService.login(user, new QBEntityCallbackImpl() {
            @Override
            public void onSuccess() {
                Log.d("QBCALL", " SUCCESFULL LOGIN");
                try {
                    chatService.startAutoSendPresence(AUTO_PRESENCE_INTERVAL_IN_SECONDS);
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                }
                // AppController gets the user only after the chat login succeeds.
                AppController.sharedAppController().setQbUser(user);
            }

            @Override
            public void onError(List errors) {
                Log.d("SPLASH","eor"+errors);
            }
        });
    }
}

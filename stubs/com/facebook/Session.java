// Stand-in for the Facebook SDK 3.x (a sign-in service): a login session for the one account that
// the file named by the system property "facebook.account" holds. Opening it signs that account in
// with the permissions asked; without the file the login fails. State changes reach the callbacks
// on the main looper, as the SDK's do.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.AccountFile;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Session {

    /** Asked for when a session opens without a list of permissions. */
    private static final List<String> BASIC_PERMISSIONS = Arrays.asList("public_profile");

    private static Session activeSession;
    /** Callbacks that follow whichever session is active (those of resumed UiLifecycleHelpers). */
    private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();
    private JSONObject account;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            return this;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    static void addActiveSessionCallback(StatusCallback callback) {
        if (!activeSessionCallbacks.contains(callback)) {
            activeSessionCallbacks.add(callback);
        }
    }

    static void removeActiveSessionCallback(StatusCallback callback) {
        activeSessionCallbacks.remove(callback);
    }

    /**
     * Makes the active session an open one for the account: an open active session is kept (the
     * callback is told it is OPENED), otherwise a new one opens. Without allowLoginUI only an open
     * session is handed out, else null.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        final Session session = activeSession;
        if (session != null && session.isOpened()) {
            if (callback != null) {
                session.addCallback(callback);
                final StatusCallback only = callback;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        only.call(session, session.state, null);
                    }
                });
            }
            return session;
        }
        if (!allowLoginUI) {
            return null;
        }
        Session opening = new Session(activity);
        setActiveSession(opening);
        if (callback != null) {
            opening.addCallback(callback);
        }
        opening.openForRead(null);
        return opening;
    }

    /**
     * Signs the account in: OPENING, then OPENED with a new access token and the permissions asked;
     * CLOSED_LOGIN_FAILED when there is no account file.
     */
    public void openForRead(List<String> readPermissions) {
        if (state != SessionState.CREATED) {
            throw new UnsupportedOperationException("Cannot open a session in state " + state);
        }
        setState(SessionState.OPENING, null);
        account = AccountFile.read();
        if (account == null) {
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookAuthorizationException("No Facebook account: set the system property "
                            + AccountFile.PROPERTY + " to an account file"));
            return;
        }
        accessToken = UUID.randomUUID().toString().replace("-", "");
        permissions = new ArrayList<String>(readPermissions == null || readPermissions.isEmpty()
                ? BASIC_PERMISSIONS : readPermissions);
        setState(SessionState.OPENED, null);
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final String getAccessToken() {
        return state.isOpened() ? accessToken : null;
    }

    public final List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    /** The signed-in account, or null while the session is not open. */
    JSONObject getAccount() {
        return state.isOpened() ? account : null;
    }

    public final void closeAndClearTokenInformation() {
        if (state.isClosed()) {
            return;
        }
        accessToken = null;
        permissions = new ArrayList<String>();
        setState(SessionState.CLOSED, null);
    }

    public final void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Reads the granted permissions again and reports them as OPENED_TOKEN_UPDATED. */
    public final void refreshPermissions() {
        if (state.isOpened()) {
            setState(SessionState.OPENED_TOKEN_UPDATED, null);
        }
    }

    /** The account grants the permissions asked; the session reports OPENED_TOKEN_UPDATED. */
    public final void requestNewReadPermissions(NewPermissionsRequest request) {
        if (!state.isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not opened");
        }
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        setState(SessionState.OPENED_TOKEN_UPDATED, null);
    }

    /** Logins and permission requests answer in-process, so no activity result is the session's. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Tells the callbacks registered now of the new state, on the main looper. */
    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        final Set<StatusCallback> targets = new LinkedHashSet<StatusCallback>(callbacks);
        if (this == activeSession) {
            targets.addAll(activeSessionCallbacks);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : targets) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", permissions:" + permissions + "}";
    }
}

// Stand-in for the QuickBlox SDK 2.x (a chat server): the server itself, in-process. It accepts
// any user with an id and keeps their sessions, who is logged in to chat (and on which client),
// the dialogs and each dialog's messages. A message reaches its recipient's client at once when
// the recipient is logged in, and stays in the history either way. Its state lasts as long as the
// process. Tests act as another user through dialog(...), send(...) and messages(...).
package com.quickblox.chat;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.model.QBChatHistoryMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatServer {

    private static final long SESSION_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    private static ChatServer server;

    private final Map<String, SessionRecord> sessions = new HashMap<String, SessionRecord>();
    private final Map<Integer, QBChatService> online = new HashMap<Integer, QBChatService>();
    private final Map<String, QBDialog> dialogs = new LinkedHashMap<String, QBDialog>();
    private final Map<String, List<QBChatHistoryMessage>> messages = new HashMap<String, List<QBChatHistoryMessage>>();

    private static final class SessionRecord {
        final int userId;
        final long expiresAt;

        SessionRecord(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private ChatServer() {
    }

    public static synchronized ChatServer get() {
        if (server == null) {
            server = new ChatServer();
        }
        return server;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** A session for the user, good for two hours. */
    public synchronized QBSession createSession(QBUser user) throws BaseServiceException {
        if (user.getId() == null) {
            throw new BaseServiceException("Unauthorized: the user has no id");
        }
        String token = newId();
        long expiresAt = System.currentTimeMillis() + SESSION_LIFETIME_MS;
        sessions.put(token, new SessionRecord(user.getId(), expiresAt));
        return new QBSession(token, new Date(expiresAt));
    }

    private SessionRecord session(String token) throws BaseServiceException {
        SessionRecord session = token == null ? null : sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            throw new BaseServiceException("Token is required: no valid session");
        }
        return session;
    }

    /** Logs the session's user in to chat on this client (which then serves no other user). */
    synchronized void connect(QBUser user, String token, QBChatService client) throws BaseServiceException {
        SessionRecord session = session(token);
        if (user.getId() == null || session.userId != user.getId()) {
            throw new BaseServiceException("Unauthorized: the session is not this user's");
        }
        online.values().remove(client);
        online.put(user.getId(), client);
    }

    private static QBDialog copy(QBDialog dialog) {
        QBDialog copy = new QBDialog(dialog.getDialogId());
        copy.setOccupantsIds(new ArrayList<Integer>(dialog.getOccupants()));
        copy.setType(dialog.getType());
        return copy;
    }

    private QBDialog newDialog(String dialogId, int... occupantIds) {
        ArrayList<Integer> occupants = new ArrayList<Integer>();
        for (int occupantId : occupantIds) {
            occupants.add(occupantId);
        }
        QBDialog dialog = new QBDialog(dialogId);
        dialog.setOccupantsIds(occupants);
        dialog.setType(QBDialogType.PRIVATE);
        dialogs.put(dialogId, dialog);
        return dialog;
    }

    /** The private dialog of the two users, made when they have none. */
    synchronized QBDialog privateDialog(int userId, int opponentId) {
        for (QBDialog dialog : dialogs.values()) {
            List<Integer> occupants = dialog.getOccupants();
            if (occupants.size() == 2 && occupants.contains(userId) && occupants.contains(opponentId)) {
                return copy(dialog);
            }
        }
        return copy(newDialog(newId(), userId, opponentId));
    }

    /**
     * Keeps the message in the dialog's history (a dialog id the server does not hold yet becomes
     * the private dialog of the two) and hands it to the recipient's client when logged in.
     */
    synchronized QBChatHistoryMessage deliver(int senderId, int recipientId, String dialogId, String body) {
        if (!dialogs.containsKey(dialogId)) {
            newDialog(dialogId, senderId, recipientId);
        }
        QBChatHistoryMessage message = new QBChatHistoryMessage(dialogId, body, senderId,
                System.currentTimeMillis());
        List<QBChatHistoryMessage> history = messages.get(dialogId);
        if (history == null) {
            history = new ArrayList<QBChatHistoryMessage>();
            messages.put(dialogId, history);
        }
        history.add(message);
        QBChatService recipient = online.get(recipientId);
        if (recipient != null) {
            recipient.receive(message);
        }
        return message;
    }

    /** The dialog's messages, oldest first, at most limit of them (0: all), for an occupant's session. */
    synchronized List<QBChatHistoryMessage> history(String token, String dialogId, int limit) throws BaseServiceException {
        SessionRecord session = session(token);
        QBDialog dialog = dialogs.get(dialogId);
        if (dialog != null && !dialog.getOccupants().contains(session.userId)) {
            throw new BaseServiceException("Forbidden: user " + session.userId + " is not in dialog " + dialogId);
        }
        List<QBChatHistoryMessage> history = messages(dialogId);
        return limit > 0 && history.size() > limit ? new ArrayList<QBChatHistoryMessage>(history.subList(0, limit)) : history;
    }

    /** For tests: the dialog with this id, made with these occupants when the server holds none (as if made earlier). */
    public synchronized QBDialog dialog(String dialogId, int... occupantIds) {
        QBDialog dialog = dialogs.get(dialogId);
        return copy(dialog != null ? dialog : newDialog(dialogId, occupantIds));
    }

    /** For tests: user fromUserId writes in the dialog, to its other occupant. */
    public synchronized QBChatHistoryMessage send(int fromUserId, String dialogId, String body) {
        QBDialog dialog = dialogs.get(dialogId);
        if (dialog == null || !dialog.getOccupants().contains(fromUserId)) {
            throw new IllegalArgumentException("User " + fromUserId + " is not in dialog " + dialogId);
        }
        for (int occupant : dialog.getOccupants()) {
            if (occupant != fromUserId) {
                return deliver(fromUserId, occupant, dialogId, body);
            }
        }
        throw new IllegalArgumentException("Dialog " + dialogId + " has no other occupant");
    }

    /** The dialog's messages, oldest first. */
    public synchronized List<QBChatHistoryMessage> messages(String dialogId) {
        List<QBChatHistoryMessage> history = messages.get(dialogId);
        return history == null ? new ArrayList<QBChatHistoryMessage>() : new ArrayList<QBChatHistoryMessage>(history);
    }
}

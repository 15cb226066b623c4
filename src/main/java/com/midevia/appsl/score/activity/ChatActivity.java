/*
 * Shows a one-to-one QuickBlox chat. onCreate reads the dialog, mode, profile image and opponent
 * name from the intent extras, builds a SingleChat for the other occupant, and loads up to 100
 * history messages into the adapter. The send button builds a message for the dialog, sends it
 * through the ChatManager and appends it to the list; showMessage appends any message and scrolls
 * to it. AppController's isChatOpened flag is true only between onResume and onPause, and the chat
 * is released in onDestroy.
 */
package com.midevia.appsl.score.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.ChatManager;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.adapters.ChatAdapter;
import com.midevia.appsl.score.model.SingleChat;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatHistoryMessage;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBMessage;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with another player: its history, then each message sent or received.
 */
public class ChatActivity extends BaseActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Only PRIVATE exists; the "mode" extra chooses the ChatManager in initViews.
     */
    public enum Mode {PRIVATE}

    private EditText messageEditText;
    private ListView messagesContainer;
    private Button sendButton;
    private TextView opponentName;

    private Mode mode;
    /**
     * Created in initViews from the mode, used by the send button, and released in onDestroy.
     */
    private ChatManager chat;
    private ChatAdapter adapter;
    private QBDialog dialog;
    private String profileImage;

    /**
     * The bundle must hold the extras initViews reads: "dialog" and "mode" as Serializables, and
     * "PROFILEIMAGE" and "opponen_user_name" as strings.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtras(bundle);
        // Started from the application context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        initViews();
    }

    private void initViews() {
        messagesContainer = (ListView) findViewById(R.id.messagesContainer);
        messageEditText = (EditText) findViewById(R.id.messageEdit);
        sendButton = (Button) findViewById(R.id.chatSendButton);
        opponentName = (TextView) findViewById(R.id.chat_opponent_name);

        Bundle extras = getIntent().getExtras();
        dialog = (QBDialog) extras.getSerializable("dialog");
        mode = (Mode) extras.getSerializable("mode");
        profileImage = extras.getString("PROFILEIMAGE");
        opponentName.setText(extras.getString("opponen_user_name"));

        // The adapter starts empty; history and later messages are appended to its list.
        adapter = new ChatAdapter(this, new ArrayList<QBMessage>(), profileImage);
        messagesContainer.setAdapter(adapter);

        switch (mode) {
            case PRIVATE:
                // The opponent is the first dialog occupant whose id is not this player's; see
                // getOpponentIDForPrivateDialog.
                chat = new SingleChat(this, getOpponentIDForPrivateDialog(dialog));
                break;
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = messageEditText.getText().toString();
                // Empty text sends nothing and leaves the list unchanged.
                if (TextUtils.isEmpty(messageText)) {
                    return;
                }

                QBChatMessage chatMessage = new QBChatMessage();
                chatMessage.setBody(messageText);
                chatMessage.setDialogId(dialog.getDialogId());

                try {
                    // If sending fails, the text stays in the box and nothing is added to the
                    // list, so the user can send it again.
                    chat.sendMessage(chatMessage);
                } catch (Exception e) {
                    Log.e(TAG, "failed to send a message", e);
                    return;
                }

                messageEditText.setText("");

                // The server does not echo a private message back to its sender, so it is shown here.
                if (mode == Mode.PRIVATE) {
                    showMessage(chatMessage);
                }
            }
        });

        loadChatHistory();
    }

    private int getOpponentIDForPrivateDialog(QBDialog dialog) {
        // This player's id is parsed from the stored QuickBlox id string, so a non-numeric value
        // throws NumberFormatException. The method returns -1 when no occupant differs, for
        // example occupants [12, 12] with own id 12.
        int myId = Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id());
        int opponentID = -1;
        for (Integer userID : dialog.getOccupants()) {
            if (userID != myId) {
                opponentID = userID;
                break;
            }
        }
        return opponentID;
    }

    private void loadChatHistory() {
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // Only one request of at most 100 messages is made; older messages are not loaded.
        requestBuilder.setPagesLimit(100);

        QBChatService.getDialogMessages(dialog, requestBuilder, new QBEntityCallbackImpl<ArrayList<QBChatHistoryMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatHistoryMessage> messages, Bundle args) {
                // History is appended after anything already in the adapter, then the list scrolls
                // to its last row.
                adapter.add(new ArrayList<QBMessage>(messages));
                adapter.notifyDataSetChanged();
                scrollDown();
            }

            @Override
            public void onError(List<String> errors) {
                Log.d(TAG, "load chat history errors: " + errors);
            }
        });
    }

    public void showMessage(QBMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scrollDown();
    }

    private void scrollDown() {
        // Selecting the last index keeps the newest message in view.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only while this screen is in the foreground.
        AppController.sharedAppController().isChatOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.sharedAppController().isChatOpened = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A failed release is only logged, so destruction goes on.
            chat.release();
        } catch (Exception e) {
            Log.e(TAG, "failed to release the chat", e);
        }
    }
}

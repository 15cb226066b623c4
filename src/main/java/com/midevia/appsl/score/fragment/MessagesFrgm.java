/*
 * Shows the signed-in player's chat list and opens a private chat screen from it. onResume renews
 * the chat session when its token has expired, then loadData fetches the chats over REST,
 * parseJsonChats turns them into list entries, and handleResponseGetChats installs them in the
 * list. When the static opponentQBID was set beforehand, that handler either reopens the existing
 * dialog with that opponent or creates a new one through the private chat manager and records it
 * on the server with doSaveChatRequest. Tapping a row builds a two-occupant private dialog and
 * starts the chat screen with it.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.ChatActivity;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.adapters.MessagesListAdapter;
import com.midevia.appsl.score.model.EntryItemChat;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row-click listener, so taps on the chat list arrive in onItemClick.
 */
public class MessagesFrgm extends BaseFrgm implements AdapterView.OnItemClickListener {

    /**
     * Argument key under which newInstance(String) stores the user id that onCreate reads back.
     */
    private static final String USER_ID = "user_id";
    private String tag = this.getClass().getName();
    /**
     * Root view kept between onCreateView calls, so the previous one can be detached from its
     * parent before a new one is inflated.
     */
    private View view;

    private OnFragmentInteractionListener mListener;

    /**
     * Stays null when the fragment is built with the no-argument newInstance.
     */
    private String mUserId;
    /**
     * Opponent profile used while opponentQBID is pending; it must be set before the chat list
     * loads, because both the reopen and the create paths in handleResponseGetChats read its
     * image, name and id.
     */
    public Users userScore;
    /**
     * Static, so another screen can set it before this fragment loads; a non-null chat-user id
     * makes the next handleResponseGetChats open or create a chat with that user, and it is reset
     * to null once that has been handled.
     */
    public static String opponentQBID = null;

    /**
     * Flipped on each drawer-icon click; both branches of the click handler toggle the drawer, so
     * the flag only records the flip.
     */
    private boolean isbutton_press;
    private ImageView drawn;
    private ListView listView;
    private MessagesListAdapter adapter;
    /**
     * Progress overlay for the chat request; loadData dismisses any earlier one before showing a
     * new one.
     */
    private ProgressHUD mProgressHUD;

    /**
     * Looked up in onCreate after the chat service is initialised; used to create a new private
     * dialog when no existing one matches opponentQBID.
     */
    private QBPrivateChatManager privateChatManager;

    /**
     * The user id goes into the arguments under USER_ID, where onCreate picks it up.
     */
    public static MessagesFrgm newInstance(String userId) {
        MessagesFrgm fragment = new MessagesFrgm();
        Bundle args = new Bundle();
        args.putString(USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty arguments, so mUserId stays null.
     */
    public static MessagesFrgm newInstance() {
        MessagesFrgm fragment = new MessagesFrgm();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(USER_ID);
        }

        // init qb chat service
        if (!QBChatService.isInitialized()) {
            // Initialisation has to come before getInstance below, which the manager lookup
            // depends on.
            QBChatService.init(getActivity());
        }

        privateChatManager = QBChatService.getInstance().getPrivateChatManager();
        Log.d(tag, "prviateChatManagerInstance " + privateChatManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A view left over from an earlier creation is removed from its old container before a
        // fresh one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // On an InflateException view keeps its previous value (null on first creation); the setup
        // below is then skipped and that value is returned.
        try {
            view = inflater.inflate(R.layout.frgm_messages, container, false);
        } catch (InflateException e) {
        }

        if (view != null) {
            isbutton_press = false;
            drawn = (ImageView) view.findViewById(R.id.tab_drawn_icon);
            drawn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isbutton_press) {
                        HomeActivity.slide_me.toggleRightDrawer();
                        isbutton_press = false;
                    } else {
                        HomeActivity.slide_me.toggleRightDrawer();
                        isbutton_press = true;
                    }
                }
            });

            listView = (ListView) view.findViewById(R.id.messages_list_view);
            // Row taps go to onItemClick.
            listView.setOnItemClickListener(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");

        try {
            // The current time is compared with the chat token's expiry; for example, a token that
            // expires at 10:00, checked at 10:05, is expired, so the home activity is asked for a
            // new session using three ids from the player's user data.
            Date currentDate = Calendar.getInstance(Locale.US).getTime();
            Date tokenExpDate = BaseService.getBaseService().getTokenExpirationDate();
            if (currentDate.after(tokenExpDate)) {
                UserData userData = Player.sharedPlayer().user;
                getHomeActivity().runQBSessionRequest(userData.getQuickblox_id(),
                                                      userData.getQuickBloxUserName(), userData.getFacebook_id());
            }
        } catch (BaseServiceException e) {
            // A failed expiry check is only logged; the chat list still loads.
            Log.e(tag, "error in check token expiration date", e);
        }


        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle bundle = new Bundle();
        EntryItemChat entryItemChat = (EntryItemChat) parent.getItemAtPosition(position);

        ArrayList<Integer> occupants = new ArrayList<Integer>();
        occupants.add(Integer.parseInt(entryItemChat.getUserData().getQuickblox_id()));
        occupants.add(Integer.parseInt(Player.sharedPlayer().user.getQuickblox_id()));

        QBDialog dialog = new QBDialog(entryItemChat.getDialogId());
        dialog.setOccupantsIds(occupants);
        dialog.setType(QBDialogType.PRIVATE);

        bundle.putSerializable("dialog", dialog);
        bundle.putSerializable("user_data", entryItemChat.getUserData());
        bundle.putString("PROFILEIMAGE", entryItemChat.getUserData().getProfile_image());
        bundle.putString("opponen_user_name", entryItemChat.getUserData().getUsername());
        AppController.sharedAppController().setUserRecipientChat(entryItemChat.getUserData().getUser_id());
        bundle.putSerializable("mode", ChatActivity.Mode.PRIVATE);
        ChatActivity.start(getActivity().getApplicationContext(), bundle);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String id);
    }

    /**
     * Shows the overlay and requests the player's chats with the stored token. A response whose
     * error flag is false goes to handleResponseGetChats; one with error true is only logged, and
     * a null response is ignored.
     */
    public void loadData() {
        if (mProgressHUD!=null)
            mProgressHUD.dismiss();

        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);

        try {
            Log.d("MESSAGE FRGM", "GET CHAT WITH TOKEN");
            RestService.doGetChats(Player.sharedPlayer().user.getToken(), new RequestCallback() {
                @Override
                public void onCompleteSuccess(final JSONObject jsonResponse) {
                    mProgressHUD.dismiss();

                    try {
                        // getBoolean throws JSONException when "error" is missing or not a
                        // boolean; the catch below then skips the list update.
                        if (jsonResponse != null && jsonResponse.getBoolean("error")) {
                            Log.d("error",
                                "Message from getChats--> " + jsonResponse.get("message") + " code: " + jsonResponse.getString("error_code"));
                        } else if (jsonResponse != null) {
                            MessagesFrgm.this.handleResponseGetChats(jsonResponse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(final int statusCode, final Throwable error, final JSONObject jsonResponse) {
                    mProgressHUD.dismiss();
                    Log.d("", "Status code " + statusCode);
                    Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", error);

                    // A toast needs an activity, and the callback can arrive after the fragment
                    // has detached.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Ups! something was wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Covers an exception thrown while sending the request, so the overlay is dismissed on
            // that path as well.
            mProgressHUD.dismiss();
            Log.e(tag, "error en getChats ", e);
        }
    }

    /**
     * Replaces the adapter with freshly parsed entries and then handles a pending opponentQBID.
     * Any exception while building the adapter returns early, leaving the list and the pending
     * opponent as they were.
     */
    public void handleResponseGetChats(JSONObject jsonResponse) throws JSONException {
        try {
            adapter = new MessagesListAdapter(getActivity().getApplicationContext(), parseJsonChats(jsonResponse));
        } catch (Exception e) {
            return;
        }

        listView.setAdapter(adapter);

        Log.d(tag, "OPPPONET_ID " + opponentQBID);
        if (opponentQBID != null) {
            // PARA CHEQUEAR SI EXISTE EL CHAT
            // si existe retorna el ID del dialogo si no existe retorna null
            String dialogId = checkDialog(opponentQBID);

            if (dialogId != null) { //enviamos para chatActivity
                Bundle bundle = new Bundle();
                ArrayList<Integer> occupants = new ArrayList<Integer>();
                // These occupants come from opponentQBID and the app controller's current chat
                // user, rather than from the player's stored id as in onItemClick.
                occupants.add(Integer.parseInt(opponentQBID));
                occupants.add(AppController.sharedAppController().getQbUser().getId());

                QBDialog dialog = new QBDialog(dialogId);
                dialog.setOccupantsIds(occupants);
                dialog.setType(QBDialogType.PRIVATE);

                bundle.putSerializable("dialog", dialog);
                bundle.putSerializable("user_data", userScore);
                bundle.putString("PROFILEIMAGE", userScore.getProfile_image());
                bundle.putSerializable("mode", ChatActivity.Mode.PRIVATE);
                bundle.putString("opponen_user_name", userScore.getUsername());
                AppController.sharedAppController().setUserRecipientChat(userScore.getUser_id());
                // Cleared before the chat starts, so the next reload does not open it again.
                opponentQBID = null;
                ChatActivity.start(getActivity().getApplicationContext(), bundle);
            } else {
                //crear chat
                Log.d(tag, "creating dialog " + opponentQBID);
                // createDialog answers asynchronously. On success the dialog is saved on the
                // server, which clears opponentQBID, and the chat opens with the returned dialog.
                // onError leaves opponentQBID set, so the next load tries again.
                privateChatManager.createDialog(Integer.parseInt(opponentQBID), new QBEntityCallback<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                        Log.d(tag, "printing qbdialog " + qbDialog);
                        doSaveChatRequest(qbDialog, qbDialog.getDialogId(), Player.sharedPlayer().user.getToken(), userScore.getUser_id());

                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("dialog", qbDialog);
                        bundle2.putSerializable("mode", ChatActivity.Mode.PRIVATE);
                        bundle2.putString("PROFILEIMAGE", userScore.getProfile_image());
                        bundle2.putString("opponen_user_name", userScore.getUsername());
                        AppController.sharedAppController().setUserRecipientChat(userScore.getUser_id());
                        // the dialog may come after Home closed, when there is no activity to start the chat from
                        if (getActivity() != null)
                            ChatActivity.start(getActivity().getApplicationContext(), bundle2);
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(List<String> strings) {

                    }
                });
            }
        }
    }

    /**
     * Builds one entry per element of the "chats" array: the other user's id, name, chat id and
     * image, plus the dialog id, the last message and a read flag. A null response or an empty
     * array gives an empty list. The catch sits outside the loop, so a parse error returns the
     * entries built up to that point.
     */
    private ArrayList<EntryItemChat> parseJsonChats(JSONObject jsonResponse) throws JSONException {
        Log.d(tag, "--parseJsonChats");

        ArrayList<EntryItemChat> chatItems = null;
        if (jsonResponse == null) {
            chatItems = new ArrayList<EntryItemChat>();
        } else {
            chatItems = new ArrayList<EntryItemChat>();
            try {
                if (jsonResponse.getJSONArray("chats") == null || jsonResponse.getJSONArray("chats").length() == 0) {
                } else {
                    for (int i = 0; i < jsonResponse.getJSONArray("chats").length(); i++) {
                        Users user = new Users();
                        JSONObject user_json = jsonResponse.getJSONArray("chats").getJSONObject(i).getJSONObject("user");
                        Log.d(tag, "--parseJsonChats userName: " + user_json.getString("username"));
                        user.setUser_id(user_json.getString("user_id"));
                        user.setUsername(user_json.getString("username"));
                        user.setQuickblox_id(user_json.getString("quickblox_id"));
                        user.setProfile_image(user_json.getString("profile_image"));

                        EntryItemChat itemLocal = new EntryItemChat();
                        itemLocal.setUserData(user);
                        itemLocal.setDialogId(jsonResponse.getJSONArray("chats").getJSONObject(i).getString("dialog_id"));

                        // A last_message read as the text "null" is shown as an empty string.
                        if (jsonResponse.getJSONArray("chats").getJSONObject(i).getString("last_message").equals("null"))
                            itemLocal.setLastMessage("");
                        else
                            itemLocal.setLastMessage(jsonResponse.getJSONArray("chats").getJSONObject(i).getString("last_message"));

                        // An empty or "true" read value marks the chat as read; any other value,
                        // such as "false", leaves it unread.
                        boolean read = false;
                        if (jsonResponse.getJSONArray("chats").getJSONObject(i).getString("read").equals("")) {
                            read = true;
                        } else if (jsonResponse.getJSONArray("chats").getJSONObject(i).getString("read").equals("true")) {
                            read = true;
                        }
                        itemLocal.setRead(read);

                        chatItems.add(itemLocal);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(tag, "ERROR CATCHING JSON");
            }
        }
        return chatItems;
    }

    /**
     * Scans the current adapter in order and compares each row's chat id with the given one as
     * strings, returning the first match's dialog id or null. It relies on adapter already being
     * set by handleResponseGetChats.
     */
    public String checkDialog(String opponentQBID) {
        for (int i = 0; i < adapter.getCount(); i++) {
            EntryItemChat entry = (EntryItemChat) adapter.getItem(i);
            Log.d(tag, entry.getUserData().getUsername());
            Log.d(tag, "oppID" + opponentQBID);
            if (entry.getUserData().getQuickblox_id().equals(opponentQBID)) {
                return entry.getDialogId();
            }
        }

        return null;
    }

    /**
     * Sends the new dialog id and recipient to the server with the player's token. Success,
     * failure and a thrown exception all clear opponentQBID, so the pending chat is acted on only
     * once.
     */
    public void doSaveChatRequest(final QBDialog dialog, String dialog_id, String token, String recipient_id) {
        try {
            RestService.doSaveChats(token, recipient_id, dialog_id, new RequestCallback() {

                @Override
                public void onCompleteSuccess(JSONObject jsonResponse) {
                    Log.d(tag, "succes saving chat");
                    opponentQBID = null;
                }

                @Override
                public void onFail(int statusCode, Throwable error, JSONObject jsonResponse) {
                    Log.d(tag, "error saving chat");
                    opponentQBID = null;
                }
            });
        } catch (Exception e) {
            opponentQBID = null;
            Log.d(tag, "error saving chat");
        }
    }
}

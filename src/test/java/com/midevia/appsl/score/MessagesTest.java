/*
 * Robolectric tests for the messages tab of HomeActivity and the ChatActivity it opens, run
 * against ChatServer and the game server reached through Journey. Each test seeds dialogs and
 * messages on ChatServer.get() and rows in the game server's "chats" table before Journey.home
 * signs alex in, because the tab loads its list while it opens. openMessages selects the tab and
 * runs the main looper until rows are laid out. tapFirstRow clicks the first row, takes the intent
 * HomeActivity started and builds the ChatActivity itself, since Robolectric only records started
 * activities. shown then lays out the chat's list and reads each row's side and text.
 */
package com.midevia.appsl.score;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.activity.ChatActivity;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.MessagesFrgm;
import com.midevia.appsl.score.model.EntryItemChat;
import com.quickblox.chat.ChatServer;
import com.quickblox.chat.model.QBDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab and the chat it opens, against the chat stand-in (alex is 5001, bella 5002, carla 5003). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Chat-server user ids. DANA is the id the third test expects in a dialog's occupants for game
     * user "4".
     */
    private static final int ALEX = 5001, BELLA = 5002, CARLA = 5003, DANA = 5004;

    /**
     * JUnit makes a new instance for each test method, so every test gets its own dialog id.
     */
    private final String dialogId = UUID.randomUUID().toString();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the data each test seeds goes to the server Journey starts
        // here.
        Journey.startServer();
    }

    @Test
    public void theTabListsTheChatsWithTheirLastMessagesAndATapOpensTheDialogWithItsHistory() throws Exception {
        String carlaDialogId = UUID.randomUUID().toString();
        // Two dialogs. Bella's ends with alex's "fine, thanks" and carla's ends with her "later",
        // so the last-message column is checked once for each sender.
        ChatServer.get().dialog(dialogId, ALEX, BELLA);
        ChatServer.get().dialog(carlaDialogId, ALEX, CARLA);
        ChatServer.get().send(BELLA, dialogId, "hello alex");
        ChatServer.get().send(ALEX, dialogId, "hi bella");
        ChatServer.get().send(BELLA, dialogId, "how are you?");
        ChatServer.get().send(ALEX, dialogId, "fine, thanks");
        ChatServer.get().send(ALEX, carlaDialogId, "hi carla");
        ChatServer.get().send(CARLA, carlaDialogId, "hello alex");
        ChatServer.get().send(ALEX, carlaDialogId, "a game?");
        ChatServer.get().send(CARLA, carlaDialogId, "later");
        // Alex's game-server chats with users "2" and "3" point at these dialog ids; the tab finds
        // its dialogs only through these rows.
        saveChat("2", dialogId);
        saveChat("3", carlaDialogId);
        HomeActivity home = Journey.home("alex");

        ListView list = openMessages(home);
        // Read from the adapter, so the row's user data can be checked past what the row view
        // shows.
        EntryItemChat row = (EntryItemChat) list.getItemAtPosition(0);
        assertEquals(2, list.getCount());
        assertEquals("bella", text(list.getChildAt(0), R.id.user_name_msg));
        assertEquals("fine, thanks", text(list.getChildAt(0), R.id.last_message));
        assertEquals("carla", text(list.getChildAt(1), R.id.user_name_msg));
        assertEquals("later", text(list.getChildAt(1), R.id.last_message));
        // The profile picture URL is built on the game server's base URL.
        assertEquals(Journey.server.url() + "/pictures/bella_1.png", row.getUserData().getProfile_image());

        ChatActivity chat = tapFirstRow(home, list).get();
        assertEquals("bella", text(chat.getWindow().getDecorView(), R.id.chat_opponent_name));
        // Bella's messages show on the left and alex's own on the right, in the order they were
        // sent.
        assertEquals(List.of("left: hello alex", "right: hi bella", "left: how are you?", "right: fine, thanks"), shown(chat));
        ListView rows = (ListView) chat.findViewById(R.id.messagesContainer);
        // Each side's picture is decoded by Journey.colour and compared to the colour of the image
        // that user's profile serves.
        assertEquals(0xFFC8323C, Journey.colour((ImageView) rows.getChildAt(0).findViewById(R.id.chat_picture_user_left)));
        assertEquals(0xFF1E63C8, Journey.colour((ImageView) rows.getChildAt(1).findViewById(R.id.chat_picture_user_right)));
    }

    @Test
    public void aSentMessageShowsOnTheRightAndReachesBellaHersShowsOnTheLeftAndAnEmptyOneIsNotSent() throws Exception {
        ChatServer.get().dialog(dialogId, ALEX, BELLA);
        saveChat("2", dialogId);
        HomeActivity home = Journey.home("alex");
        ActivityController<ChatActivity> controller = tapFirstRow(home, openMessages(home));
        ChatActivity chat = controller.get();
        // The flag is set while a chat is live and is checked to drop again once the activity is
        // destroyed.
        assertTrue(AppController.sharedAppController().isChatOpened);

        // With the edit field empty, a click sends nothing: the server gets no message and the
        // screen adds no row.
        chat.findViewById(R.id.chatSendButton).performClick();
        assertTrue(ChatServer.get().messages(dialogId).isEmpty());
        assertTrue(shown(chat).isEmpty());

        TextView edit = (TextView) chat.findViewById(R.id.messageEdit);
        edit.setText("are you free tonight?");
        chat.findViewById(R.id.chatSendButton).performClick();
        // The field is cleared once the text is sent, and the stored message carries alex as its
        // sender.
        assertEquals("", edit.getText().toString());
        assertEquals("are you free tonight?", ChatServer.get().messages(dialogId).get(0).getBody());
        assertEquals(ALEX, (int) ChatServer.get().messages(dialogId).get(0).getSenderId());

        // Bella's reply arrives through the chat connection and not on the main thread, so the
        // test polls until a second row shows.
        ChatServer.get().send(BELLA, dialogId, "sure!");
        Journey.waitUntil(() -> shown(chat).size() == 2);
        assertEquals(List.of("right: are you free tonight?", "left: sure!"), shown(chat));

        controller.pause().stop().destroy();
        assertFalse(AppController.sharedAppController().isChatOpened);
    }

    @Test
    public void chatOnAUserWithNoDialogCreatesOneSavesItAndTheTabListsIt() throws Exception {
        // a finished game with dana at the highest level, so My Score's chat button opens
        MyScoreTest.finish(MyScoreTest.game("1", "4", "2"), 4, true);
        HomeActivity home = Journey.home("alex");
        ExpandableListView scores = MyScoreTest.openMyScore(home);
        int row = MyScoreTest.names(scores).indexOf("dana");
        MyScoreTest.group(scores, row).findViewById(R.id.user_chat).performClick();

        // The chat button starts ChatActivity with the new QBDialog as its "dialog" extra.
        // Occupants are compared sorted, so the order they come in doesn't matter.
        Intent intent = Journey.nextStarted(home);
        QBDialog dialog = (QBDialog) intent.getSerializableExtra("dialog");
        assertEquals(List.of(ALEX, DANA), sorted(dialog.getOccupants()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("dana", text(chat.getWindow().getDecorView(), R.id.chat_opponent_name));

        // The new dialog is saved to the game server in the background, with alex ("1") as user_1
        // and dana ("4") as user_2.
        Journey.waitUntil(() -> Journey.server.table("chats").size() == 1);
        JsonNode saved = Journey.server.table("chats").get(0);
        assertEquals(dialog.getDialogId(), saved.get("dialog_id").asText());
        assertEquals(List.of("1", "4"), List.of(saved.get("user_1").asText(), saved.get("user_2").asText()));

        ListView list = openMessages(home);
        assertEquals("dana", text(list.getChildAt(0), R.id.user_name_msg));
    }

    @Test
    public void aDialogMadeAfterHomeClosedOpensNoChatAndIsStillSaved() throws Exception {
        MyScoreTest.finish(MyScoreTest.game("1", "4", "2"), 4, true);
        Journey.facebookAccountOf("alex");
        // Home is built through a controller kept by the test, so the test can destroy it while a
        // request is still pending.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, Journey.signInFromStart()).setup();
        HomeActivity home = controller.get();
        // The chat user arrives asynchronously, and the chat button needs it before it can ask for
        // a dialog.
        Journey.waitUntil(() -> AppController.sharedAppController().getQbUser() != null);
        ExpandableListView scores = MyScoreTest.openMyScore(home);
        MyScoreTest.group(scores, MyScoreTest.names(scores).indexOf("dana")).findViewById(R.id.user_chat).performClick();
        // a task at a time up to the list's answer, which asks the chat server for a dialog with dana
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        BooleanSupplier listed = () -> home.findViewById(R.id.messages_list_view) != null
                && ((ListView) home.findViewById(R.id.messages_list_view)).getAdapter() != null;
        // One task at a time, so the loop stops as soon as the list has its adapter, before the
        // dialog answer is handled. When the looper is idle it sleeps so background threads can
        // post work. The loop is capped at 2000 rounds.
        for (int i = 0; i < 2000 && !listed.getAsBoolean(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(listed.getAsBoolean());
        // Home is destroyed while the dialog request for dana is still on its way.
        controller.pause().stop().destroy();
        // opponentQBID goes back to null once the answer has been handled, even though Home is
        // gone.
        Journey.waitUntil(() -> MessagesFrgm.opponentQBID == null);
        // The dialog is still saved as a chat, but no ChatActivity is started from the destroyed
        // Home.
        assertEquals(1, Journey.server.table("chats").size());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Stores alex's chat with the user on the game server, as /saveChats does. */
    private static void saveChat(String userId, String dialogId) {
        // user_1 is always "1", alex's game-server id, and each chat is stored as read.
        Journey.server.table("chats").addObject().put("user_1", "1").put("user_2", userId)
                .put("dialog_id", dialogId).put("read", true);
    }

    private static ListView openMessages(HomeActivity home) {
        // Tab 3 is the messages tab. playUntil runs the looper until the list has an adapter and
        // laid-out rows, and fails "timed out" after 600 rounds.
        home.selectTab(3);
        MyScoreTest.playUntil(() -> {
            ListView list = (ListView) home.findViewById(R.id.messages_list_view);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return (ListView) home.findViewById(R.id.messages_list_view);
    }

    private static ActivityController<ChatActivity> tapFirstRow(HomeActivity home, ListView list) {
        // Position 0 with id 0 stands for a tap on the first shown row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = Journey.nextStarted(home);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and the first layout, so the chat loads its history.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Journey.waitUntil(() -> true);
        return controller;
    }

    /** The messages on screen, each with the side it shows on. */
    private static List<String> shown(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.messagesContainer);
        // Child views exist only after layout. A fixed 320 by 2000 pixel size is large enough for
        // every row these tests send.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The side comes from whether the right-hand bubble is visible, and only that side's
            // text is read.
            boolean right = row.findViewById(R.id.chat_right).getVisibility() == View.VISIBLE;
            shown.add(right ? "right: " + text(row, R.id.chat_txtMessage_right) : "left: " + text(row, R.id.chat_txtMessage_left));
        }
        return shown;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<Integer> sorted(List<Integer> ids) {
        List<Integer> copy = new ArrayList<Integer>(ids);
        // A null comparator sorts by natural order. Sorting a copy leaves the dialog's own list
        // unchanged.
        copy.sort(null);
        return copy;
    }
}

/*
 * Robolectric tests of a push about a game that reaches the home screen while it is shown. setUp
 * seeds an open game for the invite and a finished game for the result. push() then broadcasts a
 * receive intent carrying the push type and the game id, and waits for the overlay fragment in the
 * push container. Each test taps the overlay's positive or negative button, then checks what the
 * home presents and what the server recorded, using the waiting and game helpers of MyScoreTest
 * and GameResultTest.
 */
package com.midevia.appsl.score;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.GameQuestionsFrgm;
import com.midevia.appsl.score.fragment.GameResultFrgm;
import com.midevia.appsl.score.fragment.PushNotificationFrgm;
import com.midevia.appsl.score.fragment.UserInfoFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import backend.GameServer;

import static com.midevia.appsl.score.GameResultTest.page;
import static com.midevia.appsl.score.MyScoreTest.finish;
import static com.midevia.appsl.score.MyScoreTest.game;
import static com.midevia.appsl.score.MyScoreTest.playUntil;
import static com.midevia.appsl.score.MyScoreTest.presented;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push about a game, received while Home is shown, and its overlay's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Granted to the application together with C2D_MESSAGE before each push broadcast.
     */
    private static final String GCM_SEND = "com.google.android.c2dm.permission.SEND";

    private HomeActivity home;
    private ObjectNode invite;
    private ObjectNode result;

    @Before
    public void setUp() throws Exception {
        // Homes of earlier tests are never paused: a fresh manager keeps them from taking the push.
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        // Nulling the static singleton makes the next getInstance build a new manager without the
        // receivers registered by earlier homes.
        manager.set(null, null);
        Journey.startServer();
        invite = game("2", "1", "1");
        // The result push uses a second game passed through finish, so it has a result to show.
        result = finish(game("1", "4", "2"), 3, false);
        home = Journey.home("alex");
    }

    @Test
    public void anInviteShowsTheOverlayWhoseYeahPlaysTheGame() {
        Fragment overlay = push("game_invite", invite);
        assertEquals("bella", text(overlay, R.id.push_user_name));
        // The positive label follows the push type: yeah for an invite, see result for a result.
        assertEquals(home.getString(R.string.push_yeah), text(overlay, R.id.push_positive));

        overlay.getView().findViewById(R.id.push_positive).performClick();
        playUntil(() -> presented(home) instanceof GameQuestionsFrgm && presented(home).getView() != null);
        // Reaching 1/5 means the first question is playable; the overlay must be gone by then.
        playUntil(() -> text(presented(home), R.id.current_question_txtV).equals("1/5"));
        assertNull(overlayShown());
    }

    @Test
    public void nayRemovesTheOverlay() {
        Fragment overlay = push("game_invite", invite);
        assertEquals(home.getString(R.string.push_nay), text(overlay, R.id.push_negative));
        overlay.getView().findViewById(R.id.push_negative).performClick();
        playUntil(() -> overlayShown() == null);
        // Nay removes only the overlay, and nothing is presented in its place.
        assertNull(presented(home));
    }

    @Test
    public void aResultPushOpensTheResultPages() {
        Fragment overlay = push("game_result", result);
        assertEquals("dana", text(overlay, R.id.push_user_name));
        assertEquals(home.getString(R.string.push_see_result), text(overlay, R.id.push_positive));

        overlay.getView().findViewById(R.id.push_positive).performClick();
        playUntil(() -> presented(home) instanceof GameResultFrgm && overlayShown() == null);
        // Opening the result records it as viewed on the server, true under key "1" of the game's
        // viewed map.
        assertTrue(result.get("viewed").get("1").asBoolean());

        // page two unlocks the pictures: the card opens dana's profile
        playUntil(() -> page(R.id.result_text).findViewById(R.id.result_down_button).getVisibility() == View.VISIBLE);
        page(R.id.result_text).findViewById(R.id.result_down_button).performClick();
        // One-element array so the lambda can keep the card it found for the click that follows.
        View[] card = new View[1];
        playUntil(() -> (card[0] = page(R.id.result_frame_card).findViewById(R.id.result_frame_card)) != null
                && card[0].hasOnClickListeners());
        card[0].performClick();
        playUntil(() -> presented(home) instanceof UserInfoFrgm && presented(home).getView() != null);
        assertEquals("\"Hi, I am Dana.\"", text(presented(home), R.id.user_info_bio));
    }

    @Test
    public void aResultPushForAGameDeletedSinceOpensNoResult() {
        Fragment overlay = push("game_result", result);
        // The delete action is added after the overlay appears, so the tap meets a game deleted
        // since the push.
        Journey.server.table("actions").addObject().put("user_id", "1").put("game_id", result.get("game_id").asText()).put("type", "delete");
        overlay.getView().findViewById(R.id.push_positive).performClick();
        // the overlay logs the answer (tag "MyScoreFrgm"): "error_code" 108, no finished game
        playUntil(() -> !ShadowLog.getLogsForTag("MyScoreFrgm").isEmpty());
        assertNull(presented(home));
        // The overlay stays up when no result can be shown.
        assertEquals(overlay, overlayShown());

        // another error answer has no counts either: still no result
        Journey.server.on("/viewResult", params -> GameServer.error("100", "invalid token"));
        overlay.getView().findViewById(R.id.push_positive).performClick();
        playUntil(() -> ShadowLog.getLogsForTag("MyScoreFrgm").size() > 2);
        // One more idle runs anything the logged answer posted, so a result screen would be in
        // place by the check.
        ShadowLooper.idleMainLooper();
        assertNull(presented(home));
    }

    /** Sends the push as the push service does and waits for Home's overlay. */
    private Fragment push(String type, ObjectNode game) {
        shadowOf(home.getApplication()).grantPermissions(GCM_SEND, Manifest.permission.C2D_MESSAGE);
        // The category is the app's package, and the extras carry the type and game_id that decide
        // the overlay's text and game.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(home.getPackageName())
                .putExtra("type", type)
                .putExtra("game_id", game.get("game_id").asText());
        // Sent with C2D_MESSAGE as the receiver permission, matching what was granted above.
        home.sendBroadcast(push, Manifest.permission.C2D_MESSAGE);
        playUntil(() -> overlayShown() != null && overlayShown().getView() != null);
        return overlayShown();
    }

    private Fragment overlayShown() {
        Fragment overlay = home.getSupportFragmentManager().findFragmentById(R.id.fragment_conteiner_push);
        // Returns null for any other fragment and for an empty container.
        return overlay instanceof PushNotificationFrgm ? overlay : null;
    }

    private static String text(Fragment in, int id) {
        return ((TextView) in.getView().findViewById(id)).getText().toString();
    }
}

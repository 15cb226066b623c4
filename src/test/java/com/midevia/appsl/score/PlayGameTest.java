/*
 * Robolectric journeys through a game from the home screen: picking a category against an
 * opponent, answering five questions, and what the server's games table holds afterwards. Each
 * test signs in as a seed user on a fresh test server and drives the UI only through taps and
 * playUntil, which moves the main looper's clock in 50 ms steps until a condition holds. Helpers
 * find the fragment in the home's child container through current(), so each one first waits for
 * the expected fragment and its view. Tests read and change the server's tables directly, to check
 * results or to force failures.
 */
package com.midevia.appsl.score;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.GameQuestionsFrgm;
import com.midevia.appsl.score.fragment.GameResultFrgm;
import com.midevia.appsl.score.fragment.GameSentFrgm;
import com.midevia.appsl.score.fragment.SelectCategoryFrgm;
import com.midevia.appsl.score.model.StarCategories;
import com.midevia.appsl.score.model.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing a category against a user, answering the five questions and sending them. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    /**
     * Home activity of the signed-in seed user, built again in setUp for each test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        home = Journey.home("alex");
        // Frames come only as the clock moves: the sending screen's dots pulse without end.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void letsScoreAnswersFiveQuestionsAndSendsTheGame() {
        View letsScore = home.findViewById(R.id.letsScoreBtn);
        // Waits until the button is on screen and the matchmaker fragment holds users, so the tap
        // has an opponent to play.
        playUntil(() -> letsScore.isShown() && !home.getmMatchmakerFragment().getUsersData().isEmpty());
        letsScore.performClick();
        // alex's purchased categories come first: row 0 is "You just got to" (id 1).
        tapCategory(0);

        // These choices come back from the server as [0,1,2,0,1] under selections key "1", in the
        // same order.
        int[] answers = {0, 1, 2, 0, 1};
        for (int i = 0; i < answers.length; i++) {
            answer(i + 1, answers[i]);
        }
        playUntil(() -> current() instanceof GameSentFrgm);
        View sent = current().getView();
        assertEquals(View.VISIBLE, sent.findViewById(R.id.sent_user_image1).getVisibility());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.sent_user_image2).getVisibility());

        // No game exists before the journey, so index 0 is the game it created.
        JsonNode game = Journey.server.table("games").get(0);
        assertEquals("1", game.get("category_id").asText());
        // After sending, the turn belongs to the opponent.
        assertEquals(game.get("opponent_id").asText(), game.get("turn").asText());
        assertEquals("[0,1,2,0,1]", game.get("selections").get("1").toString());

        sent.findViewById(R.id.sent_matchmaker).performClick();
        // An empty child container means the home screen is back in view.
        playUntil(() -> current() == null);
        assertTrue(home.findViewById(R.id.letsScoreBtn).isShown());
    }

    @Test
    public void againstAStarTheFifthAnswerFinishesTheGame() {
        // Against a star, the fifth answer ends the game at once: the result screen follows, and
        // the stored game is flagged as star and finished.
        start(opponent("starla"));
        // Row 0 is the star cell; the star opens category 1 only.
        tapCategory(1);
        for (int i = 1; i <= 5; i++) {
            answer(i, 0);
        }
        playUntil(() -> current() instanceof GameResultFrgm);
        JsonNode game = Journey.server.table("games").get(0);
        assertTrue(game.get("star").asBoolean());
        assertEquals("5", game.get("opponent_id").asText());
        assertTrue(game.get("finished").asBoolean());
    }

    @Test
    public void aTapOnAnUnpurchasedCategoryStartsNothingAndALaterTapStillPlays() {
        start(opponent("bella"));
        // Rows 3 and 4 hold the unpurchased categories 5 and 6.
        ListView list = current().getView().findViewById(R.id.select_categories_list_view);
        // Passes the adapter's own row view, with position and id 3, as the list would on a real
        // tap.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // A second of looper time with no row in games shows that the tap started nothing.
        play(1000);
        assertEquals(0, Journey.server.table("games").size());
        assertTrue(current() instanceof SelectCategoryFrgm);

        // Row 2 is a purchased category, stored as category 4, and this later tap still starts its
        // game.
        tapCategory(2);
        playUntil(() -> current() instanceof GameQuestionsFrgm);
        assertEquals("4", Journey.server.table("games").get(0).get("category_id").asText());
    }

    @Test
    public void aGameThatDidNotStartLeavesTheCategoryOpenToAnotherTap() {
        // One-element array so the lambda can count calls. Odd calls return the error answer and
        // even calls throw, so across three taps per user the first user meets calls 1, 2 and 3
        // (error, throw, error) and the star user meets calls 4, 5 and 6 (throw, error, throw).
        int[] calls = {0};
        // The starts answer in turn with the error flag and with a server error status.
        GameServer.Endpoint failing = params -> {
            if (++calls[0] % 2 == 1) {
                return GameServer.error("103", "category not open");
            }
            throw new IllegalStateException("server down");
        };
        Journey.server.on("/createGame", failing);
        Journey.server.on("/createGameStar", failing);
        for (String user : new String[] {"bella", "starla"}) {
            start(opponent(user));
            // If a failed start left the row locked, a later tap would not reach the server, the
            // count would not rise and the wait would time out.
            for (int i = 0; i < 3; i++) {
                int before = calls[0];
                tapCategory(1);
                // Waits for the count to rise and the latest dialog to close, so each failure is
                // fully handled before the next tap.
                playUntil(() -> calls[0] == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
            }
            assertTrue(current() instanceof SelectCategoryFrgm);
        }
    }

    @Test
    public void aStarGameShowsTwoPhrasesAndAFinishThatFailsShowsNoResult() {
        // Emptying phrase3 on every question leaves two phrases to show.
        for (JsonNode question : Journey.server.table("questions")) {
            ((ObjectNode) question).put("phrase3", "");
        }
        start(opponent("starla"));
        tapCategory(1);
        playUntil(() -> current() instanceof GameQuestionsFrgm && current().getView() != null);
        ObjectNode game = (ObjectNode) Journey.server.table("games").get(0);
        // The first question is looked up by the game's first question id, so the screen is
        // compared with the server's row.
        JsonNode first = Journey.server.find("questions", "id", game.get("question_ids").get(0).asText());
        assertEquals(first.get("phrase1").asText(), phrase(R.id.gameQuestionTopPhrase));
        assertEquals(first.get("phrase2").asText(), phrase(R.id.gameQuestionFirstPhrase));

        for (int i = 1; i <= 4; i++) {
            answer(i, 0);
        }
        // the game is over on the server before the last answer reaches it
        game.put("finished", true);
        // The finish meets a game already over, and instead of a result screen the container ends
        // up empty.
        answer(5, 0);
        playUntil(() -> current() == null);
    }

    private String phrase(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    /** A seed user as the matchmaker hands it to the category screen. */
    private Users opponent(String username) {
        JsonNode row = Journey.server.find("users", "username", username);
        Users user = new Users();
        user.setUser_id(row.get("user_id").asText());
        user.setUsername(username);
        user.setProfile_image(row.get("profile_image").asText());
        user.setProfile_image_blur(row.get("profile_image_blur").asText());
        user.setStar(row.get("isStar").asBoolean());
        // Each starCategories entry is copied as an id and status pair.
        ArrayList<StarCategories> categories = new ArrayList<StarCategories>();
        for (JsonNode c : row.get("starCategories")) {
            StarCategories category = new StarCategories();
            category.setId(c.get("id").asText());
            category.setStatus(c.get("status").asBoolean());
            categories.add(category);
        }
        user.setStarCategories(categories);
        return user;
    }

    /** Opens the category screen the way the matchmaker's screens do. */
    private void start(Users opponent) {
        SelectCategoryFrgm select = new SelectCategoryFrgm();
        // The opponent is set before the push, because the fragment reads nothing else to learn
        // who it plays against.
        select.opponent = opponent;
        home.pushChildFragmentWithTitle(select, "Categories", true);
        // Waits for this very instance and for its view, not just for any category fragment.
        playUntil(() -> current() == select && current().getView() != null);
    }

    private void tapCategory(int row) {
        playUntil(() -> current() instanceof SelectCategoryFrgm && current().getView() != null);
        ListView list = current().getView().findViewById(R.id.select_categories_list_view);
        // Both the position and the id are the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Waits for the question numbered n to be playable and taps the option. */
    private void answer(int n, int option) {
        // The counter must read n/5, so a tap never lands on the previous question while the next
        // one loads. The option button must also exist and be enabled.
        playUntil(() -> current() instanceof GameQuestionsFrgm && current().getView() != null
                && ((TextView) current().getView().findViewById(R.id.current_question_txtV)).getText().toString().equals(n + "/5")
                && optionButton(option) != null && optionButton(option).isEnabled());
        optionButton(option).performClick();
    }

    private Button optionButton(int option) {
        android.view.ViewGroup options = current().getView().findViewById(R.id.questionContainer);
        // Returns null while the container holds fewer children than the option index, which
        // answer's wait treats as not ready yet.
        return option < options.getChildCount() ? (Button) options.getChildAt(option) : null;
    }

    private Fragment current() {
        // Null when the child container is empty, which the tests use to detect a return to the
        // home screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.childContainer);
    }

    /** Runs the main looper with its clock moving (delays and animations), for the answers too. */
    static void playUntil(BooleanSupplier condition) {
        // At most 1000 rounds of 50 ms, that is 50 seconds of looper time, before the assertion
        // fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            play(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void play(long millis) {
        // idleFor moves the looper's clock forward and runs the delayed messages due in that span,
        // including the frames of the paused choreographer.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        try {
            // A short real sleep lets work on other threads, such as the server's answers, move
            // forward between steps.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

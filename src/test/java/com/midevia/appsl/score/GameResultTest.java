/*
 * Robolectric tests of games played from My Score and of the result screens that follow, run
 * against a fresh game server with alex signed in. setUp seeds an open invite and two finished
 * games through the shared game and finish helpers before signing in. Each test opens My Score and
 * taps a row button. answer waits for each question and taps an option, and page and text find
 * views on the result pager as its pages appear. Assertions read the same game nodes that the
 * server holds, so they see what the app sent.
 */
package com.midevia.appsl.score;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.GameQuestionsFrgm;
import com.midevia.appsl.score.fragment.GameResultFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.midevia.appsl.score.MyScoreTest.finish;
import static com.midevia.appsl.score.MyScoreTest.game;
import static com.midevia.appsl.score.MyScoreTest.group;
import static com.midevia.appsl.score.MyScoreTest.names;
import static com.midevia.appsl.score.MyScoreTest.openList;
import static com.midevia.appsl.score.MyScoreTest.openMyScore;
import static com.midevia.appsl.score.MyScoreTest.playUntil;
import static com.midevia.appsl.score.MyScoreTest.presented;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Playing a received game back from My Score, and seeing a finished game's result. */
@RunWith(RobolectricTestRunner.class)
public class GameResultTest {

    private HomeActivity home;
    private ObjectNode invite;
    private ObjectNode finished;
    private ObjectNode finishedWithDana;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        invite = game("2", "1", "1");                     // bella answered 0,1,2,0,1
        finished = finish(game("1", "3", "2"), 3, false);
        finishedWithDana = finish(game("4", "1", "4"), 1, false);
        home = Journey.home("alex");
    }

    @Test
    public void scoreBackPlaysTheGameAndShowsItsResultPages() {
        ExpandableListView list = openMyScore(home);
        group(list, 1).findViewById(R.id.score_back).performClick();
        // Against bella's 0,1,2,0,1, these answers match on the first three questions: 3 of 5,
        // which is 60%, as pages one and two assert.
        int[] answers = {0, 1, 2, 2, 2};
        for (int i = 0; i < answers.length; i++) {
            answer(i + 1, answers[i]);
        }
        playUntil(() -> presented(home) instanceof GameResultFrgm);

        // page one: the phrase for 60, the third ring and its count
        playUntil(() -> text(page(R.id.result_text), R.id.percentage).equals("3/5"));
        View one = page(R.id.result_text);
        assertEquals("You matched 3 of 5", text(one, R.id.result_text));
        // Three matches light the third ring but not the fourth.
        assertEquals(View.VISIBLE, one.findViewById(R.id.result_circle_correct_3).getVisibility());
        assertEquals(View.INVISIBLE, one.findViewById(R.id.result_circle_correct_4).getVisibility());

        // page two: the score and what it unlocks
        playUntil(() -> page(R.id.result_text).findViewById(R.id.result_down_button).getVisibility() == View.VISIBLE);
        page(R.id.result_text).findViewById(R.id.result_down_button).performClick();
        // While no page holds the unlock view, page returns the pager and text gives "", so a
        // non-empty text means page two is up.
        playUntil(() -> text(page(R.id.game_result_unlock), R.id.game_result_unlock).length() > 0);
        View two = page(R.id.game_result_unlock);
        assertEquals("60%", text(two, R.id.game_result_score));
        assertEquals(home.getString(R.string.game_result_unloked_2), text(two, R.id.game_result_unlock));
        assertEquals(View.GONE, two.findViewById(R.id.result_lock_pictures).getVisibility());
        assertEquals(View.VISIBLE, two.findViewById(R.id.result_lock_chat).getVisibility());

        // finished for both players: bella has a result to see
        assertTrue(invite.get("finished").asBoolean());
        assertEquals("[0,1,2,2,2]", invite.get("selections").get("1").toString());
        // Bella's viewed flag stays false, so her side of the game still has a result to see.
        assertFalse(invite.get("viewed").get("2").asBoolean());
    }

    @Test
    public void seeResultsShowsTheResultAndTheRowThenShowsItsScore() {
        ExpandableListView list = openMyScore(home);
        View row = group(list, 4);
        // Before the result is seen, the row shows no score.
        assertEquals(View.GONE, row.findViewById(R.id.time_score).getVisibility());
        row.findViewById(R.id.see_results).performClick();
        playUntil(() -> presented(home) instanceof GameResultFrgm);
        playUntil(() -> text(page(R.id.result_text), R.id.percentage).equals("3/5"));
        // Opening the result marks it viewed for alex on the server.
        assertTrue(finished.get("viewed").get("1").asBoolean());

        Fragment first = presented(home);
        // Removing the result and selecting tab 2 again rebuilds the list, which the wait detects
        // as a new list view.
        home.removePresentedFragment();
        home.selectTab(2);
        playUntil(() -> home.findViewById(R.id.my_score_listview) != list);
        ExpandableListView reloaded = openList(home);
        assertEquals("carla", names(reloaded).get(4));
        // Once viewed, the row swaps its See results button for the 60% score.
        assertEquals(View.GONE, group(reloaded, 4).findViewById(R.id.see_results).getVisibility());
        TextView score = (TextView) group(reloaded, 4).findViewById(R.id.time_score);
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals("60%", score.getText().toString());

        // the next result opens too, with its own pages
        group(reloaded, 3).findViewById(R.id.see_results).performClick();
        // The second result must be a new fragment, not the first one left in place.
        playUntil(() -> presented(home) instanceof GameResultFrgm && presented(home) != first);
        playUntil(() -> text(page(R.id.result_text), R.id.percentage).equals("1/5"));
        assertTrue(finishedWithDana.get("viewed").get("1").asBoolean());
    }

    @Test
    public void afterBackTheNextResultOpensAndAGameGoneMeanwhileOpensNone() {
        ExpandableListView list = openMyScore(home);
        group(list, 4).findViewById(R.id.see_results).performClick();
        playUntil(() -> presented(home) instanceof GameResultFrgm);
        Fragment first = presented(home);
        home.onBackPressed();
        // Back removes the presented result before the next row is tapped.
        playUntil(() -> presented(home) == null);
        group(list, 3).findViewById(R.id.see_results).performClick();
        playUntil(() -> presented(home) instanceof GameResultFrgm && presented(home) != first);
        playUntil(() -> text(page(R.id.result_text), R.id.percentage).equals("1/5"));

        // deleted on another device since the list came: the server answers an error, no result opens
        home.onBackPressed();
        playUntil(() -> presented(home) == null);
        // A delete action for this game makes the server answer the request with an error.
        Journey.server.table("actions").addObject().put("user_id", "1")
                .put("game_id", finished.get("game_id").asText()).put("type", "delete");
        group(list, 4).findViewById(R.id.see_results).performClick();
        // The progress dialog closing marks the answer's arrival, and idling the main looper then
        // runs whatever that answer posted.
        playUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        assertNull(presented(home));
    }

    @Test
    public void aFinishAnsweredWithAnErrorShowsNoResult() {
        ExpandableListView list = openMyScore(home);
        group(list, 1).findViewById(R.id.score_back).performClick();
        for (int i = 1; i <= 4; i++) {
            answer(i, 0);
        }
        // the game is over on the server before the last answer reaches it
        invite.put("finished", true);
        answer(5, 0);
        playUntil(() -> presented(home) == null);
    }

    /** Waits for the question numbered n to be playable and taps the option. */
    private void answer(int n, int option) {
        // Requiring the counter "n/5" and an enabled button keeps the tap from landing on the
        // previous question or a disabled option.
        playUntil(() -> presented(home) instanceof GameQuestionsFrgm && presented(home).getView() != null
                && text(presented(home).getView(), R.id.current_question_txtV).equals(n + "/5")
                && option(option) != null && option(option).isEnabled());
        option(option).performClick();
    }

    private Button option(int option) {
        ViewGroup options = (ViewGroup) presented(home).getView().findViewById(R.id.questionContainer);
        // An index past the last option gives null, so the wait polls again instead of throwing.
        return option < options.getChildCount() ? (Button) options.getChildAt(option) : null;
    }

    /** The result page holding this view, or the pager while no page holds it. */
    static View page(int id) {
        // The result fragment exposes its pager as a static field, and its children are the pages
        // built so far.
        ViewGroup pager = GameResultFrgm.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }

    private static String text(View in, int id) {
        View view = in.findViewById(id);
        // A view not yet inflated reads as "", which lets waiting conditions poll before the page
        // exists.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}

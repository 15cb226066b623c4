package com.midevia.appsl.score;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.utils.CustomExpandableListMyScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My Score tab: its sections, badge, totals and the swipe menu's actions. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreTest {

    private HomeActivity home;
    private ObjectNode finishedWithDana;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        game("2", "1", "1");                              // bella invited alex: alex's turn
        game("1", "3", "2");                              // alex invited carla: her turn
        finishedWithDana = finish(game("4", "1", "4"), 2, false);
        finish(game("1", "2", "2"), 4, true);             // with bella, seen by alex
        home = Journey.home("alex");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheSectionsWithTheBadgeAndARowExpandsToItsTotals() {
        ExpandableListView list = openMyScore(home);
        assertEquals(List.of("Your Turn", "bella", "Their Turn", "carla", "Finished", "bella", "dana"), names(list));
        // one game to play back and one unseen result
        assertEquals("2", ((TextView) home.findViewById(R.id.tab_notifi_my_score)).getText().toString());
        // the seen result's score shows whole in its row
        TextView score = group(list, 5).findViewById(R.id.time_score);
        assertEquals("80%", score.getText().toString());
        assertTrue(score.getLayout().getHeight() <= score.getHeight());

        group(list, 1).findViewById(R.id.content_expan).performClick();
        playUntil(() -> childResult(list, 1, 2) != null);
        // with bella: an open game of category 1 and a finished one of category 2 with 4 matches
        assertEquals("4/10", childResult(list, 1, 0));
        assertEquals("0/5", childResult(list, 1, 1));
        assertEquals("4/5", childResult(list, 1, 2));

        // scrolled on, the last game row is bound into the first section header's view
        list.scrollListBy(200);
        playUntil(() -> group(list, 6) != null);
        assertEquals(View.VISIBLE, group(list, 6).findViewById(R.id.dividerMyscore).getVisibility());
        // the finished row's totals take the other row's views; the first keeps the layout's white
        group(list, 5).findViewById(R.id.content_expan).performClick();
        playUntil(() -> !list.isLayoutRequested() && child(list, 5, 0) != null);
        assertEquals(Color.WHITE, ((ColorDrawable) child(list, 5, 0).findViewById(R.id.my_score_item_background)
                .getBackground()).getColor());
    }

    @Test
    public void aSwipeOpensTheMenuAndTrashRemovesTheGameOnReload() {
        ExpandableListView list = openMyScore(home);
        View row = group(list, 6);
        swipe(row.findViewById(R.id.my_score_group_content), 300, 60, 20);
        playUntil(() -> group(list, 6).findViewById(R.id.my_score_drawer_layout).getVisibility() == View.VISIBLE);

        group(list, 6).findViewById(R.id.trash).performClick();
        playUntil(() -> !names(openList(home)).contains("dana"));
        JsonNode action = Journey.server.table("actions").get(0);
        assertEquals("delete", action.get("type").asText());
        assertEquals(finishedWithDana.get("game_id").asText(), action.get("game_id").asText());
    }

    @Test
    public void theMenuOfAFreshlyBoundRowActsOnItsOwnGame() {
        ExpandableListView list = openMyScore(home);
        CustomExpandableListMyScore adapter = (CustomExpandableListMyScore) list.getExpandableListAdapter();
        // a finished row bound into a new view, and a their-turn row bound into a your-turn row's view
        adapter.getGroupView(6, false, null, list).findViewById(R.id.block).performClick();
        View reused = adapter.getGroupView(1, false, null, list);
        adapter.getGroupView(3, false, reused, list).findViewById(R.id.flag).performClick();
        playUntil(() -> Journey.server.table("actions").size() == 2);
        ArrayNode actions = Journey.server.table("actions");
        assertEquals("block", actions.get(0).get("type").asText());
        assertEquals("4", actions.get(0).get("user_id_action").asText());
        assertEquals("flag", actions.get(1).get("type").asText());
        assertEquals("3", actions.get(1).get("user_id_action").asText());
    }

    @Test
    public void answersAndTheReloadThatComeAfterHomeClosedAreLeftAlone() {
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        // the matchmaker's users come and their pages settle
        playUntil(() -> again.get().getmMatchmakerFragment().getUsersData() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ExpandableListView list = openMyScore(again.get());
        swipe(group(list, 6).findViewById(R.id.my_score_group_content), 300, 60, 20);
        playUntil(() -> group(list, 6).findViewById(R.id.my_score_drawer_layout).getVisibility() == View.VISIBLE);
        group(list, 6).findViewById(R.id.trash).performClick();
        again.get().selectTab(2);
        // Home closes with the list's answer on its way and the reload a second ahead
        again.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        playUntil(() -> System.currentTimeMillis() > end);
    }

    // ---- shared by the My Score, result and push tests ----

    /** Stores a game as Games does, created by one player and played by them, the other's turn. */
    static ObjectNode game(String creator, String opponent, String categoryId) {
        ObjectNode game = Journey.server.table("games").addObject();
        game.put("game_id", Journey.server.nextId("games", "game_id"));
        game.put("user_id", creator);
        game.put("opponent_id", opponent);
        game.put("star", false);
        game.put("category_id", categoryId);
        ArrayNode ids = game.putArray("question_ids");
        for (JsonNode question : Journey.server.table("questions")) {
            if (question.get("category_id").asText().equals(categoryId)) {
                ids.add(question.get("id").asText());
            }
        }
        game.putObject("selections").putArray(creator).add(0).add(1).add(2).add(0).add(1);
        game.put("turn", opponent);
        game.put("finished", false);
        game.putObject("viewed").put(creator, false).put(opponent, false);
        game.put("time_created", "2026-12-01 10:00:00");
        game.put("time_finished", "");
        return game;
    }

    /** Ends the game with that many matches; only the creator has seen it unless alex has. */
    static ObjectNode finish(ObjectNode game, int matches, boolean seenByAlex) {
        game.put("finished", true);
        game.put("turn", "");
        game.put("matches", matches);
        game.put("score", matches * 20);
        game.put("achivement", Math.max(0, Math.min(3, matches - 1)));
        ((ObjectNode) game.get("viewed")).put(game.get("user_id").asText(), true).put("1", seenByAlex);
        return game;
    }

    /** Selects the My Score tab and waits for its list. */
    static ExpandableListView openMyScore(HomeActivity home) {
        home.selectTab(2);
        return openList(home);
    }

    static ExpandableListView openList(HomeActivity home) {
        playUntil(() -> {
            ExpandableListView list = (ExpandableListView) home.findViewById(R.id.my_score_listview);
            return list != null && list.getExpandableListAdapter() != null && list.getChildCount() > 0;
        });
        return (ExpandableListView) home.findViewById(R.id.my_score_listview);
    }

    /** The section titles and player names of the list's groups. */
    static List<String> names(ExpandableListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = group(list, i);
            boolean section = row.findViewById(R.id.my_score_section).getVisibility() == View.VISIBLE;
            names.add(((TextView) row.findViewById(section ? R.id.my_score_title : R.id.user_name_my_score_group))
                    .getText().toString());
        }
        return names;
    }

    /** The shown view of a group. */
    static View group(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** The result shown on a child row, or null while the row isn't shown. */
    private static String childResult(ExpandableListView list, int group, int child) {
        View row = child(list, group, child);
        View result = row == null ? null : row.findViewById(R.id.my_score_result);
        return result == null ? null : ((TextView) result).getText().toString();
    }

    /** The shown view of a child row, or null while it isn't shown. */
    private static View child(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** A quick swipe across the view, from one point to another. */
    static void swipe(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The screen shown over the tabs. */
    static Fragment presented(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.childContainer);
    }

    /** Runs the main looper with its clock moving (delays, frames and animations) until the condition holds. */
    static void playUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

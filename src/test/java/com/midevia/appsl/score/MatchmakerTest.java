package com.midevia.appsl.score;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.MatchmakerFrgm;
import com.midevia.appsl.score.fragment.PicturesFrgm;
import com.midevia.appsl.score.fragment.SelectCategoryFrgm;
import com.midevia.appsl.score.fragment.UserInfoFrgm;
import com.midevia.appsl.score.utils.CustomListGame;
import com.midevia.appsl.score.utils.EntryItemsGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchmakerTest {

    private HomeActivity home;
    private MatchmakerFrgm matchmaker;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
    }

    /** Alex signs in from the start; the matchmaker tab gets this many users from the server. */
    private void open(int users) throws Exception {
        home = Journey.home("alex");
        matchmaker = home.getmMatchmakerFragment();
        Journey.waitUntil(() -> matchmaker.getUsersData() != null && matchmaker.getUsersData().size() == users);
        idle(3000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A copy of bella's row as a new user. */
    private static void addUser(String id) {
        ObjectNode user = Journey.server.find("users", "username", "bella").deepCopy();
        user.put("id", id).put("user_id", id).put("token", "tok-" + id).put("username", "user" + id);
        Journey.server.table("users").add(user);
    }

    /** A game of alex against the user, finished with this score. */
    private static void played(String opponentId, int score) {
        ObjectNode game = Journey.server.table("games").addObject();
        game.put("game_id", Journey.server.nextId("games", "game_id")).put("user_id", "1")
                .put("opponent_id", opponentId).put("star", false).put("category_id", "1");
        ArrayNode ids = game.putArray("question_ids");
        for (int i = 1; i <= 5; i++) {
            ids.add(String.valueOf(i));
        }
        ObjectNode selections = game.putObject("selections");
        selections.putArray("1").add(0).add(0).add(0).add(0).add(0);
        selections.putArray(opponentId).add(0).add(0).add(0).add(0).add(1);
        game.put("turn", "").put("finished", true).put("matches", score / 20).put("score", score)
                .put("achivement", score >= 80 ? 3 : score >= 60 ? 2 : score >= 40 ? 1 : 0);
        game.putObject("viewed").put("1", true).put(opponentId, true);
        game.put("time_created", "2026-12-01 10:00:00").put("time_finished", "2026-12-01 11:00:00");
    }

    private ViewPager pager(int id) {
        return (ViewPager) home.findViewById(id);
    }

    /** The page a pager shows. */
    private View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Fragment in(int container) {
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    /** A finger drags the picture pager a page to the left; the scroll then settles. */
    private void swipe() {
        ViewPager images = pager(R.id.imagePager);
        ViewPager info = pager(R.id.infoPager);
        int width = images.getWidth();
        float y = images.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        images.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            idle(10);
            images.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.07f * i), y, 0));
        }
        images.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                width * 0.2f, y, 0));
        for (int i = 0; i < 250; i++) {
            idle(16);
            images.computeScroll();
            info.computeScroll();
        }
    }

    /** A finger drags the list up and lets go: a first drag scrolls it to its end, the next pulls. */
    private static void drag(PullToRefreshListView list) {
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 15; i++) {
            idle(10);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 300, 0));
        idle(300);
    }

    @Test
    public void coverflowShowsEachUserBlurredUntilPlayedAndSwipingMovesBothPagers() throws Exception {
        played("3", 80);
        open(4);
        View picture = shown(pager(R.id.imagePager));
        View info = shown(pager(R.id.infoPager));
        assertEquals(View.VISIBLE, picture.findViewById(R.id.pictureBackground).getVisibility());
        assertEquals("bella", text(info, R.id.user_name));
        assertEquals("27, Female", text(info, R.id.user_gender));
        assertEquals("4 mi. away", text(info, R.id.user_distance));
        assertEquals("dogs", text(info, R.id.user_love));
        assertEquals("music", text(info, R.id.user_likes));
        assertEquals(View.VISIBLE, info.findViewById(R.id.items_not_matched).getVisibility());

        swipe();
        assertEquals(1, pager(R.id.imagePager).getCurrentItem());
        assertEquals(1, pager(R.id.infoPager).getCurrentItem());
        picture = shown(pager(R.id.imagePager));
        info = shown(pager(R.id.infoPager));
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.pictureBackground).getVisibility());
        assertEquals("carla", text(info, R.id.user_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.items_matched).getVisibility());
        assertEquals("80%", text(info, R.id.user_matching));
    }

    @Test
    public void nearingTheEndLoadsTheNextPageAndLetsScoreTakesTheUserOnScreen() throws Exception {
        addUser("6");
        addUser("7");
        open(5);
        swipe();
        Journey.waitUntil(() -> matchmaker.getUsersData().size() == 6);
        idle(3000);
        assertEquals(6, pager(R.id.imagePager).getAdapter().getCount());
        assertEquals("carla", text(shown(pager(R.id.infoPager)), R.id.user_name));

        home.findViewById(R.id.letsScoreBtn).performClick();
        idle(100);
        assertEquals("carla", ((SelectCategoryFrgm) in(R.id.childContainer)).opponent.getUsername());
    }

    @Test
    public void listShowsARowPerUserAndPullingLoadsPagesUntilTheLast() throws Exception {
        addUser("6");
        addUser("7");
        addUser("8");
        Journey.server.table("actions").addObject().put("action_id", "1").put("user_id", "1")
                .put("user_id_action", "3").put("game_id", "1").put("type", "block");
        open(5);
        home.findViewById(R.id.tab_list).performClick();
        idle(100);
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.game_list_view);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_conteiner_three).getVisibility());
        CustomListGame rows = (CustomListGame) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                .getWrappedAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("bella", ((EntryItemsGame) rows.getItem(0)).getUser().getUsername());
        assertEquals("dana", ((EntryItemsGame) rows.getItem(1)).getUser().getUsername());

        drag(list);
        drag(list);
        Journey.waitUntil(() -> rows.getCount() == 6);
        idle(1000);
        assertFalse(list.isRefreshing());

        drag(list);
        System.out.println("after1 " + list.isRefreshing() + " " + list.getState() + " " + list.getRefreshableView().getLastVisiblePosition());
        drag(list);
        System.out.println("after2 " + list.isRefreshing() + " " + list.getState() + " " + list.getRefreshableView().getLastVisiblePosition());
        assertTrue(list.isRefreshing());
        idle(1000);
        assertFalse(list.isRefreshing());
        assertEquals(6, rows.getCount());
    }

    @Test
    public void mapShowsAMarkerPerUser() throws Exception {
        open(4);
        home.findViewById(R.id.tab_map).performClick();
        Fragment map = ((Fragment) in(R.id.fragment_conteiner_four)).getChildFragmentManager()
                .findFragmentById(R.id.map_game_container);
        List<Marker> markers = ((SupportMapFragment) map).getMap().getMarkers();
        assertEquals(4, markers.size());
        assertEquals("bella", markers.get(0).getTitle());
        assertEquals(40.7306, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("starla", markers.get(3).getTitle());
    }

    @Test
    public void cardAndPicturesOfAPlayedUserOpenAndLetsScoreThere() throws Exception {
        played("2", 80);
        Journey.server.find("users", "username", "bella").put("profile_image3", "");
        open(4);
        View info = shown(pager(R.id.infoPager));
        for (int time = 0; time < 2; time++) {
            info.findViewById(R.id.user_picture).performClick();
            idle(100);
            ViewPager pictures = (ViewPager) in(R.id.fragment_conteiner_pictures).getView().findViewById(R.id.pictures_pager);
            assertEquals(2, pictures.getAdapter().getCount());
            assertEquals(2, pictures.getChildCount());
            home.findViewById(R.id.pictures_content_x).performClick();
            idle(100);
        }

        info.findViewById(R.id.user_card).performClick();
        idle(100);
        View card = in(R.id.childContainer).getView();
        assertTrue(in(R.id.childContainer) instanceof UserInfoFrgm);
        assertEquals("\"Hi, I am Bella.\"", text(card, R.id.user_info_bio));
        assertEquals("dogs", text(card, R.id.user_info_loves));
        assertEquals("a good laugh", text(card, R.id.user_info_wants));
        assertEquals("travel", text(card, R.id.user_info_desires));
        card.findViewById(R.id.user_info_lestscore).performClick();
        idle(100);
        assertEquals("bella", ((SelectCategoryFrgm) in(R.id.childContainer)).opponent.getUsername());
    }
}

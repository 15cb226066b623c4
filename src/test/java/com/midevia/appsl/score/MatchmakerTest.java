/*
 * Robolectric tests of the matchmaker tab against a fresh game server. open signs alex in, waits
 * until the matchmaker holds the expected number of users and then runs the looper's clock
 * forward. addUser and played seed the server. The coverflow has two pagers, pictures and info,
 * that move together. Touches are MotionEvents dispatched to views, with the looper's clock
 * advanced between them, and swipe also steps both pagers' scroll animations. Further tests cover
 * the list tab with pulling for more, the map, and the card and pictures screens, some repeated at
 * a common phone's screen size.
 */
package com.midevia.appsl.score;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.MatchmakerFrgm;
import com.midevia.appsl.score.fragment.SelectCategoryFrgm;
import com.midevia.appsl.score.fragment.UserInfoFrgm;
import com.midevia.appsl.score.utils.CustomListGame;
import com.midevia.appsl.score.utils.EntryItemsGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.GameServer;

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
        // Advancing the clock 3 s lets delayed posts and animations that follow the load finish.
        idle(3000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void addUser(String id) {
        // The copy keeps the new row from sharing nodes with bella's record; addUser("6") gives id
        // "6", user_id "6" and username "user6".
        ObjectNode user = Journey.server.find("users", "username", "bella").deepCopy();
        Journey.server.table("users").add(user.put("id", id).put("user_id", id).put("username", "user" + id));
    }

    /** A game of alex against the user, finished with 4 of 5 answers matched. */
    private static void played(String opponentId) {
        ObjectNode game = Journey.server.table("games").addObject().put("game_id", "1").put("user_id", "1")
                .put("opponent_id", opponentId).put("star", false).put("category_id", "1").put("turn", "")
                .put("finished", true).put("matches", 4).put("score", 80).put("achivement", 3)
                .put("time_created", "2026-12-01 10:00:00").put("time_finished", "2026-12-01 11:00:00");
        // A game lists the five questions answered.
        game.putArray("question_ids").add("1").add("2").add("3").add("4").add("5");
        // Alex answered 0 five times and the opponent differs only on the last: 4 of 5 match,
        // hence matches 4 and score 80 (percent).
        game.putObject("selections").putArray("1").add(0).add(0).add(0).add(0).add(0);
        game.with("selections").putArray(opponentId).add(0).add(0).add(0).add(0).add(1);
        // Both players have already seen the result.
        game.putObject("viewed").put("1", true).put(opponentId, true);
    }

    private ViewPager pager(int id) {
        return (ViewPager) home.findViewById(id);
    }

    /** The page a pager shows. */
    private View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the one whose left edge equals the scroll offset: on a 720 px
            // pager, page 1 sits at 720 when scrollX is 720, so a pager stopped between pages
            // throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Waits until the image view on the page shows the server's picture of this colour. */
    private static void showsPicture(View page, int id, int colour) {
        Journey.waitUntil(() -> Journey.colour((ImageView) page.findViewById(id)) == colour);
    }

    /** Whether the view shows whole on screen, neither squeezed nor cut by its page. */
    private static boolean whole(View view) {
        Rect seen = new Rect();
        // Equal width and height mean no edge is clipped by the page or the screen.
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** A finger taps the centre of the view on the coverflow's screen. */
    private void tap(View view) {
        // The events go to the parent of the info pager, so the target's window location is
        // converted into that parent's coordinates before adding half its size.
        View screen = (View) pager(R.id.infoPager).getParent();
        int[] at = new int[2];
        int[] from = new int[2];
        view.getLocationInWindow(at);
        screen.getLocationInWindow(from);
        // A drag of zero length is a tap: down, ten moves in place, up.
        drag(screen, at[0] - from[0] + view.getWidth() / 2f, at[1] - from[1] + view.getHeight() / 2f, 0, 0);
        idle(100);
    }

    private Fragment in(int container) {
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    /** A finger drags over the view from (x, y) by (dx, dy) in ten steps and lets go. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart: a dx of -500 moves the finger by -50 per step.
        for (int i = 1; i <= 10; i++) {
            idle(10);
            // Event times come from uptime, which idle advances, so the moves show a real speed.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A swipe of the picture pager a page to the left; the scroll then settles. */
    private void swipe() {
        ViewPager images = pager(R.id.imagePager);
        // On a 720 px pager the finger goes from x 648 to x 144, more than half a page to the
        // left.
        drag(images, images.getWidth() * 0.9f, images.getHeight() / 2f, -images.getWidth() * 0.7f, 0);
        // 250 frames of 16 ms give the scroll 4 s to settle; computeScroll steps each pager's
        // animation, and both are stepped because the info pager follows the pictures.
        for (int i = 0; i < 250; i++) {
            idle(16);
            images.computeScroll();
            pager(R.id.infoPager).computeScroll();
        }
    }

    /** The list pulled up from its end: a first drag scrolls to the end, the next pulls. */
    private static void pull(PullToRefreshListView list) {
        for (int i = 0; i < 2; i++) {
            // Each pass drags 300 px upward from 10 px above the list's bottom; the first pass
            // reaches the end and the second pulls.
            drag(list, list.getWidth() / 2f, list.getHeight() - 10, 0, -300);
            idle(300);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverflowShowsEachUserBlurredUntilPlayedAndSwipingMovesBothPagers() throws Exception {
        // Carla, user 3, has a finished game with alex, while bella, the first card, has none.
        played("3");
        Journey.server.find("users", "username", "bella").put("bio", "Hi, I am Bella. I like dogs, music and travel.");
        open(4);
        View picture = shown(pager(R.id.imagePager));
        View info = shown(pager(R.id.infoPager));
        TextView longBio = (TextView) picture.findViewById(R.id.textBio);
        // Bella's picture has its cover showing, since no game with her is finished.
        assertEquals(View.VISIBLE, picture.findViewById(R.id.pictureBackground).getVisibility());
        assertEquals("bella", text(info, R.id.user_name));
        assertEquals("27, Female", text(info, R.id.user_gender));
        assertEquals("4 mi. away", text(info, R.id.user_distance));
        assertEquals("dogs", text(info, R.id.user_love));
        assertEquals("music", text(info, R.id.user_likes));
        assertEquals(View.VISIBLE, info.findViewById(R.id.items_not_matched).getVisibility());
        assertTrue(whole(info.findViewById(R.id.user_likes)));
        // The server's pictures are solid colours, so the colour identifies which picture loaded.
        showsPicture(picture, R.id.picture_user, 0xFFB4696E);

        swipe();
        assertEquals(1, pager(R.id.imagePager).getCurrentItem());
        assertEquals(1, pager(R.id.infoPager).getCurrentItem());
        picture = shown(pager(R.id.imagePager));
        info = shown(pager(R.id.infoPager));
        // The played user's picture has no cover over it.
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.pictureBackground).getVisibility());
        // bella's bio of over 40 characters shows at 45% of the size of carla's hidden one
        assertEquals((int) (((TextView) picture.findViewById(R.id.textBio)).getTextSize() * .45), longBio.getTextSize(), 0);
        assertEquals("carla", text(info, R.id.user_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.items_matched).getVisibility());
        // The played game's score of 80 shows as the match percentage.
        assertEquals("80%", text(info, R.id.user_matching));
        for (int icon : new int[] {R.id.user_card, R.id.user_picture, R.id.user_chat}) {
            assertTrue(whole(info.findViewById(icon)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void coverflowOnACommonPhone() throws Exception {
        // The same checks again at 360 by 640 dp on an xhdpi screen.
        coverflowShowsEachUserBlurredUntilPlayedAndSwipingMovesBothPagers();
    }

    @Test
    public void nearingTheEndLoadsTheNextPageAndLetsScoreTakesTheUserOnScreen() throws Exception {
        addUser("6");
        addUser("7");
        // With two extra users, the first page holds five, and the swipe toward its end fetches
        // the sixth.
        open(5);
        swipe();
        Journey.waitUntil(() -> matchmaker.getUsersData().size() == 6);
        idle(3000);
        assertEquals(6, pager(R.id.imagePager).getAdapter().getCount());
        assertEquals("carla", text(shown(pager(R.id.infoPager)), R.id.user_name));

        // The button starts a game against the user in view, carla after the swipe.
        home.findViewById(R.id.letsScoreBtn).performClick();
        idle(100);
        assertEquals("carla", ((SelectCategoryFrgm) in(R.id.childContainer)).opponent.getUsername());
    }

    @Test
    public void listShowsARowPerUserAndPullingLoadsPagesUntilTheLast() throws Exception {
        addUser("6");
        addUser("7");
        addUser("8");
        // Alex (user 1) has blocked carla (user 3), so the list goes straight from bella to dana.
        Journey.server.table("actions").addObject().put("action_id", "1").put("user_id", "1")
                .put("user_id_action", "3").put("game_id", "1").put("type", "block");
        open(5);
        home.findViewById(R.id.tab_list).performClick();
        idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_conteiner_three).getVisibility());
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.game_list_view);
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the rows' own
        // adapter is unwrapped.
        CustomListGame rows = (CustomListGame) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                .getWrappedAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("bella", ((EntryItemsGame) rows.getItem(0)).getUser().getUsername());
        assertEquals("dana", ((EntryItemsGame) rows.getItem(1)).getUser().getUsername());

        pull(list);
        // The first pull loads the sixth row and the refresh ends.
        Journey.waitUntil(() -> rows.getCount() == 6);
        idle(1000);
        assertFalse(list.isRefreshing());

        // A second pull finds no more users: the count stays 6 and the refresh still ends.
        pull(list);
        idle(1000);
        assertFalse(list.isRefreshing());
        assertEquals(6, rows.getCount());
    }

    /** Let's score tapped and Home left before its first page, a star's average score, a tab shown again, Home made again. */
    @Test
    public void homeOutlivesAnEarlyLeaveAFractionalScoreATabShownAgainAndARecreation() throws Exception {
        // The server's route table is read through reflection so the usual /matchMaker endpoint
        // can be wrapped rather than replaced.
        Field routes = GameServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        GameServer.Endpoint page = ((Map<String, GameServer.Endpoint>) routes.get(Journey.server)).get("/matchMaker");
        Journey.server.on("/matchMaker", params -> {
            ObjectNode answer = page.answer(params);
            ((ObjectNode) answer.get("users").get(3)).put("score", 75.5);
            return answer;
        });
        Journey.facebookAccountOf("alex");
        Intent signedIn = Journey.signInFromStart();
        ActivityController<HomeActivity> left;
        // The first Home is built, tapped and destroyed while this thread holds the lock on the
        // server's db object.
        synchronized (Journey.server.db) {
            left = Robolectric.buildActivity(HomeActivity.class, signedIn).setup();
            left.get().findViewById(R.id.letsScoreBtn).performClick();
            left.pause().stop().destroy();
        }
        // The destroyed Home's fragment still receives its four users once the server answers.
        Journey.waitUntil(() -> left.get().getmMatchmakerFragment().getUsersData().size() == 4);
        idle(3000);

        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, signedIn).setup();
        home = again.get();
        matchmaker = home.getmMatchmakerFragment();
        Journey.waitUntil(() -> matchmaker.getUsersData().size() == 4);
        idle(3000);
        // 75.5 arrives as 75.
        assertEquals(75, matchmaker.getUsersData().get(3).getScore());

        home.findViewById(R.id.tab_categories).performClick();
        idle(100);
        home.findViewById(R.id.tab_matchmaker).performClick();
        idle(100);
        Journey.waitUntil(() -> matchmaker.getUsersData().size() == 4);
        idle(3000);
        int added = 0;
        // After the tab is shown again, exactly one fragment sits in the matchmaker's container.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            added += fragment != null && fragment.getId() == R.id.fragment_conteiner_two ? 1 : 0;
        }
        assertEquals(1, added);
        assertEquals("bella", text(shown(pager(R.id.infoPager)), R.id.user_name));

        // Recreating Home must load the users again.
        again.recreate();
        Journey.waitUntil(() -> again.get().getmMatchmakerFragment().getUsersData().size() == 4);
        idle(3000);
    }

    @Test
    public void mapShowsAMarkerPerUser() throws Exception {
        open(4);
        home.findViewById(R.id.tab_map).performClick();
        // The map is a child fragment of the fragment in the map tab's container.
        Fragment map = in(R.id.fragment_conteiner_four).getChildFragmentManager().findFragmentById(R.id.map_game_container);
        List<Marker> markers = ((SupportMapFragment) map).getMap().getMarkers();
        assertEquals(4, markers.size());
        assertEquals("bella", markers.get(0).getTitle());
        // The latitude is compared with a tolerance of 1e-9.
        assertEquals(40.7306, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("starla", markers.get(3).getTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardAndPicturesOfAPlayedUserOpenAndLetsScoreThere() throws Exception {
        played("2");
        // An empty third picture leaves bella with two pictures, so the pager has two pages.
        Journey.server.find("users", "username", "bella").put("profile_image3", "");
        open(4);
        showsPicture(shown(pager(R.id.imagePager)), R.id.picture_user, 0xFFC8323C);
        View info = shown(pager(R.id.infoPager));
        // The pictures screen is opened, checked and closed twice, so reopening is covered too.
        for (int time = 0; time < 2; time++) {
            tap(info.findViewById(R.id.user_picture));
            ViewPager pictures = (ViewPager) in(R.id.fragment_conteiner_pictures).getView().findViewById(R.id.pictures_pager);
            assertEquals(2, pictures.getAdapter().getCount());
            // Both pages are laid out as children, so both pictures can be checked at once.
            assertEquals(2, pictures.getChildCount());
            showsPicture(pictures.getChildAt(0), R.id.pictures_page_image, 0xFFC8323C);
            showsPicture(pictures.getChildAt(1), R.id.pictures_page_image, 0xFF9C272F);
            home.findViewById(R.id.pictures_content_x).performClick();
            idle(100);
        }

        // A tap on the card icon opens the user's card in the child container.
        tap(info.findViewById(R.id.user_card));
        assertTrue(in(R.id.childContainer) instanceof UserInfoFrgm);
        View card = in(R.id.childContainer).getView();
        assertEquals("\"Hi, I am Bella.\"", text(card, R.id.user_info_bio));
        assertEquals("dogs", text(card, R.id.user_info_loves));
        assertEquals("a good laugh", text(card, R.id.user_info_wants));
        assertEquals("travel", text(card, R.id.user_info_desires));
        // Let's score on the card starts a game against bella.
        card.findViewById(R.id.user_info_lestscore).performClick();
        idle(100);
        assertEquals("bella", ((SelectCategoryFrgm) in(R.id.childContainer)).opponent.getUsername());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cardAndPicturesOpenOnACommonPhone() throws Exception {
        // The same checks again at 360 by 640 dp on an xhdpi screen.
        cardAndPicturesOfAPlayedUserOpenAndLetsScoreThere();
    }
}

/*
 * Robolectric tests of Home: its tabs, the slide menu and its drawer, back from pushed screens,
 * and the half-size screenshot that covers the first matchmaker page. setUp starts a fresh server,
 * makes AsyncTasks run on the calling thread and signs alex in. settle is the common wait: on each
 * poll it steps the drawer's animation, advances the main looper's clock by 16 ms and checks a
 * condition. TABS and FRAGMENTS are parallel arrays, so a tab index picks both its button and the
 * fragment class it must show.
 */
package com.midevia.appsl.score;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.CategoriesFrgm;
import com.midevia.appsl.score.fragment.MatchmakerFrgm;
import com.midevia.appsl.score.fragment.MessagesFrgm;
import com.midevia.appsl.score.fragment.MyScoreFrgm;
import com.midevia.appsl.score.fragment.SelectCategoryFrgm;
import com.midevia.appsl.score.fragment.SettingFrgm;
import com.midevia.appsl.score.fragment.UserInfoFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Indexed like selectTab: 0 matchmaker, 1 categories, 2 My Score, 3 messages.
     */
    private static final int[] TABS = {R.id.tab_matchmaker, R.id.tab_categories, R.id.tab_my_score, R.id.tab_messages};
    private static final Class<?>[] FRAGMENTS = {MatchmakerFrgm.class, CategoriesFrgm.class, MyScoreFrgm.class, MessagesFrgm.class};

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        // The overlay's picture is drawn by an AsyncTask: draw it on this thread, not beside it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = Journey.home("alex");
    }

    private Fragment in(int container) {
        // This is the fragment currently in the container, or null when it is empty.
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    /** Idles the looper with the clock running, driving the drawer's animation, until the condition holds. */
    private void settle(BooleanSupplier condition) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        Journey.waitUntil(() -> {
            // computeScroll advances the drawer's open or close animation, which nothing else
            // draws here.
            drawer.computeScroll();
            // 16 ms, about one frame, also lets delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    private void assertOnTab(int tab) {
        assertTrue(FRAGMENTS[tab].isInstance(in(R.id.tab_content)));
        for (int i = 0; i < TABS.length; i++) {
            // Only the shown tab's button is selected, and every other tab button is not.
            assertEquals(i == tab, home.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void tabsShowTheirFragmentsAndTheCurrentOneReloads() {
        assertOnTab(0);
        assertSame(home.getmMatchmakerFragment(), in(R.id.tab_content));
        // The order 1, 2, 3, 0 visits every tab and ends back on the matchmaker.
        for (int tab : new int[] {1, 2, 3, 0}) {
            home.findViewById(TABS[tab]).performClick();
            settle(() -> FRAGMENTS[tab].isInstance(in(R.id.tab_content)));
            assertOnTab(tab);
        }
        View before = in(R.id.tab_content).getView();
        home.findViewById(R.id.tab_matchmaker).performClick();
        // Clicking the tab already shown reloads it, which gives its fragment a new view.
        settle(() -> in(R.id.tab_content).getView() != before);
        assertOnTab(0);
        assertNotSame(before, in(R.id.tab_content).getView());
    }

    /** A finger touches the window at the centre of the view and lifts. */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // These are centre coordinates in the window: a view at (100, 200) that is 50 wide and 40
        // high gives (125, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Dispatching from the decor view sends the touch through the same hit testing as a
        // finger, unlike performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, so it reads as a tap and not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eachTabsDrawerIconOpensAndClosesTheMenu() {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.slide_menu_list);
        // The first page's screenshot covers Home until a touch hides it.
        ImageView shot = (ImageView) home.findViewById(R.id.screen_shot);
        // The screenshot drawable has to be set before the touch that hides it.
        settle(() -> shot.getDrawable() != null);
        touch(shot);
        for (int tab = 0; tab < TABS.length; tab++) {
            home.selectTab(tab);
            settle(() -> in(R.id.tab_content).getView().findViewById(R.id.tab_drawn_icon).isShown());
            View icon = in(R.id.tab_content).getView().findViewById(R.id.tab_drawn_icon);
            touch(icon);
            // Opening waits for isDrawerOpen, closing for the drawer to be fully off screen.
            settle(() -> drawer.isDrawerOpen(menu));
            touch(icon);
            settle(() -> !drawer.isDrawerVisible(menu));
        }
    }

    @Test
    public void menuShowsThePlayerSwitchesTabsAndOpensSettings() {
        ListView menu = (ListView) home.findViewById(R.id.slide_menu_list);
        // The menu is ready when its six rows are laid out: row 0 shows the player, row 3 opens My
        // Score (tab 2) and row 5 opens Settings.
        settle(() -> menu.getChildCount() == 6);
        assertEquals("alex", ((TextView) menu.getChildAt(0).findViewById(R.id.user_name_slide_menu)).getText().toString());

        menu.performItemClick(menu.getChildAt(3), 3, 3);
        settle(() -> in(R.id.tab_content) instanceof MyScoreFrgm);
        assertOnTab(2);

        menu.performItemClick(menu.getChildAt(5), 5, 5);
        settle(() -> in(R.id.fragment_conteiner_settings) instanceof SettingFrgm);
        home.removeSettingFrgm();
        settle(() -> in(R.id.fragment_conteiner_settings) == null);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.titleBar)).getText().toString();
    }

    /** Back on a card goes to the tabs; on categories pushed from the card, to the card first. */
    @Test
    public void backOnAPushedScreenGoesToTheOneBeforeItThenToTheTabs() {
        MatchmakerFrgm matchmaker = home.getmMatchmakerFragment();
        settle(() -> matchmaker.getUsersData() != null);
        // A finished game between alex (user 1) and bella (user 2) is seeded, and the click that
        // follows reloads the tab so the card reflects it.
        Journey.server.table("games").addObject().put("game_id", "1").put("user_id", "1").put("opponent_id", "2")
                .put("category_id", "1").put("finished", true).put("score", 80).put("achivement", 1);
        home.findViewById(R.id.tab_matchmaker).performClick();
        settle(() -> home.findViewById(R.id.items_matched) != null && home.findViewById(R.id.items_matched).isShown());

        // The first pass goes back straight from the card; the second goes from Categories pushed
        // onto the card, back to the card, then back to the tabs.
        for (boolean letsScore : new boolean[] {false, true}) {
            home.findViewById(R.id.user_card).performClick();
            settle(() -> in(R.id.childContainer) instanceof UserInfoFrgm);
            assertEquals("bella", title());
            if (letsScore) {
                in(R.id.childContainer).getView().findViewById(R.id.user_info_lestscore).performClick();
                settle(() -> in(R.id.childContainer) instanceof SelectCategoryFrgm);
                assertEquals("Categories", title());
                home.onBackPressed();
                settle(() -> in(R.id.childContainer) instanceof UserInfoFrgm);
                assertTrue(in(R.id.childContainer).getView().isShown());
                assertEquals("bella", title());
            }
            home.onBackPressed();
            // Back ends with nothing presented, the child container empty, Home still running and
            // on the matchmaker tab.
            settle(() -> in(R.id.fragment_conteiner_presenter) == null);
            assertNull(in(R.id.childContainer));
            assertFalse(home.isFinishing());
            assertOnTab(0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstMatchmakerPageShowsAllOfHomeAtHalfSizeThatATapHides() {
        ImageView shot = (ImageView) home.findViewById(R.id.screen_shot);
        // The screenshot is ready once the AsyncTask, run in place since setUp, has set a bitmap.
        settle(() -> shot.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shot.getVisibility());
        shot.performClick();
        assertEquals(View.GONE, shot.getVisibility());

        View content = home.findViewById(R.id.home_content);
        // Home's content is drawn whole at full size so its pixels can be compared with the
        // half-size shot.
        Bitmap whole = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(whole));
        Bitmap half = ((BitmapDrawable) shot.getDrawable()).getBitmap();
        assertEquals(whole.getWidth() / 2, half.getWidth());
        // The top bar's and the tab bar's left ends.
        for (int y : new int[] {12, half.getHeight() - 12}) {
            // Pixel (2, y) of the half shot matches pixel (4, 2y) of the whole: for y = 12 that is
            // (4, 24), near the top bar; the second y samples the tab bar 12 rows above the
            // bottom.
            assertEquals(whole.getPixel(4, 2 * y), half.getPixel(2, y));
        }
    }
}

package com.midevia.appsl.score;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.fragment.CategoriesFrgm;
import com.midevia.appsl.score.fragment.MatchmakerFrgm;
import com.midevia.appsl.score.fragment.MessagesFrgm;
import com.midevia.appsl.score.fragment.MyScoreFrgm;
import com.midevia.appsl.score.fragment.SettingFrgm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final int[] TABS = {R.id.tab_matchmaker, R.id.tab_categories, R.id.tab_my_score, R.id.tab_messages};
    private static final Class<?>[] FRAGMENTS = {MatchmakerFrgm.class, CategoriesFrgm.class, MyScoreFrgm.class, MessagesFrgm.class};

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        home = Journey.home("alex");
    }

    private Fragment in(int container) {
        return home.getSupportFragmentManager().findFragmentById(container);
    }

    /** Idles the looper with the clock running, driving the drawer's animation, until the condition holds. */
    private void settle(BooleanSupplier condition) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        Journey.waitUntil(() -> {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    private void assertOnTab(int tab) {
        assertTrue(FRAGMENTS[tab].isInstance(in(R.id.tab_content)));
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, home.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void tabsShowTheirFragmentsAndTheCurrentOneReloads() {
        assertOnTab(0);
        assertSame(home.getmMatchmakerFragment(), in(R.id.tab_content));
        for (int tab : new int[] {1, 2, 3, 0}) {
            home.findViewById(TABS[tab]).performClick();
            settle(() -> FRAGMENTS[tab].isInstance(in(R.id.tab_content)));
            assertOnTab(tab);
        }
        View before = in(R.id.tab_content).getView();
        home.findViewById(R.id.tab_matchmaker).performClick();
        settle(() -> in(R.id.tab_content).getView() != before);
        assertOnTab(0);
        assertNotSame(before, in(R.id.tab_content).getView());
    }

    @Test
    public void eachTabsDrawerIconOpensAndClosesTheMenu() {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.slide_menu_list);
        for (int tab = 0; tab < TABS.length; tab++) {
            home.selectTab(tab);
            settle(() -> true);
            View icon = in(R.id.tab_content).getView().findViewById(tab == 0 ? R.id.drawn : R.id.tab_drawn_icon);
            icon.performClick();
            settle(() -> drawer.isDrawerOpen(menu));
            icon.performClick();
            settle(() -> !drawer.isDrawerVisible(menu));
        }
    }

    @Test
    public void menuShowsThePlayerSwitchesTabsAndOpensSettings() {
        ListView menu = (ListView) home.findViewById(R.id.slide_menu_list);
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

    @Test
    public void myScoreBadgesShowTheCountAndZeroHidesThem() {
        ListView menu = (ListView) home.findViewById(R.id.slide_menu_list);
        TextView tabBadge = (TextView) home.findViewById(R.id.tab_notifi_my_score);
        home.refreshNotificationScore(3);
        settle(() -> menu.getChildCount() == 6
                && menu.getChildAt(3).findViewById(R.id.slide_notifi_my_score).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) menu.getChildAt(3).findViewById(R.id.slide_notifi_my_score)).getText().toString());
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        assertEquals("3", tabBadge.getText().toString());

        home.refreshNotificationScore(0);
        settle(() -> menu.getChildAt(3).findViewById(R.id.slide_notifi_my_score).getVisibility() == View.GONE);
        assertEquals(View.GONE, tabBadge.getVisibility());
    }

    @Test
    public void pushedScreenShowsItsTitleAndRemovingItBringsTheTabsBack() {
        home.pushChildFragmentWithTitle(new Fragment(), "Categories", true);
        home.pushChildFragmentWithTitle(new Fragment(), "Alex", true);
        settle(() -> in(R.id.childContainer) != null);
        assertEquals("Alex", ((TextView) home.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());

        // As a presented screen does: removes itself and pushes the next one in the same tap.
        home.removePresentedFragment();
        home.pushChildFragmentWithTitle(new Fragment(), "Categories", true);
        settle(() -> in(R.id.childContainer) != null);
        assertEquals("Categories", ((TextView) home.findViewById(R.id.titleBar)).getText().toString());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        home.removePresentedFragment();
        settle(() -> in(R.id.fragment_conteiner_presenter) == null);
        assertNull(in(R.id.childContainer));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(in(R.id.tab_content) instanceof MatchmakerFrgm);
    }

    @Test
    public void firstMatchmakerPageShowsAScreenshotThatATapHides() {
        ImageView shot = (ImageView) home.findViewById(R.id.screen_shot);
        settle(() -> shot.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shot.getVisibility());
        shot.performClick();
        assertEquals(View.GONE, shot.getVisibility());
    }
}

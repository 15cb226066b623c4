/*
 * Hosts four tab fragments and a right slide menu whose rows 1 to 4 select those tabs. It also
 * manages separate containers for presented screens, pictures, settings and a push screen.
 * TabManager reports selection changes; each tab's fragment is added once, then detached and
 * attached again. The presenter records the back stack depth when it first appears, and pushes,
 * Back and removal all measure the presented screens against that base. A push stored in
 * AppController is shown on resume and, while Home is in the foreground, on each local ACTION_PUSH
 * broadcast.
 */
package com.midevia.appsl.score.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midevia.appsl.score.GcmBroadcastReceiver;
import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.fragment.CategoriesFrgm;
import com.midevia.appsl.score.fragment.MatchmakerFrgm;
import com.midevia.appsl.score.fragment.MessagesFrgm;
import com.midevia.appsl.score.fragment.MyScoreFrgm;
import com.midevia.appsl.score.fragment.PicturesFrgm;
import com.midevia.appsl.score.fragment.Presenter.PresenterFrgm;
import com.midevia.appsl.score.fragment.PushNotificationFrgm;
import com.midevia.appsl.score.fragment.SettingFrgm;
import com.midevia.appsl.score.model.Game;
import com.midevia.appsl.score.model.MyScoreJson;
import com.midevia.appsl.score.model.Question;
import com.midevia.appsl.score.model.ScoreGame;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.navigation.TabListener;
import com.midevia.appsl.score.navigation.TabManager;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CustomListSlideMenu;
import com.midevia.appsl.score.utils.EntryItemsSlideMenu;
import com.midevia.appsl.score.utils.EntrySectionSlideMenu;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.ScreenshotWorker;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four tabs, the right slide menu and the screens pushed over the tabs.
 */
public class HomeActivity extends BaseActivity implements TabListener {

    /**
     * Positions in menuItems, where row 0 is the profile header: row 3 is My Score and row 5 is
     * Settings, so rows 1 to 4 map to tabs 0 to 3.
     */
    private static final int MENU_MY_SCORE = 3;
    private static final int MENU_SETTINGS = 5;

    /**
     * Public and static, and reassigned on every onCreate; the menu click listener toggles it
     * before acting on a row.
     */
    public static RightDrawer slide_me;

    private static MyScoreJson myScoreJson;

    private TabManager tabManager;
    /**
     * The four tab fragments are created once in onCreate and reused across tab switches;
     * getTabFragment maps a tab index to one of them.
     */
    private MatchmakerFrgm mMatchmakerFragment;
    private CategoriesFrgm mCategoriesFragment;
    private MyScoreFrgm mMyScoreFragment;
    private MessagesFrgm mMessagesFragment;
    private PresenterFrgm presenterFrgm;
    private PicturesFrgm picturesFrgm;
    /** Back stack entries below the presented screens. */
    private int presenterBackStack;

    /**
     * Backs the slide menu adapter; refreshNotificationScore and updateAvatar replace entries
     * rather than change them.
     */
    private ArrayList<Item> menuItems;
    private CustomListSlideMenu menuAdapter;
    private TextView tabNotification;
    private ImageView screenShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mMatchmakerFragment = MatchmakerFrgm.newInstance();
        mCategoriesFragment = CategoriesFrgm.newInstance();
        mMyScoreFragment = MyScoreFrgm.newInstance();
        mMessagesFragment = MessagesFrgm.newInstance();

        ListView menu = (ListView) findViewById(R.id.slide_menu_list);
        slide_me = new RightDrawer((DrawerLayout) findViewById(R.id.drawer_layout), menu);

        menuItems = new ArrayList<Item>();
        // Row 0 is the header with the player's name and picture; updateAvatar rebuilds it.
        menuItems.add(new EntrySectionSlideMenu(Player.sharedPlayer().user.getUsername(),
                Player.sharedPlayer().user.getProfile_image()));
        menuItems.add(new EntryItemsSlideMenu("Matchmaker", R.drawable.coverflow_nav_icon2x, 0));
        menuItems.add(new EntryItemsSlideMenu("Categories", R.drawable.cat_random, 0));
        menuItems.add(new EntryItemsSlideMenu("My Score", R.drawable.my_score_total_matches_icon2x, 0));
        menuItems.add(new EntryItemsSlideMenu("Messages", R.drawable.small_chat_icon_enabled2x, 0));
        menuItems.add(new EntryItemsSlideMenu("Settings", R.drawable.username_icon2x, 0));
        menuAdapter = new CustomListSlideMenu(this, menuItems);
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer toggles for every row, the header included; row 0 does nothing else.
                slide_me.toggleRightDrawer();
                // Settings goes into its own container instead of becoming a tab.
                if (position == MENU_SETTINGS) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_conteiner_settings, SettingFrgm.newInstance()).commit();
                } else if (position > 0) {
                    // A tab row first removes any settings screen, then selects tab position - 1;
                    // for example, row 3 (My Score) selects tab 2.
                    removeSettingFrgm();
                    selectTab(position - 1);
                }
            }
        });

        tabNotification = (TextView) findViewById(R.id.tab_notifi_my_score);
        screenShot = (ImageView) findViewById(R.id.screen_shot);
        // The screenshot overlay that screenShot() shows is dismissed by tapping it.
        screenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.setVisibility(View.GONE);
            }
        });

        tabManager = new TabManager(this, findViewById(R.id.tab_bar));
        tabManager.setTabListener(this);
        // Starts on tab 0, the matchmaker.
        tabManager.select(0);
    }

    /**
     * Tab 0, and any index outside 1 to 3, maps to the matchmaker.
     */
    private Fragment getTabFragment(int position) {
        switch (position) {
        case 1:
            return mCategoriesFragment;
        case 2:
            return mMyScoreFragment;
        case 3:
            return mMessagesFragment;
        default:
            return mMatchmakerFragment;
        }
    }

    public void selectTab(int index) {
        tabManager.select(index);
    }

    @Override
    public int getSelectedTab() {
        return tabManager.getSelectedTab();
    }

    @Override
    public void onTabSelected(int position, String tag) {
        Fragment fragment = getTabFragment(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A tab's fragment is added the first time and attached again, with a new view, later.
        if (fragment.getFragmentManager() == null) {
            ft.add(R.id.tab_content, fragment, tag);
        } else {
            ft.attach(fragment);
        }
        ft.commit();
    }

    @Override
    public void onTabReselected(int position, String tag) {
        // A new view for the same fragment loads its data again.
        Fragment fragment = getTabFragment(position);
        getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
    }

    @Override
    public void onTabUnSelected(int position, String tag) {
        // Detaching keeps the fragment and its state in the manager but drops its view, so
        // onTabSelected can attach it again.
        getSupportFragmentManager().beginTransaction().detach(getTabFragment(position)).commit();
    }

    public MatchmakerFrgm getmMatchmakerFragment() {
        return mMatchmakerFragment;
    }

    public Fragment getmMessagesFragment() {
        return mMessagesFragment;
    }

    public void reloadMatchmakerFrgm() {
        mMatchmakerFragment.loadData();
    }

    public static MyScoreJson getMyScoreJson() {
        return myScoreJson;
    }

    /**
     * Each push puts a new PresenterFrgm into the presenter container and hands the child to it.
     * The base depth is recorded only when no presenter is shown, so nested pushes keep the first
     * base. The commit is asynchronous, so the presenter is not yet attached when its
     * pushChildFragmentWithTitle runs.
     */
    public void pushChildFragmentWithTitle(Fragment fragment, String title, boolean isAddBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        if (presenterFrgm == null) {
            // A removal still pending pops its entries before the count is taken.
            fm.executePendingTransactions();
            // For example, with two entries already on the stack, presenterBackStack becomes 2 and
            // the presented screens' entries start at index 2.
            presenterBackStack = fm.getBackStackEntryCount();
        }
        // A new presenter builds its title bar with this title.
        presenterFrgm = new PresenterFrgm();
        fm.beginTransaction().replace(R.id.fragment_conteiner_presenter, presenterFrgm).commit();
        presenterFrgm.pushChildFragmentWithTitle(fragment, title, isAddBackStack);
    }

    /**
     * Behaves the same as pushChildFragmentWithTitle; nothing extra is done for a menu.
     */
    public void pushChildFragmentWithTitleAndMenu(Fragment fragment, String title, boolean isAddBackStack) {
        pushChildFragmentWithTitle(fragment, title, isAddBackStack);
    }

    /**
     * Committed, not run at once: the presented screen that calls this goes on with its click.
     */
    public void removePresentedFragment() {
        // Nothing to do when no presenter is shown.
        if (presenterFrgm == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // The presented screens' back stack entries go with them, and so does every screen they held.
        if (fm.getBackStackEntryCount() > presenterBackStack) {
            // Popping inclusively from the first entry above the base also pops all later entries:
            // with base 2 and count 5, indices 2, 3 and 4 go and the count returns to 2.
            fm.popBackStack(fm.getBackStackEntryAt(presenterBackStack).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments in childContainer that this manager holds are removed in the same transaction
        // as the presenter.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.getId() == R.id.childContainer) {
                ft.remove(fragment);
            }
        }
        ft.remove(presenterFrgm).commit();
        // Clearing the field makes the next push record a new base depth and makes Back fall
        // through to the default handling.
        presenterFrgm = null;
    }

    /** On a presented screen Back goes to the screen pushed before it, else to the tabs. */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (presenterFrgm == null) {
            // With no presenter, Back uses the default handling, which pops the activity's back
            // stack or finishes the activity.
            super.onBackPressed();
        } else if (fm.getBackStackEntryCount() > presenterBackStack + 1) {
            presenterFrgm.popChildFragment(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName());
        } else {
            // At most one presented entry above the base, so the whole presentation is closed.
            removePresentedFragment();
        }
    }

    /**
     * The pictures screen is added over its container, not put in place of what is there. With
     * isAddBackStack, the title names its back stack entry.
     */
    public void pushChildFragmentPictures(PicturesFrgm fragment, String title, boolean isAddBackStack) {
        picturesFrgm = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_conteiner_pictures, fragment);
        if (isAddBackStack) {
            ft.addToBackStack(title);
        }
        ft.commit();
    }

    public void removePicturesFrgm() {
        // isAdded skips a fragment that is already gone, for example one popped by Back; the field
        // is cleared either way.
        if (picturesFrgm != null && picturesFrgm.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(picturesFrgm).commit();
        }
        picturesFrgm = null;
    }

    public void removeSettingFrgm() {
        // Removes only the fragment currently in the settings container; with none, nothing
        // happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_conteiner_settings);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /** GcmBroadcastReceiver tells Home of a pending push while Home is shown. */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPendingPush();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause. A push that arrives while Home is hidden
        // stays stored and is picked up by the showPendingPush call that follows.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter(GcmBroadcastReceiver.ACTION_PUSH));
        showPendingPush();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * Asks the server for the pending push's game and shows PushNotificationFrgm over Home with
     * the push's type and the game, built as MyScoreFrgm builds a row's.
     */
    private void showPendingPush() {
        String pending = AppController.sharedAppController().getNotifPending();
        // With no stored push there is nothing to show.
        if (pending == null) {
            return;
        }
        // The stored push is cleared before the request, so a broadcast and a resume on the main
        // thread fetch the game only once.
        AppController.sharedAppController().setNotifPending(null);
        try {
            final JSONObject push = new JSONObject(pending);
            RequestParams params = new RequestParams();
            params.put("token", Player.sharedPlayer().user.getToken());
            // getString throws when game_id is missing and the outer catch logs it; the push is
            // already cleared, so it is dropped.
            params.put("game_id", push.getString("game_id"));
            RestService.doGameDataRequest(params, new RequestCallback() {
                @Override
                public void onCompleteSuccess(JSONObject json) {
                    try {
                        // A null body or "error": true shows nothing.
                        if (json == null || json.getBoolean("error")) {
                            return;
                        }
                        ScoreGame scoreGame = new ScoreGame();
                        UserData userData = new UserData();
                        MyScoreFrgm.loadUserData(userData, json.getJSONObject("userData"));
                        scoreGame.setUserData(userData);
                        scoreGame.setGame_id(json.getString("game_id"));
                        scoreGame.setCategory_id(json.getString("category_id"));
                        // Questions are built only when the response has a "game" array; without
                        // one, the ScoreGame gets no Game.
                        if (json.has("game")) {
                            Game game = new Game();
                            MyScoreFrgm.loadGame(new ArrayList<Question>(), game, json.getJSONArray("game"), json);
                            scoreGame.setGame(game);
                        }
                        PushNotificationFrgm pushFrgm = new PushNotificationFrgm();
                        pushFrgm.setPushType(push.optString("type"));
                        pushFrgm.setscoreGame(scoreGame);
                        // commitAllowingStateLoss is used because the response can arrive after
                        // the activity has saved its state, when commit would throw
                        // IllegalStateException.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_conteiner_push, pushFrgm).commitAllowingStateLoss();
                    } catch (JSONException e) {
                        Log.e("HomeActivity", "gameData", e);
                    }
                }

                @Override
                public void onFail(int statusCode, Throwable error, JSONObject json) {
                    // A failure is only logged; the cleared push is not stored again.
                    Log.w("HomeActivity", "gameData failed " + statusCode, error);
                }
            });
        } catch (Exception e) {
            Log.e("HomeActivity", "push", e);
        }
    }

    public void removePushNotification() {
        // Removes only the fragment currently in the push container; with none, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_conteiner_push);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /** The My Score badges of the slide menu and of the tab bar. */
    public void refreshNotificationScore(int count) {
        // Row 3 is rebuilt with the same title and icon but the new count, then the adapter
        // redraws.
        EntryItemsSlideMenu item = (EntryItemsSlideMenu) menuItems.get(MENU_MY_SCORE);
        menuItems.set(MENU_MY_SCORE, new EntryItemsSlideMenu(item.title, item.resourceId, count));
        menuAdapter.notifyDataSetChanged();
        refreshNotificationScoreTab(count);
    }

    /** The My Score badge of the tab bar. */
    public void refreshNotificationScoreTab(int count) {
        // Counts of 10 or more use the wider background, so 9 uses notification_circle and 12 uses
        // notification_cicle_two; zero or a negative count hides the badge.
        if (count > 0) {
            tabNotification.setBackgroundResource(count >= 10 ? R.drawable.notification_cicle_two
                    : R.drawable.notification_circle);
            tabNotification.setText(String.valueOf(count));
            tabNotification.setVisibility(View.VISIBLE);
        } else {
            tabNotification.setVisibility(View.GONE);
        }
    }

    public void updateAvatar() {
        // Row 0 is rebuilt from the current player, so a changed name or picture appears.
        menuItems.set(0, new EntrySectionSlideMenu(Player.sharedPlayer().user.getUsername(),
                Player.sharedPlayer().user.getProfile_image()));
        menuAdapter.notifyDataSetChanged();
    }

    public void screenShot() {
        screenShot.setVisibility(View.VISIBLE);
        // The overlay is made visible before ScreenshotWorker runs with it and the home_content
        // view.
        new ScreenshotWorker(screenShot, findViewById(R.id.home_content), this).execute(0);
    }

    public void gotToPresentLoginActivity() {
        Intent i = new Intent(this, PresentActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity of the task, so Back from
        // PresentActivity cannot return here; finish ends this one at once.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the fragments' own requests reach them through super; the others, such as
        // the billing helper's, are handed to every fragment.
        if ((requestCode >> 16) == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The right slide menu, opened and closed through the support library's DrawerLayout.
     */
    public static class RightDrawer {
        private final DrawerLayout drawerLayout;
        private final View drawer;

        RightDrawer(DrawerLayout drawerLayout, View drawer) {
            this.drawerLayout = drawerLayout;
            this.drawer = drawer;
        }

        public void toggleRightDrawer() {
            // isDrawerVisible is also true while the drawer is partly open, so toggling during the
            // slide closes it.
            if (drawerLayout.isDrawerVisible(drawer)) {
                drawerLayout.closeDrawer(drawer);
            } else {
                drawerLayout.openDrawer(drawer);
            }
        }
    }
}

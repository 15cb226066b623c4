/*
 * Drives the settings screen of a signed-in player through Robolectric against the in-process game
 * server that Journey starts, and checks what reaches the server's tables and the shared Player
 * afterwards. Each test first calls openSettings, which stores the HomeActivity in home; row,
 * username, usernameRows, settings and save all read that field, so they only work after it. Rows
 * are found by the EntryItemSetting type of each adapter item rather than by position, and each
 * lookup binds a fresh view through getView. Assertions then read the alex node, which must
 * reflect the server's later writes for the checks after a save to pass.
 */
package com.midevia.appsl.score;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.Session;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.activity.AlbumActivity;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.PresentActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;
import com.midevia.appsl.score.utils.EntryItemSetting;
import com.midevia.appsl.score.utils.EntrySectionSlideMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, from the right menu of a signed-in player (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String PHOTO = "https://photos.example/beach-2.jpg";
    /**
     * Null until openSettings runs, so every helper below depends on it having been called.
     */
    private HomeActivity home;
    /**
     * Looked up once per test from the server's users table, after the server has started.
     */
    private ObjectNode alex;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        alex = Journey.server.find("users", "username", "alex");
    }

    @Test
    public void showsTheServersSettingsAndSavesNotificationSexualityAndText() throws Exception {
        openSettings(Journey.home("alex"));
        // Type 2 is the bio row; the field is filled from the server's user row before any change
        // is made.
        EditText bio = row(2, null).findViewById(R.id.setting_myBio);
        assertEquals("Hi, I am Alex.", bio.getText().toString());
        Switch messages = row(4, null).findViewById(R.id.setting_switch_messages);
        assertTrue(messages.isChecked());

        // Three settings change before a single save, so one request must carry all of them.
        messages.setChecked(false);
        row(5, null).findViewById(R.id.setting_button_gay).performClick();
        bio.setText("Out for a run.");
        save();

        // The server stores the switches as the strings "true" and "false"; game invitations was
        // left alone and stays "true".
        assertEquals("Out for a run.", alex.get("bio").asText());
        assertEquals("false", alex.get("settings_new_message").asText());
        assertEquals("true", alex.get("settings_game_invitations").asText());
        assertEquals("gay", alex.get("sex_preference").asText());
        // Besides the server row, the local Player's user is updated with the new bio.
        assertEquals("Out for a run.", Player.sharedPlayer().user.getBio());
    }

    @Test
    public void changesTheLocationTo1000() throws Exception {
        openSettings(Journey.home("alex"));
        // Kept by reference, so the wait below detects a reload as a new result object, not as a
        // changed value.
        Object before = ((EntryItemSetting) settings().getAdapter().getItem(0)).settingsResult;
        row(1, null).findViewById(R.id.setting_location_edit).performClick();
        // Lets the location screen that the click opened be attached before the seek bar is looked
        // up in home.
        ShadowLooper.idleMainLooper();
        ((SeekBar) home.findViewById(R.id.seekbar)).setProgress(66);
        home.findViewById(R.id.next_location).performClick();
        // back on Settings, which loads the server's settings again
        Journey.waitUntil(() -> settings() != null
                && ((EntryItemSetting) settings().getAdapter().getItem(0)).settingsResult != before);
        save();
        assertEquals("1000", alex.get("location_type").asText());
    }

    @Test
    public void picksAnAlbumPhotoForTheFirstPicture() throws Exception {
        // Sets the facebook.account property to alex's account file, which withAlbums then extends
        // with two albums before sign-in reads it.
        Journey.facebookAccountOf("alex");
        withAlbums(new File(System.getProperty("facebook.account")));
        openSettings(Robolectric.buildActivity(HomeActivity.class, Journey.signInFromStart()).setup().get());
        row(1, null).findViewById(R.id.select_mini_image).performClick();
        // Robolectric only records the album request, so its intent is kept to build AlbumActivity
        // by hand and later to return its result.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();

        // a session refresh that never ends keeps the main looper busy: a watchdog ends it by
        // closing the session after 20 s, and then the test fails instead of hanging
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(20000);
                Session.getActiveSession().closeAndClearTokenInformation();
            } catch (InterruptedException e) {
                // the albums loaded and the looper went idle
            }
        });
        watchdog.start();
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, request.intent).setup();
        AlbumActivity albums = controller.get();
        ListView list = albums.findViewById(R.id.album_list);
        // Two rows are expected, one for each album written by withAlbums.
        Journey.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // If the watchdog had already closed the session, it would no longer be alive and the test
        // fails here.
        assertTrue("the session refreshed without end", watchdog.isAlive());
        watchdog.interrupt();
        // Position 1 opens the second album, whose two photos fill the grid.
        list.getAdapter().getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = albums.findViewById(R.id.gridview_album);
        assertEquals(2, grid.getAdapter().getCount());
        // Turned with the photos open, the screen is made anew with its albums.
        albums = controller.recreate().get();
        ListView again = albums.findViewById(R.id.album_list);
        Journey.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
        again.getAdapter().getView(1, null, again).performClick();
        ShadowLooper.idleMainLooper();
        grid = albums.findViewById(R.id.gridview_album);
        // Position 1 in the grid is PHOTO; picking it finishes the activity with a result.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(albums.isFinishing());

        // Hands the album screen's result back to home, because Robolectric does not deliver it on
        // its own.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        // Both the server's row and the reloaded settings item must carry the new photo before the
        // menu header is checked.
        Journey.waitUntil(() -> alex.get("profile_image").asText().equals(PHOTO)
                && ((EntryItemSetting) settings().getAdapter().getItem(0)).settingsResult.getSettings()
                        .getProfile_image().equals(PHOTO));
        ListView menu = home.findViewById(R.id.slide_menu_list);
        assertEquals(PHOTO, ((EntrySectionSlideMenu) menu.getAdapter().getItem(0)).imageUrl);
    }

    @Test
    public void albumsLoadWithAnEmptyAlbumAndWithNoAlbumAtAll() throws Exception {
        Journey.facebookAccountOf("alex");
        File account = new File(System.getProperty("facebook.account"));
        withAlbums(account);
        // putArray replaces the second album's photos with an empty array, so the account keeps
        // two albums, one of them empty.
        ObjectNode json = (ObjectNode) GameServer.JSON.readTree(account);
        ((ObjectNode) json.get("albums").get(1)).putArray("photos");
        Files.write(account.toPath(), GameServer.JSON.writeValueAsBytes(json));
        openSettings(Robolectric.buildActivity(HomeActivity.class, Journey.signInFromStart()).setup().get());
        row(1, null).findViewById(R.id.select_mini_image).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // The first round expects 2 albums, one of them empty; the second round, after the albums
        // key is removed, expects 0.
        for (int count : new int[] {2, 0}) {
            ActivityController<AlbumActivity> albums = Robolectric.buildActivity(AlbumActivity.class, request).setup();
            ListView list = albums.get().findViewById(R.id.album_list);
            Journey.waitUntil(() -> list.getAdapter() != null);
            assertEquals(count, list.getAdapter().getCount());
            // The loading dialog must be closed once the list is set, even when the list is empty.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The finished round's activity is stopped before the next one is built with the same
            // request intent.
            albums.pause().stop();
            // next, the same account signed in again with no album
            Session.getActiveSession().closeAndClearTokenInformation();
            // Removes the key entirely rather than emptying it, so the next round covers an
            // account with no album field at all.
            json.remove("albums");
            Files.write(account.toPath(), GameServer.JSON.writeValueAsBytes(json));
        }
    }

    @Test
    public void addsSelectsAndDeletesUsernames() throws Exception {
        openSettings(Journey.home("alex"));
        // The username header is the type-0 row titled "Your Username"; the title tells it apart
        // from other type-0 rows.
        View header = row(0, "Your Username");
        header.findViewById(R.id.setting_user_more).performClick();
        EditText name = header.findViewById(R.id.setting_new_username);
        // "bella" already exists on the server, so adding it must be refused with a toast.
        name.setText("bella");
        header.findViewById(R.id.setting_user_ok).performClick();
        Journey.waitUntil(() -> "The username already exists".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("alex2");
        header.findViewById(R.id.setting_user_ok).performClick();
        Journey.waitUntil(() -> usernameRows().contains("alex2"));
        // Selecting a username makes it the player's name on the server, in the settings row and
        // in the slide menu header.
        username("alex2").findViewById(R.id.setting_user_selected).performClick();
        // the list loads again with alex2 selected, and alex can now be deleted
        Journey.waitUntil(() -> username("alex").findViewById(R.id.setting_user_delete).getVisibility() == View.VISIBLE);
        assertEquals("alex2", alex.get("username").asText());
        assertEquals("alex2", ((TextView) row(1, null).findViewById(R.id.setting_username_text_image)).getText().toString());
        ListView menu = home.findViewById(R.id.slide_menu_list);
        View section = menu.getAdapter().getView(0, null, menu);
        assertEquals("alex2", ((TextView) section.findViewById(R.id.user_name_slide_menu)).getText().toString());
        username("alex").findViewById(R.id.setting_user_delete).performClick();
        Journey.waitUntil(() -> !usernameRows().contains("alex"));

        // Collects every username the server still holds for user id "1", the id the test expects
        // for alex.
        List<String> stored = new ArrayList<String>();
        for (JsonNode row : Journey.server.table("usernames")) {
            if (row.get("user_id").asText().equals("1")) {
                stored.add(row.get("username").asText());
            }
        }
        assertEquals(List.of("alex2"), stored);
    }

    @Test
    public void closingTheAccountReturnsToTheStartAndSigningInAgainLeadsToRegistration() throws Exception {
        openSettings(Journey.home("alex"));
        // Type 6 is the bottom row that holds both the close account and save buttons.
        row(6, null).findViewById(R.id.setting_close_account).performClick();
        Intent start = Journey.nextStarted(home);
        assertEquals(PresentActivity.class.getName(), start.getComponent().getClassName());
        // Deleting the account removes alex's user row, found by its facebook_id "100001".
        Journey.waitUntil(() -> Journey.server.find("users", "facebook_id", "100001") == null);

        // The same account signing in again is no longer known, so sign-in leads to registration.
        Intent next = Journey.signInFromStart();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }

    private void openSettings(HomeActivity activity) {
        home = activity;
        ListView menu = home.findViewById(R.id.slide_menu_list);
        // Clicking slide menu position 5, with id 5, opens the settings; no row view is passed.
        menu.performItemClick(null, 5, 5);
        // Rows come from the server, so the helper waits until the adapter has any before
        // returning.
        Journey.waitUntil(() -> settings() != null && settings().getAdapter().getCount() > 0);
    }

    private ListView settings() {
        return home.findViewById(R.id.setting_listview);
    }

    /** A view of the first settings row of the type (and section title), as the list binds it. */
    private View row(int type, String title) {
        // Returns the first match only, so a later row of the same type and title cannot be
        // reached this way.
        ListView list = settings();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EntryItemSetting item = (EntryItemSetting) list.getAdapter().getItem(i);
            if (item.type == type && (title == null || title.equals(item.title))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test rather than returning null when no row matches.
        throw new AssertionError("no settings row of type " + type);
    }

    private List<String> usernameRows() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < settings().getAdapter().getCount(); i++) {
            EntryItemSetting item = (EntryItemSetting) settings().getAdapter().getItem(i);
            // Type 3 rows are the player's usernames, one row per name.
            if (item.type == 3) {
                names.add(item.userName);
            }
        }
        return names;
    }

    private View username(String name) {
        ListView list = settings();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EntryItemSetting item = (EntryItemSetting) list.getAdapter().getItem(i);
            // Matches the first type-3 row with exactly this name; the comparison is
            // case-sensitive.
            if (item.type == 3 && name.equals(item.userName)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no username row " + name);
    }

    /** Saves and waits for the settings screen to close, which happens once the server answered. */
    private void save() {
        // The save button sits on the same type-6 row as close account.
        row(6, null).findViewById(R.id.setting_save).performClick();
        // The settings fragment is removed from its container once the save is answered, so its
        // absence marks the end of the save.
        Journey.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_conteiner_settings) == null);
    }

    /** Adds two albums of two photos each to the Facebook account file. */
    private static void withAlbums(File account) throws Exception {
        // putArray replaces any albums the account file already has, so it always ends with these
        // two albums of two photos each.
        ObjectNode json = (ObjectNode) GameServer.JSON.readTree(account);
        ArrayNode albums = json.putArray("albums");
        for (String name : new String[] {"city", "beach"}) {
            ObjectNode album = albums.addObject().put("id", "album-" + name).put("name", name)
                    .put("link", "https://facebook.example/album-" + name).put("type", "normal")
                    .put("created_time", "2026-01-01T10:00:00+0000").put("updated_time", "2026-01-02T10:00:00+0000")
                    .put("can_upload", false);
            ArrayNode photos = album.putArray("photos");
            for (int i = 1; i <= 2; i++) {
                photos.addObject().put("id", name + "-" + i).put("source", "https://photos.example/" + name + "-" + i + ".jpg");
            }
        }
        Files.write(account.toPath(), GameServer.JSON.writeValueAsBytes(json));
    }
}

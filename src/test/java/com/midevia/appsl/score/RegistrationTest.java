/*
 * Robolectric journeys through registration for an account the test server doesn't know. setUp
 * writes a Facebook account to a temporary JSON file and sets its path as the facebook.account
 * system property. It then creates the pictures directory, signs in from the start screen and
 * builds the RegistrationActivity that sign-in opened. Tests take step one (pictures, username,
 * location picker) and step two (profile texts) through clicks, typed text and faked picker
 * results. They check the server's users table, the shared Player and AppController state, toasts
 * and started activities. Most helpers idle the main looper after a click so the fragments' work
 * has run before the next check.
 */
package com.midevia.appsl.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;
import com.midevia.appsl.score.fragment.RegisterOneFgrm;
import com.midevia.appsl.score.fragment.RegisterTwoFrgm;
import com.midevia.appsl.score.fragment.UserSelectLocationFrgm;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An account the server doesn't know registers from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Built in setUp; one test replaces it with activities made from empty intents.
     */
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        ObjectNode account = GameServer.JSON.createObjectNode().put("id", "100099").put("name", "Robin Vale")
                .put("first_name", "Robin").put("last_name", "Vale").put("birthday", "07/14/1992")
                .put("gender", "female").put("email", "robin@users.example");
        File file = File.createTempFile("facebook-account", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), GameServer.JSON.writeValueAsBytes(account));
        // The account's fields, such as the full name and the id 100099, reappear in the
        // assertions below.
        System.setProperty("facebook.account", file.getPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        Intent intent = Journey.signInFromStart();
        // Signing in with an unknown account must open registration, not home.
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    @Test
    public void registersFromTheStartAndLandsInHome() throws Exception {
        stepOne("robin");
        pickLocation(true);
        click(R.id.next_register);
        Journey.waitUntil(() -> current() instanceof RegisterTwoFrgm);

        assertEquals("Robin Vale", text(R.id.registerFullName));
        stepTwo("fun");
        // Success shows as a started activity with a component, and that activity must be Home.
        Journey.waitUntil(() -> started().getComponent() != null);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());

        ObjectNode stored = Journey.server.find("users", "username", "robin");
        // The shared Player now holds the token and quickblox_id that the server stored for the
        // new user.
        UserData user = Player.sharedPlayer().user;
        assertEquals(stored.get("token").asText(), user.getToken());
        assertEquals(stored.get("quickblox_id").asText(), user.getQuickblox_id());
        assertEquals("100099", user.getFacebook_id());
        // A point found through search gives the type custom; a network fix gives exact, as the
        // test further down checks.
        assertEquals("custom", user.getLocation_type());
        // The stored coordinates are those of the search result: 51.5072 and -0.1276.
        assertEquals("51.5072", stored.get("location_latitude").asText());
        assertEquals("-0.1276", stored.get("location_longitude").asText());
        // The straight button tapped in step one is stored as hetro.
        assertEquals("hetro", stored.get("sex_preference").asText());
        assertEquals("fun", stored.get("wants").asText());
        // Each of pictures two to four must be a file on disk, and pictures two and three must
        // differ.
        for (String key : new String[] {"profile_image2", "profile_image3", "profile_image4"}) {
            assertTrue(key, new File(stored.get(key).asText()).isFile());
        }
        assertNotEquals(stored.get("profile_image2"), stored.get("profile_image3"));
        // The free categories are the new user's.
        String purchased = "";
        for (GameCategory category : AppController.sharedAppController().gameCategories) {
            // Builds one string over all categories. A purchased one adds its title, an
            // unpurchased one with an empty price adds "no price", and the others add nothing. The
            // expected value therefore lists exactly the three purchased titles and no category
            // lacking a price.
            purchased += category.isPurchased() ? category.getTitle() + "|" : category.getPrice().isEmpty() ? "no price|" : "";
        }
        assertEquals("You just got to|Dream on|So satisfying|", purchased);
    }

    @Test
    public void takenUsernameShowsItsMessageAndStaysOnStepOne() throws Exception {
        stepOne("alex");
        pickLocation(false);
        click(R.id.next_register);
        // A name already on the server is refused at step one with a toast, and step one stays.
        Journey.waitUntil(() -> "Username already taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof RegisterOneFgrm);

        // A name free at the check but taken before the registration sends the user back to step one.
        type(R.id.usernameEditText, "robin");
        click(R.id.next_register);
        Journey.waitUntil(() -> current() instanceof RegisterTwoFrgm);
        // Adding a row with the name after step one passed makes it taken by the time step two
        // registers.
        Journey.server.table("users").addObject().put("username", "robin");
        stepTwo("fun");
        Journey.waitUntil(() -> current() instanceof RegisterOneFgrm);
        // The registration's own refusal shows the server's message and returns to step one.
        assertEquals("username exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyStepTwoFieldShowsItsMessageAndSendsNothing() throws Exception {
        stepOne("robin");
        pickLocation(false);
        // With a network fix the type is exact and the latitude is the fix's, 40.7.
        assertEquals("exact", Player.sharedPlayer().user.getLocation_type());
        assertEquals("40.7", Player.sharedPlayer().user.getLocation_latitude());
        click(R.id.next_register);
        Journey.waitUntil(() -> current() instanceof RegisterTwoFrgm);
        stepTwo("");
        // An empty wants field is caught in the app, so the toast shows at once.
        assertEquals("Please, write what do you wants", ShadowToast.getTextOfLatestToast());
        // A real pause and an idle leave time for any request that could have been sent; the user
        // must still be absent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(Journey.server.find("users", "username", "robin"));
    }

    @Test
    public void locationPickerSnapsToItsStopsAndCustomTakesTheTappedPoint() throws Exception {
        click(R.id.locationEdit);
        networkFix();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Each row holds the progress set, the progress the bar snaps to, the expected circle
        // radius and the expected camera zoom. For example, 40 snaps to 34 with radius 100 at zoom
        // 15, and 90 snaps to 98 with radius 0 at zoom 13.
        int[][] stops = {{40, 34, 100, 15}, {70, 66, 1000, 13}, {10, 2, 10, 17}, {90, 98, 0, 13}};
        String[] texts = {"Within 100 miles", "Within 1000 miles", "Your exact location"};
        for (int i = 0; i < stops.length; i++) {
            seekBar.setProgress(stops[i][0]);
            assertEquals(stops[i][1], seekBar.getProgress());
            assertEquals(1, map().getCircles().size());
            assertEquals(stops[i][2], map().getCircles().get(0).getRadius(), 0);
            // The circle stays centred on the network fix at 40.7.
            assertEquals(40.7, map().getCircles().get(0).getCenter().latitude, 0);
            assertEquals(stops[i][3], map().getCameraZoom(), 0);
            // The last stop has no text check; the search field's visibility is checked after the
            // loop instead.
            if (i < texts.length) {
                assertEquals(texts[i], text(R.id.location_text_one));
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_edittext).getVisibility());

        // A tap on the map at 10, 20 moves the marker there, and that point becomes the custom
        // location.
        map().click(new LatLng(10, 20));
        assertEquals(10, map().getMarkers().get(0).getPosition().latitude, 0);
        click(R.id.next_location);
        assertTrue(current() instanceof RegisterOneFgrm);
        assertEquals("custom", ((TextView) activity.findViewById(R.id.locationEdit)).getHint().toString());
        assertEquals("10.0", Player.sharedPlayer().user.getLocation_latitude());
        assertEquals("20.0", Player.sharedPlayer().user.getLocation_longitude());
        // The picker, gone, hears no more fixes.
        assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFailedPictureUploadClosesTheSpinnerAndLandsInHome() throws Exception {
        stepOne("robin");
        pickLocation(false);
        click(R.id.next_register);
        Journey.waitUntil(() -> current() instanceof RegisterTwoFrgm);
        // The first picture fails; then, signed up again under a freed name, the third.
        for (String failing : new String[] {"2", "4"}) {
            // Throws for one picNumber and answers ok for the rest, so exactly one upload fails in
            // each round.
            Journey.server.on("/updateAvatarFB", params -> {
                if (failing.equals(params.get("picNumber"))) {
                    throw new IOException("disk full");
                }
                return GameServer.ok();
            });
            // Cleared so that nextStarted sees only the activity started by this round's
            // registration.
            shadowOf(activity).clearNextStartedActivities();
            stepTwo("fun");
            assertEquals(HomeActivity.class.getName(), Journey.nextStarted(activity).getComponent().getClassName());
            // The spinner dialog must be closed even though an upload failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Renames the stored row to a suffixed name, so the second round can register the bare
            // name again.
            Journey.server.find("users", "username", "robin").put("username", "robin-" + failing);
        }
    }

    @Test
    public void stepsMadeWithoutTheirDataOpenAndStepOneKeepsItsPicture() throws Exception {
        // Step two made by newInstance() reads the activity's registration bundle.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_conteiner_register, RegisterTwoFrgm.newInstance()).commit();
        ShadowLooper.idleMainLooper();
        // The full name comes from the registration bundle of the intent that setUp passed.
        assertEquals("Robin Vale", text(R.id.registerFullName));

        GraphUser[] me = new GraphUser[1];
        // A me request on the active session returns the test account as a GraphUser, used below
        // to build step one without the activity's bundle.
        Request.newMeRequest(Session.getActiveSession(), (user, response) -> me[0] = user).executeAsync();
        ShadowLooper.idleMainLooper();
        // A new activity with an empty intent, so step one has only the GraphUser to go on.
        activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent()).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_conteiner_register, RegisterOneFgrm.newInstance(me[0])).commit();
        ShadowLooper.idleMainLooper();
        pickPicture(R.id.select_image1);
        // The picked picture's path is kept in the intent's EXTRA_DATA bundle under key "1".
        assertTrue(new File(activity.getIntent().getBundleExtra("EXTRA_DATA").getString("1")).isFile());

        // A Facebook user who granted no email makes step one too.
        Session basic = new Session(activity);
        Session.setActiveSession(basic);
        // A session opened with a null permission list; its me request yields no email property.
        basic.openForRead(null);
        Request.newMeRequest(basic, (user, response) -> me[0] = user).executeAsync();
        ShadowLooper.idleMainLooper();
        assertNull(me[0].getProperty("email"));
        activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent()).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_conteiner_register, RegisterOneFgrm.newInstance(me[0])).commit();
        ShadowLooper.idleMainLooper();
        // This pick has no assertion: it must complete without throwing even with no email.
        pickPicture(R.id.select_image1);
    }

    // ---- steps, as a user takes them ----

    private void stepOne(String username) throws Exception {
        // Sets the preference first, then fills three picture slots and the username.
        click(R.id.straightButton);
        for (int slot : new int[] {R.id.select_image1, R.id.select_image2, R.id.select_image3}) {
            pickPicture(slot);
        }
        type(R.id.usernameEditText, username);
    }

    private void pickPicture(int slot) throws Exception {
        click(slot);
        click(R.id.button_choose_register);
        // The choose button must start an ACTION_PICK for a result; the test answers it with a
        // picked file.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        // A copy per pick gives each slot a file of its own.
        Files.copy(Paths.get("src/main/res/drawable/unknowuser.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private void stepTwo(String wants) {
        type(R.id.myBio, "Hello");
        type(R.id.myLoves, "cats");
        type(R.id.myLikes, "jazz");
        type(R.id.myDesires, "sea");
        type(R.id.myWants, wants);
        // Only this tap sends the registration; callers do any waiting afterwards.
        click(R.id.doRegistration);
    }

    /** Opens the picker from step one; an exact point from the network, or, with no fix, London found through the search. */
    private void pickLocation(boolean custom) {
        click(R.id.locationEdit);
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof UserSelectLocationFrgm);
        if (custom) {
            ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(90);
            EditText search = (EditText) activity.findViewById(R.id.location_edittext);
            search.setText("London");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The marker appears only once the search answer arrives, hence the wait rather than a
            // single idle.
            Journey.waitUntil(() -> map().getMarkers().size() == 1 && map().getMarkers().get(0).getPosition().latitude == 51.5072);
        } else {
            networkFix();
        }
        click(R.id.next_location);
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof RegisterOneFgrm);
    }

    private void networkFix() {
        // A network-provider fix at 40.7, -74.0 goes to whatever listener the picker registered,
        // followed by an idle so the map updates.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-74.0);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_conteiner_register);
    }

    private GoogleMap map() {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
    }

    private Intent started() {
        // Peeking leaves the intent queued, so waitUntil can poll it repeatedly.
        return shadowOf(activity).peekNextStartedActivity();
    }

    private void click(int id) {
        // The assertion requires that a click listener ran, and the idle afterwards runs the work
        // it posted.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

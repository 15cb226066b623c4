package com.midevia.appsl.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;
import com.midevia.appsl.score.fragment.RegisterOneFgrm;
import com.midevia.appsl.score.fragment.RegisterTwoFrgm;
import com.midevia.appsl.score.fragment.UserSelectLocationFrgm;
import com.midevia.appsl.score.model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An account the server doesn't know registers from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; System.out.println("T0 " + System.currentTimeMillis());
        Journey.startServer();
        ObjectNode account = GameServer.JSON.createObjectNode().put("id", "100099").put("name", "Robin Vale")
                .put("first_name", "Robin").put("last_name", "Vale").put("birthday", "07/14/1992")
                .put("gender", "female").put("email", "robin@users.example");
        File file = File.createTempFile("facebook-account", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), GameServer.JSON.writeValueAsBytes(account));
        System.setProperty("facebook.account", file.getPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        System.out.println("T1 " + System.currentTimeMillis());
        Intent intent = Journey.signInFromStart();
        System.out.println("T2 " + System.currentTimeMillis());
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    @Test
    public void registersFromTheStartAndLandsInHome() throws Exception {
        System.out.println("T3 " + System.currentTimeMillis());
        stepOne("robin");
        System.out.println("T4 " + System.currentTimeMillis());
        pickLocation(false);
        System.out.println("T5 " + System.currentTimeMillis());
        LatLng exact = new LatLng(40.7, -74.0);
        assertEquals("exact", Player.sharedPlayer().user.getLocation_type());
        assertEquals("40.7", Player.sharedPlayer().user.getLocation_latitude());
        pickLocation(true);
        click(R.id.next_register);
        Journey.waitUntil(() -> current() instanceof RegisterTwoFrgm);

        assertEquals("Robin Vale", text(R.id.registerFullName));
        type(R.id.myBio, "Hello");
        type(R.id.myLoves, "cats");
        type(R.id.myLikes, "jazz");
        type(R.id.myDesires, "sea");
        type(R.id.myWants, "fun");
        System.out.println("T6 " + System.currentTimeMillis());
        click(R.id.doRegistration);
        Journey.waitUntil(() -> started().getComponent() != null);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());

        System.out.println("T7 " + System.currentTimeMillis());
        ObjectNode stored = Journey.server.find("users", "username", "robin");
        UserData user = Player.sharedPlayer().user;
        assertEquals(stored.get("token").asText(), user.getToken());
        assertEquals(stored.get("quickblox_id").asText(), user.getQuickblox_id());
        assertEquals("100099", user.getFacebook_id());
        assertEquals("custom", user.getLocation_type());
        assertEquals("48.8566", user.getLocation_latitude());
        assertEquals("hetro", stored.get("sex_preference").asText());
        assertEquals("fun", stored.get("wants").asText());
        for (String key : new String[] {"profile_image2", "profile_image3", "profile_image4"}) {
            assertTrue(key, new File(stored.get(key).asText()).isFile());
        }
        assertNotEquals(stored.get("profile_image2"), stored.get("profile_image3"));
    }

    // ---- steps, as a user takes them ----

    private void stepOne(String username) throws Exception {
        click(R.id.straightButton);
        for (int slot : new int[] {R.id.select_image1, R.id.select_image2, R.id.select_image3}) {
            click(slot);
            click(R.id.button_choose_register);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File picture = File.createTempFile("picture", ".png");
            picture.deleteOnExit();
            Files.copy(Paths.get("src/main/res/drawable/unknowuser.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        type(R.id.usernameEditText, username);
    }

    /** Opens the picker from step one; an exact point from the network, or Paris found through the search. */
    private void pickLocation(boolean custom) {
        click(R.id.locationEdit);
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof UserSelectLocationFrgm);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-74.0);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        if (custom) {
            ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(90);
            EditText search = (EditText) activity.findViewById(R.id.location_edittext);
            search.setText("Paris");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Journey.waitUntil(() -> map().getMarkers().size() == 1 && map().getMarkers().get(0).getPosition().latitude == 48.8566);
        }
        click(R.id.next_location);
        ShadowLooper.idleMainLooper();
        assertTrue(current() instanceof RegisterOneFgrm);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_conteiner_register);
    }

    private GoogleMap map() {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
    }

    private Intent started() {
        return shadowOf(activity).peekNextStartedActivity();
    }

    private void click(int id) {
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

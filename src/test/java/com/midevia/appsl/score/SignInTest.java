/*
 * Signs in from the start screen with a Facebook account file and checks where the app goes next
 * and what it keeps from the game server's answer. Journey starts the server before each test; a
 * test may replace the server's SignupV2 handler with server.on to record the request or answer
 * with an error. Three outcomes are covered: a known account reaching Home with its categories,
 * phrases and chat user; an unknown account reaching Registration with its profile; and a failed
 * or unreachable server that leaves the player on the start screen.
 */
package com.midevia.appsl.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.PresentActivity;
import com.midevia.appsl.score.activity.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
    }

    @Test
    public void knownAccountOpensHomeWithTheServersAnswer() throws Exception {
        Journey.facebookAccountOf("alex");
        // Signs in from the start screen and returns the intent of the next screen.
        Intent next = Journey.signInFromStart();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        AppController app = AppController.sharedAppController();
        assertEquals("alex", Player.sharedPlayer().user.getUsername());
        assertEquals("tok-alex", Player.sharedPlayer().user.getToken());
        // All five categories of the answer are kept, and only category 1 counts as bought by
        // alex.
        assertEquals(5, app.gameCategories.size());
        assertTrue(app.categoryByID("1").isPurchased());
        assertFalse(app.categoryByID("5").isPurchased());
        // The same score of 60 yields a normal or a star phrase depending on the flag.
        assertEquals("You matched 3 of 5", app.gamePhraseByScore(60, false));
        assertEquals("Star match 3 of 5", app.gamePhraseByScore(60, true));
        // True because the server found no star game played by alex.
        assertTrue(app.firstTimeStar);
        // The chat user arrives later than the Home intent, so the test waits for it.
        Journey.waitUntil(() -> app.getQbUser() != null);
        assertEquals(5001, (int) app.getQbUser().getId());
    }

    @Test
    public void unknownAccountWithoutEmailOpensRegistrationWithTheProfile() throws Exception {
        final Map<String, String> sent = new HashMap<String, String>();
        // Replaces the sign-up handler so that it records the request and answers error 100, not
        // registered.
        Journey.server.on("/SignupV2", params -> {
            sent.putAll(params);
            return GameServer.error("100", "user not registered");
        });
        File account = File.createTempFile("facebook-account", ".json");
        // The account file has no email, so the bundle cannot receive one.
        Files.write(account.toPath(), ("{\"id\":\"777\",\"name\":\"Nina Gold\",\"first_name\":\"Nina\","
                + "\"last_name\":\"Gold\",\"birthday\":\"03/04/1995\",\"gender\":\"female\"}").getBytes());
        System.setProperty("facebook.account", account.getPath());

        Intent next = Journey.signInFromStart();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        Bundle data = next.getBundleExtra("EXTRA_DATA");
        assertEquals("Nina", data.getString("first_name"));
        assertEquals("Gold", data.getString("last_name"));
        assertEquals("03/04/1995", data.getString("birthday"));
        assertEquals("777", data.getString("facebook_id"));
        assertEquals("female", data.getString("gender"));
        // The social token sent to the server is passed on unchanged to registration.
        assertEquals(sent.get("social_token"), data.getString("social_token"));
        assertNull(data.getString("email"));
        // Sign-up still sent an email, built from the account id 777, while registration receives
        // none.
        assertEquals("777@users.example", sent.get("email"));
    }

    @Test
    public void aServerErrorOrAnUnreachableServerTakesTheSplashAwayAndStaysOnTheStart() throws Exception {
        Journey.facebookAccountOf("alex");
        Journey.server.on("/SignupV2", params -> GameServer.error("101", "account suspended"));
        // Round 0 gets error 101 from the server; round 1 stops the server first, so the request
        // cannot reach it.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                Journey.server.stop();
            }
            ActivityController<PresentActivity> start = Robolectric.buildActivity(PresentActivity.class).setup();
            PresentActivity present = start.get();
            // The button is pressed twice, with the main looper idled between the presses.
            present.findViewById(R.id.loginWithFace).performClick();
            ShadowLooper.idleMainLooper();
            present.findViewById(R.id.loginWithFace).performClick();
            View splash = present.findViewById(R.id.fakeSplashImages);
            // The splash is hidden again once sign-in fails.
            Journey.waitUntil(() -> splash.getVisibility() == View.GONE);
            // No next screen is started in either round.
            assertNull(shadowOf(present).getNextStartedActivity());
            start.pause().stop();
        }
    }
}

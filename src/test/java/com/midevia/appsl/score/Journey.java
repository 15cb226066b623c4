package com.midevia.appsl.score;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.Session;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.loopj.android.http.AsyncHttpClient;
import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.activity.PresentActivity;
import com.midevia.appsl.score.services.RestService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh game server and app state per test, a Facebook account for a
 * seeded user, bounded waits for the asynchronous answers, and the sign-in from the app's start.
 */
public final class Journey {

    public static GameServer server;

    /**
     * Cancels the requests a last test left running and lets their late answers run out, stops its
     * server, forgets the app's process-wide state and starts a server from the seed.
     */
    public static GameServer startServer() throws Exception {
        Field field = RestService.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        client.cancelAllRequests(true);
        // Answers that were already being read still reach the main looper: they belong to the
        // last test's screens, so let them run out here.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException leftover) {
                // a late answer to a screen of the last test
            }
            Thread.sleep(20);
        }
        client.cancelAllRequests(true);
        // a new client, as in a new process: the cancelled requests may keep the old one's connections
        field.set(null, new AsyncHttpClient());
        if (server != null) {
            server.stop();
        }
        for (Class<?> singleton : new Class<?>[] {AppController.class, Player.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The Facebook session is process-wide too: screens of the last tests that were left
        // resumed would hear this test's sign-in and sign up a second time alongside it.
        Session.setActiveSession(null);
        Field listeners = Session.class.getDeclaredField("activeSessionCallbacks");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        server = GameServer.start();
        return server;
    }

    /** Points the Facebook stand-in at an account file for the seeded user with this username. */
    public static void facebookAccountOf(String username) throws Exception {
        ObjectNode user = server.find("users", "username", username);
        String[] names = user.get("name").asText().split(" ");
        ObjectNode account = GameServer.JSON.createObjectNode()
                .put("id", user.get("facebook_id").asText())
                .put("name", user.get("name").asText())
                .put("first_name", names[0])
                .put("last_name", names[1])
                .put("birthday", "01/01/1990")
                .put("gender", user.get("gender").asText())
                .put("email", user.get("email").asText());
        File file = File.createTempFile("facebook-account", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), GameServer.JSON.writeValueAsBytes(account));
        System.setProperty("facebook.account", file.getPath());
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The colour of the picture that the image view shows (the server's pictures are solid), or 0. */
    public static int colour(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** The next activity that this one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * From the onboarding screen: the green button moves to page 1, the Facebook button signs in.
     * Answers the intent of the screen that the sign-in opens, which leaves the start in the background.
     */
    public static Intent signInFromStart() {
        ActivityController<PresentActivity> start = Robolectric.buildActivity(PresentActivity.class).setup();
        PresentActivity present = start.get();
        present.findViewById(R.id.loginWithFace).performClick();
        ShadowLooper.idleMainLooper();
        present.findViewById(R.id.loginWithFace).performClick();
        Intent next = nextStarted(present);
        start.pause().stop();
        return next;
    }

    /** A seeded user signed in from the start and on Home, with the chat login done. */
    public static HomeActivity home(String username) throws Exception {
        facebookAccountOf(username);
        Intent intent = signInFromStart();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> AppController.sharedAppController().getQbUser() != null);
        ShadowLooper.idleMainLooper();
        return home;
    }
}

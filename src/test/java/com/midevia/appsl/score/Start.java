/*
 * start() opens the start screen and passes each screen it wants captured to show, which first
 * prints every visible non-empty text, depth first, and then draws the window's decor view into a
 * bitmap saved as a PNG. The sign-in path opens whatever screen the next intent names, so it works
 * for either Home or Registration.
 */
package com.midevia.appsl.score;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevia.appsl.score.activity.PresentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.GameServer;

/**
 * The app's start in its host here: runs the game-server stand-in, launches PresentActivity as the
 * launcher does, prints the text on screen and writes target/start.png. With -Dstart.signin=true it
 * then signs in with the Facebook account that -Dfacebook.account names and shows the next screen
 * (target/start-signin.png). Run by README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        GameServer.start();
        // A bundled account file is used only when no facebook.account property was given.
        if (System.getProperty("facebook.account") == null) {
            System.setProperty("facebook.account", "stubs/facebook-account.json");
        }
        PresentActivity present = Robolectric.buildActivity(PresentActivity.class).setup().get();
        show(present, "target/start.png");
        if (Boolean.getBoolean("start.signin")) {
            present.findViewById(R.id.loginWithFace).performClick();
            // Pressed twice, as SignInTest does, before the started intent is read.
            present.findViewById(R.id.loginWithFace).performClick();
            Intent next = Journey.nextStarted(present);
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            Journey.waitUntil(() -> true);
            show(activity, "target/start-signin.png");
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Measures the decor view at exactly its current size, so the picture has the window's
        // dimensions; a zero width or height would make createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so blank labels print no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

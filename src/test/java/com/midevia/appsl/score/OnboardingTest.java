/*
 * Robolectric test of the login screen's pager. It builds and sets up the activity, then checks
 * the starting page, the indicator, the button's drawable and the legal links. It then clicks the
 * button and turns the pager back, idling the main looper after each change so the posted
 * page-change work has run before the button's background is read.
 */
package com.midevia.appsl.score;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.midevia.appsl.score.activity.PresentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws Exception {
        // The test server is started before the activity is built.
        Journey.startServer();
    }

    @Test
    public void greenButtonMovesToThePageWithTheFacebookButtonAndBack() {
        PresentActivity present = Robolectric.buildActivity(PresentActivity.class).setup().get();
        ViewPager pager = (ViewPager) present.findViewById(R.id.login_pager);
        View button = present.findViewById(R.id.loginWithFace);

        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, present.findViewById(R.id.indicator).getVisibility());
        // getCreatedFromResId tells which drawable resource the background came from: the green
        // button on page 0 and the Facebook one on page 1.
        assertEquals(R.drawable.login_green_button2x, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals("Terms of Service", ((TextView) present.findViewById(R.id.terms_of_service)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) present.findViewById(R.id.privacy_policy)).getText().toString());

        button.performClick();
        // Idling runs what the click posted to the main looper before the page and the background
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.fb_login_button2x, shadowOf(button.getBackground()).getCreatedFromResId());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.login_green_button2x, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}

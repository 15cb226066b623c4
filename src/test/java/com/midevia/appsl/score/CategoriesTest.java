/*
 * Robolectric tests of the categories tab, run against a fresh game server with alex signed in.
 * setUp opens the tab and waits until its list holds six rows. The tests read the rows through the
 * adapter, tap one by title and compare both the rows and alex's purchased list on the server
 * before and after the tap.
 */
package com.midevia.appsl.score;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.midevia.appsl.score.PlayGameTest.play;
import static com.midevia.appsl.score.PlayGameTest.playUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The categories tab: what it lists and buying a category. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Journey.startServer();
        home = Journey.home("alex");
        home.findViewById(R.id.tab_categories).performClick();
        // The list fills asynchronously and its view may not exist yet, hence the null check
        // before counting rows.
        playUntil(() -> list() != null && list().getCount() == 6);
    }

    @Test
    public void listsTheCategoriesAndAnUnpaidTapChangesNothing() {
        assertEquals("Score Pack $9.99|Spontaneously 0.99|Either or 0.99|You just got to -|Dream on -|So satisfying -",
                rows());
        // Each row on screen shows its state icon whole, inside the row and the screen.
        playUntil(() -> list().getChildCount() > 0);
        // getChildCount counts only the rows laid out on screen, whereas rows() walks every
        // adapter position through getCount.
        for (int i = 0; i < list().getChildCount(); i++) {
            View icon = list().getChildAt(i).findViewById(R.id.picture_state);
            Rect seen = new Rect();
            // getGlobalVisibleRect returns false when nothing of the icon shows, and a visible
            // width equal to its full width means no side is cut off.
            assertTrue(icon.getGlobalVisibleRect(seen) && seen.width() == icon.getWidth());
        }
        tap("Spontaneously");
        play(1000);
        // The server still holds the seeded purchases, so the unpaid tap added nothing.
        assertEquals("[\"1\",\"2\",\"4\"]", purchased());
        assertEquals("Score Pack $9.99|Spontaneously 0.99|Either or 0.99|You just got to -|Dream on -|So satisfying -",
                rows());
    }

    @Test
    public void aBoughtSkuIsRecordedAndTheRowMovesToThePurchasedOnes() {
        // Without this mark, the tap would change nothing, as the first test shows.
        IabHelper.markBought("com.midevia.score.question.category.6");
        tap("Either or");
        // The category's id, the number at the end of the sku, is appended to the end of alex's
        // purchased list.
        playUntil(() -> purchased().equals("[\"1\",\"2\",\"4\",\"6\"]"));
        playUntil(() -> rows().contains("Either or -"));
        // The bought row leaves its place after Spontaneously and moves to the end among the rows
        // with no price.
        String rows = "Score Pack $9.99|Spontaneously 0.99|You just got to -|Dream on -|So satisfying -|Either or -";
        assertEquals(rows, rows());
        assertEquals("1 categories", ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.categories_list_info)).getText());
        play(500);
        // Waiting 500 ms first lets the on-screen rows finish binding before their small pictures
        // are counted.
        assertEquals(1, rowsWithoutIcon());

        // A new view of the tab, then a second purchase picks the row that was tapped: the Score Pack buys the rest.
        home.findViewById(R.id.tab_matchmaker).performClick();
        play(500);
        home.findViewById(R.id.tab_categories).performClick();
        playUntil(() -> list() != null && list().isShown());
        assertEquals(rows, rows());
        IabHelper.markBought("com.midevia.score.all");
        tap("Score Pack");
        // Buying the pack records its own id "5", and in the expected rows the pack itself is gone
        // and Spontaneously moves among the priced-out rows.
        playUntil(() -> purchased().equals("[\"1\",\"2\",\"4\",\"6\",\"5\"]"));
        playUntil(() -> rows().contains("Spontaneously -"));
        assertEquals("You just got to -|Dream on -|So satisfying -|Spontaneously -|Either or -", rows());
        play(500);
        assertEquals(0, rowsWithoutIcon());
    }

    private ListView list() {
        return (ListView) home.findViewById(R.id.categories_list_view);
    }

    /** Each row's title and its price, "-" where no price shows. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so rows off screen can be
            // read too.
            View row = list().getAdapter().getView(i, null, list());
            TextView price = row.findViewById(R.id.categories_list_price);
            rows.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.categories_list_title)).getText())
                    .append(' ').append(price.getVisibility() == View.VISIBLE ? price.getText() : "-");
        }
        return rows.toString();
    }

    /** The rows on screen whose icon doesn't show. */
    private int rowsWithoutIcon() {
        int count = 0;
        for (int i = 0; i < list().getChildCount(); i++) {
            count += list().getChildAt(i).findViewById(R.id.small_picture_categories).isShown() ? 0 : 1;
        }
        return count;
    }

    private void tap(String title) {
        for (int i = 0; i < list().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            if (((TextView) row.findViewById(R.id.categories_list_title)).getText().toString().equals(title)) {
                // The adapter position serves as both position and id of the click.
                list().performItemClick(row, i, i);
                return;
            }
        }
        // A missing title fails the test instead of letting it pass without a tap.
        throw new AssertionError("no row " + title);
    }

    private String purchased() {
        // The stored array comes back as JSON text, for example ["1","2","4"].
        return Journey.server.find("users", "username", "alex").get("purchased").toString();
    }
}

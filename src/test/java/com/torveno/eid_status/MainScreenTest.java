/*
 * Robolectric tests of main_screen. They check what the launcher shows and what it fills into
 * AppConfig on start, the intent each card and menu item starts, and that back or home on each
 * other screen finishes it with the leaving slide.
 */
package com.torveno.eid_status;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torveno.eid_status.database.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ScreenTest {

    @Test
    public void startShowsCardsAndMenuAndFillsAppConfig() {
        Toolbar toolbar = launcher.findViewById(R.id.toolbar);
        assertEquals("Eid Status", toolbar.getTitle());
        assertEquals("Eid Statuses", cardText(R.id.card_view_status));
        assertEquals("My Favourite", cardText(R.id.card_view_my_fav));
        assertEquals("More Apps", cardText(R.id.card_view_more_apps));
        Menu menu = toolbar.getMenu();
        assertEquals("Rate us", menu.getItem(0).getTitle());
        assertEquals("Privacy policy", menu.getItem(1).getTitle());
        assertEquals("Share app", menu.getItem(2).getTitle());

        // colorOptions grows by 21 on each launcher start, so the count taken before a second
        // start lets the test see just the new pairs.
        int colours = AppConfig.colorOptions.size();
        Robolectric.setupActivity(main_screen.class);
        assertEquals(21, AppConfig.colorOptions.size() - colours);
        // Index colours + 20 is the last of the 21 new pairs.
        assertEquals(launcher.getColor(R.color.light8), AppConfig.colorOptions.get(colours + 20).getTextColor());
        assertEquals(launcher.getColor(R.color.white), AppConfig.colorOptions.get(colours + 20).getShadowColor());
        assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, AppConfig.screenWidth);
        assertEquals(launcher.getResources().getDisplayMetrics().heightPixels, AppConfig.screenHeight);
    }

    @Test
    public void cardsAndMenuItemsStartTheirIntents() {
        open(launcher, R.id.card_view_status, night_status.class);
        // Opening a screen from a card sets the app's slide_in_right, which is the enter animation
        // of slideToPrevious.
        assertEquals(R.anim.slide_in_right, shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        open(launcher, R.id.card_view_my_fav, my_favourite.class);

        launcher.findViewById(R.id.card_view_more_apps).performClick();
        // Each assertView takes the next started activity off the queue, so taps and checks must
        // alternate in this order.
        assertView("market://search?q=com.torveno");
        shadowOf(launcher).clickMenuItem(R.id.menu_rate_us);
        assertView("market://details?id=com.torveno.eid_status");
        shadowOf(launcher).clickMenuItem(R.id.menu_privacy_policy);
        assertView(launcher.getString(R.string.privacy_policy_url));

        shadowOf(launcher).clickMenuItem(R.id.menu_share_item);
        Intent share = chosen(launcher);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends in the package's store address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.torveno.eid_status"));
    }

    @Test
    public void backAndHomeLeaveEachScreenWithTheSlide() throws Exception {
        // Both ways out are tried on the statuses, favourites and design screens, each started
        // afresh, and each screen must leave with slideToNext's platform slides.
        for (boolean home : new boolean[]{false, true}) {
            for (Activity screen : new Activity[]{statuses(), open(launcher, R.id.card_view_my_fav, my_favourite.class),
                    design("Eid Mubarak")}) {
                if (home) {
                    shadowOf(screen).clickMenuItem(android.R.id.home);
                } else {
                    screen.onBackPressed();
                }
                assertTrue(screen.isFinishing());
                assertEquals(android.R.anim.slide_in_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
                assertEquals(android.R.anim.slide_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
            }
        }
    }

    private String cardText(int id) {
        // The card's first child is the TextView that holds its title.
        return ((TextView) ((ViewGroup) launcher.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private void assertView(String address) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // ACTION_VIEW with the address as data is how the more-apps, rate and privacy links leave
        // the app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }
}

/*
 * Robolectric tests of my_favourite, the screen that pages through saved statuses. They cover its
 * placeholder when nothing is saved, the saved texts and colours per page, sharing a page as a PNG
 * once storage is granted, and deleting pages until the screen closes. Favourites are saved as a
 * user saves them, with the heart on the statuses screen, and are read back straight from the
 * favourites table to check what the screen shows or removed.
 */
package com.torveno.eid_status;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.database.FavoriteDatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesScreenTest extends ScreenTest {

    @Test
    public void showsThePlaceholderWhenNothingIsSaved() {
        my_favourite screen = open(launcher, R.id.card_view_my_fav, my_favourite.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_image).getVisibility());
        // With nothing saved the screen shows the placeholder and a dialog, answers delete with a
        // toast, and stays open.
        assertEquals("You have not saved any image !", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        assertEquals("Nothing to delete", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void browsesTheSavedStatusesAsSaved() throws Exception {
        Map<String, Integer> saved = save(3);
        my_favourite screen = favourites(3);
        for (int i = 0; i < 3; i++) {
            TextView page = ((ViewGroup) screen.viewPager.getChildAt(i)).findViewById(R.id.tv_card_text);
            // Each page's text colour must be the colour saved with that text, whatever order the
            // pages come in.
            assertEquals(saved.get(page.getText().toString()).intValue(), page.getCurrentTextColor());
        }
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals(1, screen.getCurrentPosition());
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals(0, screen.getCurrentPosition());
    }

    @Test
    public void sharesAFavouriteOnceStorageIsAllowed() throws Exception {
        save(1);
        my_favourite screen = favourites(1);
        screen.findViewById(R.id.fab_share).performClick();
        denyStorage(screen);

        grantStorage();
        // Insert 1 of the media store fails as a full disk would, so the first granted share must
        // end in a toast and start nothing.
        shadowOf(screen.getContentResolver()).registerOutputStreamSupplier(Uri.parse("content://media/external/images/media/1"), () -> {
            throw new IllegalStateException("No space left on device");
        });
        screen.findViewById(R.id.fab_share).performClick();
        // The toast follows worker-thread work, so the looper is run until it shows.
        waitFor(() -> "Image could not be shared".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Insert 2 is the next attempt, which succeeds, and its URI is what the share intent
        // carries.
        ByteArrayOutputStream image = mediaStore(screen, 2);
        screen.findViewById(R.id.fab_share).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = chosen(screen);
        assertEquals("image/png", share.getType());
        assertEquals("content://media/external/images/media/2", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(360, decode(image).getWidth());
    }

    @Test
    public void deletesKeepingThePageAndClosesAfterTheLast() throws Exception {
        save(3);
        my_favourite screen = favourites(3);
        screen.findViewById(R.id.iv_next).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        assertEquals("Image has been removed from my favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        // Deleting page 1 of 3 leaves 2 pages with the pager still on position 1.
        assertEquals(1, screen.getCurrentPosition());
        assertEquals(2, favourites(screen).size());

        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        // The second delete leaves one page and the screen open; deleting that last one closes the
        // screen and empties the table.
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        assertTrue(screen.isFinishing());
        assertTrue(favourites(screen).isEmpty());
    }

    /** Saves the first n statuses with the heart, as a user does; gives each text's colour. */
    private Map<String, Integer> save(int n) throws Exception {
        // Tapping heart then next on each page saves n different pages, and the map read back from
        // the table is keyed by text.
        night_status statuses = statuses();
        for (int i = 0; i < n; i++) {
            statuses.findViewById(R.id.iv_fav).performClick();
            statuses.findViewById(R.id.iv_next).performClick();
        }
        return favourites(statuses);
    }

    private my_favourite favourites(int count) throws Exception {
        my_favourite screen = open(launcher, R.id.card_view_my_fav, my_favourite.class);
        // The adapter is set only once loading is done, so its arrival marks the pages as ready.
        waitFor(() -> screen.viewPager.getAdapter() != null);
        assertEquals(count, screen.viewPager.getAdapter().getCount());
        return screen;
    }

    private static Map<String, Integer> favourites(android.app.Activity screen) {
        Cursor cursor = new FavoriteDatabaseHelper(screen, AppConfig.DB_NAME).queryRandomRows(AppConfig.FAV_TABLE);
        Map<String, Integer> saved = new HashMap<>();
        while (cursor.moveToNext()) {
            // Column 0 holds the text and column 3 the colour, so equal texts would collapse into
            // one key.
            saved.put(cursor.getString(0), cursor.getInt(3));
        }
        cursor.close();
        return saved;
    }
}

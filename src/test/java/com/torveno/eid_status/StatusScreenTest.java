/*
 * Robolectric tests of night_status, the pager of bundled statuses. They cover the texts and
 * colours of its pages, the previous and next arrows, the type size chosen by text length, saving
 * to favourites with the heart, and sharing or saving a page through the speed dial once storage
 * is granted. The database is read directly to check what the pages show and what was saved.
 */
package com.torveno.eid_status;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.model.ColorOption;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusScreenTest extends ScreenTest {

    @Test
    public void browsesTheBundledStatusesEachInAColourPair() throws Exception {
        night_status screen = statuses();
        // At position 3 the pages the pager holds must show exactly the texts of the status table.
        screen.moveTo(3);
        Set<String> shown = new HashSet<>();
        Set<Integer> textColours = new HashSet<>();
        for (ColorOption colour : AppConfig.colorOptions) {
            textColours.add(colour.getTextColor());
        }
        for (TextView page : pages(screen)) {
            shown.add(page.getText().toString());
            // Each page's text colour must be one of the text colours in AppConfig.colorOptions.
            assertTrue(textColours.contains(page.getCurrentTextColor()));
        }
        assertEquals(texts(screen, AppConfig.STATUS_TABLE, 2), shown);
    }

    @Test
    public void arrowsShowByPage() throws Exception {
        night_status screen = statuses();
        View previous = screen.findViewById(R.id.iv_previous), next = screen.findViewById(R.id.iv_next);
        // Previous is hidden on page 0 and next on the last page, and positions here run from 0 to
        // 6, as the steps below trace.
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertEquals(1, screen.getCurrentPosition());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // From position 1, moveTo(5) reaches the last page, 6, so previous then lands on 5, and
        // moveTo(-5) brings it back to 0.
        screen.moveTo(5);
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        assertEquals(5, screen.getCurrentPosition());
        assertEquals(View.VISIBLE, next.getVisibility());
        screen.moveTo(-5);
        assertEquals(View.GONE, previous.getVisibility());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void typeSizeFollowsTextLength() throws Exception {
        night_status screen = statuses();
        screen.moveTo(3);
        Resources resources = screen.getResources();
        for (TextView page : pages(screen)) {
            int length = page.getText().length();
            // Text over 140 characters uses text_size_low_2x, over 120 uses text_size_low, and
            // anything shorter uses 24 sp; e.g. a 130-character text gets text_size_low, and at
            // xxhdpi 24 sp is 72 pixels.
            float size = length > 140 ? resources.getDimension(R.dimen.text_size_low_2x) : length > 120 ? resources.getDimension(R.dimen.text_size_low) : 24 * resources.getDisplayMetrics().scaledDensity;
            assertEquals(page.getText().toString(), size, page.getTextSize(), 0.01);
        }
    }

    @Test
    public void heartSavesAStatusOnceThenFindsItAlreadySaved() throws Exception {
        night_status screen = statuses();
        screen.findViewById(R.id.iv_fav).performClick();
        assertEquals("Status saved to my favourite", ShadowToast.getTextOfLatestToast());
        // Column 0 of the favourites table holds the saved text, with one row after one tap.
        Set<String> saved = texts(screen, AppConfig.FAV_TABLE, 0);
        assertEquals(1, saved.size());

        // A new screen saves seven pages, one of which shows the text saved above, so six saves
        // and one already-saved answer give seven rows and no duplicate.
        night_status again = statuses();
        List<String> answers = new ArrayList<>();
        for (int page = 0; page < 7; page++) {
            again.findViewById(R.id.iv_fav).performClick();
            answers.add(ShadowToast.getTextOfLatestToast());
            again.findViewById(R.id.iv_next).performClick();
        }
        assertEquals(6, answers.stream().filter("Status saved to my favourite"::equals).count());
        assertEquals(1, answers.stream().filter("Status already saved"::equals).count());
        assertEquals(7, texts(again, AppConfig.FAV_TABLE, 0).size());
    }

    @Test
    public void sharesTheStatusText() throws Exception {
        night_status screen = statuses();
        speedDial(screen, R.id.fab_text_share);
        // Peeking leaves the chooser on the queue for chosen to read.
        Intent chooser = shadowOf(screen).peekNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chosen(screen);
        assertEquals("text/plain", share.getType());
        assertTrue(texts(screen, AppConfig.STATUS_TABLE, 2).contains(share.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void sharesThePageAsAnImageOnceStorageIsAllowed() throws Exception {
        night_status screen = statuses();
        speedDial(screen, R.id.fab_image_share);
        denyStorage(screen);

        grantStorage();
        // The first insert of this screen is the page image, written as a PNG at the pager's
        // width.
        ByteArrayOutputStream image = mediaStore(screen, 1);
        speedDial(screen, R.id.fab_image_share);
        Intent share = chosen(screen);
        assertEquals("image/png", share.getType());
        assertEquals("content://media/external/images/media/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(screen.viewPager.getWidth(), decode(image).getWidth());
        assertEquals("Eid Status", shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
    }

    @Test
    public void savesThePageAsAJpegUnderTheAppFolder() throws Exception {
        night_status screen = statuses();
        speedDial(screen, R.id.fab_download_image);
        assertStorageRequested(screen);

        grantStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "Eid Status");
        // A plain file where the app folder goes makes the save fail: a toast is shown and the
        // progress dialog is gone.
        assertTrue(folder.createNewFile());
        speedDial(screen, R.id.fab_download_image);
        assertEquals("Status could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(folder.delete());
        // With that file deleted, the folder is made and the page is written into it as a JPEG.
        speedDial(screen, R.id.fab_download_image);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, java.util.Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 2));
        assertEquals("Status saved to : " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    /** The text views of the pages that the pager holds. */
    static List<TextView> pages(night_status screen) {
        List<TextView> pages = new ArrayList<>();
        // Only the pages the pager holds at the time are its children, not every status.
        for (int i = 0; i < screen.viewPager.getChildCount(); i++) {
            pages.add(((ViewGroup) screen.viewPager.getChildAt(i)).findViewById(R.id.tv_card_text));
        }
        return pages;
    }
}

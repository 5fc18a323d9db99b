/*
 * Robolectric tests of design_status, the screen that draws a status text over a picture. They
 * cover how it is opened from the statuses screen, which buttons change the text layer or the
 * picture, how longer text gets smaller type, and how it shares the text layer alone or with the
 * background through the media store. Drawables are compared by identity, so a change must put a
 * new drawable on the view.
 */
package com.torveno.eid_status;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.torveno.eid_status.database.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DesignScreenTest extends ScreenTest {

    @Test
    public void redesignsTheStatusOverAPicture() throws Exception {
        night_status statuses = statuses();
        // The redesign action starts design_status with the page's text in the status extra, one
        // of the texts in column 2 of the status table.
        speedDial(statuses, R.id.fab_redesign);
        Intent intent = shadowOf(statuses).getNextStartedActivity();
        assertTrue(texts(statuses, AppConfig.STATUS_TABLE, 2).contains(intent.getStringExtra("status")));
        design_status screen = Robolectric.buildActivity(design_status.class, intent).setup().get();
        assertEquals("Design", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());

        Drawable background = background(screen), preview = preview(screen);
        // The text and font-colour buttons redraw only the preview, and the background drawable
        // must stay the very same object.
        for (int button : new int[]{R.id.iv_text_change, R.id.iv_font_color_change}) {
            screen.findViewById(button).performClick();
            assertSame(background, background(screen));
            assertNotSame(preview, preview(screen));
            preview = preview(screen);
        }
        // A new background, from its button or from a tap on the preview, also redraws the preview
        // over it.
        for (int button : new int[]{R.id.iv_background_change, R.id.imageView}) {
            screen.findViewById(button).performClick();
            assertNotSame(background, background(screen));
            assertNotSame(preview, preview(screen));
            background = background(screen);
            preview = preview(screen);
        }
    }

    @Test
    public void closesWithoutAText() {
        // With a null status extra the screen finishes itself at once.
        design_status screen = design(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longerTextGetsSmallerType() {
        // Native graphics mode makes the text really drawn into pixels; going from 130 to 131
        // characters must make the drawn text less tall, so the type gets smaller past 130.
        String text = "Eid Mubarak! May this blessed day bring peace to your heart and joy to your home, and may every prayer of yours be heard on this Eid!";
        assertTrue(textHeight(text.substring(0, 130)) > textHeight(text.substring(0, 131)));
    }

    @Test
    public void sharesTheTextLayerOrCombinedWithTheBackground() throws Exception {
        design_status screen = design("Eid Mubarak");
        screen.findViewById(R.id.iv_share_status).performClick();
        // The first tap only asks for storage, and that request is denied.
        denyStorage(screen);

        grantStorage();
        // Insert 1 takes the text layer and insert 2 the combined picture, in the order the two
        // shares below write them.
        ByteArrayOutputStream textLayer = mediaStore(screen, 1), combined = mediaStore(screen, 2);
        screen.findViewById(R.id.iv_share_status).performClick();
        assertEquals("image/png", chosen(screen).getType());
        assertEquals(((BitmapDrawable) preview(screen)).getBitmap().getWidth(), decode(textLayer).getWidth());

        // The first toolbar item is a check that starts off, and turning it on makes the next
        // share write the combined picture.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.getItem(0).isChecked());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertTrue(menu.getItem(0).isChecked());
        screen.findViewById(R.id.iv_share_status).performClick();
        chosen(screen);
        // The combined picture is twice the screen in each direction, e.g. 2160 by 3840 for a 1080
        // by 1920 screen.
        assertEquals(AppConfig.screenWidth * 2, decode(combined).getWidth());
        assertEquals(AppConfig.screenHeight * 2, decode(combined).getHeight());
    }

    private static Drawable background(design_status screen) {
        return screen.findViewById(R.id.item_ll).getBackground();
    }

    private static Drawable preview(design_status screen) {
        return screen.findViewById(R.id.imageView).getBackground();
    }

    /** Rows from the first to the last where the text changes the picture under it. */
    private int textHeight(String text) {
        design_status screen = design(text);
        Bitmap picture = ((BitmapDrawable) background(screen)).getBitmap(), drawn = ((BitmapDrawable) preview(screen)).getBitmap();
        // Both bitmaps are walked row by row, with top keeping the first differing row and bottom
        // the last, so differences in rows 40 to 90 give 50, and no difference at all gives -1 -
        // -1 = 0.
        int top = -1, bottom = -1;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) != picture.getPixel(x, y)) {
                    bottom = y;
                    top = top < 0 ? y : top;
                }
            }
        }
        return bottom - top;
    }
}

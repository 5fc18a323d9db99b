/*
 * Checks that the status presenter's font, picture and colour cycles wrap from their last index
 * back to zero. The view is a real design_status screen that Robolectric starts from main_screen
 * with the same status text.
 */
package com.torveno.eid_status.presenter;

import android.content.Intent;

import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.design_status;
import com.torveno.eid_status.main_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatusPresenterTest {

    @Test
    public void fontPictureAndColourWrapAtTheirEnds() {
        main_screen launcher = Robolectric.setupActivity(main_screen.class);
        design_status view = Robolectric.buildActivity(design_status.class, new Intent(launcher, design_status.class).putExtra("status", "Eid Mubarak")).setup().get();
        StatusPresenter presenter = new StatusPresenter(view, "Eid Mubarak");
        // Each index starts one below its last slot, so with five fonts the index goes from 3 to
        // 4, then wraps to 0.
        presenter.fontIndex = AppConfig.fontPaths.length - 2;
        presenter.imageIndex = AppConfig.imageResIds.length - 2;
        presenter.colorIndex = AppConfig.colorOptions.size() - 2;
        // last is 1 and then 0, so each expected index is length minus one on the first pass and
        // zero on the second.
        for (int last = 1; last >= 0; last--) {
            presenter.nextFont();
            presenter.nextImage();
            presenter.nextColor();
            assertEquals(last * (AppConfig.fontPaths.length - 1), presenter.fontIndex);
            assertEquals(last * (AppConfig.imageResIds.length - 1), presenter.imageIndex);
            assertEquals(last * (AppConfig.colorOptions.size() - 1), presenter.colorIndex);
        }
    }
}

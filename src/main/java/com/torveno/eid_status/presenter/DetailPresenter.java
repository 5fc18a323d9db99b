/*
 * Presents the list of statuses on the detail screen. The constructor has the view show progress,
 * open the database, and build its views, toolbar, page listener and four action buttons, then it
 * starts loading. Loading reads the status rows on a worker thread and gives each one a random
 * font, color pair and background. It then replaces items in one assignment before handing the
 * list to the view. handleClick acts on the item at the view's current page, and the actions that
 * read items first check that loading has filled it.
 */
package com.torveno.eid_status.presenter;

import android.database.Cursor;

import com.torveno.eid_status.R;
import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.listener.DetailView;
import com.torveno.eid_status.model.ColorOption;
import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;
import java.util.Random;

public class DetailPresenter {
    Random random;
    DetailView view;

    /**
     * Replaced by a fully built list rather than filled in place, so a reader on the UI thread
     * sees either the empty list or the complete one.
     */
    volatile ArrayList<StatusItem> items = new ArrayList<>();
    /**
     * Counts the button prompts shown so far; maybePromptFab stops prompting at 3.
     */
    public int shownFabCount = 0;

    public DetailPresenter(DetailView view) {
        random = new Random();
        this.view = view;
        // The progress dialog shows until the statuses are loaded.
        view.showProgress();
        view.initDatabase();
        view.initViews();
        view.setupToolbar();
        view.setupPageListener();
        setupFabs();
        loadItems();
    }

    private void setupFabs() {
        view.addFab(R.id.fab_redesign, R.drawable.design_icon, R.color.deep_brown, R.string.design);
        view.addFab(R.id.fab_download_image, R.mipmap.download_icon, R.color.deep_purple, R.string.download_to_storage);
        view.addFab(R.id.fab_image_share, R.drawable.baseline_share_white_24, R.color.deep_green, R.string.share_image_status);
        view.addFab(R.id.fab_text_share, R.drawable.baseline_file_copy_white_24, R.color.deep_orange, R.string.share_text_status);
    }

    private void maybePromptFab() {
        // nextInt(15) gives 0 to 14, and only 0, 4, 8 and 12 pass the test. Each call therefore
        // prompts with a chance of 4 in 15 until three prompts have been shown.
        if (random.nextInt(15) % 4 == 0) {
            if (shownFabCount < 3) {

                view.showFabPrompt();
                shownFabCount++;
            }
        }
    }

    public void loadItems() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query and list building run on a worker thread, and showStatuses is called
                // from it with the whole list. A null or empty cursor shows nothing.
                Cursor cursor = view.queryStatuses();
                ArrayList<StatusItem> loaded = new ArrayList<>();
                if (cursor != null) {
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // nextInt throws IllegalArgumentException when colorOptions is empty,
                            // which ends this thread without showing anything.
                            ColorOption colorOption = AppConfig.colorOptions.get(random.nextInt(AppConfig.colorOptions.size()));
                            StatusItem statusItem = new StatusItem();
                            // Column index 2 holds the status text.
                            statusItem.setCurrentText(cursor.getString(2));
                            statusItem.setCurrentFontPath(AppConfig.fontPaths[random.nextInt(AppConfig.fontPaths.length)]);
                            statusItem.setCurrentFontColor(colorOption.getTextColor());
                            statusItem.setShadowColor(colorOption.getShadowColor());
                            // Stores the resource id itself, chosen uniformly from the 33
                            // backgrounds.
                            statusItem.setCurrentImageIndex(AppConfig.imageResIds[random.nextInt(AppConfig.imageResIds.length)]);
                            loaded.add(statusItem);
                        }
                        items = loaded;
                        view.showStatuses(items);
                    }
                    // The cursor is closed whether or not it had rows.
                    cursor.close();

                }
            }
        }).start();

    }

    public int getCount() {
        // Returns 0 until the worker thread has published the loaded list.
        return items.size();
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.iv_previous:
                view.moveTo(-1);
                break;
            case R.id.iv_next:
                // Only forward moves can trigger a prompt, and the prompt is decided before the
                // page changes.
                maybePromptFab();
                view.moveTo(1);
                break;
            case R.id.iv_fav:
                // items is empty until loading finishes; until then there is no status to act on.
                if (items.isEmpty()) break;
                view.saveFavorite(items.get(view.getCurrentPosition()));
                break;
            case R.id.fab_redesign:
                if (items.isEmpty()) break;
                view.openRedesign(items.get(view.getCurrentPosition()).getCurrentText());
                break;
            case R.id.fab_download_image:
                if (items.isEmpty()) break;
                if (view.checkPermission()) {
                    // The progress dialog shows while the image is saved or shared.
                    view.showProgress();
                    view.downloadItem(items.get(view.getCurrentPosition()), 0);
                    maybePromptFab();
                } else view.requestPermission();
                break;

            case R.id.fab_image_share:
                // Shares whatever the view currently shows. Unlike the other item actions, it does
                // not read items, so it has no empty check.
                if (view.checkPermission()) {
                    view.showProgress();
                    view.shareImage();
                } else view.requestPermission();
                break;

            case R.id.fab_text_share:
                if (items.isEmpty()) break;
                view.shareText(items.get(view.getCurrentPosition()).getCurrentText());
                break;


        }
    }


}

/*
 * Screen contract driven by DetailPresenter. The view sets itself up, supplies the status cursor
 * and the current page, shows the loaded list, and saves, downloads or shares the status the
 * presenter hands it.
 */
package com.torveno.eid_status.listener;

import android.database.Cursor;

import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;

public interface DetailView {

    int getCurrentPosition();

    void initDatabase();

    void setupPageListener();

    void setupToolbar();

    void initViews();

    void showProgress();

    void addFab(int id, int icon, int color, int title);

    Cursor queryStatuses();

    void showStatuses(ArrayList<StatusItem> items);

    /**
     * The presenter passes -1 for previous and 1 for next.
     */
    void moveTo(int i);

    boolean checkPermission();

    void downloadItem(StatusItem statusItem, int id);

    void openRedesign(String text);

    void shareText(String text);

    void saveFavorite(StatusItem statusItem);

    void showFabPrompt();

    void shareImage();

    void requestPermission();
}

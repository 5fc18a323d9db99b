/*
 * Screen contract driven by FavoritesPresenter. The view sets up paging, supplies the favorites
 * cursor, shows or updates the list, shares or deletes the current favorite, and closes the
 * screen.
 */
package com.torveno.eid_status.listener;

import android.database.Cursor;

import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;

public interface FavoritesView {

    void close();

    void setupPageListener();

    void setupToolbar();

    void initViews();

    int getCurrentPosition();

    boolean checkPermission();

    void shareItem(StatusItem statusItem, int id);

    void updateList(int position, ArrayList<StatusItem> items);

    Cursor queryFavorites();

    void showEmptyState();

    void enableShare();

    void showFavorites(ArrayList<StatusItem> items);

    /**
     * FavoritesPresenter treats 0 as success and any other value as failure.
     */
    int deleteFavorite(int id);

    void showMessage(String string);

    void moveTo(int i);

    int getNoImagesFlag();

    void requestPermission();

    void prepareShare();
}

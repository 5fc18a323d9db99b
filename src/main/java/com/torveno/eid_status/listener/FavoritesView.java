package com.torveno.eid_status.listener;

import android.database.Cursor;

import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;

public interface FavoritesView {

    void close();

    void setupAdapter();

    void setupListeners();

    void setupToolbar();

    int getCurrentPosition();

    boolean isImageReady();

    void shareItem(StatusItem statusItem, int id);

    void updateList(int position, ArrayList<StatusItem> items);

    /**
     * May return null, which leads to the empty state. Columns are read in the order text,
     * image_id, font_path, text_color, shadow_color, id.
     */
    Cursor queryFavorites();

    void showEmptyState();

    void showLoading();

    void showFavorites(ArrayList<StatusItem> items);

    int deleteFavorite(int id);

    void showMessage(String string);

    void moveTo(int i);

    int getItemCount();

    void showShareError();

    void prepareShare();
}

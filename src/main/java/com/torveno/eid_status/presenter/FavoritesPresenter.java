/*
 * Presents the saved favorites. The constructor sets up the view, then loadData asks for the
 * favorites cursor and shows the empty state when it is null. Otherwise it reads the cursor on a
 * worker thread into a new list, which replaces favorites in one assignment before the view gets
 * it. Clicks page through the list, share or delete the favorite on the current page, or close the
 * screen. Deletion keeps the in-memory list in step with the table.
 */
package com.torveno.eid_status.presenter;

import android.database.Cursor;
import android.util.Log;

import com.torveno.eid_status.R;
import com.torveno.eid_status.listener.FavoritesView;
import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;

public class FavoritesPresenter {
    FavoritesView view;

    /**
     * Indexed by the view's current page number.
     */
    volatile ArrayList<StatusItem> favorites = new ArrayList<>();

    public FavoritesPresenter(FavoritesView view) {
        this.view = view;

        view.initViews();
        view.setupToolbar();
        view.setupPageListener();
        loadData();
    }

    /**
     * Requires a non-empty list, which handleClick checks. The row is deleted by its favId first,
     * and the list entry is removed only when the delete returns 0. Removing the last entry closes
     * the screen instead of refreshing it.
     */
    private void removeFavorite() {
        if (view.deleteFavorite(favorites.get(view.getCurrentPosition()).getFavId()) == 0) {
            favorites.remove(view.getCurrentPosition());
            if (favorites.size() == 0) {
                view.close();
            } else {
                view.showMessage("Image has been removed from my favourite");
                view.updateList(view.getCurrentPosition(), favorites);
            }
            Log.e("test", "Db Success");
        } else {
            Log.e("test", "Db failed");
        }
    }

    /**
     * The cursor is read on a worker thread, and showFavorites is called from that thread with the
     * whole list.
     */
    private void loadFavorites(final Cursor cursor) {
        // Called before the rows are read, so sharing is enabled while the list may still be
        // empty; the fab_share case guards against that.
        view.enableShare();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<StatusItem> loaded = new ArrayList<>();
                while (cursor.moveToNext()) {
                    StatusItem statusItem = new StatusItem();
                    // columns: text,image_id,font_path,text_color,shadow_color,id
                    statusItem.setCurrentText(cursor.getString(0));
                    // The numeric columns are read as strings and parsed, so a null or non-numeric
                    // value throws NumberFormatException and stops the load.
                    statusItem.setCurrentImageIndex(Integer.parseInt(cursor.getString(1)));
                    statusItem.setCurrentFontPath(cursor.getString(2));
                    statusItem.setCurrentFontColor(Integer.parseInt(cursor.getString(3)));
                    statusItem.setShadowColor(Integer.parseInt(cursor.getString(4)));
                    statusItem.setFavId(Integer.parseInt(cursor.getString(5)));
                    Log.e("Id", cursor.getString(5));
                    loaded.add(statusItem);

                }
                // The cursor is owned here and closed once every row has been read.
                cursor.close();
                favorites = loaded;
                view.showFavorites(favorites);
            }
        }).start();
    }

    public void loadData() {
        Cursor cursor = view.queryFavorites();
        // A cursor with zero rows is not null, so it goes to loadFavorites and yields an empty
        // list rather than the empty state.
        if (cursor == null) {
            view.showEmptyState();
        } else {
            loadFavorites(cursor);
        }
    }

    public int getCount() {
        return favorites.size();
    }

    /**
     * my_favourite reports each page change away from the first page. Nothing on this screen
     * follows the page, so nothing changes.
     */
    public void onPageChanged() {
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.iv_next:
                view.moveTo(1);
                break;
            case R.id.iv_previous:
                view.moveTo(-1);
                break;
            case R.id.fab_share:
                // favorites is empty until loading finishes; until then there is nothing to share.
                if (favorites.isEmpty()) break;
                if (view.checkPermission()) {
                    Log.e("number", view.getCurrentPosition() + " ");
                    // prepareShare runs before shareItem, and the id argument is 1 here.
                    view.prepareShare();
                    view.shareItem(favorites.get(view.getCurrentPosition()), 1);
                } else {
                    view.requestPermission();
                }
                break;

            case android.R.id.home:
                view.close();
                break;

            case R.id.menu_delete:
                Log.e("Delete", " Hit");
                // getNoImagesFlag is 1 only in the empty state; that, or a list not yet loaded, shows
                // a message instead.
                if (view.getNoImagesFlag() != 1 && !favorites.isEmpty()) {
                    removeFavorite();
                } else {
                    view.showMessage("Nothing to delete");
                }
                break;
        }
    }

}

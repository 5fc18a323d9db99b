/*
 * Checks that the detail and favourites presenters ignore action taps made before any status is
 * loaded. Each presenter gets a proxy view that returns neutral answers, every action id is sent
 * to it, and the test passes as long as nothing throws.
 */
package com.torveno.eid_status.presenter;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.torveno.eid_status.R;
import com.torveno.eid_status.listener.DetailView;
import com.torveno.eid_status.listener.FavoritesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void tapsBeforeAnyStatusIsLoadedActOnNothing() {
        DetailPresenter statuses = new DetailPresenter(view(DetailView.class));
        // No assertions follow, so an exception from any of these handlers fails the test.
        for (int id : new int[]{R.id.iv_fav, R.id.fab_redesign, R.id.fab_download_image, R.id.fab_text_share}) {
            statuses.handleClick(id);
        }
        FavoritesPresenter favourites = new FavoritesPresenter(view(FavoritesView.class));
        favourites.handleClick(R.id.fab_share);
        favourites.handleClick(R.id.menu_delete);
    }

    /** A screen whose query has no rows, that allows storage and is on its first page. */
    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type) {
        // Every other return type gets null, void included, so a view method returning another
        // primitive such as long would throw NullPointerException when the null is unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType() == Cursor.class ? new MatrixCursor(new String[0])
                        : method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? (Object) 0 : null);
    }
}

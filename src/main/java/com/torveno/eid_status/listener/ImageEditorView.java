/*
 * Screen contract StatusPresenter uses to build a text drawable over a background, show the
 * background and foreground together, warn on long text, and share a bitmap after checkPermission
 * passes.
 */
package com.torveno.eid_status.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public interface ImageEditorView {
    void setImage(BitmapDrawable drawable);

    void setupToolbar();

    void initViews();

    void showImages(BitmapDrawable background, BitmapDrawable foreground);

    BitmapDrawable createDrawable(int imageId, String text, int color, String fontPath, int shadowColor);

    BitmapDrawable getBackground(int imageId);

    void showLengthWarning();

    boolean isCombineMode();

    void shareBitmap(Bitmap image);

    boolean checkPermission();

    void requestPermission();
}

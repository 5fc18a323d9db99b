/*
 * Builds and shares an image of a given text drawn over one of the background drawables. The
 * constructor picks a random background, font and color pair and has the view build a background
 * drawable and a text drawable from them. It then sets up the view and shows both, with a warning
 * when the text is longer than 150 characters. Clicks step or reroll the indices and rebuild the
 * drawables. Sharing sends either the text drawable's bitmap alone or, in combine mode, a faded
 * background with the text image laid over it.
 */
package com.torveno.eid_status.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.torveno.eid_status.R;
import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.listener.ImageEditorView;

import java.util.Random;

/**
 * Holds the current image, font and color indices. Each one wraps within its AppConfig array, and
 * AppConfig.colorOptions must be filled before construction.
 */
public class StatusPresenter {
    ImageEditorView view;

    /**
     * backgroundDrawable changes only with imageIndex, while foregroundDrawable is rebuilt on
     * every font, color or image change.
     */
    BitmapDrawable backgroundDrawable, foregroundDrawable;

    int imageIndex, fontIndex, colorIndex;

    String text;

    Random random;

    public StatusPresenter(ImageEditorView view, String text) {
        this.view = view;
        this.text = text;
        randomizeIndices();
        loadBackground();
        view.setupToolbar();
        view.initViews();
        showPreview();
    }

    /**
     * Rebuilds only the text drawable and hands it to setImage, leaving the background as it is;
     * used when only the font or color has moved.
     */
    private void refreshImage() {
        foregroundDrawable = view.createDrawable(AppConfig.imageResIds[imageIndex], text, AppConfig.colorOptions.get(colorIndex).getTextColor(), AppConfig.fontPaths[fontIndex], AppConfig.colorOptions.get(colorIndex).getShadowColor());
        view.setImage(foregroundDrawable);
    }

    /**
     * Shows nothing itself; callers follow it with showImages.
     */
    private void loadBackground() {
        backgroundDrawable = view.getBackground(AppConfig.imageResIds[imageIndex]);
        foregroundDrawable = view.createDrawable(AppConfig.imageResIds[imageIndex], text, AppConfig.colorOptions.get(colorIndex).getTextColor(), AppConfig.fontPaths[fontIndex], AppConfig.colorOptions.get(colorIndex).getShadowColor());
    }

    private void randomizeIndices() {
        // Creates a new Random on each call.
        random = new Random();
        imageIndex = random.nextInt(AppConfig.imageResIds.length);
        fontIndex = random.nextInt(AppConfig.fontPaths.length);
        colorIndex = random.nextInt(AppConfig.colorOptions.size());
    }

    private void showPreview() {
        if (text.length() > 150) {
            view.showLengthWarning();
        }
        view.showImages(backgroundDrawable, foregroundDrawable);
    }

    public void nextFont() {
        // With 8 font paths, index 7 wraps to 0.
        if (fontIndex < AppConfig.fontPaths.length - 1) {
            fontIndex++;
        } else fontIndex = 0;
    }

    public void nextImage() {
        if (imageIndex < AppConfig.imageResIds.length - 1) {
            imageIndex++;
        } else imageIndex = 0;
    }

    public void nextColor() {
        if (colorIndex < AppConfig.colorOptions.size() - 1) {
            colorIndex++;
        } else colorIndex = 0;
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.iv_text_change:
                nextFont();
                refreshImage();
                break;

            case R.id.iv_background_change:
                nextImage();
                loadBackground();
                view.showImages(backgroundDrawable, foregroundDrawable);
                break;

            case R.id.imageView:
                randomizeIndices();
                loadBackground();
                view.showImages(backgroundDrawable, foregroundDrawable);
                break;

            case R.id.iv_font_color_change:
                nextColor();
                refreshImage();
                break;
            case R.id.iv_share_status:
                if (view.checkPermission()) {

                    if (!view.isCombineMode()) {
                        view.shareBitmap(foregroundDrawable.getBitmap());
                        return;
                    }
                    try {
                        // Example on a 1080 by 1920 screen: the background is faded and stretched
                        // to 2160 by 3840, and the text image is stretched to 2160 by 1920.
                        // combine draws the text image at top 1920 - 1920 / 2 = 960, so it covers
                        // rows 960 to 2879, centered. Any exception drops the share silently.
                        view.shareBitmap(combine(scaleBitmap(applyAlpha(backgroundDrawable.getBitmap(), 100), AppConfig.screenHeight * 2, AppConfig.screenWidth * 2), scaleBitmap(foregroundDrawable.getBitmap(), AppConfig.screenHeight, AppConfig.screenWidth * 2)));

                    } catch (Exception ignored) {
                    }

                } else {
                    view.requestPermission();
                }

        }

    }


    public Bitmap combine(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap result = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas temp = new Canvas(result);
        // This centers bitmap2 vertically when bitmap1 is twice the screen height, as the share
        // path makes it, because (2H - h) / 2 equals H - h / 2.
        int top = AppConfig.screenHeight - bitmap2.getHeight() / 2;
        temp.drawBitmap(bitmap1, new Matrix(), null);
        temp.drawBitmap(bitmap2, 0f, top, null);
        return result;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int heightPixel, int widthPixel) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height scale independently, so the aspect ratio is not kept; a 1000 by 500
        // bitmap sized to 2160 by 3840 scales by 2.16 and 7.68. Note that the height argument
        // comes before the width.
        float scaleWidth = ((float) widthPixel) / width;
        float scaleHeight = ((float) heightPixel) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;

    }

    public Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        Bitmap transparentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        // The canvas starts fully transparent, and alpha 100 of 255 then draws the bitmap at about
        // 39 percent opacity.
        canvas.drawARGB(0, 255, 255, 255);
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, alphaPaint);
        return transparentBitmap;
    }

}

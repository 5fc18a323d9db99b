/*
 * An activity that lets the user lay a status text over a background image and share the result.
 * The text arrives as the "status" intent extra and goes to a StatusPresenter built with this
 * activity as its view. The presenter then drives the screen through the view callbacks: views,
 * toolbar, images, permission checks, rendering and sharing. Taps on the preview and the four
 * buttons all reach presenter.handleClick by view id. The options menu toggles the flag that
 * isCombineMode reports.
 */
package com.torveno.eid_status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torveno.eid_status.listener.ImageEditorView;
import com.torveno.eid_status.presenter.StatusPresenter;
import com.torveno.eid_status.utils.ActivityTransition;

public class design_status extends AppCompatActivity implements ImageEditorView, View.OnClickListener {

    /**
     * Assigned only in initViews, so setImage and showImages need initViews to have run first.
     */
    ImageView previewImage,backgroundButton,textButton,fontColorButton,shareButton;
    LinearLayout itemLayout;
    StatusPresenter presenter;
    /**
     * Starts false and flips each time any options item is selected; isCombineMode returns it.
     */
    boolean checked =false;
    /**
     * The raw "status" extra; it can be null when the extra is absent, and createDrawable reads
     * its length.
     */
    String  statusText;

    @Override
    public void onClick(View view) {
        // Every registered view sends only its id; the presenter decides what each id does.
        presenter.handleClick(view.getId());
    }

    @Override
    public boolean checkPermission() {
        // Checks only the write permission, although requestPermission asks for several.
        return  ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_layout);

        statusText  = getIntent().getStringExtra("status");
        // If the presenter cannot be built from the text, the activity closes instead of showing
        // an empty editor.
        try {
            presenter = new StatusPresenter(this,statusText);
            }catch (Exception e){
            finish();
            }

    }

    @Override
    public void setImage(BitmapDrawable bitmapDrawable) {

        previewImage.setBackground(bitmapDrawable);
    }

    @Override
    public void requestPermission() {
        // Code 101 is the only case onRequestPermissionsResult handles; its grantResults[0] is the
        // first name here, the write permission.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

    }

    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.design));
        setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24);
    }

    @Override
    public void showLengthWarning() {
    }

    @Override
    public boolean isCombineMode() {
        return checked;
    }

    @Override
    public BitmapDrawable getBackground(int wallpaperId) {

        // The int is a drawable resource id, decoded at full size for each call.
        Bitmap backgroundBmp = BitmapFactory.decodeResource(getResources(), wallpaperId);
        return new BitmapDrawable(getResources(),backgroundBmp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_status_menu, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
                // When permission is granted nothing happens; the Toast appears only when the
                // request was refused or cancelled.
                case 101: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            Toast.makeText(this,"Need permission to store Image",Toast.LENGTH_SHORT).show();
                }
        return;}

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Any item, the home arrow included, flips its own checked state and the combine flag
        // before the default handling runs.
        boolean newState = !item.isChecked();
        item.setChecked(newState);
        checked = newState;

        return super.onOptionsItemSelected(item);
    }

    // Draws the text centred on a copy of the background image.
    @Override
    public BitmapDrawable createDrawable(int imageId,String text, int textColor,String fontName,int shadowColor) {

        Resources resources = getResources();
        // The density multiplies both the text size and the side margin, so they scale with the
        // screen.
        float scale = resources.getDisplayMetrics().density;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, imageId);

        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }

        // Decoded resource bitmaps can be immutable; a mutable copy is needed before a Canvas can
        // draw on it.
        bitmap = bitmap.copy(bitmapConfig, true);


        Canvas canvas = new Canvas(bitmap);
        Typeface font = Typeface.createFromAsset(getAssets(), fontName);

        TextPaint paint = new TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        paint.setColor(textColor);
        paint.setTypeface(font);
        // The size choice uses the activity's statusText, not the text argument. Height 1000 at
        // density 2: long text gets 1000/35 = 28 (integer division) times 2 = 56 px, and other
        // text gets 40 times 2 = 80 px.
        if(statusText.length()>130)
        {
            paint.setTextSize((int) ((bitmap.getHeight()/35) * scale));
            paint.setFakeBoldText(true);
        }
        else
        {
            paint.setTextSize((int) ((bitmap.getHeight()/25) * scale));
        }
        paint.setShadowLayer(2f, 2f, 2f, shadowColor);

        // Leaves 8 dp on each side; a 720 px wide image at density 2 gives 720 - 32 = 688 px for
        // the layout.
        int widthText = canvas.getWidth() - (int) (16 * scale);

        // StaticLayout wraps the text to that width and centres each line, so its height is known
        // before drawing.
        android.text.StaticLayout textLayout = new android.text.StaticLayout(
                text, paint, widthText, Layout.Alignment.ALIGN_CENTER, 1, (float) 0, false);

        int textHeight = textLayout.getHeight();

        // Continuing the example, x = (720 - 688) / 2 = 16, which centres the layout horizontally;
        // y centres it vertically from the measured height.
        float x = (bitmap.getWidth() - widthText) / 2;
        float y = (bitmap.getHeight() - textHeight) / 2;

        // save and restore keep the translation from lasting beyond this one draw.
        canvas.save();
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void initViews() {
        previewImage = (ImageView) findViewById(R.id.imageView);
        previewImage.setOnClickListener(this);
        itemLayout = (LinearLayout) findViewById(R.id.item_ll);
        backgroundButton = (ImageView) findViewById(R.id.iv_background_change);
        textButton = (ImageView) findViewById(R.id.iv_text_change);
        fontColorButton = (ImageView) findViewById(R.id.iv_font_color_change);
        shareButton = (ImageView) findViewById(R.id.iv_share_status);


        fontColorButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    @Override
    public void showImages(BitmapDrawable bitmapdrawable, BitmapDrawable previewImage) {
        // The item row and the preview get separate drawables, so they can show different images.
        itemLayout.setBackground(bitmapdrawable);
        this.previewImage.setBackground(previewImage);
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after the default back handling has started finishing the
        // activity.
        super.onBackPressed();
        new ActivityTransition(this)
                .slideToNext();
    }
    @Override
    public void shareBitmap(Bitmap bitmap) {
        // Storing in the media store gives a content URI that the receiving app can read; null
        // means the media store refused it.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "night_status", null);
        if (bitmapPath == null) {
            Toast.makeText(this,"Image could not be shared",Toast.LENGTH_SHORT).show();
            return;
        }
        // insertImage returns the content URI as a string, so it is parsed back before it is
        // attached.
        Uri imageUri =  Uri.parse(bitmapPath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Share via"));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);

    }

}

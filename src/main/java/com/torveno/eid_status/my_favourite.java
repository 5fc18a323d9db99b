/*
 * An activity that shows the user's saved favourite statuses in a ViewPager and saves or shares
 * any of them as an image. A FavoritesPresenter built in onCreate with this activity as its view
 * drives the screen. It asks for rows through queryFavorites, pushes lists back through
 * showFavorites and updateList, and gets menu and FAB clicks by id. Sharing or saving starts with
 * shareItem, which records pendingAction and renders the item on a background task. When the
 * render finishes, the bitmap goes either to the media store and a share chooser or to a JPEG file
 * on external storage. Between those steps, the progress dialog from prepareShare stays up until
 * saving or sharing ends.
 */
package com.torveno.eid_status;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torveno.eid_status.adapter.StatusPagerAdapter;
import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.database.AssetDatabaseHelper;
import com.torveno.eid_status.database.FavoriteDatabaseHelper;
import com.torveno.eid_status.listener.FavoritesView;
import com.torveno.eid_status.model.StatusItem;
import com.torveno.eid_status.presenter.FavoritesPresenter;
import com.torveno.eid_status.utils.ActivityTransition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class my_favourite extends AppCompatActivity implements FavoritesView, View.OnClickListener{

     FavoritesPresenter presenter;
     ImageView noImageView;
     ProgressDialog progressDialog;
     ViewPager viewPager;
     FloatingActionButton shareFab;
     /**
      * Chooses what a finished render does: 1 shares, any other value saves to a file.
      */
     int pendingAction = 0;
     StatusPagerAdapter pagerAdapter;
     /**
      * Reopened from scratch by initDatabase, deleteFavorite and queryFavorites, and closed by the
      * latter two.
      */
     FavoriteDatabaseHelper database;

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initDatabase() {
        // The asset helper's initDatabase runs before the favourites helper is created on
        // AppConfig.DB_NAME.
        new AssetDatabaseHelper(this, null, 1).initDatabase();
        database = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
    }




    @Override
    public int getNoImagesFlag() {
        return noImagesFlag;
    }

    @Override
    public int deleteFavorite(int position) {
        new AssetDatabaseHelper(this, null, 1).initDatabase();
        database = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
        // A fresh helper is opened for each delete and closed before the helper's returned index
        // goes back to the caller.
        int index = database.deleteFavorite(position);
        database.close();
        return index;
    }



    private int offsetFromCurrent(int index) {
        // Treats the argument as relative to the visible page: on page 4, an index of -1 gives
        // page 3.
        return viewPager.getCurrentItem()+ index;
    }


    @Override
    public void close() {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the screen; every other item id, including the delete menu
        // entries, goes to the presenter.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
        } else {
            presenter.handleClick(item.getItemId());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // The request code is not checked, and only the first result counts, which is the write
        // permission from requestPermission.
        if(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
                            showMessage(getResources().getString(R.string.need_permission));
                }
    }

    @Override
    public void enableShare() {
        // Until this runs the FAB has no listener. Afterwards its clicks go through onClick to the
        // presenter with the FAB's id.
        shareFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        presenter.handleClick(view.getId());
    }

    @Override
    public void updateList(int adapterposition, ArrayList<StatusItem> statuses) {
        // Setting a new adapter sends the pager back to page 0, so the position is saved first and
        // restored afterwards. ViewPager clamps it to the last page when the new list is shorter.
        int currentPosition = viewPager.getCurrentItem();
        viewPager.setOffscreenPageLimit(3);
        // Clearing the adapter first makes the pager drop the old adapter's pages before the new
        // list is attached.
        viewPager.setAdapter(null);
        pagerAdapter = new StatusPagerAdapter(this,statuses);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

    }

    @Override
    public void showMessage(String s) {
        Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        // Shown near the top, a tenth of the screen height down: 192 px on a 1920 px tall screen.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, AppConfig.screenHeight/10);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_fav_new);
        // The presenter is handed this activity and calls back into it, for example initViews,
        // before any view field is used.
        presenter = new FavoritesPresenter(this);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void initViews() {

        noImageView = (ImageView) findViewById(R.id.iv_no_image);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        shareFab = (FloatingActionButton) findViewById(R.id.fab_share);
        // The FAB has no listener until enableShare attaches one.
        shareFab.setOnClickListener(null);
        // The one dialog is shared by prepareShare, the save and share paths and showEmptyState.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.menu_my_fav));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24);
    }

    @Override
    public void setupPageListener() {
        // All three callbacks run on the UI thread for every page change.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // The presenter is told only when onPageSelected receives a non-zero value; the
                // other two do nothing.
                if(i!=0)
                {presenter.onPageChanged();}
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        // Gives the presenter the visible page index, which it can use to pick the item to share
        // or delete.
        return  viewPager.getCurrentItem();
    }

    @Override
    public void prepareShare() {
        // The dialog stays up until saveBitmap, shareBitmap or showEmptyState dismisses it.
        progressDialog.setMessage("Please wait");
        progressDialog.show();

    }

    @Override
    public boolean checkPermission() {
        // Checks only the write permission that saveBitmap needs for external storage.
        return ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    // Renders the status text onto its background image off the main thread.
    private class ImageRenderTask extends AsyncTask<StatusItem, Void, Bitmap> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(StatusItem... params) {
            StatusItem statusItem  = params[0];

            Resources resources = getResources();
            float scale = resources.getDisplayMetrics().density;

            // The current image index is passed straight on as a drawable resource id.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, statusItem.getCurrentImageIndex());

            android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

            if(bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }

            // The copy is mutable, so the Canvas can draw on it without changing the decoded
            // resource.
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            Typeface font = Typeface.createFromAsset(getAssets(), statusItem.getCurrentFontPath());

            TextPaint paint = new TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);

            paint.setColor(statusItem.getCurrentFontColor());
            paint.setTypeface(font);
            // The length threshold here is 150 characters. At height 1200 and density 3, long text
            // is 1200/30 = 40 times 3 = 120 px and fake-bold, and other text is 48 times 3 = 144
            // px.
            if(statusItem.getCurrentText().length()>150)
            {
                paint.setTextSize((int) ((bitmap.getHeight()/30) * scale));
                paint.setFakeBoldText(true);
            }
            else
            {
                paint.setTextSize((int) ((bitmap.getHeight()/25) * scale));
            }
            // Radius 20 with a 20 px offset right and down, in the item's own shadow colour.
            paint.setShadowLayer(20f, 20f, 20f, statusItem.getShadowColor());

            int widthText = canvas.getWidth() - (int) (16 * scale);

            android.text.StaticLayout textLayout = new android.text.StaticLayout(
                    statusItem.getCurrentText(), paint, widthText, Layout.Alignment.ALIGN_CENTER, 1, (float) 0, false);

            int textHeight = textLayout.getHeight();

            // Centres the wrapped block: with 8 dp margins x is 8 dp, and y splits the leftover
            // height evenly above and below.
            float x = (bitmap.getWidth() - widthText) / 2;
            float y = (bitmap.getHeight() - textHeight) / 2;

            canvas.save();
            canvas.translate(x, y);
            textLayout.draw(canvas);
            canvas.restore();


            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // Runs on the main thread and reads pendingAction when the task finishes. A
            // shareItem call made before then changes what this result does.
            if (pendingAction == 1) {
                    shareBitmap(bmp);
            } else  {
                saveBitmap(bmp);
            }
        }

    }

    private void saveBitmap(Bitmap bmp) {

        // A null file means the folder could not be made; it goes to the same failure branch as a
        // write error.
        File imageFile = createOutputFile();
        FileOutputStream fOut;
        try {
            if (imageFile == null) {
                throw new IOException("Folder not made");
            }
            fOut = new FileOutputStream(imageFile);
            // JPEG at quality 90. If compress returns false, the stream is still closed before the
            // failure is raised.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.close();
            if (!written) {
                throw new IOException("Image not written");
            }
            // The dialog is dismissed and the path shown only after the image is written and the
            // stream closed; otherwise the dialog closes and a message says so.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Status saved to : " + imageFile.getPath().toString(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Also reached when the FileOutputStream cannot be opened, since that error is an
            // IOException.
            progressDialog.dismiss();
            showMessage("Status could not be saved");
        }
    }

    private File createOutputFile() {

        // The folder is named after the app's string resource, directly under the external storage
        // root.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getString(R.string.app_name));

        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        // The name has one-second resolution, so two saves in the same second get the same name
        // and FileOutputStream replaces the earlier file.
        String date = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String fileName = "Love_" + date + ".jpg";
        File imageFile = new File(file.getPath() + File.separator + fileName);
        return imageFile;
    }

    @Override
    public void shareItem(StatusItem statusItem, int pendingAction) {
        // Stored before the task starts, so onPostExecute of this render sees it unless another
        // call changes it first.
        this.pendingAction = pendingAction;
        new ImageRenderTask().execute(statusItem);
    }

    @Override
    public Cursor queryFavorites() {
        initDatabase();
        AssetDatabaseHelper assetDatabaseHelper = new AssetDatabaseHelper(this, null, 1);
        assetDatabaseHelper.initDatabase();
        database = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
        // With no rows the cursor and helper are both closed and null is returned. Otherwise only
        // the helper is closed, and the caller owns the returned cursor.
        Cursor cursor = database.queryRandomRows(AppConfig.FAV_TABLE);
        if(cursor.getCount() == 0){
            cursor.close();
            database.close();
            return null;
        }
        else{
            database.close();
            return cursor;
        }
    }

    @Override
    public void requestPermission() {
        // Uses code 101, which onRequestPermissionsResult ignores; it reacts to the first result
        // only.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

    }

    @Override
    public void showFavorites(final ArrayList<StatusItem> statusItemList) {
        // Called from the presenter's worker thread; the pager may be touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(3);
                // A new adapter is built each time the presenter delivers a list, replacing
                // whatever the pager showed.
                pagerAdapter = new StatusPagerAdapter(my_favourite.this,statusItemList);
                viewPager.setAdapter(pagerAdapter);
            }
        });
    }

    /**
     * 0 until showEmptyState sets it to 1; nothing in this class sets it back.
     */
    int noImagesFlag=0;
    @Override
    public void showEmptyState() {
        // Shows the placeholder image, clears any progress dialog and sets the flag that
        // getNoImagesFlag returns.
        noImageView.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
        // The OK button's listener is empty, so it only dismisses the alert.
        new android.app.AlertDialog.Builder(this)
                .setMessage("You have not saved any image !")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
        noImagesFlag =1;

    }


    @Override
    public void moveTo(int adapterposition) {
        // The argument is an offset from the current page, not an absolute page index.
        viewPager.setCurrentItem(offsetFromCurrent(adapterposition));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the default back handling, both for the back key
        // and for close.
        new ActivityTransition(this)
                .slideToNext();
    }

    public void shareBitmap(Bitmap bitmap) {
        // The image is stored in the media store under the app name as its title, so the share
        // target can read it by content URI. null means the media store refused it.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getResources().getString(R.string.app_name), null);
        // Dismissed before the null check, so the dialog closes whether or not the image was
        // stored.
        progressDialog.dismiss();
        if (bitmapPath == null) {
            showMessage("Image could not be shared");
            return;
        }
        Uri imageUri =  Uri.parse(bitmapPath);
        Intent share = new Intent(Intent.ACTION_SEND);
        // The share intent declares a PNG type and carries the media-store URI as its stream.
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Share via"));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);

    }
}

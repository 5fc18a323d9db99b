/*
 * Shows a pager of statuses and does the screen-side work for a DetailPresenter, implementing its
 * DetailView callbacks: finding views, setting up the toolbar, querying random rows from the
 * asset-backed database, showing them in the pager, sharing, saving favourites and handling
 * permissions. onCreate only sets the layout and creates the presenter, so view fields stay null
 * until initViews runs, and any callback that touches them must come after it. The pager's current
 * item ties things together: getCurrentPosition, moveTo and the favourite list all use page
 * indices. Sharing and downloading both copy the pager's drawing cache into a bitmap; sharing
 * inserts it into the media store and opens a chooser, while downloading writes a JPEG into an
 * app-named folder on external storage.
 */
package com.torveno.eid_status;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.leinardi.android.speeddial.SpeedDialView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.torveno.eid_status.adapter.StatusPagerAdapter;
import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.database.AssetDatabaseHelper;
import com.torveno.eid_status.database.FavoriteDatabaseHelper;
import com.torveno.eid_status.listener.DetailView;
import com.torveno.eid_status.model.StatusItem;
import com.torveno.eid_status.presenter.DetailPresenter;
import com.torveno.eid_status.utils.ActivityTransition;
import com.torveno.eid_status.utils.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class night_status extends AppCompatActivity implements View.OnClickListener, DetailView, SpeedDialView.OnActionSelectedListener {

    ImageView previousButton;
    ImageView nextButton;
    ImageView favButton;
    ViewPager viewPager;
    /**
     * Holds page indices, not status ids, saved as favourites while this activity lives, so the
     * page listener can show a filled heart when the user returns to them.
     */
    List<Integer> favoritePositions=new ArrayList();

    ProgressDialog progressDialog;
    SpeedDialView speedDial;
    FavoriteDatabaseHelper statusRepository;
    AdManager interstitialHelper;
    StatusPagerAdapter pagerAdapter;
    DetailPresenter presenter;

    @Override
    public void onClick(View v){
        // now and then load an interstitial, at most twice per presenter
        int i = new Random().nextInt(20);
        if (i%5 == 0 && this.presenter.shownFabCount < 2) {
            this.interstitialHelper.loadInterstitial();
            this.presenter.shownFabCount++;
        }
        // The click reaches the presenter whether or not an ad was loaded.
        this.presenter.handleClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.latest_status);
        this.presenter = new DetailPresenter(this);
    }
    @Override
    public void addFab(int i, int i2, int i3, int i4) {
        SpeedDialActionItem.Builder actionBuilder = new SpeedDialActionItem.Builder(i, i2);
        actionBuilder.setFabBackgroundColor(ResourcesCompat.getColor(getResources(), i3, getTheme()));
        actionBuilder.setLabel(getString(i4));
        actionBuilder.setLabelColor(Color.BLACK);
        actionBuilder.setLabelBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
        actionBuilder.setLabelClickable(false);
        this.speedDial.addActionItem(actionBuilder.create());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onActionSelected(SpeedDialActionItem actionItem) {
        this.presenter.handleClick(actionItem.getId());
        // Returning false lets the speed dial close after the action is handled.
        return false;
    }

    @Override
    public void initDatabase() {
        // The asset-backed helper is set up before FavoriteDatabaseHelper opens AppConfig.DB_NAME,
        // and it is closed only when the random query returns at least one row.
        AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(this, null, 1);
        databaseHelper.initDatabase();
        this.statusRepository = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
        Cursor statuses = this.statusRepository.queryRandomRows(AppConfig.STATUS_TABLE);
        if (statuses.getCount() != 0) {
            databaseHelper.close();
        }
        statuses.close();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is destroyed before the activity is popped.
        this.interstitialHelper.destroyInterstitial();
        super.onBackPressed();
        new ActivityTransition(this).slideToNext();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only the first result is checked, which is the write permission requested in
        // requestPermission. An empty array is treated as a denial.
        if (iArr.length <= 0 || iArr[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,"Need permission to store Image", Toast.LENGTH_SHORT).show();
        } else {
            showToast("Now you can able to save/share data");
        }
    }

    @Override
    public void openRedesign(String str) {
        Intent intent = new Intent(this, design_status.class);
        // The receiving screen reads the text under the extra key "status".
        intent.putExtra("status", str);
        startActivity(intent);
        new ActivityTransition(this).slideToPrevious();
    }

    @Override
    public void shareText(String str) {
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
        intentBuilder.setType("text/plain");
      intentBuilder.setChooserTitle(getResources().getString(R.string.share_via));
        intentBuilder.setText(str);
        intentBuilder.startChooser();
    }

    @Override
    public void showFabPrompt() {
    }

    public void showToast(String str) {
        Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        // The toast sits a tenth of the screen height below the top, for example 192 px on a 1920
        // px tall screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppConfig.screenHeight / 10);
        toast.show();
    }

    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.menu_status_name));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24);
    }

    public void addFavoritePosition(int i) {
        this.favoritePositions.add(Integer.valueOf(i));

    }

    public void shareBitmap(Bitmap bitmap) {


        // Each share inserts a new image into the shared media store; null means it was refused.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getResources().getString(R.string.app_name), null);
        if (bitmapPath == null) {
            showToast("Image could not be shared");
            return;
        }
        // insertImage returns the new image's content URI as a string.
        Uri imageUri = Uri.parse(bitmapPath);


        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
    }

    @Override
    public int getCurrentPosition() {
        return this.viewPager.getCurrentItem();
    }

    @Override
    public void initViews() {
        this.nextButton =  (ImageView) findViewById(R.id.iv_next);
        this.previousButton = (ImageView) findViewById(R.id.iv_previous);
        this.favButton =  ((ImageView) findViewById(R.id.iv_fav));
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.favButton.setOnClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.progressDialog = new ProgressDialog(this);
        this.speedDial = (SpeedDialView) findViewById(R.id.speedDial);
        this.speedDial.setOnActionSelectedListener(this);
        this.interstitialHelper = new AdManager(this);
    }

    @Override
    public void saveFavorite(StatusItem statusItem) {
        // insertFavorite returning 0 is treated as a new save, and any other value as already
        // saved; either way the heart is filled and the button disabled.
        AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(this, null, 1);
        databaseHelper.initDatabase();
        this.statusRepository = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
        if (this.statusRepository.insertFavorite(statusItem) == 0) {
            // Recording the current index lets onPageSelected restore the filled heart after the
            // user swipes away and back.
            addFavoritePosition(getCurrentPosition());
            this.favButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_fav));
            showToast(getResources().getString(R.string.status_saved));
            this.favButton.setClickable(false);
        } else {
            this.favButton.setClickable(false);
            this.favButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_fav));
            showToast(getResources().getString(R.string.already_saved));
        }
        databaseHelper.close();
    }

    @Override
    public void showProgress() {
        // Any exception from showing the dialog is ignored, so the caller goes on without it.
        try {
            this.progressDialog.setMessage("Please wait");
            this.progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void shareImage() {

        // Only the pager view is captured, not the toolbar or buttons; the bitmap is copied before
        // the cache is disabled, because disabling it can release the cached bitmap.
        View decorView = findViewById(R.id.viewPager);
        decorView.setDrawingCacheEnabled(true);
        Bitmap snapshotBitmap = Bitmap.createBitmap(decorView.getDrawingCache());
        decorView.setDrawingCacheEnabled(false);

        shareBitmap(snapshotBitmap);
        // The dialog is dismissed after the chooser has been started, whatever shareBitmap did.
        progressDialog.dismiss();
    }


    @Override
    public void setupPageListener() {
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // With five pages, index 0 hides previous and shows next, index 4 shows previous,
                // hides next and returns early, and index 2 shows both; in a one-page pager the
                // index-0 branch wins, so next stays visible.
                if (night_status.this.isFavorite(i)) {
                    night_status.this.favButton.setImageDrawable(night_status.this.getResources().getDrawable(R.drawable.icon_fav));
                    night_status.this.favButton.setClickable(false);
                } else {
                    night_status.this.favButton.setImageDrawable(night_status.this.getResources().getDrawable(R.drawable.heart_white));
                    night_status.this.favButton.setClickable(true);
                }
                if (i == 0) {
                    night_status.this.previousButton.setVisibility(View.GONE);
                } else if (i == night_status.this.presenter.getCount() - 1) {
                    night_status.this.previousButton.setVisibility(View.VISIBLE);
                    night_status.this.nextButton.setVisibility(View.GONE);
                    return;
                } else
                    night_status.this.previousButton.setVisibility(View.VISIBLE);
                night_status.this.nextButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean isFavorite(int i) {
        return this.favoritePositions.contains(Integer.valueOf(i));
    }

    @Override
    public boolean checkPermission() {
        // Only the write permission is checked, matching the result handler, which looks only at
        // the first entry.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void downloadItem(StatusItem statusItem, int i) {

        // Takes the same pager snapshot as shareImage but writes it to a file instead.
        View v = findViewById(R.id.viewPager);
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        saveBitmap(bitmap);

    }

    private void saveBitmap(Bitmap bm) {
        File dir = createOutputFile();
        // If the folder can't be created or the file can't be written, the dialog closes and a
        // toast says so.
        try {
            if(dir == null){
                throw new IOException("Folder not made");
            }
            FileOutputStream fos = new FileOutputStream(dir);
            // JPEG at quality 90; compress returning false is treated like any other write
            // failure.
            boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // The stream is closed before the result is checked, so a failed write does not leave
            // it open.
            fos.close();
            if (!written) {
                throw new IOException("Image not written");
            }

            // The dialog is dismissed here only after a successful write; a failure closes it in
            // the catch and shows a toast instead.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(),"Status saved to : "+dir.getPath().toString(),Toast.LENGTH_LONG).show();

        }
        catch (IOException e) {
            progressDialog.dismiss();
            showToast("Status could not be saved");
        }
    }



    @Override
    public Cursor queryStatuses() {
        AssetDatabaseHelper assetDatabaseHelper=new AssetDatabaseHelper(this, null, 1);
        assetDatabaseHelper.initDatabase();
        this.statusRepository = new FavoriteDatabaseHelper(this, AppConfig.DB_NAME);
        Cursor cursor = this.statusRepository.queryRandomRows(AppConfig.STATUS_TABLE);
        // An empty table gives null rather than an empty cursor, after closing the cursor, so
        // callers must check for null.
        if (cursor.getCount() == 0) {

            cursor.close();
            return null;
        }
        return cursor;
    }

    @Override
    public void requestPermission() {
        String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // onRequestPermissionsResult does not check the request code 101.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
    }

    @Override
    public void showStatuses(final ArrayList<StatusItem> arrayList) {
        // Called from the presenter's worker thread; the pager may be touched only on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeping three pages on each side alive avoids rebuilding them while swiping, and
                // each call replaces any earlier adapter with a new one.
                night_status.this.viewPager.setOffscreenPageLimit(3);
                night_status.this.pagerAdapter = new StatusPagerAdapter(night_status.this, arrayList);
                night_status.this.viewPager.setAdapter(night_status.this.pagerAdapter);
                // The dialog is dismissed once the adapter has been set.
                night_status.this.progressDialog.dismiss();
            }
        });
    }

    private File createOutputFile() {
        // The folder sits at the root of external storage and is named after the app_name string.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getString(R.string.app_name));
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        // Names are accurate to the second (day, month, year, then hour, minute, second), so two
        // saves in the same second get the same path and the second save overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String imageFileName = getResources().getString(R.string.app_name) + currentDateandTime + ".jpg";
        return new File(dir.getPath() + File.separator + imageFileName);
    }

    @Override
    public void moveTo(int i) {
        // The argument is an offset from the current page, not an index: from page 3, moveTo(-1)
        // goes to 2 and moveTo(1) goes to 4, and ViewPager clamps results outside the adapter's
        // range.
        this.viewPager.setCurrentItem(getOffsetPosition(i));
    }

    private int getOffsetPosition(int i) {
        return getCurrentPosition() + i;
    }
}

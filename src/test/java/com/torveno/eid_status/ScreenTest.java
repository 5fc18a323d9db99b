/*
 * Base class of the screen tests, run under Robolectric. Before each test it resets the asset
 * database helper's singleton and starts the launcher. Tests then reach other screens with open,
 * statuses or design, let worker-thread results arrive with waitFor, and drive the storage
 * permission and the media store writes that sharing and saving need. Started activities are read
 * from a queue on the shadow activity, so each helper that reads one takes it off.
 */
package com.torveno.eid_status;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.database.AssetDatabaseHelper;
import com.torveno.eid_status.database.FavoriteDatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the launcher screen started as the host starts it, screens opened
 * from it, the wait for the screens' worker threads, the storage permission, and a media store
 * to write to (Robolectric has none).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Started fresh before every test, and the screen tests open other screens from it.
     */
    main_screen launcher;

    @Before
    public void startApp() throws Exception {
        // The helper keeps its instance in a static field; each test's fresh app data folder
        // needs the database copied again.
        Field instance = AssetDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setupActivity runs create, start and resume, as the host does on launch.
        launcher = Robolectric.setupActivity(main_screen.class);
    }

    /** Taps a view of one screen and opens the screen that the tap starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected screen before that screen is built from it,
        // extras and all.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The statuses screen, opened from the launcher, with its pages loaded. */
    night_status statuses() throws InterruptedException {
        final night_status screen = open(launcher, R.id.card_view_status, night_status.class);
        // Pages load off the main thread, and the adapter appears once they are ready.
        waitFor(() -> screen.viewPager.getAdapter() != null);
        return screen;
    }

    /** The design screen opened on a text, as night_status opens it. */
    design_status design(String text) {
        // A null text gives an intent whose status extra is null.
        return Robolectric.buildActivity(design_status.class, new Intent(launcher, design_status.class).putExtra("status", text)).setup().get();
    }

    /** Opens the speed dial and taps one of its actions. */
    static void speedDial(night_status screen, int actionId) {
        SpeedDialView speedDial = screen.findViewById(R.id.speedDial);
        speedDial.open();
        ((FabWithLabelView) speedDial.findViewById(actionId)).getFab().performClick();
        // Running the looper lets the action's work that was posted to the main thread take place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until what the worker threads hand on has come. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each running what was posted to the main
        // looper; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Checks that the screen asked for the storage permission, then denies it. */
    static void denyStorage(Activity screen) {
        assertStorageRequested(screen);
        // Request code 101 must match the one the screens use, and -1 is
        // PackageManager.PERMISSION_DENIED.
        screen.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("Need permission to store Image", ShadowToast.getTextOfLatestToast());
    }

    static void assertStorageRequested(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
        // Whatever the request started is cleared, so the next getNextStartedActivity sees only
        // what follows the grant.
        shadowOf(screen).clearNextStartedActivities();
    }

    /** The texts in a table of the app's database, read as the screens read it. */
    static Set<String> texts(Activity screen, String table, int column) {
        // The column index differs per table: the tests read column 2 of the status table and
        // column 0 of favourites, and duplicates fold into one set entry.
        Cursor cursor = new FavoriteDatabaseHelper(screen, AppConfig.DB_NAME).queryRandomRows(table);
        Set<String> texts = new HashSet<>();
        while (cursor.moveToNext()) {
            texts.add(cursor.getString(column));
        }
        cursor.close();
        return texts;
    }

    /** Where the media store's insert number n of a screen is written. */
    static ByteArrayOutputStream mediaStore(Activity screen, int n) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The stream must be registered before the screen writes, and it then collects the bytes
        // written to that URI.
        shadowOf(screen.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/" + n), image);
        return image;
    }

    static Bitmap decode(ByteArrayOutputStream image) {
        // BitmapFactory gives null if the bytes are not a picture it can read.
        return BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
    }

    /** The intent that the chooser a screen started offers. */
    static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real intent in EXTRA_INTENT, and reading the chooser takes it off
        // the started queue.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}

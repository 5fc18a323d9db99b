/*
 * Holds the static values the presenters share: the database file and table names, font asset
 * paths, background drawable ids, the text and shadow color pairs, and the screen size in pixels.
 * The arrays are fixed when the class loads. colorOptions and the screen size are filled at
 * runtime by initialize, which takes an Activity, reads the display metrics and then appends the
 * color pairs from the app's resources. StatusPresenter and DetailPresenter read these fields
 * directly by index, so the order of entries in each array and list is part of their behavior.
 */
package com.torveno.eid_status.database;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.torveno.eid_status.R;
import com.torveno.eid_status.model.ColorOption;

import java.util.ArrayList;

/**
 * Static state shared by all presenters. colorOptions stays empty until initialize runs, and
 * presenters need it non-empty.
 */
public class AppConfig {

    /**
     * AssetDatabaseHelper uses this both as the asset file it copies and as the file name it
     * writes under the app's databases directory, so the two names are the same.
     */
    public static String DB_NAME = "eid_status.sqlite";

    public static String STATUS_TABLE = "status_table";
    /**
     * FAV_TABLE is concatenated into the insert, delete and query SQL in FavoriteDatabaseHelper,
     * so it has to be a bare table name that exists in the database file.
     */
    public static String FAV_TABLE = "my_fav";

    /**
     * Paths are relative to the assets root. Presenters pick one by random index, and
     * StatusPresenter cycles through all 8 in this order.
     */
    public static String[] fontPaths = new String[]{
            "fonts/aleo_bold.otf",
            "fonts/aller_bd.ttf",
            "fonts/breeserif_regular.otf",
            "fonts/lobstertwo_bold.otf",
            "fonts/lora_bold.ttf",
            "fonts/quicksand_bold.otf",
            "fonts/raleway_bold.ttf",
            "fonts/font_3.otf",
    };

    /**
     * Holds 33 drawable resource ids. StatusPresenter keeps an index into this array, but
     * DetailPresenter stores the element itself, a resource id, in StatusItem, and that value then
     * goes into the favorites image_id column.
     */
    public static int[] imageResIds = new int[]{
            R.drawable.eid1,
            R.drawable.eid2,
            R.drawable.eid3,
            R.drawable.eid4,
            R.drawable.eid5,
            R.drawable.eid6,
            R.drawable.eid7,
            R.drawable.eid8,
            R.drawable.eid9,
            R.drawable.eid10,
            R.drawable.eid11,
            R.drawable.eid12,
            R.drawable.eid13,
            R.drawable.eid14,
            R.drawable.eid15,
            R.drawable.eid16,
            R.drawable.eid17,
            R.drawable.eid18,
            R.drawable.eid19,
            R.drawable.eid20,
            R.drawable.eid21,
            R.drawable.eid22,
            R.drawable.eid23,
            R.drawable.eid24,
            R.drawable.eid25,
            R.drawable.eid26,
            R.drawable.eid27,
            R.drawable.eid28,
            R.drawable.eid29,
            R.drawable.eid30,
            R.drawable.eid31,
            R.drawable.eid32,
            R.drawable.eid33,
    };

    /**
     * A pair's position is the color index that StatusPresenter cycles through. After one load,
     * entries 0 to 12 pair a color with a black shadow and entries 13 to 20 with a white one.
     */
    public static ArrayList<ColorOption> colorOptions = new ArrayList<ColorOption>();
    /**
     * Pixel size of the default display, which stays zero until loadScreenSize runs.
     * StatusPresenter sizes and places the combined share image from these values.
     */
    public static int screenWidth, screenHeight;

    /**
     * Appends to the list, so a pair's index is its insertion order.
     */
    void addColor(int color, int shadowColor) {
        ColorOption colorOption = new ColorOption();
        colorOption.setShadowColor(shadowColor);
        colorOption.setTextColor(color);
        colorOptions.add(colorOption);
    }

    /**
     * Set by initialize. loadColors and loadScreenSize dereference it, so calling either one
     * before initialize throws NullPointerException.
     */
    Activity activity;

    public void initialize(Activity activity) {

        this.activity = activity;

        loadScreenSize();

        loadColors();

    }

    /**
     * Appends 21 pairs without clearing the list, so a second call leaves 42 entries, with the
     * first 21 still at the same positions.
     */
    public void loadColors() {
        addColor(activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.black));  //0
        addColor(activity.getResources().getColor(R.color.colorAccent), activity.getResources().getColor(R.color.black));  //1
        addColor(activity.getResources().getColor(R.color.deep_red), activity.getResources().getColor(R.color.black));      //2
        addColor(activity.getResources().getColor(R.color.pink), activity.getResources().getColor(R.color.black));         //3
        addColor(activity.getResources().getColor(R.color.deep_purple), activity.getResources().getColor(R.color.black));   //4
        addColor(activity.getResources().getColor(R.color.deep_indego), activity.getResources().getColor(R.color.black));   //5
        addColor(activity.getResources().getColor(R.color.light_blue), activity.getResources().getColor(R.color.black));    //6
        addColor(activity.getResources().getColor(R.color.light_green), activity.getResources().getColor(R.color.black));   //7
        addColor(activity.getResources().getColor(R.color.deep_green), activity.getResources().getColor(R.color.black));    //8
        addColor(activity.getResources().getColor(R.color.yellow), activity.getResources().getColor(R.color.black));        //9
        addColor(activity.getResources().getColor(R.color.deep_orange), activity.getResources().getColor(R.color.black));   //10
        addColor(activity.getResources().getColor(R.color.light_xyz), activity.getResources().getColor(R.color.black));      //11
        addColor(activity.getResources().getColor(R.color.light_abc), activity.getResources().getColor(R.color.black));      //12

        addColor(activity.getResources().getColor(R.color.light1), activity.getResources().getColor(R.color.white));         //13
        addColor(activity.getResources().getColor(R.color.light2), activity.getResources().getColor(R.color.white));         //14
        addColor(activity.getResources().getColor(R.color.light3), activity.getResources().getColor(R.color.white));         //15
        addColor(activity.getResources().getColor(R.color.light4), activity.getResources().getColor(R.color.white));         //16
        addColor(activity.getResources().getColor(R.color.light5), activity.getResources().getColor(R.color.white));         //17
        addColor(activity.getResources().getColor(R.color.light6), activity.getResources().getColor(R.color.white));         //18
        addColor(activity.getResources().getColor(R.color.light7), activity.getResources().getColor(R.color.white));         //19
        addColor(activity.getResources().getColor(R.color.light8), activity.getResources().getColor(R.color.white));         //20
    }

    public void loadScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics in place; only heightPixels and widthPixels are kept from it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

}

/*
 * Prints the launcher's title, card captions and menu titles as main_screen shows them after a
 * normal start. Given the tap system property, it clicks the card or menu item with that resource
 * id name and prints the activity started, with its extras.
 */
package com.torveno.eid_status;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: opens the launcher screen as the host does and prints what it shows; with
 * -Dtap=id, taps that card or menu item and prints what it starts. Not a test (surefire leaves it
 * out); run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        main_screen activity = Robolectric.setupActivity(main_screen.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        for (int id : new int[]{R.id.card_view_status, R.id.card_view_my_fav, R.id.card_view_more_apps}) {
            System.out.println("Card: " + ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText());
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            // The name is looked up as an id in this package, e.g. card_view_status.
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            View view = activity.findViewById(id);
            // An id with no view in the layout is tried as a menu item.
            if (view != null) {
                view.performClick();
            } else {
                menu.performIdentifierAction(id, 0);
            }
            // The started intent comes off the shadow's queue.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tapped " + tap + ", started: " + started + " " + started.getExtras());
        }
    }
}

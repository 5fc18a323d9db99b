/*
 * Launcher activity that fills AppConfig, hands every card and toolbar-menu click to MainPresenter
 * by view or item id, and carries out what the presenter asks back through MainView. Those
 * requests are to open the statuses or favourites screen, open a store or web address, share the
 * app or set a slide transition. The presenter is built with this activity as its view, so the
 * MainView methods run on it.
 */
package com.torveno.eid_status;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torveno.eid_status.database.AppConfig;
import com.torveno.eid_status.listener.MainView;
import com.torveno.eid_status.presenter.MainPresenter;
import com.torveno.eid_status.utils.ActivityTransition;

/**
 * Launcher screen with the status, favourite and more-apps cards. Card and menu clicks are passed
 * to MainPresenter by id.
 */
public class main_screen extends AppCompatActivity implements MainView, View.OnClickListener {

    MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the views setupCards and setupMenu look up exist
        // whenever those methods run.
        setContentView(R.layout.main_layout);
        // The other screens' presenters and toasts read the colours and screen size filled here.
        new AppConfig().initialize(this);
        // The presenter is made last, after AppConfig is filled and the layout is set.
        presenter = new MainPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Cards and menu items share handleClick, so their ids must differ for the presenter to
        // tell them apart.
        presenter.handleClick(view.getId());
    }

    @Override
    public void setupCards() {
        findViewById(R.id.card_view_status).setOnClickListener(this);
        findViewById(R.id.card_view_my_fav).setOnClickListener(this);
        findViewById(R.id.card_view_more_apps).setOnClickListener(this);
    }

    @Override
    public void setupMenu() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.handleClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void slideIn() {
        // A card opened a screen: it slides in as night_status slides in design_status.
        new ActivityTransition(this).slideToPrevious();
    }

    @Override
    public void openMoreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
    }

    @Override
    public void openFavorites() {
        startActivity(new Intent(this, my_favourite.class));
    }

    @Override
    public void openStatusList() {
        startActivity(new Intent(this, night_status.class));
    }

    @Override
    public void shareApp() {
        // The shared text is share_app_text with the package name appended, and the tests expect
        // it to end in details?id=com.torveno.eid_status.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle(getResources().getString(R.string.share_via))
                .setText(getString(R.string.share_app_text) + getPackageName())
                .startChooser();
    }

    @Override
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void openPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

}

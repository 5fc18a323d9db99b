package com.torveno.eid_status.listener;

/**
 * Driven by MainPresenter. slideIn follows only the favorites and status card clicks.
 */
public interface MainView {

    void setupCards();

    void setupMenu();

    void slideIn();

    void openMoreApps();

    void openFavorites();

    void openStatusList();

    void shareApp();

    void rateApp();

    void openPrivacyPolicy();

}

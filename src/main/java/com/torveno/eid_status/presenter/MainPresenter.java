/*
 * Sets up the home screen's cards and then its menu, and routes each card or menu click id to the
 * matching view action.
 */
package com.torveno.eid_status.presenter;

import com.torveno.eid_status.R;
import com.torveno.eid_status.listener.MainView;

public class MainPresenter {
    MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
        // Cards are set up before the menu, and both run once, on construction.
        view.setupCards();
        view.setupMenu();
    }

    /**
     * Only the favorites and status cards reach slideIn. The other cases return early, and
     * unknown ids do nothing.
     */
    public void handleClick(int id) {
        switch (id) {
            case R.id.card_view_my_fav:
                view.openFavorites();
                break;
            case R.id.card_view_status:
                view.openStatusList();
                break;
            case R.id.card_view_more_apps:
                view.openMoreApps();
                return;
            //menu:
            case R.id.menu_rate_us:
                view.rateApp();
                return;
            case R.id.menu_privacy_policy:
                view.openPrivacyPolicy();
                return;
            case R.id.menu_share_item:
                view.shareApp();
                return;
            default:
                return;

        }
        view.slideIn();
    }

}

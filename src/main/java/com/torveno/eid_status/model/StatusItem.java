/*
 * Mutable holder for one status as it is shown or stored: its text, font asset path, text and
 * shadow colors, background image value and, for rows read from favorites, the row id.
 * DetailPresenter fills it with random styling, FavoriteDatabaseHelper writes it to the favorites
 * table, and FavoritesPresenter rebuilds it from those rows.
 */
package com.torveno.eid_status.model;

public class StatusItem {

    int currentFontColor;
    /**
     * Holds a drawable resource id taken from AppConfig.imageResIds, not an index into that array.
     */
    int currentImageIndex;
    int shadowColor;
    String currentFontPath, currentText;

    /**
     * Stays 0 for items built by DetailPresenter. Only FavoritesPresenter sets it, from the row
     * id, and deletion uses it.
     */
    int favID;

    public void setCurrentFontPath(String currentFontPath) {
        this.currentFontPath = currentFontPath;
    }

    public String getCurrentFontPath() {
        return currentFontPath;
    }

    public int getFavId() {
        return favID;
    }

    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getCurrentFontColor() {
        return currentFontColor;
    }

    public void setFavId(int favId) {
        this.favID = favId;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    public void setCurrentFontColor(int currentFontColor) {
        this.currentFontColor = currentFontColor;
    }

}

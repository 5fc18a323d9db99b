/*
 * A text color paired with the shadow color drawn with it. AppConfig fills a list of these, and
 * presenters copy both colors into each status.
 */
package com.torveno.eid_status.model;

public class ColorOption {
    int textColor;
    int shadowColor;

    public int getShadowColor() {
        return shadowColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

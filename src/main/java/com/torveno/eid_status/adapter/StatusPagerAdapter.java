/*
 * Builds one ViewPager page per StatusItem by inflating R.layout.item and filling in the status's
 * background drawable, text, colour and asset font, then shrinking the text size for long texts.
 * Each inflated root view is added to the container and returned as the page's key object, so
 * isViewFromObject compares the view with that object and destroyItem removes it again. The
 * itemLayout and textView fields are overwritten on every instantiateItem call, so they hold only
 * the views of the page built most recently.
 */
package com.torveno.eid_status.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveno.eid_status.R;
import com.torveno.eid_status.model.StatusItem;

import java.util.ArrayList;

public class StatusPagerAdapter extends PagerAdapter {
    Activity activity;
    LinearLayout itemLayout;
    LayoutInflater inflater;
    /**
     * The list is kept as passed in, and getCount reads its size on each call.
     */
    ArrayList<StatusItem> statuses;
    TextView textView;

    public StatusPagerAdapter(Activity activity2, ArrayList<StatusItem> arrayList) {
        this.activity = activity2;
        this.inflater = (LayoutInflater) activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.statuses = arrayList;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The item layout's root must be a RelativeLayout, or this cast and the one in
        // isViewFromObject throw.
        viewGroup.removeView((RelativeLayout) obj);
    }

    @Override
    public int getCount() {
        return this.statuses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int i) {
        // The view is inflated with attachToRoot false because addView at the end of this method
        // is what attaches it to the pager.
        View inflate = this.inflater.inflate(R.layout.item, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
        this.itemLayout = (LinearLayout) inflate.findViewById(R.id.item_ll);
        this.textView = (TextView) inflate.findViewById(R.id.tv_card_text);
       // getCurrentImageIndex is passed straight to getDrawable, so it must be a drawable resource
       // id.
       this.itemLayout.setBackground(this.activity.getResources().getDrawable(this.statuses.get(i).getCurrentImageIndex()));
       this.textView.setText(this.statuses.get(i).getCurrentText());
        this.textView.setTextColor(this.statuses.get(i).getCurrentFontColor());
        // The font is loaded from assets again for every page, and Typeface.createFromAsset throws
        // if the path does not exist.
        this.textView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), this.statuses.get(i).getCurrentFontPath()));


        final String text = this.statuses.get(i).getCurrentText();
        // Texts up to 120 characters keep the layout's size, 121 to 140 get text_size_low and
        // longer ones get text_size_low_2x, both already in pixels.
        if (text.length() > 120) {
            if (text.length() > 140) {
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.text_size_low_2x));
            } else {
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.text_size_low));
            }
        }

        // A tap on the text only writes its length and the text_size_low_2x pixel value to the
        // log.
        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Size", text.length() + " -> " + StatusPagerAdapter.this.activity.getResources().getDimension(R.dimen.text_size_low_2x) + " ");
            }
        });
        viewGroup.addView(inflate);
        // The root view is the key the pager later passes back to isViewFromObject and
        // destroyItem.
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((RelativeLayout) obj);
    }
}

/*
 * Stand-in for the ad service's banner view, which no registry here serves: it sits in a layout
 * and loads nothing, so the app's code runs without the ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}

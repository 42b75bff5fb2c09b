// Stand-in for the ad SDK's banner view: the ad service is not rebuilt here. It shows a plain
// grey area in the banner's place and, once an ad is requested, the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only sets text; the SDK's loadAd fetches an ad over the network.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}

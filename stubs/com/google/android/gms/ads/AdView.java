// Stand-in for the ad SDK's AdView (the ad service is not rebuilt here): a plain banner-sized
// box that shows "Ad" once a request is loaded. It can be inflated from a layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // No ad service is asked, so the unit id is not kept.
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Acts at once; the SDK's loadAd fetches asynchronously and throws when no unit id is set.
     */
    public void loadAd(AdRequest request) {
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setText("Ad");
    }
}

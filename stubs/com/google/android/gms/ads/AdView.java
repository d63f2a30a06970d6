// Stand-in for Google's banner AdView (see AdRequest): a blank view that logs each ad it is asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the SDK fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "loadAd: " + adRequest);
    }
}

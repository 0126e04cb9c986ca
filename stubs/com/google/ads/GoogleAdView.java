// Stand-in for the old ad SDK's view, which no registry serves: the ad service is not rebuilt.
// It is an empty View that shows no ad and fetches nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class GoogleAdView extends View {

    public GoogleAdView(Context context) {
        super(context);
    }

    public void showAds(AdSenseSpec spec) {
    }
}

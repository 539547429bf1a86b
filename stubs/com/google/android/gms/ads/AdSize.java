// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here; ads are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}

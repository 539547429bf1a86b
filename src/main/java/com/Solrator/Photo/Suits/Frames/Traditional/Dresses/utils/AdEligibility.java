/*
 * Scans every NetworkInfo the ConnectivityManager lists and returns true at the first one in the
 * CONNECTED state. A missing service, a null list or no connected entry gives false.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ads are only requested and shown while the device has a connected network.
 */
public final class AdEligibility {

    public static boolean isEligible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo info : allNetworkInfo) {
                    // Only CONNECTED counts; connecting or suspended networks do not.
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

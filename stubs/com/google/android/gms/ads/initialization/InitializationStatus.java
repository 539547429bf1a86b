// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here; ads are not rebuilt).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

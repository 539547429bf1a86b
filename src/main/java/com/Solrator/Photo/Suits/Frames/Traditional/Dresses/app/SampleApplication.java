/*
 * Sets up the process at start: loads a native library, initializes the ad SDKs and Firebase, and
 * configures Remote Config with XML defaults and an immediate fetch. loadAd reads a Remote Config
 * flag to choose between two interstitial ad unit ids, and the load callback stores the result in
 * interstitialAd. isAdLoaded reports whether that field is set, and showAd uses it. onCreate must
 * run before loadAd because remoteConfig is assigned there, and showAd needs isAdLoaded to be true
 * first.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.app;

import android.app.Activity;
import android.app.Application;

import androidx.multidex.MultiDex;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SampleApplication extends Application {

    public InterstitialAd interstitialAd;
    /**
     * Starts as "true" and is overwritten from Remote Config on every loadAd call.
     */
    String adFlag = "true";
    private FirebaseRemoteConfig remoteConfig;

    static {
        // Runs when the class is loaded, before onCreate; if the library is missing,
        // UnsatisfiedLinkError stops the application from starting.
        System.loadLibrary("NativeImageProcessor");
    }

    public void loadAd() {
        // The config key name comes from a string resource; the value is the fetched one once it
        // is activated, otherwise the value from default_strings.
        adFlag = remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId;
        InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                SampleApplication.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Cleared on failure so that isAdLoaded returns false rather than reporting a
                // stale ad.
                SampleApplication.this.interstitialAd = null;
            }
        };

        // Only "true", in any letter case, selects the primary unit; any other value, including an
        // empty one, selects the alternate.
        if (adFlag.equalsIgnoreCase("true")) {
            adUnitId = getResources().getString(R.string.admob_application_id);
        } else {
            adUnitId = getResources().getString(R.string.admob_application_id_alt);
        }
        InterstitialAd.load(this, adUnitId, adRequest, callback);
    }


    public void showAd(Activity activity) {
        // There is no null check here, so callers must confirm isAdLoaded first or a
        // NullPointerException is thrown.
        this.interstitialAd.show(activity);
    }

    public boolean isAdLoaded() {
        return this.interstitialAd != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Developer mode lets the fetch below bypass the library's fetch throttling.
        configSettings.setDeveloperModeEnabled(true);
        remoteConfig.setConfigSettings(configSettings.build());

        remoteConfig.setDefaults(R.xml.default_strings);

        // Fetching with a zero cache age always asks the server; fetched values reach getString
        // only after activateFetched, so a loadAd before this completes sees the defaults.
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }

            }
        });
    }
}

/*
 * Shows an animated splash screen, reads a remote-config flag that picks the interstitial ad unit
 * IDs, preloads two interstitials and then moves on to FirstActivity. onCreate fetches remote
 * config, asks SampleApplication to load its own ad, starts the animations and loads splashAd and
 * backupAd. A first-time user must tap the go button, while a returning user is sent on at once.
 * goToNextScreen waits four seconds, then shows the first available ad in priority order and
 * starts FirstActivity from that ad's dismiss or show-failure callback, or right away when no ad
 * is used. The fields splashAd, backupAd and adReady are shared by the load callbacks,
 * goToNextScreen and onResume.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.app.SampleApplication;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.utils.AdEligibility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.wang.avi.AVLoadingIndicatorView;


public class SplashActivity extends AppCompatActivity {

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Read from the "isfirst" preference with true as the default when the key is absent, and
     * stored as false once the go button is tapped.
     */
    boolean isFirstRun;
    Button letsGoButton;
    TextView termsView,privacyView;
    AVLoadingIndicatorView loadingIndicator;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Only a case-insensitive match of "true" selects the primary ad unit IDs; any other value,
     * including a missing key, selects the alternate ID.
     */
    String adFlag = "true";

    private SampleApplication app;
    /**
     * Filled by the load callbacks and set back to null after a failed load, a dismissal or a show
     * failure, so null means there is nothing to show.
     */
    InterstitialAd splashAd, backupAd;
    /**
     * Set by whichever load callback ran last, for either ad, so it can be false while the other
     * ad is still loaded; onResume uses it to decide whether to reload.
     */
    private boolean adReady;

    /**
     * Starts two independent asynchronous loads, one into splashAd and one into backupAd; results
     * arrive later on callbacks, so both fields are still unchanged when this returns.
     */
    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if(adFlag.equalsIgnoreCase("true")) {
            InterstitialAd.load(this, getResources().getString(R.string.admob_splash_id),adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    splashAd = interstitialAd;
                    adReady = true;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    splashAd = null;
                    adReady = false;
                }
            });
        }
        else {
            InterstitialAd.load(this, getResources().getString(R.string.admob_splash_id_alt),adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    splashAd = interstitialAd;
                    adReady = true;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    splashAd = null;
                    adReady = false;
                }
            });
        }
        // A separate request for the backup slot, so either ad can load without the other.
        AdRequest adRequest2 = new AdRequest.Builder().build();
        if(adFlag.equalsIgnoreCase("true")) {
            InterstitialAd.load(this, getResources().getString(R.string.admob_splash_backup_id),adRequest2, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    backupAd = interstitialAd;
                    adReady = true;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    backupAd = null;
                    adReady = false;
                }
            });
        }
        else {
            // With the alternate flag, both loads request the same alternate unit ID, filling
            // splashAd and backupAd from that one unit.
            InterstitialAd.load(this, getResources().getString(R.string.admob_splash_id_alt),adRequest2, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    backupAd = interstitialAd;
                    adReady = true;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    backupAd = null;
                    adReady = false;
                }
            });
        }
    }

    private void startLoading(){
        loadingIndicator.show();
    }
    /**
     * Shows the page inside an alert dialog with a Close button; the WebViewClient keeps followed
     * links inside the same WebView instead of handing them to another app.
     */
    public void showWebDialog(String url, String showTitle){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(showTitle);
        WebView wv = new WebView(this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                webview.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Waits 4000 ms on the main thread, then shows at most one interstitial. The order is the
     * application-wide ad, then splashAd, then backupAd. It opens FirstActivity directly when none
     * is loaded or the user isn't eligible. When an ad is shown, FirstActivity starts only once
     * that ad is dismissed or has failed to show.
     */
    public void goToNextScreen() {
        // Shown before the delay and hidden by the posted runnable, so the indicator spins for the
        // whole four-second wait.
        loadingIndicator.setVisibility(View.VISIBLE);
        startLoading();
        // A Handler built with no looper binds to the calling thread's looper; both callers run on
        // the main thread, so the ads are shown and activities started on the UI thread.
        new Handler().postDelayed(new Runnable()
        {

            private void hideIndicator() {
                loadingIndicator.hide();
            }
            @Override
            public void run()
            {    hideIndicator();
                // An exception thrown in the eligibility check or the ad calls is only printed,
                // and FirstActivity is then not started from this run.
                try {
                    // Users who fail the eligibility check go straight to FirstActivity without
                    // any ad, whatever is loaded.
                    if (AdEligibility.isEligible(getApplicationContext())) {
                        if (app.isAdLoaded()) {
                            app.showAd(SplashActivity.this);
                            // Unlike the two local ads below, this callback is attached after
                            // showAd rather than before the ad is shown.
                            app.interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            super.onAdDismissedFullScreenContent();
                                            // An interstitial can be shown only once, so the shown
                                            // ad is dropped.
                                            app.interstitialAd = null;

                                            Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                                            startActivity(intent);
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when the ad fails to show.
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            app.interstitialAd = null;
                                            // With no ad on screen, go on as after a dismissed one.
                                            onAdDismissedFullScreenContent();
                                        }
                                        @Override
                                        public void onAdImpression() {
                                            // Called when an impression is recorded for an ad.
                                            super.onAdImpression();
                                        }
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when ad is shown.
                                            super.onAdShowedFullScreenContent();
                                        }
                                    });
                        }
                        else if (splashAd != null) {
                            // Attached before showSplashAd so that the dismiss and failure events
                            // reach this callback and start FirstActivity.
                            splashAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    // Clearing both fields lets onResume load fresh ads if this
                                    // screen is resumed again.
                                    splashAd = null;
                                    adReady = false;
                                    Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                                    startActivity(intent);
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when the ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    splashAd = null;
                                    adReady = false;
                                    // Reuses the dismiss path, which clears the same fields again
                                    // and opens FirstActivity.
                                    onAdDismissedFullScreenContent();
                                }
                            });
                            showSplashAd();
                        }
                        else if (backupAd != null) {
                            backupAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    backupAd = null;
                                    adReady = false;
                                    Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                                    startActivity(intent);
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when the ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    backupAd = null;
                                    adReady = false;
                                    onAdDismissedFullScreenContent();
                                }
                            });
                            showBackupAd();
                        }
                        else {
                            Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                            startActivity(intent);
                        }
                    }
                    else {
                        Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        }, 4000);

    }
    /**
     * A no-op when splashAd is null, in which case no callback starts FirstActivity;
     * goToNextScreen calls it only after its own null check.
     */
    public void showSplashAd() {
        if (splashAd != null) {
            splashAd.show(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The status-bar colour API exists from API 21; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }

        // Developer mode plus the zero-second fetch interval below ask for fresh values on every
        // start rather than cached ones.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true);
        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.default_strings);
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Only a successful fetch is activated; on failure, the values activated
                    // earlier and the XML defaults stay in use.
                    remoteConfig.activateFetched();
                }
            }
        });

        loadingIndicator = findViewById(R.id.avi);
        ImageView splashOne = findViewById(R.id.spalsh_one);
        ImageView splashTwo = findViewById(R.id.spalsh_two);
        // The application object holds the app-wide interstitial that goToNextScreen tries first;
        // loading it here gives it the time on this screen plus the four-second wait.
        app = (SampleApplication) getApplication();
        app.loadAd();

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.life_to_right);
        splashOne.startAnimation(anim);
        splashTwo.startAnimation(anim2);

        // The fetch listener runs on the main thread after onCreate returns, so this reads the
        // defaults or values activated on an earlier run, not the fetch just started.
        adFlag = remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));
        // Must follow the adFlag read, because the unit IDs are chosen from it.
        loadInterstitialAds();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        letsGoButton = findViewById(R.id.letsgo);
        termsView = findViewById(R.id.terms_and_conditions);
        privacyView = findViewById(R.id.privacy);
        isFirstRun = prefs.getBoolean("isfirst", true);
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button also stops a second tap from posting another delayed
                // navigation.
                letsGoButton.setVisibility(View.GONE);
                termsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isfirst", false);
                // commit writes synchronously, so the flag is stored before the ad flow starts and
                // the next launch takes the returning-user path.
                prefsEditor.commit();
                goToNextScreen();
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception while building the dialog is swallowed, leaving the splash
                    // screen as it was.
                    showWebDialog("http://cdn.example/moreapps/terms-and-conditions.html", "Terms and Conditions");
                } catch (Exception e) {

                }
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same swallowing as the terms link, for the privacy page.
                    showWebDialog("http://cdn.example/moreapps/privacy-policy.html", "Privacy Policy");
                } catch (Exception e) {

                }
            }
        });
        // Returning users skip the consent buttons and go straight on.
        if (!isFirstRun) {
            letsGoButton.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            // Runs inside onCreate, so the four-second wait overlaps with the ad loads started
            // above.
            goToNextScreen();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On first start this follows onCreate; if the loads begun there have not reported yet,
        // adReady is still false and a second pair of loads starts, and a later callback
        // overwrites the field it targets.
        super.onResume();
        if (!adReady) {
            loadInterstitialAds();
        }
    }

    /**
     * Same guard as showSplashAd, for the backup ad.
     */
    public void showBackupAd() {
        if (backupAd != null) {
            backupAd.show(this);
        }
    }
}

/*
 * Shows a finished picture read from the file path in the "imagePath" extra and lets the user
 * share it, open the album, or go home. onCreate first reads a remote-config flag that picks which
 * banner ad unit loadBannerAd uses, and it loads an ad only when AdEligibility allows. Sharing
 * sends the same file through a FileProvider content URI. Home clears the static result bitmaps
 * held by CropFragment and ImageActivity before returning to FirstActivity.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.fragment.CropFragment;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.utils.AdEligibility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;

public class ShareActivity extends AppCompatActivity {

    ImageView shareButton, homeButton, shareImageView;
    /**
     * Set to the decoded image when the album frame is tapped, just before MyAlbumActivity starts.
     */
    public static Bitmap sharedBitmap;
    Uri imageUri;
    FrameLayout albumFrame;
    Bitmap imageBitmap;
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefsEditor;
    private AnimationDrawable toastAnimation;
    private Toast customToast;
    private Context appContext;
    TextView toastHeading, toastSubHeading;
    private AdView adView;
    FrameLayout adViewContainer;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Starts as "true" and is overwritten in onCreate from remote config before loadBannerAd runs.
     * "true", in any letter case, selects admob_banner_id, and any other value selects the alt id.
     */
    private String useAltAdId = "true";
    String imagePath;

    RelativeLayout bottomLayout;
    LinearLayout adContainer;
    ImageView pictureView;


    /**
     * Returns an adaptive anchored banner size for the full screen width in dp; for example, 1080
     * px at density 2.75 gives (int) 392.7 = 392.
     */
    private AdSize getAdSize() {
        //Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ShareActivity.this, (int) (adWidthPixels / density));
    }

    /**
     * Creates a fresh AdView on each call and clears the container first, so only one banner is
     * attached. The ad unit id and size must be set before loadAd.
     */
    private void loadBannerAd() {


        adViewContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);

        if (useAltAdId.equalsIgnoreCase("true")) {
            adView.setAdUnitId(getString(R.string.admob_banner_id));
        } else {
            adView.setAdUnitId(getString(R.string.admob_banner_id_alt));
        }
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

    }


    /**
     * Sends the saved file to a chooser as a content URI, with read permission granted to the
     * receiving app. Any failure ends in the catch and shows the exception message as a toast.
     * Failures include a null imagePath, a drawable that is not a BitmapDrawable, and a path
     * outside the provider's configured paths.
     */
    private void shareImage() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String shareSubject = "CouplePhotoShoot";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            String shareText = "Find your photos using CouplePhotoFrames App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            Bitmap bitmap = ((BitmapDrawable) shareImageView.getDrawable()).getBitmap();
            File imageFile = new File(imagePath);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image via"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Returns to SaveImageActivity with the path under the key "imagepath" and finishes, so
        // this screen leaves the back stack.
        Intent intent = new Intent(ShareActivity.this, SaveImageActivity.class);
        intent.putExtra("imagepath", imagePath);
        startActivity(intent);
        finish();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initialize the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(true);
        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.default_strings);


        // fetch(0) treats any cached values as stale. It completes asynchronously, and on success
        // activateFetched makes the new values live for later reads.
        remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
        // Read right after the fetch starts, so it sees the defaults or values activated earlier,
        // not this fetch's result. The key is the text of the AT_AD_Alter string resource.
        useAltAdId = remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));

        bottomLayout = findViewById(R.id.botmainlay);
        adContainer = findViewById(R.id.fb_baner_lay);
        pictureView = findViewById(R.id.idImageViewPic);

        // Without eligibility the whole bottom bar is hidden and no ad request is made.
        if (AdEligibility.isEligible(getApplicationContext())) {
            loadBannerAd();
        } else {
            bottomLayout.setVisibility(View.GONE);
        }


        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        prefsEditor = myPrefs.edit();
        prefsEditor.putInt("posi", 1);
        appContext = this;
        // Builds the same kind of custom toast from toast_layout with an animated image and the
        // Righteous font from assets, which must exist or createFromAsset throws.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.custom_toast_layout));
        ImageView animImage = layout.findViewById(R.id.toast_anim_image);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Righteous-Regular.ttf");
        toastHeading = layout.findViewById(R.id.toast_heading);
        toastSubHeading = layout.findViewById(R.id.toast_sub_heading);
        toastHeading.setTypeface(typeface);
        toastSubHeading.setTypeface(typeface);
        animImage.setBackgroundResource(R.drawable.toastanim);
        customToast = new Toast(getApplicationContext());
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(layout);
        toastAnimation = (AnimationDrawable) animImage.getBackground();
        shareImageView = findViewById(R.id.imageshare);
        // Without the extra, imagePath stays null and the preview stays empty; decodeFile returns
        // null if the file cannot be read.
        if (getIntent().hasExtra("imagePath")) {
            this.imagePath = getIntent().getStringExtra("imagePath");
            this.imageBitmap = BitmapFactory.decodeFile(this.imagePath);
            shareImageView.setImageBitmap(imageBitmap);
        }
        albumFrame = findViewById(R.id.frame);

        albumFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedBitmap = imageBitmap;
                Intent intent = new Intent(ShareActivity.this, MyAlbumActivity.class);
                intent.putExtra("imageUri", imageUri);
                startActivity(intent);

            }
        });

        shareButton = findViewById(R.id.share);
        homeButton = findViewById(R.id.home);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Nulling the four static bitmaps drops the previous session's results, so the
                    // next run starts empty.
                    case R.id.home:
                        CropFragment.maleResult = null;
                        CropFragment.femaleResult = null;
                        ImageActivity.maleBitmap = null;
                        ImageActivity.femaleBitmap = null;
                        Intent intent = new Intent(ShareActivity.this, FirstActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing FirstActivity and removes
                        // the screens above it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case R.id.share:
                        shareImage();
                        break;
                }
            }

        };
        shareButton.setOnClickListener(onClickListener);
        homeButton.setOnClickListener(onClickListener);
    }

}

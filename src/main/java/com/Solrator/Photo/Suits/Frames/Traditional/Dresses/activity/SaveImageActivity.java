/*
 * Runs a photo editing screen. It decodes the image named by the "imagepath" extra into the image
 * view and lets the user change brightness, contrast and saturation with seek bars or pick a
 * preset filter from a horizontal list. It can also place image stickers and text stickers as
 * child views of canvasFrame. Five boolean flags track which tool panel is open: each tool button
 * toggles its own panel and closes the others, and the back key closes any open panels before it
 * leaves the screen. Every adjustment and filter starts again from an untouched copy of
 * sourceBitmap, so only the latest one shows. Saving renders canvasFrame to a JPEG file, then
 * shows a loaded interstitial ad if there is one and opens ShareActivity with the file path.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters.FilterSelectListener;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters.ThumbnailAdapter;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters.ThumbnailCache;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.filters.ThumbnailItem;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.ColorPickerDialog;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.StickerView;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.TextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.effects.presets.FilterPresets;

/**
 * Implementing FilterSelectListener lets this activity be handed to ThumbnailAdapter in
 * loadFilters, so a picked filter comes back through onFilterSelected. Every com.facebook.ads
 * callback below has an empty body. The interstitial that actually appears is the one held in
 * interstitialAd, driven by a FullScreenContentCallback set in the save handler.
 */
public class SaveImageActivity extends AppCompatActivity implements FilterSelectListener, InterstitialAdListener
{
    /**
     * Fetched in onCreate. The string it returns for the key named by R.string.AT_AD_Alter becomes
     * adVariant, which chooses the ad unit id used in loadInterstitialAd.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Whatever this layout draws is what the save handler captures. Image and text stickers are
     * added to it as child views so that they appear in the saved file.
     */
    public RelativeLayout canvasFrame;
    private RecyclerView filterRecycler;
    private RecyclerView stickerRecycler;

    /**
     * Set true by a successful load and false by a failed load or a dismissed ad. The save handler
     * decides whether to show an ad by testing interstitialAd for null.
     */
    private boolean adLoaded;
    private InterstitialAd interstitialAd;

    /**
     * sourceBitmap is decoded once from the intent's file path, and the adjustment and filter
     * methods only ever copy it before processing. defaultBitmap is decoded from a bundled
     * drawable; the tool buttons use a null value as their "no photo" test.
     */
    private Bitmap sourceBitmap, defaultBitmap;
    /**
     * renderedBitmap holds the capture of canvasFrame made by the save handler. savedImagePath is
     * set by saveBitmap and passed to ShareActivity as the "imagePath" extra.
     */
    public Bitmap renderedBitmap;
    public String savedImagePath;

    FirebaseAnalytics analytics;
    /**
     * Zero means no color has been picked yet. The text save handler then substitutes black and
     * stores it, so later texts default to black as well. A color set through showColorPicker is
     * never zero, because Color.rgb always sets full alpha.
     */
    int textColor = 0;

    /**
     * Advanced together with selectedIndex on every text save after the first. A tap on the text
     * field copies it into selectedIndex when the two differ.
     */
    int lastIndex = 0;

    /**
     * typeface is the font last picked in the text dialog. It outlives the dialog, so a later text
     * reuses it unless another font is tapped. overlayText mirrors the text field after each edit
     * and is null only until the first edit. After that, clearing the field leaves it as an empty
     * string.
     */
    Typeface typeface = null;
    String overlayText = null;

    /**
     * textAdded stays false until the first text is saved; it tells the save handler to use slot 0
     * rather than advance. selectedIndex is the textStickers slot of the newest text.
     */
    boolean textAdded = false;
    int selectedIndex = 0;
    /**
     * There is one flag per tool panel, true while that panel's views are visible. Every button
     * handler and onBackPressed change a flag in the same step as its views' visibility, so a flag
     * can be trusted to say whether a panel is showing.
     */
    boolean filterPanelOpen = false;
    boolean opacityPanelOpen = false;
    boolean contrastPanelOpen = false;
    boolean saturationPanelOpen = false;
    boolean stickerPanelOpen = false;
    /**
     * When true, the sticker button hides the control items of textStickers[selectedIndex] and
     * clears it. The other tool buttons clear it without hiding anything.
     */
    boolean stickerSelected = false;

    /**
     * Sixteen drawable ids. loadFilters reads only the first entry and uses it as the base image
     * for every filter thumbnail.
     */
    int[] filterThumbs = {
            R.drawable.aa,
            R.drawable.bb,
            R.drawable.cc,
            R.drawable.dd,
            R.drawable.ee,
            R.drawable.ff,
            R.drawable.gg,
            R.drawable.hh,
            R.drawable.ii,
            R.drawable.jj,
            R.drawable.kk,
            R.drawable.ll,
            R.drawable.mm,
            R.drawable.nn,
            R.drawable.oo,
            R.drawable.pp,

    };

    /**
     * Static list of image stickers placed on canvasFrame, so the save handler can hide their
     * controls before capture. onCreate replaces it with a new empty list, and because it is
     * static, that replaces the list for every instance.
     */
    static List<StickerView> stickerViews;

    ImageView contrastButton;

    ImageView imageView;

    /**
     * Sticker drawable ids, listed in the sticker strip in this order. Tapping an item adds a
     * StickerView showing the same id.
     */
    private final int[] stickerIds = {
            R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4,
            R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13,
            R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16,
            R.drawable.sticker17,
            R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20,
            R.drawable.sticker21,
            R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24,
            R.drawable.sticker25,
            R.drawable.sticker26, R.drawable.sticker27, R.drawable.sticker28,
            R.drawable.sticker29,
            R.drawable.sticker30,  R.drawable.sticker31, R.drawable.sticker32,
            R.drawable.sticker33,
            R.drawable.sticker34};

    ImageView brightnessButton;

    ImageView effectsButton;

    ImageView saveButton;

    ImageView saturationButton;

    ImageView stickerButton;

    ImageView textButton;

    ImageView saturationClose;

    ImageView contrastClose;

    ImageView opacityClose;

    /**
     * Despite its name, this bar drives brightness: a progress of p is passed to applyBrightness
     * as p - 100.
     */
    SeekBar opacitySeekBar;

    SeekBar contrastSeekBar;

    SeekBar saturationSeekBar;

    /**
     * Containers for the three seek bars. Each is shown and hidden together with its matching
     * close icon.
     */
    private RelativeLayout opacityPanel;

    private RelativeLayout contrastPanel;

    private RelativeLayout saturationPanel;

    /**
     * Reassigned to the new dialog's field each time the text button opens a dialog. The color and
     * font callbacks act on whichever field was assigned last.
     */
    EditText  textInput;

    /**
     * The seventeen font buttons are looked up again in each new text dialog. Each one, when
     * tapped, loads one asset font into typeface and previews it on textInput.
     */
    Button fontButton1;

    Button fontButton2;
    Button fontButton3;
    Button fontButton4;
    Button fontButton5;
    Button fontButton6;
    Button fontButton7;

    Button fontButton8;
    Button fontButton9;
    Button fontButton10;
    Button fontButton11;
    Button fontButton12;
    Button fontButton13;
    Button fontButton14;
    Button fontButton15;
    Button fontButton16;
    Button fontButton17;

    /**
     * A new dialog is built on every text button tap. Its save and cancel buttons dismiss the
     * dialog through this field.
     */
    private Dialog textDialog;
    /**
     * Static array of text stickers placed on canvasFrame, indexed by selectedIndex. onCreate
     * makes it ten slots long, the text save handler extends it by ten when a save reaches its
     * end, and the save handler skips null slots.
     */
    public static TextStickerView[] textStickers;
    /**
     * onCreate copies these into textStickers slots 0 to 9. Nothing shown assigns them, so as
     * reference fields they are null and those slots start empty.
     */
    TextStickerView textSlot0, textSlot1, textSlot2, textSlot3, textSlot4, textSlot5, textSlot6, textSlot7, textSlot8, textSlot9;

    /**
     * Builds a one-step contrast filter, runs it on a mutable ARGB_8888 copy of sourceBitmap and
     * shows the result. The copy leaves sourceBitmap untouched, so moving the bar replaces the
     * earlier result instead of stacking on it. A null or recycled source leaves the view as it
     * was.
     */
    private void applyContrast(float value) {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(value));

        if (sourceBitmap == null || sourceBitmap.isRecycled())
        {
            // Nothing to apply
        }
        else
        {
            Bitmap contrastBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap resultBitmap = filter.processFilter(contrastBitmap);
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /**
     * Works like applyContrast with a saturation step, but any exception thrown while filtering is
     * swallowed, leaving the image view showing its previous bitmap.
     */
    private void applySaturation(float value) {
        try
        {
            Filter filter = new Filter();
            filter.addSubFilter(new SaturationSubfilter(value));

            if (sourceBitmap == null || sourceBitmap.isRecycled())
            {
                // Nothing to apply
            }
            else
            {
                Bitmap saturationBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap resultBitmap = filter.processFilter(saturationBitmap);
                imageView.setImageBitmap(resultBitmap);
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * Works like applyContrast with a brightness step. The percentage arrives already offset by
     * the seek bar listener: a progress of 100 arrives as 0 and a progress of 0 arrives as -100.
     */
    private void applyBrightness(int percentage) {

        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(percentage));

        if (sourceBitmap == null || sourceBitmap.isRecycled())
        {
            // Nothing to apply
        }
        else
        {
            Bitmap brightnessBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap resultBitmap = filter.processFilter(brightnessBitmap);
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /**
     * Fills the filter list. The work is posted to a Handler bound to the calling thread, which is
     * the main thread when this is called from the effects click, so it runs after the click
     * handler returns. One ThumbnailItem per preset filter goes into ThumbnailCache, and the list
     * that processThumbnails returns becomes a new adapter. This runs on every effects tap that
     * reaches the else branch, including the one that hides the list.
     */
    private void loadFilters() {

        final Context context = getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ThumbnailCache.reset();

                List<Filter> filters = FilterPresets.getFilters(getApplicationContext());

                for (Filter filter : filters)
                {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    // Each item decodes the same first drawable again, so no two items share one
                    // bitmap object.
                    thumbnailItem.image = BitmapFactory.decodeResource(getResources(), filterThumbs[0]);
                    thumbnailItem.filter = filter;
                    getString(R.string.filter_normal);
                    ThumbnailCache.addThumbnail(thumbnailItem);

                }

                List<ThumbnailItem> thumbnailItems = ThumbnailCache.processThumbnails(context);
                Log.d("kavo", String.valueOf(thumbnailItems.size()));
                // Passing this activity as the FilterSelectListener is how a tapped thumbnail
                // reaches onFilterSelected.
                RecyclerView.Adapter<?> thumbnailAdapter = new ThumbnailAdapter(thumbnailItems, SaveImageActivity.this);
                filterRecycler.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Starts as "true". onCreate overwrites it with the remote config value before
     * loadInterstitialAd runs.
     */
    private String adVariant = "true";

    /**
     * Loads one interstitial asynchronously. The two branches differ only in the ad unit id; both
     * callbacks store the loaded ad and set adLoaded, or clear both on failure. The save handler
     * shows whatever interstitialAd holds at the moment of saving.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAdLoadCallback adLoadCallback;
        String adUnitId;

        // The comparison ignores case, so "true" or "TRUE" selects admob_full_id, while any other
        // value, including an empty string, selects admob_full_id_alt.
        if (adVariant.equalsIgnoreCase("true")) {

            adUnitId = getResources().getString(R.string.admob_full_id);
            adLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                    super.onAdLoaded(loadedAd);
                    interstitialAd = loadedAd;
                    adLoaded = true;

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    interstitialAd = null;
                    adLoaded = false;

                }
            };
        }else {

            adUnitId = getResources().getString(R.string.admob_full_id_alt);
            adLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                    super.onAdLoaded(loadedAd);
                    interstitialAd = loadedAd;
                    adLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    interstitialAd = null;
                    adLoaded = false;
                }
            };
        }

        // The load finishes later. If the user saves first, interstitialAd is still null and the
        // save handler goes straight to ShareActivity.
        InterstitialAd.load(this, adUnitId, adRequest, adLoadCallback);
    }

    /**
     * Opens the color picker starting from white. Each change is applied to the text field as a
     * preview and stored in textColor, which the text save handler applies to the new sticker.
     * Exceptions from building or showing the dialog are swallowed.
     */
    private void showColorPicker() {
        try
        {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, Color.WHITE, new ColorPickerDialog.ColorChangeListener(){

                @Override
                public void onColorChanged(int selectedColor) {
                    // The color is rebuilt from its red, green and blue parts, which drops alpha:
                    // a half-transparent red such as 0x80FF0000 becomes 0xFFFF0000. This keeps
                    // every stored color opaque and non-zero.
                    int newR = Color.red(selectedColor);
                    int newB = Color.blue(selectedColor);
                    int newG = Color.green(selectedColor);
                    try {
                        textInput.setTextColor(Color.rgb(newR, newG, newB));
                        textColor = Color.rgb(newR, newG, newB);
                    }
                    catch (Exception e) {

                    }
                }
            });
            colorPickerDialog.show();
        }
        catch (Exception ignored) {}
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. When width and height are both positive, the
     * view is first measured to exactly those sizes after conversion by DimensionUtils.toPixels.
     * Otherwise its last measured size is kept, which is how the save handler's call with 0, 0
     * captures canvasFrame at its on-screen size.
     */
    public Bitmap captureView(View view, int width, int height) {
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(DimensionUtils.toPixels(width), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DimensionUtils.toPixels(height), View.MeasureSpec.EXACTLY));
        }
        // Laying out at the origin puts the view's top-left corner at the bitmap's top-left, so
        // the drawing fills the bitmap from its corner.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background drawable, when there is one, is drawn first, so the view's own content
        // paints over it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Encodes the bitmap as JPEG and writes it under a CouplePhotoFrames folder. On any exception
     * the user is told, and savedImagePath is cleared so the save handler opens no ShareActivity.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            String directory;
            File dir;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 40 on the 0 to 100 scale. The whole JPEG is built in memory before any file
            // is touched, so an encoding failure leaves nothing on disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            // From API 30 on, the file goes to this app's own external files directory, which
            // needs no storage permission. Below that, it goes under the shared external storage
            // root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                directory = String.valueOf(getExternalFilesDir(null));
            } else {
                directory = String.valueOf(Environment.getExternalStorageDirectory());
            }
            // The trailing slash lets the file name be appended directly, giving a path of the
            // form directory/CouplePhotoFrames/<millis>.jpeg.
            savedImagePath = directory + "/CouplePhotoFrames/";
            dir = new File(savedImagePath);
            try
            {
                if (!dir.exists())
                {
                    // The result of mkdirs is not checked. If the folder is still missing,
                    // createNewFile throws and the outer catch reports the failure.
                    dir.mkdirs();
                }
            }
            catch (Exception ignored) {}
            // The millisecond clock names the file, so saves made in different milliseconds never
            // overwrite each other. A file that already has the same name is deleted and replaced.
            this.savedImagePath = this.savedImagePath + System.currentTimeMillis() + ".jpeg";
            File file = new File(this.savedImagePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Try-with-resources closes the stream even when the write throws. The outer catch
            // then handles the exception.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(byteArrayOutputStream.toByteArray());
            }
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            // savedImagePath already holds the intended file path by the time most steps can fail.
            // Without clearing it here, the save handler would pass ShareActivity the path of a
            // file that was never written.
            savedImagePath = null;
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called through ThumbnailAdapter when a thumbnail is picked. Like the adjustment methods, it
     * filters a fresh copy of sourceBitmap. Picking a filter therefore replaces any brightness,
     * contrast or saturation result on screen, and moving a seek bar afterwards replaces the
     * filter result.
     */
    @Override
    public void onFilterSelected(Filter filter)
    {
        if (sourceBitmap == null || sourceBitmap.isRecycled())
        {
            // Nothing to apply
        }
        else
        {
            Bitmap filterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap resultBitmap = filter.processFilter(filterBitmap);
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /**
     * These InterstitialAdListener callbacks have empty bodies. The ad this screen shows reports
     * back through the FullScreenContentCallback set in the save handler.
     */
    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError error) {}

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {}

    /**
     * With any panel open, the back key closes every open panel and stays on this screen. With
     * none open, it nulls ImageActivity's static maleBitmap and femaleBitmap and starts
     * ImageActivity. Exceptions are printed rather than thrown.
     */
    @Override
    public void onBackPressed() {

        try {

            if (opacityPanelOpen || filterPanelOpen || contrastPanelOpen || saturationPanelOpen || stickerPanelOpen) {
                if (opacityPanelOpen)
                {
                    opacityPanel.setVisibility(View.GONE);
                    opacityClose.setVisibility(View.GONE);
                    opacityPanelOpen = false;
                }
                if (filterPanelOpen)
                {
                    filterRecycler.setVisibility(View.GONE);
                    filterPanelOpen = false;
                }
                if (stickerPanelOpen)
                {
                    stickerRecycler.setVisibility(View.GONE);
                    stickerPanelOpen = false;
                }
                if (contrastPanelOpen)
                {
                    contrastPanel.setVisibility(View.GONE);
                    contrastClose.setVisibility(View.GONE);
                    contrastPanelOpen = false;
                }
                if (saturationPanelOpen)
                {
                    saturationPanel.setVisibility(View.GONE);
                    saturationClose.setVisibility(View.GONE);
                    saturationPanelOpen = false;
                }

            } else {

                Intent intent = new Intent(SaveImageActivity.this, ImageActivity.class);
                // Both static bitmaps are set to null before the start, so the fields hold no
                // earlier images when ImageActivity opens.
                ImageActivity.maleBitmap = null;
                ImageActivity.femaleBitmap = null;
                startActivity(intent);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }@SuppressLint({"MissingPermission", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Sets the layout before any findViewById call. It then starts the remote config fetch and
        // the ad load, decodes the photo and binds each view, then creates the sticker containers
        // before attaching the listeners that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);

        // Used by the opacity, sticker and effects buttons to log one event per tap.
        analytics = FirebaseAnalytics.getInstance(this);

        // Colors the status bar on API 21 and above. Translucent status is cleared and system bar
        // background drawing is enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = SaveImageActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(SaveImageActivity.this.getResources().getColor(R.color.statusbar));
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode together with fetch(0L) asks for values with a cache expiry of zero
        // seconds, instead of reusing cached ones.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.default_strings);

        // The fetch is asynchronous and is activated only inside its callback. The getString below
        // therefore reads whatever values were active before this fetch, either the XML defaults
        // or values activated on an earlier launch.
        remoteConfig.fetch(0L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                        {
                            remoteConfig.activateFetched();
                        }
                    }
                });
        adVariant = remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));
        loadInterstitialAd();
        imageView = findViewById(R.id.ivimage);

        // defaultBitmap comes from a bundled drawable, not from the intent. The tool buttons,
        // which test only this field for null, work whether or not an "imagepath" extra arrived.
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aa);

        // Without the extra, or when decodeFile cannot decode the file and returns null,
        // sourceBitmap stays null. Every adjustment and filter then leaves the image view
        // unchanged.
        if (getIntent().hasExtra("imagepath")) {

            sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath"));
            // Update viewer image with Bitmap image
            imageView.setImageBitmap(sourceBitmap);
        }

        filterRecycler = findViewById(R.id.recycle2);
        stickerRecycler = findViewById(R.id.stickerrecycle);

        canvasFrame = findViewById(R.id.frame);
        effectsButton = findViewById(R.id.imgbtneff);
        brightnessButton = findViewById(R.id.imgbtnbright);
        contrastButton = findViewById(R.id.imgbtncontrast);
        saturationButton = findViewById(R.id.imgbtnsature);
        stickerButton = findViewById(R.id.imgbtnsticker);
        textButton = findViewById(R.id.imgbtntext);
        saveButton = findViewById(R.id.imgbtnsave);
        opacityClose = findViewById(R.id.seek_close);
        contrastClose = findViewById(R.id.seek_close1);
        saturationClose = findViewById(R.id.seekclose2);
        opacitySeekBar = findViewById(R.id.opacitySeek);
        contrastSeekBar = findViewById(R.id.contrast_seekbar);
        saturationSeekBar = findViewById(R.id.sat_seekbar);
        opacityPanel = findViewById(R.id.re1);
        contrastPanel = findViewById(R.id.re2);
        saturationPanel = findViewById(R.id.re3);
        // Ten slots, all null at first, because the textSlot fields are never assigned. The text
        // save handler fills them from slot 0 upward.
        textStickers = new TextStickerView[10];
        textStickers[0] = textSlot0;
        textStickers[1] = textSlot1;
        textStickers[2] = textSlot2;
        textStickers[3] = textSlot3;
        textStickers[4] = textSlot4;
        textStickers[5] = textSlot5;
        textStickers[6] = textSlot6;
        textStickers[7] = textSlot7;
        textStickers[8] = textSlot8;
        textStickers[9] = textSlot9;

        // Recreated on each creation. Because the field is static, this also replaces the list any
        // earlier instance was using.
        stickerViews = new ArrayList<>();

        // The save tap shows a progress dialog, then does the capture, file write, optional ad and
        // share launch in one delayed runnable.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InvalidAnalyticsName")
            @Override

            public void onClick(View v)
            {

                final ProgressDialog progressDialog = ProgressDialog.show(SaveImageActivity.this, "", "Please Wait ...");
                // The runnable runs 1500 ms later on the main thread. The progress dialog can
                // therefore draw before the capture and JPEG write, which block that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {

                        // Every placed text and image sticker gets setControlItemsHidden(true)
                        // before canvasFrame is captured. Nothing in this handler sets it back
                        // afterwards.
                        for (int i = 0; i < textStickers.length; i++) {
                            if (textStickers[i] != null) {
                                textStickers[i].setControlItemsHidden(true);
                            }
                        }
                        for (StickerView stickerView : stickerViews)
                        {
                            stickerView.setControlItemsHidden(true);
                        }
                        // Passing 0, 0 skips measuring, so the capture uses canvasFrame's current
                        // on-screen size.
                        renderedBitmap = captureView(canvasFrame, 0, 0);
                        saveBitmap(renderedBitmap);
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        // saveBitmap has told the user when the write failed.
                        if (savedImagePath == null) return;
                        // The ad appears only if a load has succeeded and has not been used yet.
                        // Otherwise ShareActivity opens right away with the same extra.
                        if(interstitialAd!=null){
                            // The callback is set before show so that dismissal, or a failure to
                            // show, is reported to it. Either way, it is what opens ShareActivity.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Clearing the ad means later saves in this instance go
                                    // straight to ShareActivity, since loadInterstitialAd is
                                    // called only from onCreate.
                                    interstitialAd = null;
                                    adLoaded = false;
                                    Intent sendIntent = new Intent(getApplicationContext(), ShareActivity.class);
                                    sendIntent.putExtra("imagePath", savedImagePath);
                                    startActivity(sendIntent);

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    interstitialAd = null;
                                    adLoaded = false;
                                    // With no ad on screen, go on as after a dismissed one.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            interstitialAd.show(SaveImageActivity.this);

                        }else {

                            Intent sendIntent = new Intent(getApplicationContext(), ShareActivity.class);
                            sendIntent.putExtra("imagePath", savedImagePath);
                            startActivity(sendIntent);
                        }

                    }


                }, 1500);

            }

        });

        // Toggles the opacity panel and closes the other panels. The panel is first made visible,
        // and the toggle that follows then either keeps it open or hides it. The analytics event
        // is logged outside the try, so it is sent even when no photo is set.
        brightnessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {

                try {

                    if (defaultBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();
                    } else {

                        opacityPanel.setVisibility(View.VISIBLE);
                        opacityClose.setVisibility(View.VISIBLE);

                        if (opacityPanelOpen) {
                            opacityPanel.setVisibility(View.GONE);
                            opacityClose.setVisibility(View.GONE);
                            opacityPanelOpen = false;

                        } else {
                            opacityPanel.setVisibility(View.VISIBLE);
                            opacityClose.setVisibility(View.VISIBLE);
                            opacityPanelOpen = true;

                        }
                        if (filterPanelOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterPanelOpen = false;
                        }
                        if (contrastPanelOpen) {
                            contrastPanel.setVisibility(View.GONE);
                            contrastClose.setVisibility(View.GONE);
                            contrastPanelOpen = false;
                        }
                        if (saturationPanelOpen) {
                            saturationPanel.setVisibility(View.GONE);
                            saturationClose.setVisibility(View.GONE);
                            saturationPanelOpen = false;
                        }
                        if (stickerPanelOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerPanelOpen = false;
                        }
                        if (stickerSelected) {
                            stickerSelected = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("SaveImageActivity", "SaveImageActivity");
                analytics.logEvent("opacity_button", bundle);
            }
        });

        // Fires on every progress change, including ones not made by the user, since fromUser is
        // ignored. Progress 100 gives 0, 150 gives 50 and 0 gives -100.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int opacityProgress, boolean fromUser) {

                applyBrightness(opacityProgress - 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A progress of p gives (p + 10) × 0.1: progress 0 gives 1.0, 5 gives 1.5 and 20 gives
        // 3.0.
        this.contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int contrastProgress, boolean fromUser) {
                SaveImageActivity.this.applyContrast((contrastProgress + 10) * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A progress of p gives p × 0.1: progress 0 gives 0.0, 10 gives 1.0 and 25 gives 2.5.
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int saturationProgress, boolean fromUser) {
                SaveImageActivity.this.applySaturation(saturationProgress * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each close icon hides its own panel and itself and clears its flag. The matching tool
        // button then opens the panel on its next tap instead of closing it.
        opacityClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    opacityPanel.setVisibility(View.GONE);
                    opacityClose.setVisibility(View.GONE);
                    opacityPanelOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        contrastClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    contrastPanel.setVisibility(View.GONE);
                    contrastClose.setVisibility(View.GONE);
                    contrastPanelOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        saturationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    saturationPanel.setVisibility(View.GONE);
                    saturationClose.setVisibility(View.GONE);
                    saturationPanelOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same toggle pattern as the opacity button, for the contrast panel. No analytics event is
        // logged for this button.
        contrastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {

                try {

                    if (defaultBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();

                    } else {

                        if (contrastPanelOpen) {
                            contrastPanel.setVisibility(View.GONE);
                            contrastClose.setVisibility(View.GONE);
                            contrastPanelOpen = false;
                        } else {
                            contrastPanel.setVisibility(View.VISIBLE);
                            contrastClose.setVisibility(View.VISIBLE);
                            contrastPanelOpen = true;
                        }

                        if (filterPanelOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterPanelOpen = false;
                        }
                        if (opacityPanelOpen) {
                            opacityPanel.setVisibility(View.GONE);
                            opacityClose.setVisibility(View.GONE);
                            opacityPanelOpen = false;
                        }
                        if (saturationPanelOpen) {
                            saturationPanel.setVisibility(View.GONE);
                            saturationClose.setVisibility(View.GONE);
                            saturationPanelOpen = false;
                        }
                        if (stickerPanelOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerPanelOpen = false;
                        }
                        if (stickerSelected) {
                            stickerSelected = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same toggle pattern, for the saturation panel. No analytics event is logged.
        saturationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    if (defaultBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();
                    } else {
                        if (saturationPanelOpen) {
                            saturationPanel.setVisibility(View.GONE);
                            saturationClose.setVisibility(View.GONE);
                            saturationPanelOpen = false;
                        } else {
                            saturationPanel.setVisibility(View.VISIBLE);
                            saturationClose.setVisibility(View.VISIBLE);
                            saturationPanelOpen = true;
                        }
                        if (filterPanelOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterPanelOpen = false;
                        }
                        if (opacityPanelOpen) {
                            opacityPanel.setVisibility(View.GONE);
                            opacityClose.setVisibility(View.GONE);
                            opacityPanelOpen = false;
                        }
                        if (contrastPanelOpen) {
                            contrastPanel.setVisibility(View.GONE);
                            contrastClose.setVisibility(View.GONE);
                            contrastPanelOpen = false;
                        }
                        if (stickerPanelOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerPanelOpen = false;
                        }
                        if (stickerSelected) {
                            stickerSelected = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returns early, logging nothing, when there is no photo. Otherwise it toggles the sticker
        // strip and closes the other panels, and on every tap, including one that hides the strip,
        // it installs a horizontal layout manager and a new StickerAdapter.
        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if (defaultBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    return;
                }

                stickerRecycler = findViewById(R.id.stickerrecycle);

                try {

                    if (stickerSelected) {
                        // When stickerSelected is true, the controls of the text sticker at
                        // selectedIndex are hidden before the panel toggles.
                        textStickers[selectedIndex].setControlItemsHidden(true);
                        stickerSelected = false;
                    }

                    if (stickerPanelOpen) {
                        stickerRecycler.setVisibility(View.GONE);
                        stickerPanelOpen = false;
                    } else {
                        stickerRecycler.setVisibility(View.VISIBLE);
                        stickerPanelOpen = true;
                    }

                    if (filterPanelOpen) {
                        filterRecycler.setVisibility(View.GONE);
                        filterPanelOpen = false;
                    }

                    if (contrastPanelOpen) {
                        contrastPanel.setVisibility(View.GONE);
                        contrastClose.setVisibility(View.GONE);
                        contrastPanelOpen = false;
                    }

                    if (saturationPanelOpen) {
                        saturationPanel.setVisibility(View.GONE);
                        saturationClose.setVisibility(View.GONE);
                        saturationPanelOpen = false;
                    }

                    if (opacityPanelOpen) {
                        opacityPanel.setVisibility(View.GONE);
                        opacityClose.setVisibility(View.GONE);
                        opacityPanelOpen = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("SaveImageActivity", "SaveImageActivity");
                analytics.logEvent("stickers_button", bundle);

                try {

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    stickerRecycler.setLayoutManager(layoutManager);
                    // The int ids are boxed into a list in stickerIds order, because the adapter
                    // takes a List of Integer.
                    List<Integer> stickers = new ArrayList<>(stickerIds.length);

                    for (int id : stickerIds) {
                        stickers.add(id);
                    }

                    StickerAdapter adapter = new StickerAdapter(stickers, SaveImageActivity.this);
                    stickerRecycler.setAdapter(adapter);

                } catch (Exception ignored) {
                }

            }

            // Local adapter that lists sticker drawables by resource id. A tap on any item places
            // a new sticker on canvasFrame.
            class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
                private final List<Integer> items;
                private final Context context;

                private final LayoutInflater inflater;

                StickerAdapter(List<Integer> items, Context context) {
                    this.items = items;
                    this.context = context;
                    inflater = LayoutInflater.from(context);
                }

                private int getStickerId(int position) {

                    return items.get(position);
                }


                @Override
                public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    return new StickerHolder(inflater.inflate(R.layout.sticker_item, parent, false));
                }

                @Override
                public void onBindViewHolder(StickerHolder holder, int position) {

                    // Every bind sets the drawable and a new click listener that captures this
                    // position, so a recycled holder always acts for the item it currently shows.
                    holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getStickerId(position)));

                    holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Each tap creates a new StickerView, so tapping the same item twice
                            // places two stickers.
                            StickerView stickerView = new StickerView(SaveImageActivity.this);
                            stickerView.setOwnerId("kavo");

                            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), items.get(position));
                            stickerView.setImageDrawable(drawable);
                            canvasFrame.addView(stickerView);

                            // Recorded in the static list so that the save handler can hide this
                            // sticker's controls before capture.
                            stickerViews.add(stickerView);
                        }
                    });

                }

                @Override
                public int getItemCount() {
                    return items.size();
                }

                /**
                 * Holds the single image view from sticker_item, looked up once per holder.
                 */
                class StickerHolder extends RecyclerView.ViewHolder {
                    ImageView stickerImage;

                    StickerHolder(View itemView) {
                        super(itemView);
                        stickerImage = itemView.findViewById(R.id.sticker_image);
                    }
                }
            }
        });

        // Toggles the filter list and closes the other panels. Every tap that has a photo then
        // rebuilds the list through setupFilterRecycler, whether or not the list is being hidden.
        effectsButton.setOnClickListener(new View.OnClickListener() {

            // A new horizontal layout manager, scrolled to the first item, is installed before
            // loadFilters posts its work. The adapter therefore lands in a list that already has a
            // layout manager.
            private void setupFilterRecycler() {

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.scrollToPosition(0);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                filterRecycler.setLayoutManager(layoutManager);
                filterRecycler.setHasFixedSize(true);

                loadFilters();
            }

            @SuppressLint("ResourceType")
            @Override

            public void onClick(View view) {
                if (defaultBitmap == null) {
                    Toast.makeText(getApplicationContext(), "please select image", Toast.LENGTH_LONG).show();
                    // The flag is forced false here, so the first tap after a photo is set always
                    // opens the list.
                    filterPanelOpen = false;
                } else {

                    try {
                        if (filterPanelOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterPanelOpen = false;
                        } else {
                            filterRecycler.setVisibility(View.VISIBLE);
                            filterPanelOpen = true;
                        }

                        if (opacityPanelOpen) {
                            opacityPanel.setVisibility(View.GONE);
                            opacityClose.setVisibility(View.GONE);
                            opacityPanelOpen = false;
                        }
                        if (contrastPanelOpen) {
                            contrastPanel.setVisibility(View.GONE);
                            contrastClose.setVisibility(View.GONE);
                            contrastPanelOpen = false;
                        }

                        if (saturationPanelOpen) {
                            saturationPanel.setVisibility(View.GONE);
                            saturationClose.setVisibility(View.GONE);
                            saturationPanelOpen = false;
                        }
                        if (stickerPanelOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerPanelOpen = false;
                        }

                        setupFilterRecycler();

                    } catch (Exception ignored) {
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("SaveImageActivity", "SaveImageActivity");
                analytics.logEvent("effects_button", bundle);
            }


        });

        // Closes any open panel, then builds a new text dialog. The dialog's buttons share
        // typeface, textColor and overlayText with the rest of the activity.
        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (defaultBitmap == null) {
                    Toast.makeText(getApplicationContext(), "please select image", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (opacityPanelOpen) {
                            opacityPanel.setVisibility(View.GONE);
                            opacityClose.setVisibility(View.GONE);
                            opacityPanelOpen = false;
                        }
                        if (filterPanelOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterPanelOpen = false;
                        }
                        if (contrastPanelOpen) {
                            contrastPanel.setVisibility(View.GONE);
                            contrastClose.setVisibility(View.GONE);
                            contrastPanelOpen = false;
                        }
                        if (saturationPanelOpen) {
                            saturationPanel.setVisibility(View.GONE);
                            saturationClose.setVisibility(View.GONE);
                            saturationPanelOpen = false;
                        }
                        if (stickerPanelOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerPanelOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // custom dialog
                    textDialog = new Dialog(SaveImageActivity.this);
                    // The no-title feature must be requested before setContentView, or the window
                    // throws once content has been added.
                    textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    textDialog.setContentView(R.layout.text_dialog);
                    // Touches outside the dialog do not dismiss it, so only the save or cancel
                    // buttons, or the back key, close it.
                    textDialog.setCanceledOnTouchOutside(false);
                    textDialog.setTitle("Custom Dialog");

                    Button colorButton = textDialog.findViewById(R.id.color_btn);

                    fontButton1 = textDialog.findViewById(R.id.f1);
                    fontButton2 = textDialog.findViewById(R.id.f2);
                    fontButton3 = textDialog.findViewById(R.id.f3);
                    fontButton4 = textDialog.findViewById(R.id.f4);
                    fontButton5 = textDialog.findViewById(R.id.f5);
                    fontButton6 = textDialog.findViewById(R.id.f6);
                    fontButton7 = textDialog.findViewById(R.id.f7);
                    fontButton8 = textDialog.findViewById(R.id.f8);
                    fontButton9 = textDialog.findViewById(R.id.f9);
                    fontButton10 = textDialog.findViewById(R.id.f10);
                    fontButton11 = textDialog.findViewById(R.id.f11);
                    fontButton12 = textDialog.findViewById(R.id.f12);
                    fontButton13 = textDialog.findViewById(R.id.f13);
                    fontButton14 = textDialog.findViewById(R.id.f14);
                    fontButton15 = textDialog.findViewById(R.id.f15);
                    fontButton16 = textDialog.findViewById(R.id.f16);
                    fontButton17 = textDialog.findViewById(R.id.f17);

                    Button saveButton = textDialog.findViewById(R.id.save);
                    Button cancelButton = textDialog.findViewById(R.id.cancel);
                    textInput = textDialog.findViewById(R.id.editText);
                    textDialog.show();
                    textInput.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View view) {

                            // Copies lastIndex into selectedIndex when the two differ.
                            if (lastIndex != selectedIndex) {
                                selectedIndex = lastIndex;
                            }
                        }
                    });

                    textInput.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Runs after every edit, including the clear done by save and cancel,
                            // which leaves an empty string rather than null.
                            overlayText = textInput.getText().toString();
                        }


                    });

                    colorButton.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View view) {
                            try {
                                // overlayText is null only before the first edit in this activity.
                                // From then on, the color picker and the font buttons open even
                                // when the field is currently empty.
                                if (overlayText != null) {
                                    showColorPicker();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Each font button does the same thing with a different bundled asset: it
                    // loads the font into the shared typeface field and previews it on the text
                    // field. Before any text has been typed, it shows a toast instead.
                    fontButton1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Better get ready.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/collegiateHeavyOutline Medium.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/CookieMonster.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Diamond Dust - PERSONAL USE ONLY.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton6.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/DK Crayon Crumble.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton7.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Forever Brush Script Demo.otf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton8.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton9.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/KBZipaDeeDooDah.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton10.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/organique DEMO.TTF");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton11.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/ostrich-rounded.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton12.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton13.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Painter_PERSONAL_USE_ONLY.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    fontButton14.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/RecordaScript_Personal_Use_Only.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton15.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/RemachineScript_PERSONAL_USE_ONLY.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton16.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Vtks Revolt.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    fontButton17.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (overlayText != null) {
                                typeface = Typeface.createFromAsset(getAssets(), "fonts/Sweet Sensations Personal Use.ttf");
                                textInput.setTypeface(typeface);
                            } else {
                                Toast.makeText(getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    textDialog.show();

                    saveButton.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v)
                        {
                            // TextUtils.isEmpty covers both the null value before any typing and
                            // the empty string after a clear.
                            if (TextUtils.isEmpty(overlayText)) {
                                Toast.makeText(getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
                            } else {

                                // The first saved text goes into slot 0. Each later save advances
                                // both indices before use, so the third text lands in slot 2. The
                                // array starts with ten slots and grows by ten when they are used
                                // up, and selectedIndex is the only index used.
                                if (!textAdded) {
                                    textAdded = true;
                                } else {
                                    lastIndex++;
                                    selectedIndex++;
                                }
                                // The array grows only when the index reaches its length. The
                                // eleventh text has selectedIndex 10, which equals the length of
                                // 10, so the array is copied to length 20 and slots 10 to 19 start
                                // null.
                                if (selectedIndex == textStickers.length) {
                                    textStickers = Arrays.copyOf(textStickers, selectedIndex + 10);
                                }

                                textStickers[selectedIndex] = new TextStickerView(SaveImageActivity.this);
                                textStickers[selectedIndex].setText(overlayText);
                                // Zero means no color was picked, so black is stored and used.
                                // Since the field now holds black, later texts stay black until a
                                // color is picked.
                                if (textColor == 0) {
                                    textColor = Color.BLACK;
                                }
                                textStickers[selectedIndex].setTextColor(textColor);
                                textStickers[selectedIndex].setTypeface(typeface);
                                // Added as a child of canvasFrame so that it is drawn into the
                                // saved capture.
                                canvasFrame.addView(textStickers[selectedIndex]);
                                // Clearing fires afterTextChanged, so overlayText becomes empty. A
                                // second save without new typing then shows the "Please enter
                                // Text" toast.
                                textInput.getText().clear();
                                textInput.setText("");
                                textDialog.dismiss();
                            }
                        }
                    });
                    // Cancel adds nothing. It only clears the field, which also empties
                    // overlayText through the watcher, and dismisses the dialog. The chosen
                    // typeface and textColor stay for the next dialog.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            textInput.getText().clear();
                            textInput.setText("");
                            textDialog.dismiss();
                        }
                    });
                }
            }

        });

    }

}

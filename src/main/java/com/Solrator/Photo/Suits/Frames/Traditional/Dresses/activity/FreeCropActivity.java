/*
 * Lets the user trace a free-hand outline over a picture and cut it out, keeping either the inside
 * or the outside of the shape. onCreate takes the static bitmap left by ImageActivity, scales it
 * to fit the screen, and hands it to resetCropView, which puts a fresh CropView of the same pixel
 * size into cropLayout. The Done button turns the static CropView.points into a masked bitmap
 * through extractCropped and shows it. Two seconds later DelayedCropTask captures rootLayout into
 * menImage or womenImage and opens ImageActivity. Rotate and Reset both end in resetCropView, so
 * sourceBitmap must already hold the new picture when it is called.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.widget.CropView;
import com.google.android.material.snackbar.Snackbar;

public class FreeCropActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rootLayout, closeLayout, cropLayout;
    private CropView cropView;
    private Bitmap sourceBitmap;
    private int screenWidth, screenHeight, imageHeight, imageWidth, maxWidth, maxHeight;
    private LinearLayout resetButton, doneButton, rotateButton;
    private ImageView resultImage, showImage, rotateIcon, resetIcon, doneIcon;
    /**
     * Filled by DelayedCropTask with a snapshot of rootLayout; being static, they keep their value
     * after this screen is gone until something reassigns them.
     */
    public static Bitmap menImage, womenImage;
    private ProgressDialog loadingDialog;
    /**
     * Read from the "Men" and "Women" intent extras; when both are true, only menImage is filled.
     */
    private  boolean  menSelected,womenSelected;

    RelativeLayout bottomLayout;
    LinearLayout adContainer;
    ImageView pictureView;
    SharedPreferences myPrefs;
    private Toast customToast;
    private AnimationDrawable toastAnimation;
    private Context appContext;
    TextView toastHeading, toastSubHeading;
    /**
     * Set to 90 on each Rotate tap, so every tap turns the current bitmap a further quarter turn
     * rather than keeping a running angle.
     */
    int rotation = 0;

    /**
     * Builds a new bitmap through a rotation matrix; at 90 degrees the sides swap, so 1000x600
     * comes back as 600x1000, and filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out; a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Looks up every view used later and registers this activity as the click handler for close,
     * reset, done and rotate, whose ids onClick switches on.
     */
    private void bindViews() {
        closeLayout = findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);
        cropLayout = findViewById(R.id.crop_it);
        resetButton =  findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        doneButton =  findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        showImage = findViewById(R.id.show);
        resultImage = findViewById(R.id.our_image);
        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootRelative);
        // rootLayout stays hidden until Done makes it visible, which also gives it a size before
        // captureView runs two seconds later.
        rootLayout.setVisibility(View.GONE);
        resetIcon = findViewById(R.id.iv_reset);
        doneIcon =  findViewById(R.id.iv_done);
        rotateIcon =  findViewById(R.id.iv_rotate);

        bottomLayout = findViewById(R.id.botmainlay);
        adContainer = findViewById(R.id.fb_baner_lay);
        pictureView = findViewById(R.id.idImageViewPic);
    }

    /**
     * Each button action calls this first, so no icon keeps a highlight from an earlier tap.
     */
    private void clearIconBackgrounds() {
        resetIcon.setBackgroundColor(Color.TRANSPARENT);
        rotateIcon.setBackgroundColor(Color.TRANSPARENT);
        doneIcon.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The dialog stays up for the 2000 ms until the crop task runs, and is cancelled right after it.
     */
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Please Wait");
        loadingDialog.setMessage("Image is Loading");
        loadingDialog.show();
        // Both runnables wait the same 2000 ms on the main thread, and the crop task is queued
        // first, so the capture happens before the dialog is dismissed.
        new Handler().postDelayed(new DelayedCropTask(), 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        }, 2000);
    }

    /**
     * Snapshots rootLayout, which by now shows the cut-out, into the static field for the selected
     * side and starts ImageActivity. It then clears the preview and rebuilds the CropView, so the
     * screen is fresh if the user comes back. With neither flag set it only does the reset.
     */
    class DelayedCropTask implements Runnable {
        @Override
        public void run() {
            if (menSelected){
                menImage=captureView(rootLayout);
                Intent intent = new Intent(FreeCropActivity.this, ImageActivity.class);
                startActivity(intent);
            }else if (womenSelected){
                womenImage=captureView(rootLayout);
                Intent intent = new Intent(FreeCropActivity.this, ImageActivity.class);
                startActivity(intent);
            }
            resultImage.setImageBitmap(null);
            resetCropView();
            clearIconBackgrounds();
        }
    }

    /**
     * Called after every change to sourceBitmap so the container matches its current dimensions
     * before a new CropView replaces the old one.
     */
    private void resetCropView() {
        // The cast requires cropLayout to sit inside a RelativeLayout; sizing it to the bitmap's
        // pixel width and height gives the new CropView exactly that area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = sourceBitmap.getHeight();
        layoutParams.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        cropView = new CropView(FreeCropActivity.this, sourceBitmap);
        // Old views are removed first, so cropLayout only ever holds the one current CropView.
        cropLayout.removeAllViews();
        cropLayout.addView(cropView);
    }

    /**
     * Returns a screen-sized bitmap holding only the chosen part of sourceBitmap. The outline is
     * first filled as a soft-edged mask with blur radius 40. The bitmap is then drawn over it at
     * 0,0, with SRC_IN to keep the pixels inside the mask or SRC_OUT to keep those outside, and
     * any area beyond sourceBitmap stays transparent. CropView.points must hold at least one
     * point, because points.get(0) throws on an empty list; onClick checks this before calling.
     */
    public Bitmap extractCropped(boolean keepInside) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The points are used directly as bitmap coordinates, which line up with sourceBitmap
        // because it is drawn at the origin.
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points"+CropView.points.size());
        // A new Paint fills by default, so the open path is closed implicitly and its whole
        // interior becomes the mask.
        canvas.drawPath(path, paint);
        // The transfer mode is set only after the mask is drawn, so it applies to the bitmap draw
        // alone.
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Opens ImageActivity without calling super or finish, so this screen stays on the back
        // stack underneath.
        Intent intent = new Intent(FreeCropActivity.this, ImageActivity.class);
         startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                clearIconBackgrounds();
                // Made visible on every Done tap, even when no outline has been traced yet.
                rootLayout.setVisibility(View.VISIBLE);
                // An empty points list means nothing was traced, so only a prompt is shown and
                // extractCropped, which needs a first point, is never reached.
                if (CropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    View snackbarview = snackbar.getView();
                    TextView tv = snackbarview.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();

                } else {
                    // The result goes into resultImage inside rootLayout, which DelayedCropTask
                    // captures after the dialog's delay.
                    resultImage.setImageBitmap(extractCropped(CropView.keepInside()));
                    showLoadingDialog();
                }
                break;
            case R.id.reset:
                clearIconBackgrounds();
                resultImage.setImageBitmap(null);
                resetCropView();
                break;
            case R.id.rotate:
                clearIconBackgrounds();
                // Always 90, so the turn is relative to the bitmap as it is now; each tap also
                // resamples the picture.
                rotation = 90;
                sourceBitmap = rotateBitmap(sourceBitmap, rotation);
                // The turn swaps the sides: scale the picture to fit the screen area again.
                float fit = Math.min((float) maxWidth / sourceBitmap.getWidth(),
                        (float) maxHeight / sourceBitmap.getHeight());
                // For example, with maxWidth 1077 and maxHeight 2190, a 1000x600 picture turns to
                // 600x1000 and fit = min(1.795, 2.19) = 1.795, giving 1077x1795. A fit above 1
                // enlarges the picture.
                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * fit),
                        (int) (sourceBitmap.getHeight() * fit), true);
                // The old cut-out belongs to the unrotated picture, so the preview is cleared
                // before the CropView is rebuilt.
                resultImage.setImageBitmap(null);
                resetCropView();
                break;
            case R.id.closeView:
                // Only hides closeLayout; the rest of the screen is left as it is.
                closeLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        // initialize the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        }

        // DelayedCropTask uses these flags to choose which static result to fill; both default to
        // false when the extra is missing.
        menSelected = getIntent().getBooleanExtra("Men", false);
        womenSelected = getIntent().getBooleanExtra("Women", false);

        appContext = this;
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        myPrefs.edit();
        // Builds a custom toast from toast_layout with an animated image and a font from assets;
        // Typeface.createFromAsset throws if the font file is absent.
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Views must be bound before the bitmap is handled, because resetCropView at the end uses
        // cropLayout.
        bindViews();

        // pickedBitmap is a static set by ImageActivity. If it is null, sourceBitmap stays null,
        // the size reads below land in the catch, and the screen closes with nothing to crop.
        try {
            if (ImageActivity.pickedBitmap != null) {
                sourceBitmap = ImageActivity.pickedBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            // finish plus return stops onCreate before any scaling or resetCropView touches the
            // null bitmap.
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        float density = getResources().getDisplayMetrics().density;
        // With density 3 on a 1080x2340 screen, maxWidth is 1080 - 3 = 1077 pixels and maxHeight
        // is 2340 - 150 = 2190 pixels.
        maxWidth = screenWidth - (int) density;
        maxHeight = screenHeight - (int) (50 * density);

        // Small images grow in 10% steps, and at least a pixel, until the width reaches the 20 px
        // margin or the height the limit. Large ones shrink in 10% steps until both fit. For
        // example, 2000x3000 shrinks through 1800x2700, 1620x2430 and 1458x2187 to 1062x1593. The
        // ratio holds only within int truncation.
        if ((imageWidth < maxWidth && imageHeight < maxHeight)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

                while (imageWidth < maxWidth - 20 && imageHeight < maxHeight) {
                    // Math.max forces growth where ten percent truncates away: a width of 5 gives
                    // (int) 5.5 = 5, so it becomes 6 instead.
                    imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                    imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
                }
            } else {

                while (imageWidth < maxWidth - 20 && imageHeight < maxHeight) {
                    imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                    imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
                    System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
                }
            }
            // Scales to the final grown size in a single resample.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);

        } else {
            // This branch also takes pictures where only one side is too big. Both sides shrink
            // together, so the side that already fit shrinks too. A side exactly at its limit ends
            // the loop without shrinking.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);

        }
        // Places the first CropView once sourceBitmap has its final screen-fitted size.
        resetCropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

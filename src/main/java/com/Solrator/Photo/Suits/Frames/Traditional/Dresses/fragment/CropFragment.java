/*
 * Lets the user free-crop the picture in ImageActivity.pickedBitmap and passes the result to the
 * host activity as PNG bytes. onViewCreated scales that bitmap to fit the screen, and
 * setupCropView places a CropView on it; rotate and reset rebuild the CropView on the current
 * bitmap. On done, the static CropView.points become a soft-edged mask in getCroppedBitmap, and
 * the masked image is shown in ourImage. Two seconds later SaveRunnable snapshots rootRelative,
 * keeps it in maleResult or femaleResult by gender and sends the bytes through ImageBytesListener.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.ImageBytesListener;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.widget.CropView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;

public class CropFragment extends Fragment implements View.OnClickListener {
    private String gender;
    private LinearLayout resetButton;
    private LinearLayout doneButton;
    private LinearLayout rotateButton;
    private RelativeLayout rootRelative;
    ImageView cropImagePic;
    private ImageView resetIcon;
    private ImageView doneIcon;
    private ImageView rotateIcon;
    private ImageView ourImage;
    private CropView cropView;

    /**
     * These hold the picture's working size while onViewCreated fits it; the loops there change
     * them, then the bitmap is scaled to them.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Screen size in pixels, also used as the output size of getCroppedBitmap, so the cropped
     * bitmap is screen-sized with the picture at its top-left corner.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Area the picture must fit: the screen less one dp of width and 50 dp of height; rotate
     * reuses these limits.
     */
    private int mImageViewWidth;
    private int mImageViewHeight;

    private RelativeLayout closeView;
    /**
     * Last snapshot saved for each gender; being static, it outlives this fragment and is
     * overwritten by the next save for the same gender.
     */
    public static Bitmap maleResult, femaleResult;
    private View rootView;
    private RelativeLayout cropContainer;
    private ProgressDialog dialog;
    private Context context;
    private ImageView showImage;
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    ImageBytesListener callback;

    /**
     * A 90-degree turn swaps the sides, so 1000x800 becomes 800x1000; filtering is on, so the
     * turned pixels are smoothed.
     */
    public static Bitmap rotateBitmap(Bitmap original, float
            degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(original, 0,
                0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Always set to 90 before use, so each rotate tap turns the current bitmap a further quarter
     * turn clockwise rather than to a fixed angle.
     */
    private int mrotation = 0;

    /**
     * Draws the view and its children into a new bitmap of the view's current size; the view must
     * already be laid out, since createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap being cropped; it is scaled in onViewCreated, replaced on rotate, and drawn by
     * getCroppedBitmap and by each new CropView.
     */
    private Bitmap mSourceBitmap;

    /**
     * Gender travels in the arguments, and SaveRunnable is its only reader, matching it against
     * Male or Female ignoring case.
     */
    public static CropFragment newInstance(String gender) {
        Bundle args = new Bundle();
        args.putString("gender", gender);
        CropFragment cropFragment = new CropFragment();
        cropFragment.setArguments(args);
        return cropFragment;
    }
    RelativeLayout bottomLayout;
    LinearLayout adContainer;
    AdView adView;
    /**
     * Needs rootView set first; it routes the close, reset, done and rotate taps to onClick and
     * hides rootRelative until done is pressed.
     */
    private void bindViews() {
        closeView=rootView.findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        cropContainer = rootView.findViewById(R.id.crop_it);
        resetButton = rootView.findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        doneButton = rootView.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        showImage = rootView.findViewById(R.id.show);
        ourImage = rootView.findViewById(R.id.our_image);
        rotateButton = rootView.findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        rootRelative = rootView.findViewById(R.id.rootRelative);
        rootRelative.setVisibility(View.GONE);
        resetIcon = rootView.findViewById(R.id.iv_reset);
        doneIcon = rootView.findViewById(R.id.iv_done);
        rotateIcon = rootView.findViewById(R.id.iv_rotate);
        adView = rootView.findViewById(R.id.adView);
        bottomLayout=rootView.findViewById(R.id.botmainlay);
        adContainer= rootView.findViewById(R.id.fb_baner_lay);
        cropImagePic=rootView.findViewById(R.id.idImageViewPic);

    }


    private void resetIconsBackground() {
        resetIcon.setBackgroundColor(Color.TRANSPARENT);
        rotateIcon.setBackgroundColor(Color.TRANSPARENT);
        doneIcon.setBackgroundColor(Color.TRANSPARENT);
    }


    private void showProgress() {


        dialog = new ProgressDialog(context);

        dialog.setCancelable(false);
        dialog.setTitle("Please Wait");
        dialog.setMessage("Image is Loading");
        dialog.show();

        // Capture and hand over the cropped result after a short delay, then close the dialog
        new Handler().postDelayed(new SaveRunnable(), 2000);
        // Both runnables go to this thread's looper with the same delay; the save is posted first,
        // so it runs before the dialog is cancelled.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                dialog.cancel();
            }
        }, 2000);
    }

    /**
     * Sizes the container to the bitmap's pixel size, then replaces its CropView with one for the
     * current mSourceBitmap; runs again after rotate, reset and save.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        layoutParams.height = mSourceBitmap.getHeight();
        layoutParams.width = mSourceBitmap.getWidth();
        cropContainer.setLayoutParams(layoutParams);
        cropView = new CropView(context, mSourceBitmap);
        // Removing first keeps exactly one CropView in the container, so each rebuild replaces the
        // old view instead of stacking on it.
        cropContainer.removeAllViews();
        cropContainer.addView(cropView);
    }

    /**
     * The path through CropView.points is filled with a paint blurred at a 40-pixel radius, giving
     * a soft-edged mask. mSourceBitmap, drawn at 0,0 over that mask, keeps only the pixels inside
     * it (SRC_IN) or outside it (SRC_OUT). At least one point is required, and onClick checks this
     * before calling.
     */
    public Bitmap getCroppedBitmap(boolean isInside) {

        // Picture pixels past the screen edge are cut off, and screen area beyond the picture
        // stays transparent in both modes.
        Bitmap output = Bitmap.createBitmap(displayWidth, displayHeight, mSourceBitmap.getConfig());

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path starts at the first point and runs to every point, the first included; a fill
        // paint closes the contour, so the last point joins back to the first.
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());
        canvas.drawPath(path, paint);

        // Keep either the area inside the drawn path or everything outside it
        if (isInside)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        else
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // The transfer mode applies only to this draw, and the blurred path drawn earlier is the
        // destination it combines with.
        canvas.drawBitmap(mSourceBitmap, 0, 0, paint);

        return output;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                closeView.setVisibility(View.GONE);
                break;
            // Reset keeps mSourceBitmap as it is, rotation included; it clears only the shown
            // result and rebuilds the CropView.
            case R.id.reset:
                resetIconsBackground();
                ourImage.setImageBitmap(null);
                setupCropView();
                break;
            case R.id.rotate:
                resetIconsBackground();
                mrotation = 90;
                mSourceBitmap = rotateBitmap(mSourceBitmap, mrotation);
                // The turn swaps the sides: scale the picture to fit the screen area again.
                float fit = Math.min((float) mImageViewWidth / mSourceBitmap.getWidth(),
                        (float) mImageViewHeight / mSourceBitmap.getHeight());
                // For limits of 1077x2010, a 1000x800 picture turns to 800x1000, so fit =
                // min(1.346, 2.01) = 1.346 and the result is 1077x1346; a fit above 1 enlarges.
                mSourceBitmap = Bitmap.createScaledBitmap(mSourceBitmap, (int) (mSourceBitmap.getWidth() * fit),
                        (int) (mSourceBitmap.getHeight() * fit), true);
                ourImage.setImageBitmap(null);
                setupCropView();
                break;
            case R.id.done:
                resetIconsBackground();
                // rootRelative is shown on every done tap, including the empty case where the
                // Snackbar is anchored to it.
                rootRelative.setVisibility(View.VISIBLE);

                // With no points, getCroppedBitmap would fail when it reads the first point.
                if (CropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(rootRelative, "Please Crop it", Snackbar.LENGTH_SHORT);
                    TextView actionTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                    actionTextView.setTextColor(Color.WHITE);
                    snackbar.show();
                } else {
                    // keepInside from CropView picks SRC_IN or SRC_OUT, and the result is shown
                    // before the delayed capture.
                    ourImage.setImageBitmap(getCroppedBitmap(CropView.keepInside()));
                    showProgress();
                    break;

                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gender = bundle.getString("gender");
        }
        // The host activity must implement ImageBytesListener, or this cast throws
        // ClassCastException.
        callback=(ImageBytesListener)getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.activity_free_crop, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        defaultPrefs.getInt("posi", 0);
        context=getContext();
        prefs = getContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        prefs.edit();
        prefs.getBoolean("is_Rated1", false);
        rootView=view;
        bindViews();
        try {
            // When pickedBitmap is null, mSourceBitmap stays null and the check below ends setup.
            if (ImageActivity.pickedBitmap != null) {
                mSourceBitmap = ImageActivity.pickedBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mImageWidth = mSourceBitmap.getWidth();
            mImageHeight = mSourceBitmap.getHeight();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no picture, as when the screen is restored after the process died, there is
        // nothing to fit or crop.
        if (mSourceBitmap == null) return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;

        float density = getResources().getDisplayMetrics().density;
        // Limits are in whole pixels: at density 3.0 on a 1080x2160 screen they come to 1077x2010.
        mImageViewWidth = displayWidth - (int) density;
        mImageViewHeight = displayHeight - (int) (50 * density);
        // Shrink or enlarge the image step by step until it fits the screen area
        if ((mImageWidth >= mImageViewWidth) || (mImageHeight >= mImageViewHeight)) {
            // Both sides drop by 10%, truncated, until both are within the limits, which keeps the
            // ratio; for 1077x2010, 3000x4000 becomes 1044x1392 after ten steps.
            while (mImageWidth > mImageViewWidth || mImageHeight > mImageViewHeight) {
                mImageWidth = (int) (mImageWidth * .9);
                mImageHeight = (int) (mImageHeight * .9);
            }

            /* set the new bitmap as the source bitmap */
            mSourceBitmap = Bitmap.createScaledBitmap(mSourceBitmap, mImageWidth, mImageHeight, true);
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Grows by 10% while width is under the limit less 20 and height under its limit;
                // the last step may pass a limit, so 500x400 ends at 1069x854 for 1077x2010. Each
                // step adds at least a pixel, so a picture under 10 px still grows.
                while ((mImageWidth < mImageViewWidth - 20) && (mImageHeight < mImageViewHeight)) {
                    mImageWidth = Math.max(mImageWidth + 1, (int) (mImageWidth * 1.1));
                    mImageHeight = Math.max(mImageHeight + 1, (int) (mImageHeight * 1.1));
                }

            } else {
                while ((mImageWidth < mImageViewWidth - 20) && (mImageHeight < mImageViewHeight)) {
                    mImageWidth = Math.max(mImageWidth + 1, (int) (mImageWidth * 1.1));
                    mImageHeight = Math.max(mImageHeight + 1, (int) (mImageHeight * 1.1));
                    System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
                }
            }
            // Filtered scaling to the grown size, which may end slightly past a limit as in the
            // example above.
            mSourceBitmap = Bitmap.createScaledBitmap(mSourceBitmap, mImageWidth, mImageHeight, true);


        }
        // It is reached only with a non-null bitmap, so each CropView gets the scaled picture.
        setupCropView();

    }
    /**
     * Runs on the main thread after the delay. It snapshots rootRelative, keeps the snapshot in
     * the gender's static field and sends it as PNG bytes tagged Male or Female; quality 100 has
     * no effect for lossless PNG. A gender matching neither sends nothing, yet the reset steps
     * below still run.
     */
    class SaveRunnable implements Runnable {
        @Override
        public void run() {
            if(gender.equalsIgnoreCase("Male")){
                maleResult=captureView(rootRelative);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                maleResult.compress(Bitmap.CompressFormat.PNG,100,bos);
                byte[] bitmapdata = bos.toByteArray();
                callback.onImageBytesReceived("Male",bitmapdata);
            }else if(gender.equalsIgnoreCase("Female")){
                femaleResult=captureView(rootRelative);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                femaleResult.compress(Bitmap.CompressFormat.PNG,100,bos);
                byte[] bitmapdata = bos.toByteArray();
                callback.onImageBytesReceived("Female",bitmapdata);
            }
            // Clearing ourImage and rebuilding the CropView after the snapshot readies the screen
            // for another crop of the same picture.
            ourImage.setImageBitmap(null);
            setupCropView();
            resetIconsBackground();
        }
    }
}

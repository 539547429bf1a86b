/*
 * Lets the user place two photos over a chosen frame picture, then move, pinch-scale and rotate
 * each of them by touch, pick a background, and save the composed view as a JPEG whose path goes
 * to SaveImageActivity. Each pick button opens a system image chooser. onActivityResult decodes
 * the chosen image into the static pickedBitmap and opens CropFragment tagged "Male" or "Female".
 * onImageBytesReceived decodes bytes carrying those tags into the static maleBitmap or
 * femaleBitmap. onTouch keeps one Matrix per photo, while the touch mode, distance and angle
 * fields are shared by both. Saving renders mainFrame to a temp file and shows a loaded
 * interstitial ad, if one exists, before opening the save screen.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.DimensionUtils;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.ImageBytesListener;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter.BackgroundAdapter;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.fragment.CropFragment;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the touch listener for both photo views and implements ImageBytesListener, so image
 * bytes can be handed back by tag. The static bitmaps, frames and saved matrices outlive any one
 * instance. A later ImageActivity therefore sees the values an earlier one left, until
 * onBackPressed clears the two photo bitmaps.
 */
public class ImageActivity extends AppCompatActivity implements View.OnTouchListener, ImageBytesListener {
    /**
     * pickedBitmap holds the latest decoded pick, and after a save it holds the rendered
     * composition. maleBitmap and femaleBitmap must both be non-null before the save button moves
     * on to the save screen.
     */
    public static Bitmap pickedBitmap, maleBitmap, femaleBitmap;
    /**
     * secondImage and firstImage show the two photos and receive the touch gestures. previewImage
     * shows the frame picture.
     */
    public ImageView secondImage;
    public ImageView previewImage, firstImage, pickFirstButton, backgroundButton, pickSecondButton, saveButton;
    /**
     * mainFrame is the view that gets rendered when saving. All three are looked up in bindViews.
     */
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout relativeFrame, backFrame, mainFrame;
    String downloadPath;
    /**
     * Drawable ids handed to BackgroundAdapter. Index 0 is the no-image entry and indexes 1 to 10
     * are the backgrounds.
     */
    Integer[] backgroundIds = {R.drawable.noimage, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10};
    RecyclerView backgroundRecycler;
    /**
     * The first and second matrices are the live image matrices of the two photos. Each start
     * matrix is a snapshot taken when a gesture begins. Every move rebuilds the live matrix from
     * that snapshot, so changes do not compound from one event to the next.
     */
    Matrix firstMatrix, firstStartMatrix, secondMatrix, secondStartMatrix;
    /**
     * Start points hold the first finger's position at ACTION_DOWN, for dragging. Mid points hold
     * the centre between two fingers at ACTION_POINTER_DOWN and are the pivot for scaling.
     */
    PointF firstStartPoint, firstMidPoint, secondStartPoint, secondMidPoint;
    Bitmap loadedBitmap;
    /**
     * Frame index read from the "position" entry of the "MyPref" preferences. Values 0 to 7 select
     * built-in drawables, and larger values select a downloaded PNG.
     */
    int savedPosition;
    private Animation bounceAnimation;

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Compared case-insensitively with "true" to choose between the two interstitial ad unit ids.
     * The constructor sets "true", and onCreate replaces it with the remote config value.
     */
    private String adAlternate;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by a successful ad load. A failed load or a finished showing clears it, and
     * onResume starts a new load while it is false.
     */
    private boolean adLoaded;
    /**
     * Container that hosts CropFragment. It is shown when a crop is committed and hidden again
     * when image bytes arrive.
     */
    private FrameLayout frameContainer;
    /**
     * The last composition file written, or null when the latest write failed. Its absolute path
     * is passed to SaveImageActivity as "imagepath".
     */
    private File tempFile;

    /**
     * Makes the first ad unit the choice until onCreate reads the remote config value.
     */
    public ImageActivity() {
        this.adAlternate = "true";
    }

    /**
     * Returns the angle in degrees of the line from pointer 1 to pointer 0, using atan2, so it
     * lies between -180 and 180. Example: pointer 0 at (100, 100) and pointer 1 at (0, 0) give
     * atan2(100, 100) = 45 degrees. Moving pointer 0 to (0, 100) gives 90, so onTouch rotates by
     * the 45-degree difference. The event needs at least two pointers.
     */
    @SuppressLint("FloatMath")
    private float rotationAngle(MotionEvent event) {
        return (float) Math.toDegrees(
                Math.atan2(
                        event.getY(0) - event.getY(1),
                        event.getX(0) - event.getX(1)));
    }

    /**
     * Resolves the file path of a content uri, falling back to the path of a file uri on failure.
     */
    private String getRealPath(Context context, Uri uri) {
        // Any exception here, such as a null cursor or a missing DATA column (index -1), falls
        // back to the uri path when the uri names a file. Any other uri, such as a picker's
        // document uri, has no file behind it and gives null, which callers read through the
        // content resolver.
        String realPath;
        // For media store rows the DATA column holds a file system path. The try-with-resources
        // closes the cursor whether the path is read or the lookup throws.
        String[] proj = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
            cursor.moveToFirst();
            realPath = cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            realPath = "file".equals(uri.getScheme()) ? uri.getPath() : null;
        }
        return realPath;
    }

    /**
     * Stores the mid point between the first two pointers of the event
     *
     * @param point  receives the mid point
     * @param event   touch event with at least two pointers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Example: pointers at (100, 200) and (300, 400) sum to (400, 600), giving the mid point
        // (200, 300).
        point.set(x / 2, y / 2);
    }

    /**
     * Calculates the distance between the first two pointers
     *
     * @param event touch event with at least two pointers
     * @return distance
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Example: pointers at (0, 0) and (30, 40) give sqrt(900 + 1600) = 50 pixels.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps frame indexes 0 to 7, in order, to built-in drawables. Any other index leaves the
     * preview image as it was. onCreate calls this only for positions below 8.
     */
    private void showFrameImage(int frameId) {
        if (frameId == 0)
            previewImage.setImageResource(R.drawable.a01);
        else if (frameId == 1)
            previewImage.setImageResource(R.drawable.a02);
        else if (frameId == 2)
            previewImage.setImageResource(R.drawable.a03);
        else if (frameId == 3)
            previewImage.setImageResource(R.drawable.a04);
        else if (frameId == 4)
            previewImage.setImageResource(R.drawable.a);
        else if (frameId == 5)
            previewImage.setImageResource(R.drawable.b);
        else if (frameId == 6)
            previewImage.setImageResource(R.drawable.c);
        else if (frameId == 7)
            previewImage.setImageResource(R.drawable.d);
    }

    /**
     * Looks up every view the listeners use and creates the matrices and points that onTouch and
     * onImageBytesReceived work on. It must therefore run after setContentView and before any
     * listener is attached. The three frame layouts are stored in static fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        previewImage = findViewById(R.id.ivimage);
        pickFirstButton = findViewById(R.id.imgbtn);
        pickSecondButton = findViewById(R.id.imgbtn1);
        backgroundButton = findViewById(R.id.imgbtn2);
        saveButton = findViewById(R.id.saveimage);
        relativeFrame = findViewById(R.id.relative);
        backFrame = findViewById(R.id.backimage);
        mainFrame = findViewById(R.id.main_frame);
        firstImage = findViewById(R.id.imagefirst);
        secondImage = findViewById(R.id.imagesecond);
        frameContainer = findViewById(R.id.frameLayout);
        backgroundRecycler = findViewById(R.id.recycle1);
        firstMatrix = new Matrix();
        firstStartMatrix = new Matrix();
        secondMatrix = new Matrix();
        secondStartMatrix = new Matrix();
        firstStartPoint = new PointF();
        firstMidPoint = new PointF();
        secondStartPoint = new PointF();
        secondMidPoint = new PointF();
    }

    /**
     * Requests an interstitial ad asynchronously, and nothing waits on the result. On success the
     * callback stores the ad and sets adLoaded; on failure it clears both. When adAlternate is
     * "true" in any letter case the first unit id is used, and any other value picks the alternate
     * id. Both branches build the same callback.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnit;
        InterstitialAdLoadCallback interstitialAdLoadCallback;
        if (adAlternate.equalsIgnoreCase("true")) {
            adUnit = getResources().getString(R.string.admob_full_id);
            interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd iad) {
                            super.onAdLoaded(iad);
                            interstitialAd = iad;
                            adLoaded = true;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                            adLoaded = false;
                        }
                    };
        }
        else {
            adUnit = getResources().getString(R.string.admob_full_id_alt);
            interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd iad) {
                            super.onAdLoaded(iad);
                            interstitialAd = iad;
                            adLoaded = true;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                            adLoaded = false;
                        }
                    };
        }
        InterstitialAd.load(this, adUnit, adRequest, interstitialAdLoadCallback);
    }

    /**
     * Walks each NetworkInfo the connectivity service reports and stops at the first one in the
     * CONNECTED state. Gives false when the service or its list is null, or when none is
     * connected.
     */
    private Boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkConnected = false;
        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        networkConnected = true;
                        break;
                    }
                }
            }
        }
        return networkConnected;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its measured size. With positive width and
     * height, the view is first measured at exactly those sizes after DimensionUtils.toPixels
     * converts them. With zero or negative values, as the save button passes, the size from the
     * last measure pass is kept. The view must then already be laid out, because createBitmap
     * rejects a zero width or height.
     */
    public Bitmap getViewBitmap(View view, int width, int height) {
        if (width > 0 && height > 0)
            view.measure(View.MeasureSpec.makeMeasureSpec(DimensionUtils.toPixels(width), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DimensionUtils.toPixels(height), View.MeasureSpec.EXACTLY));
        // Lays the view out at the origin, so drawing starts at the bitmap's top-left corner
        // whatever the view's position in its parent.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // Draws the background drawable onto the canvas before the view draws itself.
        if (background != null) background.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named temp.jpg in a hidden .temp folder, replacing
     * any earlier file, and shows a toast with the outcome. The whole image is compressed into
     * memory first and then written in a single call.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            File sdCardDirectory;
            // From Android 10 (Q) the folder is placed in the app-specific external files
            // directory. On older versions it sits at the root of shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                sdCardDirectory = getExternalFilesDir(null);
            else
                sdCardDirectory = Environment.getExternalStorageDirectory();

            File dir = new File(sdCardDirectory + File.separator + ".temp");
            if (!dir.exists()) dir.mkdirs();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            String path = dir.getAbsolutePath() + "/temp.jpg";
            // Assigned before writing so the save button can pass this path on. A failed write
            // clears it again.
            tempFile = new File(path);
            try {
                if (tempFile.exists())
                    tempFile.delete();
                tempFile.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(tempFile)) {
                    fo.write(bytes.toByteArray());
                }
                Toast.makeText(getApplicationContext(), "done", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                tempFile = null;
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes decoded image bytes tagged "Male" or "Female", the same tags onActivityResult passes
     * to CropFragment.newInstance. "Male" fills the first photo view and "Female" the second, with
     * tags compared ignoring case. Any other tag decodes nothing, but the crop container is still
     * hidden.
     */
    @Override
    public void onImageBytesReceived(String fileName, byte[] imageBytes) {
        frameContainer.setVisibility(View.GONE);
        if (fileName.equalsIgnoreCase("Male")) {
            maleBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            firstImage.setImageBitmap(maleBitmap);
        }
        if (fileName.equalsIgnoreCase("Female")) {
            femaleBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            secondImage.setImageBitmap(femaleBitmap);
        }
        // Both views are set again from the static bitmaps. The photo that was not just updated
        // shows its earlier bitmap, or nothing if that bitmap is still null.
        firstImage.setImageBitmap(maleBitmap);
        secondImage.setImageBitmap(femaleBitmap);

        // The saved matrix is the one stored on the last ACTION_UP, so the user's placement
        // survives a new crop, and the next drag starts from it. Until the image has been
        // touched, it gets wrap-content params centred horizontally instead.
        if (savedFirstMatrix != null) {
            firstMatrix.set(savedFirstMatrix);
            firstImage.setImageMatrix(firstMatrix);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            firstImage.setLayoutParams(params);
        }

        if (savedSecondMatrix != null) {
            secondMatrix.set(savedSecondMatrix);
            secondImage.setImageMatrix(secondMatrix);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            secondImage.setLayoutParams(params);
        }
    }

    /**
     * Opens FramesActivity in a fresh task. CLEAR_TASK together with NEW_TASK removes every
     * activity in the current task, including this one. The two photo bitmaps are cleared so that
     * the next session needs two new picks before saving, while the static saved matrices stay.
     */
    @Override
    public void onBackPressed() {
       Intent intent = new Intent(this, FramesActivity.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       maleBitmap=null;
       femaleBitmap=null;
       startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            selectedUri = data.getData();
            FragmentTransaction f = getSupportFragmentManager().beginTransaction();
            if (requestCode == 1 && resultCode == RESULT_OK) {
                secondImage.setImageMatrix(secondMatrix);
                String selectedpath = getRealPath(getApplicationContext(), selectedUri);
                if (selectedpath != null) {
                    File file = new File(selectedpath);
                    // Size is measured in whole kilobytes, and the first matching band wins. 4096
                    // KB or more decodes with inSampleSize 8, 1024 to 4095 KB with inSampleSize 3,
                    // and smaller files at full size. Example: 3,000,000 bytes / 1024 = 2929 KB,
                    // which falls in the 2048 to 4095 band, so inSampleSize is 3. A path with no
                    // file behind it has length 0 and takes the full-size branch, where decodeFile
                    // gives null.
                    if (file.length() / 1024 >= 4096L) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (pickedBitmap != null) pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    } else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (pickedBitmap != null) pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    } else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        // Files below 1024 KB are decoded at full resolution with default options.
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath);
                    }
                } else {
                    try {
                        // Used when no file path is known, for example with document uris; the
                        // content resolver opens the stream. A read failure leaves pickedBitmap
                        // null, which keeps the crop screen from opening below.
                        pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        pickedBitmap = null;
                    }
                }
                // This only queues the fragment; it is committed after the null check further
                // down.
                f.add(R.id.frameLayout, CropFragment.newInstance("Male"));
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                firstImage.setImageMatrix(firstMatrix);
                String selectedpath = getRealPath(getApplicationContext(), selectedUri);
                if (selectedpath != null) {
                    File file = new File(selectedpath);
                    if (file.length() / 1024 >= 4096L) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (pickedBitmap != null) pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    } else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (pickedBitmap != null) pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    } else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath, options);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        pickedBitmap = BitmapFactory.decodeFile(selectedpath);
                    }
                } else {
                    try {
                        pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);

                    } catch (IOException e) {
                        e.printStackTrace();
                        pickedBitmap = null;
                    }
                }
                f.add(R.id.frameLayout, CropFragment.newInstance("Female"));
            } else {
                return;
            }
            // A photo that could not be read opens no crop screen.
            if (pickedBitmap == null) {
                Toast.makeText(this, "Could not load the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Commit happens only after the bitmap check. The container that received the fragment
            // is then shown.
            f.commit();
            frameContainer.setVisibility(View.VISIBLE);
            Toast.makeText(this, "pic selected", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_passing);
        // From Lollipop the app can colour the status bar, which needs system bar drawing turned
        // on and translucency turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(true);
        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.default_strings);
        // A zero cache expiry asks the server on every call. A successful fetch is activated for
        // later reads only.
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
        // This is read right after the asynchronous fetch starts. It therefore sees the values
        // already active, or the defaults from default_strings, not this fetch's result. The key
        // name comes from a string resource.
        adAlternate = remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));
        bindViews();
        loadInterstitialAd();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().apply();
        savedPosition = prefs.getInt("position", 0);
        prefs.getBoolean("isFrames", false);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        isNetworkConnected();
        firstImage.setOnTouchListener(this);
        secondImage.setOnTouchListener(this);
        bounceAnimation.setFillEnabled(true);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("clickimage", false);
        // Relative path of downloaded frames, joined below to a storage root chosen by SDK level.
        // Android 11 (R) and later use the app-specific external files directory.
        downloadPath = "/Android/data/" + getApplicationContext().getPackageName() + "/.Download";
        File sdCardDirectory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            sdCardDirectory = getExternalFilesDir(null);
        else
            sdCardDirectory = Environment.getExternalStorageDirectory();

        // Both pick buttons open the system chooser for any image type. The request code, 1 or 2,
        // tells onActivityResult which tag to crop for. Opening a picker also hides the background
        // strip.
        pickFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFirstButton.startAnimation(bounceAnimation);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                backgroundRecycler.setVisibility(View.GONE);
            }
        });
        pickSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickSecondButton.startAnimation(bounceAnimation);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
                backgroundRecycler.setVisibility(View.GONE);
            }
        });
        // Shows the background strip as a horizontal list. Each click builds a new layout manager
        // and a new adapter over backgroundIds.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                backgroundRecycler.setLayoutManager(layoutManager);
                BackgroundAdapter adapter = new BackgroundAdapter(getApplicationContext(), backgroundIds);
                backgroundRecycler.setAdapter(adapter);
            }
        });
        // Renders mainFrame at its on-screen size and writes it, stopping if the write failed.
        // Both photo bitmaps must then be present. A loaded ad is shown first, and the save screen
        // opens once the ad closes or fails to show. Without an ad the save screen opens directly.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Zero sizes keep mainFrame's current layout, so the saved file matches what
                    // is on screen.
                    pickedBitmap = getViewBitmap(mainFrame, 0, 0);
                    saveBitmap(pickedBitmap);
                    // saveBitmap has told the user when the write failed.
                    if (tempFile == null) return;

                    if (maleBitmap != null && femaleBitmap != null) {
                        if (interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // The used ad is dropped, so onResume loads a new one
                                            // when this activity comes back.
                                            interstitialAd = null;
                                            adLoaded = false;
                                            Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
                                            intent.putExtra("imagepath", tempFile.getAbsolutePath());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            interstitialAd = null;
                                            adLoaded = false;
                                            // With no ad on screen, go on as after a dismissed one.
                                            onAdDismissedFullScreenContent();
                                        }
                                    });
                            interstitialAd.show(ImageActivity.this);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
                            intent.putExtra("imagepath", tempFile.getAbsolutePath());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Please select two images", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on every exit path, including the early return after a failed write.
                    mainFrame.setDrawingCacheEnabled(false);
                }
            }
        });
        // Example: position 9 reads <storage root>/Android/data/<package>/.Download/cpfnew9.png. A
        // file that cannot be decoded gives null, which clears the preview.
        if (savedPosition < 8) {
            try {
                showFrameImage(savedPosition);
            } catch (Exception ignored) {
            }
        } else {
            try {
                loadedBitmap = BitmapFactory.decodeFile(sdCardDirectory + downloadPath + "/cpfnew" + savedPosition + ".png");
            } catch (Exception ignored) {
            }
            previewImage.setImageBitmap(loadedBitmap);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests a new ad whenever none is loaded, including after an ad has been shown or has
     * failed to load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!adLoaded) {
            loadInterstitialAd();
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v , MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (view.getId()) {
            case R.id.imagefirst:
                // Masking with ACTION_MASK strips the pointer index bits, so a second finger's
                // down and up events reach POINTER_DOWN and POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        firstStartMatrix.set(firstMatrix);
                        // The first finger's position. Every move translates the snapshot by the
                        // total offset from this point.
                        firstStartPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_DRAG_MODE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch mode needs the fingers to be more than 10 pixels apart; closer
                        // fingers keep the current mode.
                        if (event.getPointerCount() >= 2) baseDistance = spacing(event);
                        if (baseDistance > 10f) {
                            firstStartMatrix.set(firstMatrix);
                            midPoint(firstMidPoint, event);
                            touchMode = TOUCH_DRAG_PINCH_MODE;
                        }
                        // A non-null touchCoords is what lets moves apply rotation, and it stays
                        // set after the first two-finger touch.
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        // Angle at the start of the two-finger touch; moves rotate by the
                        // difference from it.
                        startAngle = rotationAngle(event);
                        break;
                    // Lifting one of two fingers ends the gesture. Moves do nothing until the next
                    // ACTION_DOWN starts a fresh drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE_MODE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_DRAG_MODE) {
                            // Example: the finger started at (50, 80) and is now at (70, 60), so
                            // the image moves 20 pixels right and 20 up from its snapshot.
                            firstMatrix.set(firstStartMatrix);
                            firstMatrix.postTranslate(event.getX() - firstStartPoint.x, event.getY() - firstStartPoint.y);
                        }
                        else if (touchMode == TOUCH_DRAG_PINCH_MODE) {
                            if (event.getPointerCount() >= 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    firstMatrix.set(firstStartMatrix);
                                    // Scale is relative to the spacing at POINTER_DOWN and pivots
                                    // on the initial mid point. Example: fingers 200 pixels apart
                                    // at the start and 300 now give a scale of 1.5.
                                    float scale = (newDist / baseDistance);
                                    firstMatrix.postScale(scale, scale,
                                            firstMidPoint.x, firstMidPoint.y);
                                }
                                if (touchCoords != null) {
                                    currentAngle = rotationAngle(event);
                                    // Rotation pivots on the view's centre, not on the fingers'
                                    // mid point. Integer division of the measured size rounds that
                                    // centre down.
                                    float rotate = currentAngle - startAngle;
                                    firstMatrix.postRotate(rotate, (view.getMeasuredWidth() / 2), (view.getMeasuredHeight() / 2));
                                }
                            }
                        }
                        break;
                    // Stored by reference in a static field, so from here on savedFirstMatrix and
                    // firstMatrix are the same object. onImageBytesReceived and later instances
                    // restore this placement.
                    case MotionEvent.ACTION_UP: savedFirstMatrix =firstMatrix; break;
                }
                view.setImageMatrix(firstMatrix);
                break;
            // The second photo goes through the same steps, using its own matrices, points and
            // saved matrix.
            case R.id.imagesecond:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        secondStartMatrix.set(secondMatrix);
                        secondStartPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_DRAG_MODE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() >= 2) baseDistance = spacing(event);
                        if (baseDistance > 10f) {
                            secondStartMatrix.set(secondMatrix);
                            midPoint(secondMidPoint, event);
                            touchMode = TOUCH_DRAG_PINCH_MODE;
                        }
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        startAngle = rotationAngle(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_NONE_MODE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_DRAG_MODE) {
                            secondMatrix.set(secondStartMatrix);
                            secondMatrix.postTranslate(
                                    event.getX() - secondStartPoint.x, event.getY()
                                            - secondStartPoint.y);
                        }
                        else if (touchMode == TOUCH_DRAG_PINCH_MODE) {
                            if (event.getPointerCount() >= 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    secondMatrix.set(secondStartMatrix);
                                    float scale = (newDist / baseDistance);
                                    secondMatrix.postScale(scale, scale,
                                            secondMidPoint.x, secondMidPoint.y);
                                }
                                if (touchCoords != null) {
                                    currentAngle = rotationAngle(event);
                                    float rotate = currentAngle - startAngle;
                                    secondMatrix.postRotate(rotate, (view.getMeasuredWidth() / 2), (view.getMeasuredHeight() / 2));
                                }
                            }
                        }
                        break;
                    // As with the first photo, the saved matrix and secondMatrix are the same
                    // object from here on.
                    case MotionEvent.ACTION_UP: savedSecondMatrix =secondMatrix; break;
                }
                view.setImageMatrix(secondMatrix);
                break;
        }

        // Consuming every event keeps the gesture's move and up events coming to this listener.
        return true;
    }

    /**
     * Uri of the last pick result, set before the request code is checked.
     */
    Uri selectedUri = null;
    /**
     * Finger spacing at the latest two-finger touch, used as the divisor for pinch scale. It
     * starts at 1.
     */
    float baseDistance = 1f;
    /**
     * Holds one of the three TOUCH_ constants and is shared by both photos.
     */
    int touchMode = 0;
    private static final int TOUCH_DRAG_MODE = 1;
    private static final int TOUCH_DRAG_PINCH_MODE = 2;
    private static final int TOUCH_NONE_MODE = 0;
    private float[] touchCoords;
    private float startAngle;
    private float currentAngle;
    /**
     * Matrices stored at the end of each gesture. Being static, they survive a new instance of the
     * activity and are reapplied when new photo bytes arrive.
     */
    private static Matrix savedFirstMatrix,savedSecondMatrix;
}

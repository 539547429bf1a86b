/*
 * Shows a grid of frames and opens the chosen one in ImageActivity, storing the tapped position in
 * the "MyPref" preferences before the launch. Tiles below 10 open at once. Tiles 10 to 17 open
 * only when FrameAdapter's file for that tile exists; otherwise they go through startDownload,
 * which checks connectivity and, below API 30, the storage permission before running DownloadTask.
 * The task shows a progress dialog and calls downloadImage on a worker thread to write the PNG
 * into cachedFile, then decodes it on the UI thread and launches ImageActivity, with
 * finalPosition, cachedFile and downloadPath shared along that path. Back presses show a rating
 * dialog until a five-star rating stores a "posi" value above 50, and a remote config value picks
 * the banner ad unit.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter.FrameAdapter;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FramesActivity extends AppCompatActivity {
    /**
     * In this activity it is set only in onCreate, from isInternetConnected, so it reflects the
     * connection at creation time. It is unboxed in startDownload, which works because onCreate
     * assigns it before the grid listener exists.
     */
    public static Boolean isOnline;

    /**
     * The "myPrefs" file, whose "posi" entry decides whether back shows the rating dialog: a value
     * above 50 skips it.
     */
    SharedPreferences positionPrefs;
    Bitmap frameBitmap;
    /**
     * Target of the latest downloadImage call. onPostExecute tests whether it exists to choose
     * between opening the frame and showing the connectivity toast.
     */
    File cachedFile;

    GridView gridView;

    /**
     * Relative path appended to a base directory both when writing a frame and when decoding it,
     * so the two places must build the same full path.
     */
    String downloadPath;
    /**
     * Grid position of the most recent tap. DownloadTask reads it to build the URL and file name,
     * and reads it again when decoding.
     */
    int finalPosition;

    Dialog rateDialog;

    RatingBar ratingBar;
    TextView headingText;

    FrameLayout adContainer;

    ProgressDialog progressDialog;

    public Toast customToast;
    private Context context;

    private AnimationDrawable toastAnimation;
    /**
     * Starts as "true", which selects the primary banner unit, until onCreate replaces it with the
     * remote config string.
     */
    private String adAlterValue = "true";
    private FirebaseRemoteConfig remoteConfig;
    TextView subheadingText;
    SharedPreferences.Editor positionEditor;
    private SharedPreferences.Editor mainPrefsEditor;
    /**
     * The "MyPref" file, which receives "position" and "isFrames" before ImageActivity is
     * launched.
     */
    SharedPreferences mainPrefs;
    private AdView adView;

    private void showPermissionDialog(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage("Write external Storage permission must checked").setPositiveButton("Go to setting", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, which the int cast cuts to 392.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }

    private void loadBannerAd() {
        this.adContainer = findViewById(R.id.ad_view_container);
        this.adView = new AdView(this);

        // Any value other than "true", compared ignoring case, selects the alternate unit.
        if (this.adAlterValue.equalsIgnoreCase("true")) {
            this.adView.setAdUnitId(getString(R.string.admob_banner_id));
        } else {
            this.adView.setAdUnitId(getString(R.string.admob_banner_id_alt));
        }

        // Empties the container first, so it holds only this banner.
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // AdView needs both the unit id and the size set before loadAd, so these calls must stay
        // ahead of it.
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
        this.adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Saves the frame for a position p as "cpfnew<p>.png" under downloadPath; for example, position
     * 12 gives ".../.Download/cpfnew12.png". An existing file is kept as it is and not downloaded
     * again. Either way, cachedFile is set, and onPostExecute checks it. A download that fails
     * leaves no file behind.
     */
    public void downloadImage(String address, int position) {
        File baseDir;
        OutputStream outputStream;
        // If the address is malformed, url stays null and the openStream call throws out of this
        // method before cachedFile is assigned; the caller's catch handles it.
        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        try {
            // An I/O failure here leaves inputStream null, so the copy below is skipped. Unless
            // the file already exists, onPostExecute then shows the connect toast.
            inputStream = url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 30 the base is the app-specific external directory, so downloadPath is nested
        // under it. Below that the base is the shared storage root, which is why startDownload
        // asks for the write permission only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            baseDir = getExternalFilesDir(null);
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }
        // mkdirs creates any missing parents of the .Download folder; without them the
        // FileOutputStream below could not be opened.
        File downloadDir = new File(baseDir + this.downloadPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        try {
            if (downloadDir.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned before the existence check, so onPostExecute sees this position's file even
        // when nothing is downloaded.
        this.cachedFile = new File(baseDir + this.downloadPath + "/cpfnew" + position + ".png");
        // Both conditions must hold to write. When the stream is null no file is created, and the
        // tile stays in the download state.
        if (!this.cachedFile.exists() && inputStream != null) {
            try {
                // Uses the same path as cachedFile, so deleting cachedFile after a failed copy
                // removes exactly this file.
                outputStream = new FileOutputStream(baseDir + this.downloadPath + "/cpfnew" + position + ".png");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                outputStream = null;
            }
            try {
                // Copies in 1024-byte chunks until read returns a negative count at end of stream.
                // A read or write that fails ends the copy and deletes the partial file.
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read < 0) {
                            break;
                        } else {
                            try {
                                outputStream.write(buffer, 0, read);
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cachedFile.delete();
                }
            } finally {
                // The output is closed on every exit from the copy, including after the partial
                // file has been deleted.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The input is closed whether or not a copy took place, including when an existing file
        // was reused.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: connectivity, then storage permission, then the download. The
     * permission is needed only below API 30, where the frames go to shared storage. When it is
     * missing, the download is started from onRequestPermissionsResult instead.
     */
    public void startDownload() {
        // isOnline holds the state captured in onCreate, not the current connection.
        if (!isOnline) {
            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 321 is the one onRequestPermissionsResult checks before acting on the
            // result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 321);
        } else {
            // Each call creates a new task, because an AsyncTask instance can be executed only
            // once.
            new DownloadTask().execute();
        }
    }

    public boolean isInternetConnected() {
        NetworkInfo[] allNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED. A null manager, a null array or
        // an empty array all give false.
        if (!(connectivityManager == null || (allNetworkInfo = connectivityManager.getAllNetworkInfo()) == null)) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onBackPressed() {
        // An absent "posi" reads as 0, so the dialog shows; the 51 written by the rating dialog
        // lifts it above 50. Neither branch calls super.onBackPressed, so the activity is not
        // finished here.
        if (this.positionPrefs.getInt("posi", 0) > 50) {
            startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        } else {
            showRateDialog();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_frames);
        // The status bar colour calls exist only from Lollipop on, so older versions keep the
        // theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // fetch(0L) asks for values with no cache age, and developer mode keeps the client from
        // throttling repeated fetches of that kind.
        this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
        this.remoteConfig.setDefaults(R.xml.default_strings);
        this.remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values take effect only once they are activated.
                    remoteConfig.activateFetched();
                }
            }
        });
        // The completion listener runs on the main thread after onCreate returns. This read
        // therefore sees values activated before this launch, or the defaults from
        // default_strings, and not the ones fetched above.
        this.adAlterValue = this.remoteConfig.getString(getResources().getString(R.string.AT_AD_Alter));
        loadBannerAd();

        this.mainPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.mainPrefsEditor = mainPrefs.edit();

        isOnline = isInternetConnected();
        // For a package named p, this gives "/Android/data/p/.Download".
        this.downloadPath = "/Android/data/" + getApplicationContext().getPackageName() + "/.Download";
        this.positionPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        this.positionEditor = this.positionPrefs.edit();
        this.positionEditor.putInt("posi", 1);
        this.gridView = findViewById(R.id.gridview1);
        // The click handler checks FrameAdapter's static frameNFile fields to decide whether a
        // tile can open.
        this.gridView.setAdapter(new FrameAdapter(this));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Stored first, because the task started by startDownload reads this field to pick
                // the URL and the file name.
                finalPosition = position;
                // Tiles 0 to 9 open directly. They pass the position only through the preferences,
                // with no intent extra.
                if (position < 10) {
                    intent = new Intent(getApplicationContext(), ImageActivity.class);
                    mainPrefsEditor.putInt("position", finalPosition);
                    mainPrefsEditor.putBoolean("isFrames", true);
                } else {
                    // Frames from position 10 on are downloaded before they can be opened
                    switch (position) {
                        // Example: tapping tile 10 with its file present breaks to the code after
                        // the switch, which adds the extra "position" 10 and writes the
                        // preferences again. With the file absent, startDownload runs and the
                        // method returns before any commit.
                        case 10:
                            if (FrameAdapter.frame10File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                mainPrefsEditor.putInt("position", finalPosition);
                                mainPrefsEditor.putBoolean("isFrames", true);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        // Cases 11 to 17 set only the intent and rely on the code after the switch
                        // for the extra and the preferences.
                        case 11:
                            if (FrameAdapter.frame11File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 12:
                            if (FrameAdapter.frame12File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 13:
                            if (FrameAdapter.frame13File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 14:
                            if (FrameAdapter.frame14File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 15:
                            if (FrameAdapter.frame15File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 16:
                            if (FrameAdapter.frame16File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        case 17:
                            if (FrameAdapter.frame17File.exists()) {
                                intent = new Intent(getApplicationContext(), ImageActivity.class);
                                break;
                            } else {
                                startDownload();
                                return;
                            }
                        // Positions 18 and above do nothing.
                        default:
                            return;
                    }
                    intent.putExtra("position", position);
                    mainPrefsEditor.putInt("position", finalPosition);
                    mainPrefsEditor.putBoolean("isFrames", true);
                }
                // commit writes synchronously, so the values are stored before the launch.
                mainPrefsEditor.commit();
                startActivity(intent);
                // startActivity only queues the launch, so these static bitmaps are cleared before
                // ImageActivity is created.
                ImageActivity.maleBitmap = null;
                ImageActivity.femaleBitmap = null;
            }
        });
        this.context = this;
        // Inflates the custom toast that the rating handler shows on most devices, and applies the
        // font from assets to both of its texts.
        View toastView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, findViewById(R.id.custom_toast_layout));
        final ImageView toastImage = toastView.findViewById(R.id.toast_anim_image);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Righteous-Regular.ttf");
        this.headingText = toastView.findViewById(R.id.toast_heading);
        this.subheadingText = toastView.findViewById(R.id.toast_sub_heading);
        this.headingText.setTypeface(typeface);
        this.subheadingText.setTypeface(typeface);
        toastImage.setBackgroundResource(R.drawable.toastanim);
        this.customToast = new Toast(getApplicationContext());
        this.customToast.setDuration(Toast.LENGTH_LONG);
        this.customToast.setView(toastView);
        // The cast depends on toastanim being an animation drawable. The reference is kept so the
        // rating handler can start the animation just before showing the toast.
        this.toastAnimation = (AnimationDrawable) toastImage.getBackground();
    }

    /**
     * Results for request codes other than 321, and an interrupted request with no results, are
     * ignored. A grant starts the download. A denial shows a dialog that can ask for the
     * permission again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 321 || grantResults.length == 0) {
            return;
        }
        // Only the first result is read, because only one permission is requested.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button repeats the request with the same code, so its result
                    // comes back to this method. The negative button cancels, and no download
                    // starts.
                    if (which != DialogInterface.BUTTON_NEGATIVE) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 321);
                        }
                    } else {
                        dialog.cancel();
                    }
                }
            });
        } else {
            new DownloadTask().execute();
        }
    }

    public void showRateDialog() {
        this.rateDialog = new Dialog(this);
        // The transparent window background lets only the dialog layout itself show.
        this.rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must come before setContentView, because the window rejects it once
        // content has been set.
        this.rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        this.rateDialog.setCancelable(false);
        this.rateDialog.setContentView(R.layout.rate_dilog_);
        View rateButton = this.rateDialog.findViewById(R.id.ratebtn);
        Button closeButton = this.rateDialog.findViewById(R.id.close_rate);
        this.ratingBar = this.rateDialog.findViewById(R.id.ratingBar);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A rating of 5 stores "posi" 51 and opens the store page. A rating above 0 and up
                // to 4.5 returns to FirstActivity with the toast_rate_selected message. Any other
                // value, including 0 or one between 4.5 and 5, shows the toast_rate_select_rate
                // prompt and keeps the dialog open.
                if (ratingBar.getRating() >= 5.0f) {
                    FramesActivity.this.rateDialog.dismiss();
                    // A value above 50 skips the rate dialog on later back presses
                    positionEditor = positionPrefs.edit();
                    positionEditor.putInt("posi", 51);
                    positionEditor.commit();
                    // Runs 2 seconds later on the main thread, after the two launches below have
                    // already been issued.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent;
                            // For this one manufacturer the message is shown by an activity.
                            // FLAG_ACTIVITY_NEW_TASK is added on API 21 and below and on API 26,
                            // while other levels use only CLEAR_TOP and SINGLE_TOP. All other
                            // devices start the animation and show the custom toast built in
                            // onCreate.
                            if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                                int sdkLevel = Build.VERSION.SDK_INT;
                                if (sdkLevel <= Build.VERSION_CODES.LOLLIPOP) {
                                    intent = new Intent(getApplicationContext(), Toast_diaplay_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else if (sdkLevel != Build.VERSION_CODES.O) {
                                    intent = new Intent(getApplicationContext(), Toast_diaplay_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                } else {
                                    intent = new Intent(getApplicationContext(), Toast_diaplay_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                startActivity(intent);
                            } else {
                                FramesActivity.this.toastAnimation.start();
                                FramesActivity.this.customToast.show();
                            }
                        }
                    }, 2000);
                    // Both launches are issued together; the store intent is started last, so it
                    // opens above FirstActivity.
                    startActivity(new Intent(getApplicationContext(), FirstActivity.class));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FramesActivity.this.getPackageName())));
                } else if (ratingBar.getRating() > 0.0f && ratingBar.getRating() <= 4.5f) {
                    FramesActivity.this.rateDialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), FirstActivity.class));
                    Toast.makeText(FramesActivity.this, FramesActivity.this.getResources().getString(R.string.toast_rate_selected), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FramesActivity.this, FramesActivity.this.getResources().getString(R.string.toast_rate_select_rate), Toast.LENGTH_SHORT).show();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "posi" is left unchanged, so the next back press shows the dialog again.
                FramesActivity.this.rateDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), FirstActivity.class));
            }
        });
        this.rateDialog.show();
    }

    /**
     * The inner task holds a reference to the activity, which lint reports as a possible leak; the
     * annotation silences that warning.
     */
    @SuppressLint({"StaticFieldLeak"})
    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

        // Runs on a worker thread. The returned bitmap is always null, and onPostExecute works
        // from the file on disk instead.
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // Position 1 skips the download, and so does an offline state. In both cases
            // onPostExecute decides from whatever cachedFile already refers to.
            if (finalPosition != 1) {
                try {
                    // Example: position 12 requests the base URL followed by cpfnew12.png and
                    // saves the result as cpfnew12.png.
                    if (FramesActivity.isOnline) {
                        // The frames.base.url system property points the download at another server.
                        FramesActivity.this.downloadImage(System.getProperty("frames.base.url", "https://cdn.example/moreapps/") + "cpfnew" + finalPosition + ".png", finalPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            try {
                // Dismissed first, so the dialog closes whether the frame opens or the toast
                // appears.
                if (FramesActivity.this.progressDialog.isShowing()) {
                    FramesActivity.this.progressDialog.dismiss();
                }
                // True after a fresh download or when the file was already present. A failed or
                // skipped download leads to the toast instead.
                if (FramesActivity.this.cachedFile.exists()) {
                    File baseDir;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        baseDir = getExternalFilesDir(null);
                    } else {
                        baseDir = Environment.getExternalStorageDirectory();
                    }
                    // Decodes the file into frameBitmap, with the path built the same way as in
                    // downloadImage.
                    FramesActivity.this.frameBitmap = BitmapFactory.decodeFile(baseDir + FramesActivity.this.downloadPath + "/cpfnew" + FramesActivity.this.finalPosition + ".png");
                    // This path writes only the "position" preference and adds no intent extra;
                    // "isFrames" keeps whatever value the file already holds.
                    Intent intent = new Intent(getApplicationContext(), ImageActivity.class);
                    mainPrefsEditor.putInt("position", finalPosition);
                    mainPrefsEditor.commit();
                    startActivity(intent);
                    ImageActivity.maleBitmap = null;
                    ImageActivity.femaleBitmap = null;
                } else {
                    Toast.makeText(getApplicationContext(), "Connect to internet & apply this theme", Toast.LENGTH_LONG).show();
                }
            } catch (Exception unused) {
            }
        }

        // Runs on the UI thread before doInBackground, so progressDialog exists by the time
        // onPostExecute checks it.
        protected void onPreExecute() {
            super.onPreExecute();
            FramesActivity.this.progressDialog = new ProgressDialog(FramesActivity.this);
            FramesActivity.this.progressDialog.setTitle("Downloading...");
            FramesActivity.this.progressDialog.setMessage("Please Wait...");
            FramesActivity.this.progressDialog.show();
        }
    }
}

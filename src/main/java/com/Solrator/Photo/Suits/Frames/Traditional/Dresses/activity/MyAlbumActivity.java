/*
 * Shows the images saved under a CouplePhotoFrames folder as a grid and opens the tapped one in
 * ViewImage. onCreate finds the folder on external storage and turns its listing into an array of
 * absolute paths. That same array goes to SavedImageAdapter and to each ViewImage intent, so a
 * grid position indexes the same file in both. Back, from the arrow or the system key, starts
 * FirstActivity.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter.SavedImageAdapter;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.ViewImage;

import java.io.File;

public class MyAlbumActivity extends AppCompatActivity {
    GridView gridView;
    ImageButton backButton;
    File[] imageFiles;
    SavedImageAdapter albumAdapter;
    File albumDir;
    /**
     * Stays null when storage is not mounted or the folder does not exist, and the adapter is then
     * built with null.
     */
    private String[] imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        // initialize the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        }
        backButton = findViewById(R.id.backarrow);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAlbumActivity.this, FirstActivity.class);
                startActivity(intent);
            }
        });


        final String state = Environment.getExternalStorageState();
        // Without mounted external storage only a toast is shown, and the grid still gets an
        // adapter with no paths.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();

        } else {
            File baseDir;
            // From Android 11 the folder lives under this app's own external files directory;
            // before that it sits at the root of shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                baseDir = this.getExternalFilesDir(null);
            }else{
                baseDir = Environment.getExternalStorageDirectory();
            }
            albumDir = new File(
                    baseDir+ "/CouplePhotoFrames/");
            if (albumDir.exists()) {
                // Every entry is listed, subfolders included, in whatever order listFiles returns,
                // and that order becomes the grid order.
                imageFiles = albumDir.listFiles();
                imagePaths = new String[imageFiles.length];
                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths[i] = imageFiles[i].getAbsolutePath();
                }
            }
        }
        gridView = findViewById(R.id.gridview);
        albumAdapter = new SavedImageAdapter(this, imagePaths);
        gridView.setAdapter(albumAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAlbumActivity.this, ViewImage.class);
                // The whole path array goes along with the tapped index, which points into that
                // array.
                intent.putExtra("filepath", imagePaths);
                intent.putExtra("position", position);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Starts FirstActivity without super or finish, so this screen stays on the back stack.
        Intent intent = new Intent(MyAlbumActivity.this, FirstActivity.class);
        startActivity(intent);
    }
}

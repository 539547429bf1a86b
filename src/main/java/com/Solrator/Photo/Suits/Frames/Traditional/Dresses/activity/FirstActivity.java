/*
 * Binds the frames_button and album_button views from activity_first to click listeners, and each
 * listener starts one other activity with an explicit intent. This activity keeps no other state
 * and does not finish itself.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

/**
 * Home screen: opens the frames grid or the album.
 */
public class FirstActivity extends AppCompatActivity {
    Button framesButton, albumButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The lookups come after setContentView because before it the layout is not inflated.
        // findViewById would then return null, and the setOnClickListener calls below would throw.
        framesButton = findViewById(R.id.frames_button);
        albumButton = findViewById(R.id.album_button);

        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, FramesActivity.class));
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, MyAlbumActivity.class));
            }
        });
    }
}

/*
 * Shows a full-screen animated notice that plays a frame animation and closes itself after three
 * seconds or on the first touch of its layout.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

public class Toast_diaplay_Activity extends AppCompatActivity {

    AnimationDrawable animDrawable;
    TextView headingView;
    TextView subHeadingView;
    RelativeLayout toastLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_diaplay);
        ImageView imageAnim = findViewById(R.id.toast_anim_image);
        headingView = findViewById(R.id.toast_heading);
        subHeadingView = findViewById(R.id.toast_sub_heading);
        toastLayout = findViewById(R.id.custom_toast_layout);
        imageAnim.setBackgroundResource(R.drawable.toastanim);

        // The cast needs toastanim to be a frame-animation drawable; any other drawable type makes
        // onCreate throw ClassCastException.
        animDrawable = (AnimationDrawable) imageAnim.getBackground();
        animDrawable.start();

        // Closes the screen after 3000 ms, even if no touch has closed it first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);

        toastLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                finish();
                // Returning false leaves the touch unconsumed; finish has already been requested
                // by this first event.
                return false;
            }
        });
    }
}

/*
 * Reads the filepath string array from the launching intent and backs a ViewPager with an inline
 * adapter. Each page is a new ImageView showing that file decoded at full size; it is added when
 * the pager instantiates it and removed when the pager destroys it.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

/**
 * Pages through the images of the "filepath" extra, starting at the "position" extra.
 */
public class ViewImage extends AppCompatActivity {
    ViewPager pager;
    String[] filePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        // A missing extra leaves filePaths null, and getCount would then throw.
        filePaths = getIntent().getStringArrayExtra("filepath");
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return filePaths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewImage.this);
                // An unreadable path makes decodeFile return null, which leaves that page empty.
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[position]));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

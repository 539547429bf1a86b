/*
 * Neither screen class is named in the test. The first comes from the package manager's launch
 * intent, and the second from the intent the splash starts after its letsgo click. launch turns a
 * component's class name into an Activity class for Screens.open, and draw renders the decor view
 * into a PNG.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app as its launcher does and walks a first-time user through Let's Go to the home
 * screen, drawing each screen it reaches to target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = launch(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()));
        Screens.idle(1000);
        draw(splash, "1-" + splash.getClass().getSimpleName());

        splash.findViewById(R.id.letsgo).performClick();
        Screens.idle(5000);
        // The wait before this is what lets the splash start its next activity.
        // getNextStartedActivity returns null if none was started yet, and launch then throws on
        // the missing component.
        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        draw(home, "2-" + home.getClass().getSimpleName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Screens.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void draw(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so draw only works on a screen that has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}

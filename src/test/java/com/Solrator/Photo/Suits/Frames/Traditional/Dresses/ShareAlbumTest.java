/*
 * Robolectric tests that drive the share screen and the saved-photo album against real JPEG files
 * written under CouplePhotoFrames in the app's external files folder. Each test saves images with
 * saved, opens a screen through the Screens helpers, clicks its views and then checks the intents
 * started, the toasts, the dialogs, the wallpaper and the files left on disk. The FileProvider
 * root cache is cleared before each test so that content URIs resolve against that test's folder.
 * The sharedUri and yes helpers are shared by the share checks and the confirmation dialogs.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.app;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.idle;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.open;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FirstActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.MyAlbumActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SaveImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ShareActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.fragment.CropFragment;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.ViewImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAlbumTest {
    /**
     * These are the fill colours of the images that saved writes, chosen by index, so saved
     * accepts only 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * FileProvider keeps the roots it found in a static cache, and each test has its own files
     * folder.
     */
    @Before
    public void forgetFileProviderRoots() {
        // The static field is read by its private name through reflection, so if that field is not
        // found, setup throws and every test fails.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * This writes a 60x60 photo named 1000 plus the index, so saved(2) writes
     * CouplePhotoFrames/1002.jpeg, and returns that file.
     */
    private static File saved(int index) throws Exception {
        // Storage is marked as mounted before each save, because the no-storage test sets it to
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(app().getExternalFilesDir(null), "CouplePhotoFrames/" + (1000 + index) + ".jpeg");
        return Screens.photo(file, 60, 60, COLORS[index], COLORS[index]);
    }

    /**
     * The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and the shared image is
     * that inner intent's EXTRA_STREAM.
     */
    private static Uri sharedUri(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void theShareScreenSharesGoesHomeOpensTheAlbumAndGoesBack() throws Exception {
        File image = saved(0);
        ShareActivity activity = open(ShareActivity.class, new Intent(app(), ShareActivity.class).putExtra("imagePath", image.getAbsolutePath()));
        // The cast fails the test if the share screen shows anything other than a decoded bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageshare)).getDrawable()).getBitmap());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = sharedUri(chooser);
        // A content scheme with the package name plus ".provider" as its authority shows that the
        // file was shared through FileProvider rather than as a raw path.
        assertEquals("content", uri.getScheme());
        assertEquals(app().getPackageName() + ".provider", uri.getAuthority());

        // Both statics are made non-null first, so the null checks after the home click prove that
        // the click cleared them.
        CropFragment.maleResult = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ImageActivity.femaleBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        activity.findViewById(R.id.home).performClick();
        Intent home = started(FirstActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(CropFragment.maleResult);
        assertNull(ImageActivity.femaleBitmap);

        activity.findViewById(R.id.frame).performClick();
        started(MyAlbumActivity.class);

        activity.onBackPressed();
        // The screen is opened with the extra "imagePath", but on going back it passes the path
        // under the lower-case key "imagepath", so the two keys must stay as they are.
        assertEquals(image.getAbsolutePath(), started(SaveImageActivity.class).getStringExtra("imagepath"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The album's grid, opened on three saved images.
     */
    private static GridView albumOfThree() throws Exception {
        for (int i = 0; i < 3; i++) {
            saved(i);
        }
        // The album is opened only after the three files exist, so its grid lists 1000 to 1002.
        return open(MyAlbumActivity.class, new Intent(app(), MyAlbumActivity.class)).findViewById(R.id.gridview);
    }

    private static View cell(GridView grid, int position) {
        // This builds a fresh cell from the adapter with no view to reuse, so clicks reach the
        // listeners that the adapter sets, without any grid layout.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void yes() {
        // This confirms the most recent dialog by pressing its positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void albumCellsSetTheWallpaperDeleteAndShare() throws Exception {
        GridView grid = albumOfThree();
        assertEquals(3, grid.getAdapter().getCount());

        cell(grid, 0).findViewById(R.id.setbutton).performClick();
        yes();
        // Robolectric's wallpaper shadow keeps the bitmap that was set, so a non-null bitmap for
        // FLAG_SYSTEM means the confirmed click applied cell 0's image.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));

        cell(grid, 1).findViewById(R.id.sharebutton).performClick();
        assertEquals(app().getPackageName() + ".provider", sharedUri(shadowOf(app()).getNextStartedActivity()).getAuthority());

        cell(grid, 2).findViewById(R.id.deletebutton).performClick();
        yes();
        // After confirming, the delete shows a toast, restarts the album, and leaves two files on
        // disk; an album opened afterwards counts 3 - 1 = 2 cells.
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        started(MyAlbumActivity.class);
        assertEquals(2, new File(app().getExternalFilesDir(null), "CouplePhotoFrames").list().length);
        assertEquals(2, open(MyAlbumActivity.class, new Intent(app(), MyAlbumActivity.class))
                .<GridView>findViewById(R.id.gridview).getAdapter().getCount());
    }

    @Test
    public void aTappedImageOpensInAViewerThatPagesToTheNext() throws Exception {
        // Clicking position 1, with id 1 and no view, hands the viewer all three paths and the
        // start position 1.
        albumOfThree().performItemClick(null, 1, 1);
        Intent intent = started(ViewImage.class);
        String[] paths = intent.getStringArrayExtra("filepath");
        assertEquals(3, paths.length);
        assertEquals(1, intent.getIntExtra("position", -1));

        ViewImage viewer = open(ViewImage.class, intent);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // This pages from 1 to 2, then checks that the pager stays on page 2 after idling.
        pager.setCurrentItem(2);
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        // The pixel at (30,30) is the centre of each 60x60 image and differs by colour, so
        // matching it against the decoded file checks that the pages follow the path order.
        for (int position = 0; position < paths.length; position++) {
            ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, position);
            assertEquals(BitmapFactory.decodeFile(paths[position]).getPixel(30, 30),
                    ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(30, 30));
        }
    }

    @Test
    public void withoutStorageTheAlbumSaysSoAndBackGoesHome() {
        // Storage is unmounted and no image is saved, so the album must fall back to the toast and
        // an empty grid.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MyAlbumActivity album = open(MyAlbumActivity.class, new Intent(app(), MyAlbumActivity.class));
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, album.<GridView>findViewById(R.id.gridview).getAdapter().getCount());
        // Both the system back press and the back arrow must start FirstActivity.
        album.onBackPressed();
        started(FirstActivity.class);
        album.findViewById(R.id.backarrow).performClick();
        started(FirstActivity.class);
    }
}

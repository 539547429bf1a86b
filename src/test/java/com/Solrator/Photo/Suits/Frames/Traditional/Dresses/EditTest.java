/*
 * Exercises the photo editing screen under Robolectric with native graphics. Each test opens the
 * screen on a 200x200 photo, with a warm left half and a blue right half, then drives buttons,
 * sliders, dialogs and touches and reads pixels back. The helper shown samples the left half, so
 * an untouched photo reads exactly WARM and any edit shows up there as a changed colour. The
 * sticker test then saves twice: first with a plain file blocking the output folder, then for
 * real, and it decodes the saved JPEG to find the sticker and the red text. Screens supplies the
 * shared pieces: idle advances the main looper, and started takes launched screens from the
 * application shadow in order.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.app;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.distance;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.idle;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.open;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SaveImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ShareActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.StickerView;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.views.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
    /**
     * Colour of the photo's left half; shown samples inside that half, so an unedited photo reads
     * back exactly this value and every edit is measured against it.
     */
    private static final int WARM = Color.rgb(200, 100, 50);

    /**
     * Writes a fresh 200x200 PNG to photo.png in the cache, overwriting any earlier one, and opens
     * the editor with its absolute path under the imagepath extra.
     */
    private static SaveImageActivity edit() throws Exception {
        File photo = Screens.photo(new File(app().getCacheDir(), "photo.png"), 200, 200, WARM, Color.rgb(60, 120, 180));
        return open(SaveImageActivity.class, new Intent(app(), SaveImageActivity.class).putExtra("imagepath", photo.getAbsolutePath()));
    }

    private static int shown(SaveImageActivity activity) {
        // Assumes the image view holds a BitmapDrawable; (20,100) lies in the left half, which is
        // WARM for every x below 100 on the 200 px wide photo.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivimage)).getDrawable()).getBitmap().getPixel(20, 100);
    }

    @Test
    public void aPresetFromTheStripChangesThePhoto() throws Exception {
        SaveImageActivity activity = edit();
        activity.findViewById(R.id.imgbtneff).performClick();
        // The strip is filled after layout, so the looper runs 100 ms before its view holders can
        // be found.
        idle(100);
        RecyclerView strip = activity.findViewById(R.id.recycle2);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // One strip item per filter preset, counted from the same preset list the app reads.
        assertEquals(photo.effects.presets.FilterPresets.getFilters(app()).size(), strip.getAdapter().getItemCount());

        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("the current preset is not applied again", WARM, shown(activity));
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Distance sums the three channel gaps, so the second preset must move the sample by more
        // than 60 in total.
        assertTrue(distance(WARM, shown(activity)) > 60);
    }

    @Test
    public void eachSliderChangesThePhotoAndItsPanelCloses() throws Exception {
        SaveImageActivity activity = edit();
        activity.findViewById(R.id.imgbtnbright).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re1).getVisibility());
        ((SeekBar) activity.findViewById(R.id.opacitySeek)).setProgress(150);
        // Progress 150 raises each channel of WARM by 50: 200,100,50 becomes 250,150,100.
        assertEquals(Color.rgb(250, 150, 100), shown(activity));

        activity.findViewById(R.id.imgbtncontrast).performClick();
        // Opening the contrast panel hides the brightness panel, so only one slider panel shows at
        // a time.
        assertEquals(View.GONE, activity.findViewById(R.id.re1).getVisibility());
        ((SeekBar) activity.findViewById(R.id.contrast_seekbar)).setProgress(10);
        // At progress 10 the expected colour has red clipped at 255 and blue at 0, a stretch
        // strong enough to saturate both ends.
        assertEquals(Color.rgb(255, 72, 0), shown(activity));
        activity.findViewById(R.id.seek_close1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.re2).getVisibility());

        activity.findViewById(R.id.imgbtnsature).performClick();
        ((SeekBar) activity.findViewById(R.id.sat_seekbar)).setProgress(0);
        // Saturation 0 must give equal red, green and blue, a grey.
        assertEquals(Color.rgb(124, 124, 124), shown(activity));
    }

    @Test
    public void backClosesAnOpenPanelFirstThenLeavesForTheComposer() throws Exception {
        SaveImageActivity activity = edit();
        activity.findViewById(R.id.imgbtnsature).performClick();
        // Back with a panel open only closes it: re3 goes away and no screen starts.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.re3).getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        activity.findViewById(R.id.imgbtnsature).performClick();
        assertTrue("the slider comes back with its panel", activity.findViewById(R.id.sat_seekbar).isShown());

        activity.findViewById(R.id.seekclose2).performClick();
        // Sets the static composer bitmap so the check after back can show that leaving clears it.
        ImageActivity.maleBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        activity.onBackPressed();
        // With no panel open, back goes to the composer screen.
        started(ImageActivity.class);
        assertNull(ImageActivity.maleBitmap);
    }

    /**
     * Opens the text dialog from the toolbar and fills its field; the caller decides whether to
     * save.
     */
    private static Dialog textDialog(SaveImageActivity activity, String text) {
        activity.findViewById(R.id.imgbtntext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        return dialog;
    }

    @Test
    public void aStickerAndARedTextSaveIntoTheJpegAndTheShareScreenOpens() throws Exception {
        SaveImageActivity activity = edit();
        ViewGroup canvas = activity.findViewById(R.id.frame);
        activity.findViewById(R.id.imgbtnsticker).performClick();
        idle(100);
        RecyclerView stickers = activity.findViewById(R.id.stickerrecycle);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked sticker is added as the last child of the frame canvas.
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);

        Dialog dialog = textDialog(activity, "Hello");
        dialog.findViewById(R.id.color_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's swatches are the first child of its content view; the fourth is the one the
        // red pixel count below depends on.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(3).performClick();
        // Picking a swatch closes the picker.
        assertTrue(!picker.isShowing());
        dialog.findViewById(R.id.f3).performClick();
        dialog.findViewById(R.id.save).performClick();
        // Saving a non-empty text closes the dialog and adds a text sticker as the canvas's newest
        // child.
        assertTrue(!dialog.isShowing());
        TextStickerView text = (TextStickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        idle(100);
        // Drags the text from (10,10) to (10,210), 200 px lower, which is why the red search
        // starts at row 200.
        Screens.trace(text, new int[]{10, 10}, new int[]{10, 210}, new int[]{10, 210});

        // A file stands where the folder goes: the save is refused and no share screen opens.
        File folder = new File(app().getExternalFilesDir(null), "CouplePhotoFrames");
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.imgbtnsave).performClick();
        // 1600 ms of looper time lets the save finish and its toast appear.
        idle(1600);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(folder.delete());

        activity.findViewById(R.id.imgbtnsave).performClick();
        idle(1600);
        Intent share = started(ShareActivity.class);
        File saved = new File(share.getStringExtra("imagePath"));
        // The JPEG lands in CouplePhotoFrames under the app's external files directory, the path
        // the blocking file held a moment before.
        assertEquals(new File(app().getExternalFilesDir(null), "CouplePhotoFrames"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // Reference colour taken at (48,48) of the sticker drawable; the tolerance of 60 absorbs
        // JPEG loss and scaling.
        int stickerColor = BitmapFactory.decodeResource(app().getResources(), R.drawable.sticker1).getPixel(48, 48);
        assertTrue("sticker", distance(jpeg.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), stickerColor) < 60);
        // Just inside the sticker's left edge the photo must show through, so the sticker's own
        // frame is not drawn into the saved image.
        assertTrue("its frame is hidden", distance(jpeg.getPixel(1, sticker.getHeight() / 2), WARM) < 60);
        // Counts pixels within 90 of pure red across the text's band after the drag; more than 50
        // means the red text was drawn there.
        int red = 0;
        for (int y = 200; y < 200 + text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                red += distance(jpeg.getPixel(x, y), Color.RED) < 90 ? 1 : 0;
            }
        }
        assertTrue("red text", red > 50);
    }

    @Test
    public void anEmptyTextIsRefusedAndElevenTextsAllReachTheCanvas() throws Exception {
        SaveImageActivity activity = edit();
        ViewGroup canvas = activity.findViewById(R.id.frame);
        int children = canvas.getChildCount();
        // An empty text is refused with a toast, the dialog stays open and the canvas gains no
        // child.
        Dialog dialog = textDialog(activity, "");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(children, canvas.getChildCount());

        // Each of the eleven saves must add its own child to the canvas.
        for (int i = 1; i <= 11; i++) {
            textDialog(activity, "Text " + i).findViewById(R.id.save).performClick();
        }
        assertEquals(children + 11, canvas.getChildCount());
    }
}

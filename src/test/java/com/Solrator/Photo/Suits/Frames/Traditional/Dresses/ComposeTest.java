/*
 * Drives the two-photo composer end to end under Robolectric: a frame position is committed to
 * MyPref and ImageActivity is opened. The picker is then answered with generated files or content
 * uris, outlines are traced on the crop view, and results are read from static fields and the
 * saved JPEG. The helpers build on one another: compose opens the screen, answer fakes the picker
 * result, pick also returns the crop fragment's view, and cropView takes that screen's newest crop
 * view. Static state such as ImageActivity.maleBitmap, pickedBitmap and CropView.points outlives a
 * screen, so several tests set or clear it themselves.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.app;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.distance;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.idle;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.open;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.started;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.trace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FramesActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FreeCropActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SaveImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.widget.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {
    /** A square outline closed back at its start. */
    private static final int[][] CLOSED = {{20, 20}, {110, 20}, {200, 20}, {200, 110}, {200, 200}, {110, 200}, {20, 200}, {20, 110}, {22, 23}, {22, 23}};
    /** The same square left open at its last corner. */
    private static final int[][] OPEN = {{20, 20}, {110, 20}, {200, 20}, {200, 110}, {200, 200}, {110, 200}, {20, 200}};

    private static ImageActivity compose(int position) {
        // commit writes synchronously, so the position is stored before the screen opens.
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("position", position).commit();
        return open(ImageActivity.class, new Intent(app(), ImageActivity.class));
    }

    /**
     * Taps the pick button and answers the picker with the photo.
     */
    private static void answer(ImageActivity activity, int button, Uri photo) {
        activity.findViewById(button).performClick();
        // The click must start an activity for a result whose EXTRA_INTENT is a GET_CONTENT
        // request, as a chooser wraps it. receiveResult then hands back RESULT_OK with the photo
        // as the data uri, as a picker would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent content = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Lets work posted while handling the result run before callers assert on it.
        idle(100);
    }

    /**
     * Answers the picker with the photo and returns the crop screen opened.
     */
    private static View pick(ImageActivity activity, int button, Uri photo) {
        answer(activity, button, photo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());
        // The newest fragment is taken as the crop screen, so this relies on it being the last one
        // added.
        Fragment crop = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        return crop.getView();
    }

    private static View cropView(View screen) {
        ViewGroup container = screen.findViewById(R.id.crop_it);
        // The crop view is the container's last child; after a rotate it is also the only one.
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static void drag(View view, int dx, int dy) {
        // Starts at 100,100 and ends dx,dy away, with the end point given twice.
        trace(view, new int[]{100, 100}, new int[]{100 + dx, 100 + dy}, new int[]{100 + dx, 100 + dy});
    }

    @Test
    public void twoPickedAndCroppedPhotosOnAFrameSaveAndOpenTheEditor() throws Exception {
        File red = Screens.photo(new File(app().getCacheDir(), "one.png"), 200, 200, Color.RED, Color.YELLOW);
        File blue = Screens.photo(new File(app().getCacheDir(), "two.png"), 200, 200, Color.BLUE, Color.GREEN);
        ImageActivity activity = compose(0);

        View crop = pick(activity, R.id.imgbtn, Uri.fromFile(red));
        // CLOSED goes round the square and ends at 22,23, about 3.6 px from the start at 20,20.
        // The second point, 90 px away, has already set leftStart, so CropView closes the outline
        // there and drops the repeated last point.
        trace(cropView(crop), CLOSED);
        crop.findViewById(R.id.done).performClick();
        // The same 2100 wait follows every Done that is expected to hand a crop back.
        idle(2100);
        assertNotNull(ImageActivity.maleBitmap);
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(ImageActivity.maleBitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagefirst)).getDrawable()).getBitmap());
        // 250,250 lies beyond the 200x200 photo and the traced square, so it must be transparent;
        // being able to read it at all shows the crop is larger than the photo.
        assertEquals("outside the outline is cut away", 0, Color.alpha(ImageActivity.maleBitmap.getPixel(250, 250)));

        crop = pick(activity, R.id.imgbtn1, Uri.fromFile(blue));
        trace(cropView(crop), CLOSED);
        crop.findViewById(R.id.done).performClick();
        idle(2100);
        assertNotNull(ImageActivity.femaleBitmap);
        // Moves the second photo 150 px right so the composed check at 250,100 finds it.
        drag(activity.findViewById(R.id.imagesecond), 150, 0);

        activity.findViewById(R.id.saveimage).performClick();
        idle(100);
        Intent edit = started(SaveImageActivity.class);
        File saved = new File(app().getExternalFilesDir(null), ".temp/temp.jpg");
        // The composed picture goes to .temp/temp.jpg in the app's external files directory, and
        // its path travels as the imagepath extra.
        assertEquals(saved.getAbsolutePath(), edit.getStringExtra("imagepath"));
        Bitmap composed = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // A colour distance under 60 allows for JPEG error. 4,4 samples the frame, 80,100 the
        // first photo and 250,100 the moved second one.
        assertTrue("frame", distance(composed.getPixel(4, 4), 0xFFC2185B) < 60);
        assertTrue("first photo", distance(composed.getPixel(80, 100), Color.RED) < 60);
        assertTrue("second photo", distance(composed.getPixel(250, 100), Color.BLUE) < 60);
    }

    @Test
    public void savingWithOnePhotoAsksForTwoAndBackLeavesForTheFrames() {
        ImageActivity activity = compose(2);
        ImageActivity.maleBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Only one of the two slots is filled, which is the case saving refuses.
        ImageActivity.femaleBitmap = null;
        activity.findViewById(R.id.saveimage).performClick();
        assertEquals("Please select two images", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the refusal.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Back goes to the frames screen and leaves maleBitmap null.
        activity.onBackPressed();
        started(FramesActivity.class);
        assertNull(ImageActivity.maleBitmap);
    }

    @Test
    public void picksAreDecodedBySizeAndSourceAndUnreadableOnesRefused() throws Exception {
        // A random opaque colour per pixel keeps PNG from compressing the 700x700 picture, so the
        // file passes 1 MB. The fixed seed makes it the same on every run.
        Bitmap noise = Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 700; y++) {
            for (int x = 0; x < 700; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File big = new File(app().getCacheDir(), "big.png");
        try (OutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(big.length() > 1024 * 1024);
        pick(compose(0), R.id.imgbtn, Uri.fromFile(big));
        // The large file arrives decoded to at most 350 px wide.
        assertTrue(ImageActivity.pickedBitmap.getWidth() <= 350);

        // A system picker's document uri has no file path behind it: it is read through the
        // content resolver, which the host answers with a blank 100x100 picture.
        pick(compose(0), R.id.imgbtn, Uri.parse("content://com.android.providers.media.documents/document/image%3A2"));
        assertEquals(100, ImageActivity.pickedBitmap.getWidth());

        File broken = new File(app().getCacheDir(), "broken.jpg");
        try (OutputStream out = new FileOutputStream(broken)) {
            // Four megabytes of zero bytes carry no image header, so decoding fails: the toast
            // appears and the crop frame stays hidden.
            out.write(new byte[4 * 1024 * 1024]);
        }
        ImageActivity activity = compose(0);
        answer(activity, R.id.imgbtn, Uri.fromFile(broken));
        assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout).getVisibility());
    }

    @Test
    public void theCropScreenOpensForATinyPhotoAndAfterTheProcessDied() throws Exception {
        File tiny = Screens.photo(new File(app().getCacheDir(), "tiny.png"), 5, 5, Color.RED, Color.RED);
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, new Intent(app(), ImageActivity.class)).setup();
        View crop = pick(controller.get(), R.id.imgbtn, Uri.fromFile(tiny));
        // Even for a 5 px photo, the crop container is laid out wider than 200 px.
        assertTrue(crop.findViewById(R.id.crop_it).getLayoutParams().width > 200);

        // The process died: the picked photo is gone when the crop screen is restored.
        ImageActivity.pickedBitmap = null;
        // recreate rebuilds the activity and restores its fragments. With pickedBitmap null, the
        // restored crop screen must come back with an empty container rather than fail.
        controller.recreate();
        idle(100);
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        ViewGroup restored = fragments.get(fragments.size() - 1).getView().findViewById(R.id.crop_it);
        assertEquals(0, restored.getChildCount());
    }

    @Test
    public void eachPhotoDragsPinchesAndRotates() {
        ImageActivity activity = compose(1);
        ImageView first = activity.findViewById(R.id.imagefirst);
        ImageView second = activity.findViewById(R.id.imagesecond);
        first.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        second.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A 30,40 drag appears as a translation of 30,40 in the image matrix.
        drag(first, 30, 40);
        float[] values = new float[9];
        first.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);

        // Two fingers start 100 px apart along x, at 100,100 and 200,100, and move to 150,0 and
        // 150,200. They are now 200 px apart along y, so the expected scale is 200 / 100 = 2 and
        // the turn is 90 degrees.
        second.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 is shifted into the action bits, marking the second finger as the one
        // going down.
        second.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        second.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, 150, 0, 150, 200));
        second.getImageMatrix().getValues(values);
        // Scale is the length of the matrix's first column, which holds whatever the rotation.
        assertEquals("twice the finger distance, twice the size", 2f, (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01f);
        // atan2 of the y skew over the x scale gives the angle; abs accepts either turning
        // direction.
        assertEquals("turned a quarter", 90f, Math.abs((float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]))), 0.5f);
    }

    private static MotionEvent pointers(int action, float... xy) {
        // Reads x,y pairs, so four values make two pointers with ids 0 and 1; an odd trailing
        // value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta and button state, device, edge flags, source and flags are
        // all zero; only the action, pointers and coordinates vary.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theBackgroundStripSetsTheBackground() {
        ImageActivity activity = compose(0);
        activity.findViewById(R.id.imgbtn2).performClick();
        idle(100);
        RecyclerView strip = activity.findViewById(R.id.recycle1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Eleven entries: a click on entry 0 sets plain white and a click on entry 1 sets the bg1
        // picture, as checked below.
        assertEquals(11, strip.getAdapter().getItemCount());

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap bg1 = BitmapFactory.decodeResource(app().getResources(), R.drawable.bg1);
        // One pixel is compared because the background bitmap and this fresh decode need not be
        // the same object.
        assertEquals(bg1.getPixel(0, 0), ((BitmapDrawable) ImageActivity.backFrame.getBackground()).getBitmap().getPixel(0, 0));
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) ImageActivity.backFrame.getBackground()).getColor());
    }

    private static FreeCropActivity freeCrop(int width, int height) {
        // A solid red bitmap of the given size is placed where the crop screen picks it up. Men
        // true marks the crop for the men's slot, as the last test checks.
        ImageActivity.pickedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ImageActivity.pickedBitmap.eraseColor(Color.RED);
        return open(FreeCropActivity.class, new Intent(app(), FreeCropActivity.class).putExtra("Men", true));
    }

    private static Bitmap result(FreeCropActivity activity) {
        // The cropped result is read back as the bitmap now shown in our_image.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.our_image)).getDrawable()).getBitmap();
    }

    @Test
    public void aClosedOutlineKeepsItsInsideAndAnOpenOneItsOutside() {
        FreeCropActivity activity = freeCrop(200, 200);
        trace(cropView(activity.getWindow().getDecorView()), CLOSED);
        assertTrue(CropView.keepInside());
        activity.findViewById(R.id.done).performClick();
        // 110,110 is inside the 20..200 square and stays opaque; 260,260 is outside it and is cut
        // away.
        assertTrue(Color.alpha(result(activity).getPixel(110, 110)) > 200);
        assertTrue(Color.alpha(result(activity).getPixel(260, 260)) < 40);

        activity.findViewById(R.id.reset).performClick();
        assertEquals(0, CropView.points.size());
        // OPEN stops at 20,200, far from the start, so the outline never closes and keepInside
        // stays false. Done then keeps the outside, and the two alphas swap.
        trace(cropView(activity.getWindow().getDecorView()), OPEN);
        activity.findViewById(R.id.done).performClick();
        assertTrue(Color.alpha(result(activity).getPixel(110, 110)) < 40);
        assertTrue(Color.alpha(result(activity).getPixel(260, 260)) > 200);

        activity.findViewById(R.id.reset).performClick();
        int[][] away = new int[CLOSED.length][];
        for (int i = 0; i < CLOSED.length; i++) {
            // Every point moves by 100,100, so the start is at 120,120 and the closing point at
            // 122,123. 40,45 lies outside this square near the view's corner.
            away[i] = new int[]{CLOSED[i][0] + 100, CLOSED[i][1] + 100};
        }
        trace(cropView(activity.getWindow().getDecorView()), away);
        activity.findViewById(R.id.done).performClick();
        assertEquals("no streak from the corner", 0, Color.alpha(result(activity).getPixel(40, 45)));
    }

    @Test
    public void freeCropDoneForMenStoresTheCropAndOpensTheComposer() {
        FreeCropActivity activity = freeCrop(200, 400);
        // Done with no traced outline shows the snackbar and, even after the usual wait, starts
        // nothing.
        activity.findViewById(R.id.done).performClick();
        idle(100);
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", message.getText().toString());
        idle(2100);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Rotating the 200x400 picture puts a new crop view in place of the old one, sized to fit
        // the screen width.
        activity.findViewById(R.id.rotate).performClick();
        ViewGroup container = activity.findViewById(R.id.crop_it);
        assertEquals("the turned picture replaces the old one", 1, container.getChildCount());
        assertTrue("and fits the screen", container.getLayoutParams().width < app().getResources().getDisplayMetrics().widthPixels);
        View rotated = cropView(activity.getWindow().getDecorView());
        trace(rotated, CLOSED);
        // After a closed outline on the rotated picture, Done fills menImage only and starts the
        // composer.
        activity.findViewById(R.id.done).performClick();
        idle(2100);
        assertNotNull(FreeCropActivity.menImage);
        assertNull(FreeCropActivity.womenImage);
        started(ImageActivity.class);
    }
}

/*
 * Robolectric tests for the editor's slim screen. openSlim puts the picture into
 * ScreenUtils.sharedBitmap and builds the editor once per test. It then clicks the slim button and
 * builds SlimTrimActivity from the intent the editor started for a result. drag sends
 * window-relative touch events, and shown reads the bitmap an ImageView displays. The checks go
 * through the views, SlimTrimActivity's static drag fields, and pixels after the seek bar moves.
 */
package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SlimTrimActivityTest {

    /**
     * Set by the first openSlim of a test and reused after, so a later openSlim ignores its
     * picture argument, which is why openSlim(null) is allowed.
     */
    vibhavapps_EditorActivity editor;
    /**
     * The intent behind the latest slim click; receiveResult answers this intent on the editor's
     * behalf.
     */
    Intent started;

    /** The editor on this picture, its slim button clicked, and the screen that it starts. */
    SlimTrimActivity openSlim(Bitmap picture) {
        // JUnit makes a fresh instance per test, so each test starts with no editor.
        if (editor == null) {
            ScreenUtils.sharedBitmap = picture;
            editor = Robolectric.buildActivity(vibhavapps_EditorActivity.class).setup().get();
            idle();
        }
        editor.findViewById(R.id.slim).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Built from the very intent the editor sent, so whatever it carries reaches
        // SlimTrimActivity.
        SlimTrimActivity slim = Robolectric.buildActivity(SlimTrimActivity.class, started).setup().get();
        idle();
        return slim;
    }

    static void idle() {
        // Runs main-looper work due within 100 ms, so layout and posted tasks settle before the
        // next step.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A finger down at (x, y) of the picture, moved by (dx, dy) and lifted. */
    static void drag(Activity slim, int x, int y, int dx, int dy) {
        int[] at = new int[2];
        // Events are in window coordinates, so the frame's window offset turns picture coordinates
        // into event coordinates.
        slim.findViewById(R.id.slim_frame).getLocationInWindow(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN lands at (x, y); MOVE and UP both land at the moved point, e.g. drag(160, 80,
            // 20, 10) gives 160,80 then 180,90 twice.
            int moved = i == 0 ? 0 : 1;
            slim.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i],
                    at[0] + x + moved * dx, at[1] + y + moved * dy, 0));
            idle();
        }
    }

    static Bitmap shown(Activity activity, int id) {
        // Fails with ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void slimmedPartOfThePictureGoesBackToTheEditor() throws Exception {
        // Vertical stripes at columns 30 and 250 of a 320x160 picture, which the editor shows as is;
        // the second is right of the box's starting place (80, 40) 160x80.
        Bitmap stripes = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        stripes.eraseColor(Color.WHITE);
        // Each stripe is 6 px wide, columns 30–35 and 250–255.
        new Canvas(stripes).drawRect(30, 0, 36, 160, new Paint());
        new Canvas(stripes).drawRect(250, 0, 256, 160, new Paint());
        SlimTrimActivity slim = openSlim(stripes);
        // The box is moved to (100, 50), then enlarged from its corner (260, 130) to 192x96 about
        // its centre (180, 90).
        drag(slim, 160, 80, 20, 10);
        drag(slim, 260, 130, 16, 8);
        ((SeekBar) slim.findViewById(R.id.slim_seek)).setProgress(100);
        Start.screenshot(slim, "slim-screen");
        slim.findViewById(R.id.btnsave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slim).getResultCode());
        // Hands RESULT_OK with no data to the editor for the started intent; the preview read next
        // must show the slimmed picture.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        Bitmap preview = shown(editor, R.id.img);
        // On the box's middle row the stripe now inside it (centre 253) comes in towards x 180;
        // the one outside and the stripe above the box stay.
        int sum = 0, count = 0;
        // After scaling the box spans x 84–275, y 42–137, so this scans from its centre to its
        // right edge on the middle row.
        for (int x = 180; x < 276; x++) {
            if (preview.getPixel(x, 90) == Color.BLACK) {
                sum += x;
                count++;
            }
        }
        // The unmoved stripe would average 252 here, failing the under-240 check; count > 0
        // short-circuits before dividing by zero.
        assertTrue(count > 0 && sum / count < 240);
        // Column 32 is left of the box at x 84.
        assertEquals(Color.BLACK, preview.getPixel(32, 90));
        // Row 20 is above the box top at y 42.
        assertEquals(Color.BLACK, preview.getPixel(253, 20));

        // Back instead leaves no result, and the preview keeps its pixels.
        slim = openSlim(null);
        ((SeekBar) slim.findViewById(R.id.slim_seek)).setProgress(100);
        slim.findViewById(R.id.btnback).performClick();
        assertTrue(slim.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slim).getResultCode());
        shadowOf(editor).receiveResult(started, Activity.RESULT_CANCELED, null);
        // preview was kept from the saved round, so this proves the cancel changed nothing shown.
        assertTrue(preview.sameAs(shown(editor, R.id.img)));
    }

    @Test
    public void dragMovesBoxAndHandleByTheSameOffset() {
        SlimTrimActivity slim = openSlim(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        View box = slim.findViewById(R.id.slim_box), handle = slim.findViewById(R.id.slim_handle);
        // Starts at the box centre: the box begins at 80–240 by 40–120, with the handle 20 px in
        // from its right and bottom at (220, 100).
        drag(slim, 160, 80, 20, 10);
        assertEquals(100, box.getLeft());
        assertEquals(50, box.getTop());
        assertEquals(240, handle.getLeft());
        assertEquals(110, handle.getTop());
        assertEquals(100, SlimTrimActivity.dragLeft);
        assertEquals(50, SlimTrimActivity.dragTop);
        // dragRight tracks the handle's left edge, box right minus 20.
        assertEquals(box.getRight() - 20, SlimTrimActivity.dragRight);
    }

    @Test
    public void handleScalesTheBoxAboutItsCentre() {
        SlimTrimActivity slim = openSlim(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        View box = slim.findViewById(R.id.slim_box);
        // Under 5 px on both axes is jitter and leaves the box alone.
        drag(slim, 240, 120, 3, 3);
        assertEquals(160, box.getWidth());
        // From 89.44 to 107.33 px off the centre (160, 80): 1.2 times the size.
        drag(slim, 240, 120, 16, 8);
        assertEquals(192, box.getWidth());
        assertEquals(96, box.getHeight());
        assertEquals(160, box.getLeft() + box.getWidth() / 2);
        assertEquals(80, box.getTop() + box.getHeight() / 2);
        // Scaled about (160, 80): 160 − 192/2 = 64 and 80 − 96/2 = 32.
        assertEquals(64, SlimTrimActivity.dragLeft);
        assertEquals(32, SlimTrimActivity.dragTop);
        assertEquals(64 + 192 - 20, SlimTrimActivity.dragRight);
        assertEquals(192, SlimTrimActivity.dragWidth);
        assertEquals(96, SlimTrimActivity.dragHeight);
    }

    @Test
    public void slimChangesOnlyTheBoxAndStartsFromTheUnslimmedPicture() {
        int[] noise = new int[320 * 160];
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) {
            // Forces alpha to 0xFF so every pixel is opaque; seed 7 keeps the noise the same on
            // every run.
            noise[i] = random.nextInt() | 0xFF000000;
        }
        SlimTrimActivity slim = openSlim(Bitmap.createBitmap(noise, 320, 160, Bitmap.Config.ARGB_8888));
        Bitmap picture = shown(slim, R.id.slim_image);
        SeekBar seek = (SeekBar) slim.findViewById(R.id.slim_seek);
        // A box hanging over the picture's right and top edges.
        SlimTrimActivity.dragLeft = 250;
        SlimTrimActivity.dragTop = -20;
        SlimTrimActivity.dragWidth = 100;
        SlimTrimActivity.dragHeight = 80;
        seek.setProgress(100);
        int[] before = new int[320 * 160], after = new int[320 * 160];
        // Read after the slider moved, so the original bitmap must stay untouched and the slimmed
        // pixels live in the bitmap now shown.
        picture.getPixels(before, 0, 320, 0, 0, 320, 160);
        shown(slim, R.id.slim_image).getPixels(after, 0, 320, 0, 0, 320, 160);
        int changed = 0;
        for (int i = 0; i < before.length; i++) {
            if (i % 320 >= 250 && i / 320 < 60) {
                changed += before[i] == after[i] ? 0 : 1;
            } else {
                assertEquals(before[i], after[i]);
            }
        }
        // More than 1000 of the 70 × 60 = 4200 pixels in the clipped box must change.
        assertTrue(changed > 1000);
        seek.setProgress(0);
        // Back at 0 the exact original returns, so each slim starts from the unslimmed picture
        // instead of piling onto the last.
        assertTrue(picture.sameAs(shown(slim, R.id.slim_image)));
    }
}

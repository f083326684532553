/*
 * Tests the make-tall screen opened from the editor. open(Bitmap) puts the picture in
 * ScreenUtils.sharedBitmap, builds the editor and clicks its tall button. It then builds the
 * make-tall activity from the intent the editor started for result and clicks showcase. The editor
 * and that intent are kept in fields so a test can hand the tall screen's result back to the
 * editor. row() measures where a guide line sits in the preview, and drag() moves a line's thumb.
 * splitAtLines() clicks the split button and checks that the three strips match those rows.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MakeTallTest {

    vibhavapps_EditorActivity editor;
    /**
     * The request intent to the make-tall screen, kept for receiveResult on the editor.
     */
    Intent started;

    /** Opens make-tall from the editor on a 200x220 picture: red rows 0-49, green to 169, blue. */
    vibhavapps_MakeTallActivity open() {
        Bitmap picture = Bitmap.createBitmap(200, 220, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        // Clips intersect, so the green fill covers rows 0-169. The next clip narrows to rows 0-49
        // for red, and blue is left in rows 170-219.
        canvas.clipRect(0, 0, 200, 170);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(0, 0, 200, 50);
        canvas.drawColor(Color.RED);
        return open(picture);
    }

    vibhavapps_MakeTallActivity open(Bitmap picture) {
        ScreenUtils.sharedBitmap = picture;
        editor = Robolectric.buildActivity(vibhavapps_EditorActivity.class).setup().get();
        idle();
        editor.findViewById(R.id.tall).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult().intent;
        vibhavapps_MakeTallActivity tall =
                Robolectric.buildActivity(vibhavapps_MakeTallActivity.class, started).setup().get();
        idle();
        tall.findViewById(R.id.showcase).performClick();
        return tall;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    /** The preview row where a line shows. */
    static int row(Activity a, int line) {
        int[] at = new int[2];
        int[] preview = new int[2];
        a.findViewById(line).getLocationInWindow(at);
        a.findViewById(R.id.imageView1).getLocationInWindow(preview);
        // Both positions are in window coordinates, so their difference is the line's offset from
        // the preview's top edge.
        return at[1] - preview[1];
    }

    static void drag(Activity a, int thumb, int dy) {
        View view = a.findViewById(thumb);
        long t = SystemClock.uptimeMillis();
        // DOWN at y 200 and MOVE and UP at 200 + dy, in the thumb view's own coordinates, ask the
        // thumb to travel dy pixels. The idle afterwards lets the move be laid out before row()
        // reads it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Asserts the split strips end at the rows where the lines showed. */
    static void splitAtLines(Activity a) {
        int top = row(a, R.id.thumbTop);
        int bottom = row(a, R.id.thumbBottom);
        click(a, R.id.mainbtn);
        assertEquals(top, shown(a, R.id.ivTop).getHeight());
        assertEquals(bottom - top, shown(a, R.id.ivCenter).getHeight());
        // The three heights together equal the height of ScreenUtils.sharedBitmap, so the strips
        // cover the picture with no gap or overlap.
        assertEquals(ScreenUtils.sharedBitmap.getHeight() - bottom, shown(a, R.id.ivBottom).getHeight());
    }

    @Test
    public void splitsAtTheLinesAndStretchesTheMiddle() {
        vibhavapps_MakeTallActivity a = open();
        splitAtLines(a);
        click(a, R.id.btnBack);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flSlider).getVisibility());
        drag(a, R.id.thumbToplay, -13);
        drag(a, R.id.thumbBottomlay, 20);
        assertEquals(60, row(a, R.id.thumbTop));
        splitAtLines(a);
        // Keeps the bitmap the split worked on, to compare the applied result against.
        Bitmap split = ScreenUtils.sharedBitmap;
        ((SeekBar) a.findViewById(R.id.seek1)).setProgress(100);
        idle();
        click(a, R.id.btnApply);
        Bitmap taller = ScreenUtils.sharedBitmap;
        assertEquals(split.getWidth(), taller.getWidth());
        assertEquals(split.getHeight() + 50, taller.getHeight());
        // Only the green band, which holds both lines, grows by the 50 rows.
        assertEquals(Color.RED, taller.getPixel(5, 49));
        assertEquals(Color.GREEN, taller.getPixel(5, 50));
        // Green now runs from row 50 to 219, 170 rows instead of 120, and blue starts at row 220.
        assertEquals(Color.GREEN, taller.getPixel(5, 219));
        assertEquals(Color.BLUE, taller.getPixel(5, 220));
        assertTrue(a.isFinishing());
        // The tall screen's result is handed to the editor here.
        shadowOf(editor).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Bitmap inEditor = shown(editor, R.id.img);
        assertEquals(220, inEditor.getHeight());
        // The editor fits the 200x270 result into 220 rows: 200*220/270 = 44000/270, which is 162
        // after integer division.
        assertEquals(200 * 220 / 270, inEditor.getWidth());
    }

    @Test
    public void linesStayApartAndOnThePicture() {
        vibhavapps_MakeTallActivity a = open();
        int top = row(a, R.id.thumbTop);
        int bottom = row(a, R.id.thumbBottom);
        drag(a, R.id.thumbToplay, -1000);
        // Together the two drags leave the top line on its first row. It cannot be pushed past the
        // bottom line, even 5 px beyond it.
        drag(a, R.id.thumbToplay, bottom - top + 5);
        assertEquals(top, row(a, R.id.thumbTop));
        // The bottom line likewise cannot be pushed above the top one.
        drag(a, R.id.thumbBottomlay, top - bottom - 5);
        assertEquals(bottom, row(a, R.id.thumbBottom));
        drag(a, R.id.thumbBottomlay, 1000);
        assertTrue(row(a, R.id.thumbBottom) > bottom);
        // A long drag down moves the bottom line but keeps it above row 220, the picture's height.
        assertTrue(row(a, R.id.thumbBottom) < 220);
        splitAtLines(a);
        int middle = shown(a, R.id.ivCenter).getHeight();
        ((SeekBar) a.findViewById(R.id.seek1)).setProgress(7);
        assertEquals(middle + 3, shown(a, R.id.ivCenter).getHeight());
        click(a, R.id.btnBack);
        // The first Back leaves the split view for the lines, and the second finishes the screen
        // with RESULT_OK.
        click(a, R.id.btnBack);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aSplitPastThePictureLeavesTheLinesShown() {
        // 400x30 shows 320x24 tall, so the lower cut (half of it plus 20) lies below the picture.
        vibhavapps_MakeTallActivity a = open(Bitmap.createBitmap(400, 30, Bitmap.Config.ARGB_8888));
        // The split is not carried out here, so both the line slider and the split button stay
        // visible.
        click(a, R.id.mainbtn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flSlider).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainbtn).getVisibility());
    }
}

/*
 * Tests the face-shape and body-shape screens and the ShapeFilter bulge. editor() puts a 200 px
 * grid picture in ScreenUtils.sharedBitmap, sets the image folder and builds the editor. open()
 * clicks a tool button and builds the activity the editor started for result from its class name.
 * seek() sets the strength and size bars, tap() clicks a top-bar button and rub() touches a point.
 * returned() hands the tool's result code back to the editor and gives the bitmap the editor then
 * shows. part() and shot() cut out regions or capture a view, so pixels can be compared before and
 * after a swell.
 */
package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import ixdator.bodyshapephotoeditor.gpuimage.GPUImage;
import ixdator.bodyshapephotoeditor.gpuimage.GPUImageView;
import ixdator.bodyshapephotoeditor.gpuimage.ShapeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShapeScreensTest {

    @Test
    public void faceShapeSwellsTheMiddleUndoRedoAndSave() throws Exception {
        vibhavapps_EditorActivity editor = editor();
        Activity face = open(editor, R.id.face);
        Bitmap in = ScreenUtils.sharedBitmap;
        GPUImage image = ((GPUImageView) face.findViewById(R.id.my_gpu1)).getGPUImage();
        // Strength 160 and size 50 on the 200 px grid.
        seek(face, 160, 50);
        Bitmap swollen = image.getBitmapWithFilterApplied();
        // The 60 px square from (80, 80) around the centre has changed, while the corner square at
        // (0, 0) has not.
        assertFalse(part(swollen, 80).sameAs(part(in, 80)));
        assertTrue(part(swollen, 0).sameAs(part(in, 0)));
        tap(face, 1);
        // Undo gives back the very input pixels, and Redo restores the swollen picture.
        assertTrue(image.getBitmapWithFilterApplied().sameAs(in));
        tap(face, 2);
        assertTrue(image.getBitmapWithFilterApplied().sameAs(swollen));
        tap(face, 3);
        // After Save the editor shows the same pixels the filter produced.
        assertTrue(returned(editor, face).sameAs(swollen));
    }

    @Test
    public void bulgeKeepsStrengthZeroAndOutsideAndGrowsWithStrength() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Red holds the column and green the row, so a filtered pixel's colour tells where
                // it was sampled from.
                picture.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        ShapeFilter filter = new ShapeFilter();
        filter.setShapeAmount(0.2f);
        // A shape amount alone, with the bulge amount still unset, leaves the picture unchanged.
        assertTrue(filter.filter(picture).sameAs(picture));
        filter.setBulgeAmount(0.4f);
        Bitmap weak = filter.filter(picture);
        assertFalse(weak.sameAs(picture));
        // At 0.4, no pixel more than 21 px from the centre (50, 50) moves.
        assertOutsideKept(picture, weak, 50, 50, 21);
        filter.setBulgeAmount(0.9f);
        // The red of a pixel is the column it came from: nearer the centre for a stronger swell.
        int fromWeak = Color.red(weak.getPixel(58, 50));
        // A red below 58 means the pixel at column 58 came from further left, toward the centre
        // column 50. The stronger bulge pulls it from further still.
        assertTrue(Color.red(filter.filter(picture).getPixel(58, 50)) < fromWeak && fromWeak < 58);
    }

    @Test
    public void bodyShapeSwellsUnderTheFingerAndSaves() throws Exception {
        vibhavapps_EditorActivity editor = editor();
        Activity body = open(editor, R.id.shape);
        Bitmap in = ScreenUtils.sharedBitmap;
        View panel = body.findViewById(R.id.panel_import);
        panel.performClick();
        // Clicking the import panel hides it before the swell is drawn.
        assertEquals(View.GONE, panel.getVisibility());
        seek(body, 160, 50);
        rub(body.findViewById(R.id.signature_canvas), 160, 160);
        tap(body, 3);
        Bitmap saved = ScreenUtils.sharedBitmap;
        // The square from (140, 140), under the finger at (160, 160), changed, while the far
        // corner at (0, 0) did not.
        assertFalse(part(saved, 140).sameAs(part(in, 140)));
        assertTrue(part(saved, 0).sameAs(part(in, 0)));
        assertTrue(returned(editor, body).sameAs(saved));
    }

    @Test
    public void bodyShapeSwellsOnlyWithinTheSizeAndUndoRedoGiveBackPixels() throws Exception {
        ScreenUtils.sharedBitmap = grid(220);
        // The editor is skipped here, so the shared picture, the editor's static size and the
        // folder are set directly before the body screen is built without an intent.
        vibhavapps_EditorActivity.bitmapWidth = vibhavapps_EditorActivity.bitmapHeight = 220;
        AppConfig.imageFolder = "images";
        Activity body = Robolectric.buildActivity(vibhavapps_BodyShapeActivity.class).setup().get();
        View view = body.findViewById(R.id.signature_canvas);
        Bitmap in = shot(view);
        seek(body, 200, 40);
        rub(view, 150, 60);
        Bitmap swollen = shot(view);
        assertFalse(swollen.sameAs(in));
        // The size bar at 40 gives a radius of 0.2 of the picture's 220 px.
        assertOutsideKept(in, swollen, 150, 60, 45);
        tap(body, 1);
        tap(body, 1); // a second Undo must not lose the swollen picture
        assertTrue(shot(view).sameAs(in));
        tap(body, 2);
        // Redo after the two Undos brings back exactly the first swell.
        assertTrue(shot(view).sameAs(swollen));
    }

    @Test
    public void shapeScreensOpenWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The 320x470 screen at 160 dpi has a diagonal of 3.55 inches, formatted "3,6".
            open(editor(), R.id.face);
            open(editor(), R.id.shape);
            assertEquals(3.6, AppConfig.scaleFactor, 0);
        } finally {
            // Restores the default locale even if an assertion fails, so later tests keep number
            // formatting with a dot.
            Locale.setDefault(locale);
        }
    }

    private static Bitmap grid(int size) {
        Bitmap grid = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grid);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        // The default paint is black, so this draws 2 px lines every 20 px starting at 10 on a
        // white ground. Any displacement then shows as moved lines.
        for (int i = 10; i < size; i += 20) {
            canvas.drawLine(i, 0, i, size, paint);
            canvas.drawLine(0, i, size, i, paint);
        }
        return grid;
    }

    private static vibhavapps_EditorActivity editor() {
        ScreenUtils.sharedBitmap = grid(200);
        AppConfig.imageFolder = "images";
        return Robolectric.buildActivity(vibhavapps_EditorActivity.class).setup().get();
    }

    private static Activity open(vibhavapps_EditorActivity editor, int button) throws Exception {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        editor.findViewById(button).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity tool = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return tool;
    }

    private static Bitmap returned(vibhavapps_EditorActivity editor, Activity tool) {
        assertTrue(tool.isFinishing());
        // The request intent of the tool is its own intent, and no data is sent back, only the
        // result code.
        shadowOf(editor).receiveResult(tool.getIntent(), shadowOf(tool).getResultCode(), null);
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private static void seek(Activity a, int strength, int size) {
        ((SeekBar) a.findViewById(R.id.my_seek)).setProgress(strength);
        ((SeekBar) a.findViewById(R.id.my_shape)).setProgress(size);
    }

    /** Clicks the top bar's button i: 1 Undo, 2 Redo, 3 Save. */
    private static void tap(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.top_bar)).getChildAt(i).performClick();
    }

    private static void rub(View view, float x, float y) {
        // DOWN, MOVE and UP all at one point, with the MOVE and UP at time 9 after the DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap shot(View view) {
        // Draws the view into a bitmap of its size, so the comparisons see what the screen shows.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** The 60 px square at (at, at). */
    private static Bitmap part(Bitmap b, int at) {
        return Bitmap.createBitmap(b, at, at, 60, 60);
    }

    private static void assertOutsideKept(Bitmap before, Bitmap after, int cx, int cy, int r) {
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                // Only pixels strictly farther than r from (cx, cy) are checked. Anything inside
                // or on the circle may differ.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
                    assertEquals(before.getPixel(x, y), after.getPixel(x, y));
                }
            }
        }
    }
}
